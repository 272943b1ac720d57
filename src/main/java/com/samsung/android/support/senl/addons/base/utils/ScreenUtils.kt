/*
 * Reads the display rotation of an Activity and reports a window type. For the window type, DeX
 * mode takes priority: it returns 1024 in place of the multi-window mode reported by
 * WindowManagerCompat.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.app.Activity

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat

object ScreenUtils {
    @JvmStatic
    fun getRotationType(activity: Activity): Int {
        return activity.windowManager.defaultDisplay.rotation
    }

    @JvmStatic
    fun getWindowType(activity: Activity?): Int {
        val windowMode: Int =
            WindowManagerCompat.getInstance().getMultiWindowMode(activity)
        // DeX mode is reported as its own window type.
        return if (DesktopModeCompat.getInstance().isDexMode(activity)) {
            1024
        } else windowMode
    }
}
