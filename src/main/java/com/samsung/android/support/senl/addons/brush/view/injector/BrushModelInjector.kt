/*
 * Reads the default thumbnail margins from dimension resources once, at construction; toInt
 * truncates the float dimensions, so 12.7 becomes 12 pixels.
 */
package com.samsung.android.support.senl.addons.brush.view.injector

import android.content.res.Resources

import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.brush.model.IBrushModelInjector
import com.samsung.android.support.senl.addons.brush.model.IBrushModelInjector.Margin

class BrushModelInjector(res: Resources) : IBrushModelInjector {

    override val thumbnailMargin: Margin

    init {
        val horizontalMargin = res.getDimension(R.dimen.brush_default_thumbnail_horizontal_margin)
        val verticalMargin = res.getDimension(R.dimen.brush_default_thumbnail_vertical_margin)

        thumbnailMargin = Margin(horizontalMargin.toInt(), verticalMargin.toInt())
    }
}
