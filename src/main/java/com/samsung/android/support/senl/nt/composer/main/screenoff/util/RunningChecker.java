/*
 * Checks whether the screen-off memo service or its activities are running. The service check
 * scans the system's running-service list by class name. The activity checks ask the app's
 * activity tracker.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util;

import android.app.ActivityManager;
import android.content.Context;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;

import java.util.List;

public class RunningChecker {

    private static final String TAG = SOLogger.createTag("RunningChecker");

    private static final String SCREEN_OFF_MEMO_SERVICE_NAME = "com.samsung.android.app.notes.screenoffmemo.ScreenOffMemoService";

    public static boolean isScreenOffServiceRunning(Context c) {
        try {
            ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            // Passing Integer.MAX_VALUE places no practical cap on how many running services are
            // returned.
            List<ActivityManager.RunningServiceInfo> ret = manager.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo serviceInfo : ret) {
                // Matches only on the exact fully qualified class name; the package of the service
                // is not compared.
                if (SCREEN_OFF_MEMO_SERVICE_NAME.equals(serviceInfo.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing service or a failed query, is logged, and the
            // method then returns false.
            ComposerLogger.logException(e, new StringBuilder("isScreenOffServiceRunning# "), TAG);
        }

        return false;
    }

    public static boolean isScreenOffActivityFinishing(String targetActivityName) {
        return ApplicationManager.getInstance().getActivityTracker().isActivityFinishing(targetActivityName);
    }

    public static boolean isScreenOffActivityRunning() {
        // True if either of the two activity names is tracked as running.
        return ApplicationManager.getInstance().getActivityTracker().isActivityRunning("ScreenOffActivity")
                || ApplicationManager.getInstance().getActivityTracker().isActivityRunning("ScreenOffAnimatorActivity");
    }
}
