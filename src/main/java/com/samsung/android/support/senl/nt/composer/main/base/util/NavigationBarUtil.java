/*
 * Hides and restores the navigation bar of an activity window through system UI visibility flags,
 * and notifies registered listeners each time. hideNavigationBar first rereads the hide option
 * from the "Settings" preferences into the static enabled flag. It then gives up for excluded
 * activity classes, for landscape on models that don't qualify, and in multi-window mode. The
 * listener list is guarded by mLock, and listeners are called while that lock is held.
 * clearHideNavigationBarFlag runs none of these checks and always notifies with false.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NavigationBarUtil {
    private static final String TAG = Logger.createTag("NavigationBarUtil");
    private static final List<OnChangedListener> mOnChangedListener = new ArrayList<>();
    /**
     * Activity classes for which hideNavigationBar returns false before touching any flag.
     */
    private static final Set<Class> mExcludedListNavigationBar = new HashSet<>(2);
    private static final Object mLock = new Object();

    /**
     * Caches the result of the last preference read; hideNavigationBar overwrites it on each call
     * that gets past the exclusion check.
     */
    private static boolean mIsNavigationBarEnabled = false;

    public interface OnChangedListener {
        void onHidedNavigation(boolean mode);
    }

    public static void addNavigationHideModeChangeListener(@NonNull OnChangedListener listener) {
        synchronized (mLock) {
            mOnChangedListener.add(listener);
        }
    }

    public static void removeNavigationHideModeChangeListener(@NonNull OnChangedListener listener) {
        synchronized (mLock) {
            mOnChangedListener.remove(listener);
        }
    }

    public static boolean hideNavigationBar(Activity activity) {
        return hideNavigationBar(activity, activity.getWindow().getDecorView());
    }

    /**
     * Returns true only when the flags were set and listeners were told; each early false leaves
     * both untouched. Portrait is allowed on any model, while landscape needs a tablet or a
     * qualifying foldable.
     */
    public static boolean hideNavigationBar(Activity activity, View decorView) {
        if (mExcludedListNavigationBar.contains(activity.getClass())) {
            return false;
        }
        setEnabledToHideNavigationBar(isHideNavigationBarEnable(activity));
        if (!isEnabledToHideNavigationBar()) {
            return false;
        }
        if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                && !isValidModelToHideNaviBarOnLandscape()) {
            return false;
        }
        if (WindowManagerCompat.getInstance().isMultiWindowMode(activity)) {
            return false;
        }
        // OR keeps any other visibility flags already set; the sticky immersive flag lets a swipe
        // reveal the bar briefly before it hides again.
        int flags = decorView.getSystemUiVisibility();
        flags = flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
        synchronized (mLock) {
            for (OnChangedListener listener : mOnChangedListener) {
                listener.onHidedNavigation(true);
            }
        }
        return true;
    }

    /**
     * True for a foldable model unless isWinnerDevice reports true.
     */
    private static boolean isFoldModelToHideNaviBarOnLandscape() {
        return !ModelFeature.getFeature().isWinnerDevice() && ModelFeature.getFeature().isFoldableModel();
    }

    public static boolean isValidModelToHideNaviBarOnLandscape() {
        return DeviceUtils.isTabletModel() || isFoldModelToHideNaviBarOnLandscape();
    }

    public static void enrollExcludedListToHideNavigationBar(Class activity) {
        mExcludedListNavigationBar.add(activity);
    }

    public static void clearHideNavigationBarFlag(Activity activity) {
        clearHideNavigationBarFlag(activity.getWindow().getDecorView());
    }

    public static void clearHideNavigationBarFlag(View decorView) {
        int flags = decorView.getSystemUiVisibility();
        // Clears only the two flags that hideNavigationBar sets and keeps the rest.
        flags = flags & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION &
                ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
        synchronized (mLock) {
            for (OnChangedListener listener : mOnChangedListener) {
                listener.onHidedNavigation(false);
            }
        }
    }

    /**
     * When the preference key exists, its stored value wins. On first use, the value is the
     * support check ANDed with the default-enabled check, and it is written back so later calls
     * read the stored value instead of recomputing it.
     */
    public static boolean isHideNavigationBarEnable(Context context) {
        boolean isEnabled;
        if (SharedPreferencesCompat.getInstance("Settings")
                .contains("settings_hide_navigation_bar_when_writing")) {
            isEnabled = SharedPreferencesCompat.getInstance("Settings")
                    .getBoolean("settings_hide_navigation_bar_when_writing",
                            CommonUtils.isDefaultHideNavigationOptionEnabled());
        } else {
            isEnabled = CommonUtils.isSupportHideNavigationOption() &&
                    CommonUtils.isDefaultHideNavigationOptionEnabled();
            SharedPreferencesCompat.getInstance("Settings")
                    .putBoolean("settings_hide_navigation_bar_when_writing", isEnabled);
        }
        ComposerLogger.log("isHideNavigationBarHideModeEnable# ", isEnabled, TAG);
        return isEnabled;
    }

    /**
     * Reads only the cached flag, which is as current as the last hideNavigationBar or
     * setEnabledToHideNavigationBar call.
     */
    public static boolean isEnabledToHideNavigationBar() {
        return mIsNavigationBarEnabled;
    }

    public static void setEnabledToHideNavigationBar(boolean isEnabled) {
        mIsNavigationBarEnabled = isEnabled;
    }
}
