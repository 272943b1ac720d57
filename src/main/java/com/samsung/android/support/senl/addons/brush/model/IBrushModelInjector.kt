/*
 * Supplies the horizontal and vertical thumbnail margins that BrushModel.setInjector passes to its
 * save model.
 */
package com.samsung.android.support.senl.addons.brush.model

interface IBrushModelInjector {
    class Margin(horizontal: Int, vertical: Int) {
        val horizontal: Int
        val vertical: Int

        init {
            this.horizontal = horizontal
            this.vertical = vertical
        }
    }

    val thumbnailMargin: Margin
}
