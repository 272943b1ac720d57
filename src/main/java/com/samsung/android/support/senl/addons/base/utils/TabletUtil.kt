/*
 * Works out whether the device should be treated as a tablet, and whether a tablet layout fits,
 * and keeps both answers as process-wide flags that the getters return. checkTabletMode must be
 * called with an activity before isTabletMode or isTabletUi mean anything, and each call first
 * resets both flags to false. Tablet mode turns on when the shorter physical side reaches 585 dp,
 * when the platform reports a tablet model, or in DeX mode. Tablet UI also requires the app's
 * display area to be at least a dimension resource wide on its shorter side.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat

object TabletUtil {
    private val TAG = Logger.createTag("TabletUtil")

    /**
     * Only checkTabletMode writes these two flags, and both read false until it runs.
     */
    private var mIsTabletMode = false
    private var mIsTabletUi = false
    private const val SMALLEST_WIDTH_TABLET = 585

    @JvmStatic
    fun checkTabletMode(activity: Activity?) {
        mIsTabletMode = false
        mIsTabletUi = false
        if (activity == null) {
            return
        }
        val wm: WindowManager? = activity.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // The finally block logs the outcome even when a display or resource call throws; the
        // exception still reaches the caller, and the flags keep whatever was set so far.
        try {
            wm?.run {
                val display: Display = this.defaultDisplay

                // This is a scale factor, not dpi: a stable density of 480 dpi gives 480 / 160 =
                // 3.0.
                val sw = getDeviceStableDensity(activity).toFloat() / 160.0f

                // The mode size is the panel's native pixel size whatever the rotation, so the
                // shorter of the two sides is used below; 1440x2560 at scale 3.0 gives 480 dp,
                // which is below 585, so the device counts as a phone here.
                val widthPx = display.mode.physicalWidth
                val heightPx = display.mode.physicalHeight

                if (widthPx < heightPx) {
                    val smallestWidth = widthPx.toFloat() / sw
                    if (smallestWidth >= SMALLEST_WIDTH_TABLET) {
                        mIsTabletMode = true
                        Logger.i(TAG, "checkTabletMode - 1 : $smallestWidth = $widthPx / $sw")
                    }
                } else {
                    val smallestWidth = heightPx.toFloat() / sw
                    if (smallestWidth >= SMALLEST_WIDTH_TABLET) {
                        mIsTabletMode = true
                        Logger.i(TAG, "checkTabletMode - 2 : $smallestWidth = $heightPx / $sw")
                    }
                }

                if (PlatformUtil.isTabletModel()) {
                    mIsTabletMode = true
                    Logger.i(TAG, "checkTabletMode - Device type is tablet")
                }

                if (DesktopModeCompat.getInstance().isDexMode(activity)) {
                    mIsTabletMode = true
                    Logger.i(TAG, "checkTabletMode - Dex")
                }

                // A tablet whose app display area is narrower than the minimum keeps tablet mode
                // but loses the tablet UI flag.
                if (mIsTabletMode) {
                    mIsTabletUi = true
                    val screenSize = Rect()
                    display.getRectSize(screenSize)
                    val minUiWidth = activity.resources.getDimensionPixelSize(R.dimen.base_menu_min_tablet_width)
                    val width = if (screenSize.width() < screenSize.height()) screenSize.width() else screenSize.height()
                    if (width < minUiWidth) {
                        mIsTabletUi = false
                        Logger.e(TAG, "checkTabletMode - window size is short!")
                    }
                }
            }
        } finally {
            Logger.i(TAG, "checkTabletMode - ${if (!mIsTabletMode) "phone" else "tablet"}")
        }
    }

    /**
     * From API N onward the stable density ignores the user's display-size setting, so the result
     * does not change when that setting does; older versions fall back to the current densityDpi.
     */
    @Suppress("DEPRECATION")
    private fun getDeviceStableDensity(context: Context): Int {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> DisplayMetrics.DENSITY_DEVICE_STABLE
            else -> context.resources.displayMetrics.densityDpi
        }
    }

    @JvmStatic
    fun isTabletMode(): Boolean {
        return mIsTabletMode
    }

    @JvmStatic
    fun isTabletUi(): Boolean {
        return mIsTabletUi
    }
}
