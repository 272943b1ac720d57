/*
 * Sets an ImageView's bitmap; a null bitmap clears the image.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.graphics.Bitmap
import android.widget.ImageView

object BAImageViewSource {
    fun setImageViewImage(view: ImageView, bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }
}
