/*
 * Callbacks a panning bar uses to report a touch and a scroll distance.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.panningbar

interface IPanningBarListener {
    fun onTouch()
    fun onScroll(dx: Float, dy: Float)
}
