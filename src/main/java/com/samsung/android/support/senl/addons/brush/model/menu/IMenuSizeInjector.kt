/*
 * Declares the pixel sizes, margins and padding that brush layout code reads for the toolbar, its
 * child and done buttons, the submenu stroke, the pen-up button, the panning bar in horizontal and
 * vertical forms, and the zoom text. An implementation supplies each value, so callers depend only
 * on this contract and not on where the sizes come from.
 */
package com.samsung.android.support.senl.addons.brush.model.menu

interface IMenuSizeInjector {
    val toolbarHeightPx: Int
    val toolbarIconMarginPx: Int
    val toolbarMarginBottomPx: Int
    val toolbarLandMarginBottomPx: Int
    val toolbarWidthPx: Int
    val minWidth: Int
    val toolbarChildButtonSizePx: Int
    val toolbarChildButtonMarginPx: Int
    val doneButtonWidthPx: Int
    val doneButtonHeightPx: Int
    val subMenuStrokeSizePx: Int
    val penUpButtonWidthHeightPx: Int
    val panningBarHeightPx: Int
    val panningBarWidthPx: Int
    val panningBarHorizontalMarginBottomPx: Int
    val panningBarHorizontalMarginEndPx: Int
    val panningBarVerticalMarginBottomPx: Int
    val panningBarVerticalMarginEndPx: Int
    val panningBarVerticalPaddingEndPx: Int
    val zoomTextMargiTopPx: Int
    val zoomTextMarginEndPx: Int
}
