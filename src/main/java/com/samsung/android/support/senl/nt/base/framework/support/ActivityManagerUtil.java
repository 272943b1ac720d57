/*
 * Queries the activity manager to answer two yes/no questions about this app: whether none of its
 * packages runs in a foreground-importance process, and whether a given service class is currently
 * running. Both methods are stateless static lookups that log their outcome.
 */
package com.samsung.android.support.senl.nt.base.framework.support;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.List;

public class ActivityManagerUtil {
    private static final String TAG = "ActivityManagerUtil";

    /**
     * Returns false only when some process with foreground importance lists this app's package
     * name. Every other case counts as background, including a null or empty process list.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null || runningProcesses.isEmpty()) {
            LoggerBase.i(TAG, "isAppInBackground() runningProcesses is null.");
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            for (String topPackageName : processInfo.pkgList) {
                if (topPackageName.equals(context.getPackageName())){
                    LoggerBase.i(TAG, "isAppInBackground() false");
                    return false;
                }
            }
        }
        LoggerBase.i(TAG, "isAppInBackground() true");
        return true;
    }
    public static boolean isServiceRunning(@NonNull Context context
            , @NonNull Class<?> cls){
        ActivityManager manager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(null == manager) return false;
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) {
                LoggerBase.d(TAG, "isServiceRunning true");
                return true;
            }
        }
        return false;
    }
}
