/*
 * Sets a view's background drawable or colour, or changes only the alpha of an existing
 * solid-colour background.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.ColorUtils

object BAViewBackground {
    fun setViewBackground(view: View?, drawable: Drawable?) {
        // A null view or null drawable leaves the current background in place.
        if(drawable == null || view == null) {
            return
        }
        view.apply {
            background = drawable
        }
    }
    
    fun setViewBackgroundColor(view: View, color: Int?) {
        if(color != null) {
            view.setBackgroundColor(color)
        }
    }

    fun setViewBackgroundColorAlpha(view: View?, alpha: Int?) {
        val background = view?.background
        // Only a ColorDrawable background changes. Its RGB is kept and its alpha (0–255) replaced,
        // so 0xFF112233 with alpha 128 becomes 0x80112233.
        if (background is ColorDrawable) {
            if(alpha != null)
                view?.setBackgroundColor(ColorUtils.setAlphaComponent(background.color, alpha))
        }
    }
}
