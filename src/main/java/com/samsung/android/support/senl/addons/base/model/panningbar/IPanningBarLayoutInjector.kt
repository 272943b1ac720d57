/*
 * Supplies panning bar pixel dimensions: width, height, bottom and end margins in vertical and
 * horizontal variants, and vertical end padding.
 */
package com.samsung.android.support.senl.addons.base.model.panningbar

interface IPanningBarLayoutInjector {
    val panningBarWidthPx: Int
    val panningBarHeightPx: Int

    val panningBarVerticalMarginBottomPx: Int
    val panningBarVerticalMarginEndPx: Int
    val panningBarHorizontalMarginBottomPx: Int
    val panningBarHorizontalMarginEndPx: Int

    val panningBarVerticalPaddingEndPx: Int
}
