/*
 * Takes three fixed snapshots of a display when it is built. The window size and dpi come from
 * getMetrics, and the full real screen size and dpi from getRealMetrics. The content size is the
 * real size minus the navigation bar. Nothing is recomputed, so a rotation or resize needs a new
 * instance. The content size reads TabletUtil.isTabletMode, so checkTabletMode should already have
 * run.
 */
package com.samsung.android.support.senl.addons.base.view.common

import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import com.samsung.android.support.senl.addons.base.model.screen.IScreenData
import com.samsung.android.support.senl.addons.base.utils.TabletUtil

class ScreenData(display: Display, naviBarHeight: Int) : IScreenData {

    private var mContentResolution = 0f
    private var mDeviceScreenResolution = 0
    private var mWindowResolution = 0f
    private var mWindowSize = Size(0, 0)
    private var mDeviceScreenSize = Size(0, 0)
    private var mContentScreenSize = Size(0, 0)

    init {
        setWindowSize(display)
        setDeviceScreenSize(display)
        setContentScreenSize(display, naviBarHeight)
    }

    private fun setContentScreenSize(display: Display, naviBarHeight: Int) {
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        var width = metrics.widthPixels
        var height = metrics.heightPixels
        // On tablets, or in portrait, the bar is taken from the height; on a landscape phone it is
        // taken from the width. A 1080x2340 portrait screen with a 126 px bar gives 1080x2214, and
        // the same phone in landscape, 2340x1080, gives 2214x1080. A bar height of zero or less
        // leaves the real size unchanged.
        if (naviBarHeight > 0) {
            if (TabletUtil.isTabletMode() || width < height) {
                height -= naviBarHeight
            } else {
                width -= naviBarHeight
            }
        }
        mContentScreenSize = Size(width, height)
        // This is the density scale factor, for example 3.0, unlike the screen and window
        // resolutions, which hold dpi values.
        mContentResolution = metrics.density
    }

    private fun setDeviceScreenSize(display: Display) {
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        mDeviceScreenSize = Size(metrics.widthPixels, metrics.heightPixels)
        mDeviceScreenResolution = metrics.densityDpi
    }

    private fun setWindowSize(display: Display) {
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        mWindowSize = Size(metrics.widthPixels, metrics.heightPixels)
        mWindowResolution = metrics.densityDpi.toFloat()
    }

    override val contentResolution: Float get() {
        return mContentResolution
    }

    override val contentScreenSize: Size get() {
        return mContentScreenSize
    }

    override val screenResolution: Int get() {
        return mDeviceScreenResolution
    }

    override val screenSize: Size get() {
        return mDeviceScreenSize
    }

    override val windowResolution: Float get() {
        return mWindowResolution
    }

    override val windowSize: Size get() {
        return mWindowSize
    }
}
