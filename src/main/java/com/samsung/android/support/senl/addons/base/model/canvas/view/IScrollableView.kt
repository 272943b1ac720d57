package com.samsung.android.support.senl.addons.base.model.canvas.view

/**
 * getHeight matches IView.getHeight exactly, so one class can implement both interfaces.
 */
interface IScrollableView {
    /**
     * Get current vertical position
     */
    fun getPanY(): Float

    /**
     * Get current ratio
     */
    fun getRatio(): Float

    /**
     * Get current view height
     */
    fun getHeight(): Int

    /**
     * Get current scrolled height
     * @return scrolled height
     */
    fun getScrolledHeight(): Int
}
