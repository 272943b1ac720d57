/*
 * Static helpers answering three layout questions for the first-use screens: whether animation
 * should run given two accessibility settings, whether an activity is in any of three windowing
 * modes, and whether the current configuration is landscape.
 */
package com.samsung.android.support.senl.nt.composer.main.base.ftu.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;

import java.lang.ref.WeakReference;

public class FTULayoutUtil {

    public static boolean isAnimationEnable(Context context) {
        boolean highTextContrastEnable = SettingsCompat.getInstance().isHighTextContrastEnabled(context);
        boolean animationDisableEnable = SettingsCompat.getInstance().isAccessibilityAnimationDisabled(context);
        // Animation is allowed only when both checks are false; for example, high text contrast on
        // with animations otherwise enabled still yields false.
        return !(highTextContrastEnable || animationDisableEnable);
    }

    /**
     * A null reference, or an activity that CommonUtil reports as not available, yields false
     * before any window-mode query; otherwise it is true if any one of the free-form, multi-window
     * or pair-windowing checks passes.
     */
    public static boolean isMultiWindow(WeakReference<Activity> activity) {
        return activity != null
                && !CommonUtil.isNotAvailableActivity(activity.get())
                && (WindowManagerCompat.getInstance().isFreeFormWindow(activity.get())
                || WindowManagerCompat.getInstance().isMultiWindowMode(activity.get())
                || WindowManagerCompat.getInstance().isPairWindowingMode(activity.get()));
    }

    public static boolean isOrientationLandscape(Resources resources) {
        // Only ORIENTATION_LANDSCAPE counts, so square or undefined orientations report false.
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
