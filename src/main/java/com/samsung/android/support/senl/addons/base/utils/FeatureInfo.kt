/*
 * Decides whether to hide the navigation bar while writing and, if so, sets immersive flags on a
 * decor view. hideNavigationBar reads a setting from the "Settings" preferences. On first use it
 * seeds that setting from device checks: pen model, soft keys, Android Q or later, and tablet or
 * fold type 1. It stores the result in mIsNavigationBarEnabled and then rejects landscape unless
 * the model is a tablet or a fold that supports hiding. It returns true only when the flags were
 * applied.
 */
package com.samsung.android.support.senl.addons.base.utils

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.View
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat
import kotlin.jvm.JvmStatic

object FeatureInfo {
    val TAG: String = Logger.createBrushTag("FeatureInfo")
    private const val SETTINGS_HIDE_NAVIGATION_BAR_WHEN_WRITING = "settings_hide_navigation_bar_when_writing"
    const val SETTINGS_PREFS_NAME = "Settings"
    private var mIsNavigationBarEnabled = false

    @JvmStatic
    fun hideNavigationBar(activity: Activity): Boolean {
        return hideNavigationBar(activity, activity.window.decorView)
    }

    /**
     * Once the key exists, its stored value is used. On the first call the computed value is
     * written back, so later calls read that value instead of checking the device again.
     */
    private fun isHideNavigationBarEnable(): Boolean {
        val isHideNavigationBar: Boolean
        isHideNavigationBar =
            if (SharedPreferencesCompat.getInstance(SETTINGS_PREFS_NAME).contains(SETTINGS_HIDE_NAVIGATION_BAR_WHEN_WRITING)) {
                SharedPreferencesCompat.getInstance(SETTINGS_PREFS_NAME).getBoolean(SETTINGS_HIDE_NAVIGATION_BAR_WHEN_WRITING, isDefaultHideNavigationOptionEnabled())
            } else {
                (isSupportHideNavigationOption() && isDefaultHideNavigationOptionEnabled()).also { hideNavigationOption ->
                    SharedPreferencesCompat.getInstance(SETTINGS_PREFS_NAME).putBoolean(SETTINGS_HIDE_NAVIGATION_BAR_WHEN_WRITING, hideNavigationOption)
                }
            }
        SepVersionLogger.logFlag("isHideNavigationBarHideModeEnable# ", isHideNavigationBar, TAG)
        return isHideNavigationBar
    }

    private fun isValidModelToHideNaviBarOnLandscape(): Boolean {
        return PlatformUtil.isTabletModel() || isFoldModelToHideNaviBarOnLandscape()
    }

    private fun isFoldModelToHideNaviBarOnLandscape(): Boolean {
        // The !! throws NullPointerException if ModelFeature.getFeature() returns null.
        return ModelFeature.getFeature()!!.isFoldSupportHideNavigationBar()
    }

    private fun isDefaultHideNavigationOptionEnabled(): Boolean {
        // Because && binds tighter than ||, a tablet qualifies whatever its fold state, and a
        // non-tablet qualifies only when it is foldable with fold type 1.
        return isSupportHideNavigationOption() && (PlatformUtil.isTabletModel() || FoldStateCompat.getInstance().isFoldableDevice && FoldStateCompat.getInstance().foldType == 1)
    }

    private fun isSupportHideNavigationOption(): Boolean {
        return PlatformUtil.isSpenModel() && InputMethodCompat.hasSoftKey() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    private fun isEnabledToHideNavigationBar(): Boolean {
        return mIsNavigationBarEnabled
    }

    private fun setEnabledToHideNavigationBar(isEnabled: Boolean) {
        mIsNavigationBarEnabled = isEnabled
    }

    fun hideNavigationBar(activity: Activity, decor: View): Boolean {
        // The setting is read again on every call, so a changed preference takes effect on the
        // next call; the field only holds the latest result.
        setEnabledToHideNavigationBar(isHideNavigationBarEnable())
        if (!isEnabledToHideNavigationBar()) {
            return false
        }
        val currentOrientation = activity.resources.configuration.orientation

        // Hide NavigationBar on Landscape mode only for tablets and supported fold models
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && !isValidModelToHideNaviBarOnLandscape()) {
            return false
        }
        var navigationFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        navigationFlag = navigationFlag or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // The flags are ORed in so other visibility bits stay set; IMMERSIVE_STICKY lets a swipe
        // show the bar briefly before it hides again.
        decor.systemUiVisibility = decor.systemUiVisibility or navigationFlag
        return true
    }
}
