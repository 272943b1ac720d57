/*
 * Small activity and device helpers: a liveness check for activities, a fold-device main-display
 * test, and a UI-thread post that is skipped for dead activities.
 */
package com.samsung.android.support.senl.docscan.common.util;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.view.FoldStateCompat;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;

public class CommonUtils {

    public static boolean isNotAvailableActivity(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True only on a foldable device whose current configuration is on the main display and is not
     * using the tablet layout.
     */
    public static boolean isStandardViewOfFoldDevice(final Context context) {
        return (FoldStateCompat.getInstance().isFoldableDevice()
                && !ResourceUtils.isTabletLayout(context)
                && DisplayDeviceTypeCompat.getInstance()
                .isMainDisplay(context.getResources().getConfiguration()));
    }

    public static void runOnUiThread(Activity activity, Runnable runnable) {
        // A null runnable, or a null, finishing or destroyed activity, makes the call a silent
        // no-op, so the runnable may never run.
        if (runnable == null || isNotAvailableActivity(activity)) {
            return;
        }
        activity.runOnUiThread(runnable);
    }
}
