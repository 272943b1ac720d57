/*
 * Context helpers: reading the app label with a fallback, testing night mode from the
 * configuration uiMode bits, and setting the recents task description label and color.
 * isScreenOffMemoCategory combines settings and user-mode checks to decide screen-off memo
 * eligibility.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

import com.samsung.android.support.senl.cm.base.common.util.EnvironmentUtils;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.nt.base.R;

public class ContextUtils {
    private static final String TAG = "ContextUtils";

    public static String getAppLabel(Context context) {
        String packageName;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // The label is cast to String. Any exception, including a failed cast for a styled
            // label, makes the method return "unknown".
            packageName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (final Exception e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("getAppLabel# "), TAG);
            packageName = "unknown";
        }
        return packageName;
    }

    public static boolean isNightMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return isNightMode(configuration);
    }

    public static void setTaskDescription(Activity activity) {
        setTaskDescription(activity, R.color.task_description_title_color);
    }

    public static boolean isNightMode(Configuration configuration) {
        // Only UI_MODE_NIGHT_YES counts; undefined night mode reads as not night.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setTaskDescription(Activity activity, int titleColorRes) {
        // The title resource depends on the brand flag. The description has no icon, and its color
        // comes from titleColorRes.
        int baseTitle = CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.notes_jp : R.string.notes;
        int notes = baseTitle;
        activity.setTaskDescription(new ActivityManager.TaskDescription(activity.getString(notes), null, ContextCompat.getColor(activity, titleColorRes)));
        setTaskDescription(activity, activity.getString(notes), titleColorRes);
    }

    public static void setTaskDescription(Activity activity, String label) {
        setTaskDescription(activity, label, R.color.task_description_title_color);
    }

    public static void setTaskDescription(Activity activity, String label, int titleColorRes) {
        activity.setTaskDescription(new ActivityManager.TaskDescription(label, null, ContextCompat.getColor(activity, titleColorRes)));
    }

    public static Boolean isScreenOffMemoCategory(Context context) {
        // TRUE only when screen-off memo is enabled and the user is in neither Secure Folder mode
        // nor Knox mode, and the app is not running under Knox.
        if (SettingsCompat.getInstance().isScreenOffMemoEnabled(context) && !UserHandleCompat.getInstance().isSecureFolderMode()
                && !UserHandleCompat.getInstance().isKnoxMode() && !EnvironmentUtils.isRunningUnderKnox(context)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
