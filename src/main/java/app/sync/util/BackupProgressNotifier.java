package app.sync.util;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.io.File;

/**
 * Where a whole backup or restore of the notes keeps its files, and how it tells the requester
 * (the backup app) about its progress and result: each report is a broadcast of ACTION_PROGRESS or
 * ACTION_RESULT inside this app, which the requester's receiver forwards.
 */
public class BackupProgressNotifier {
    public static final String TAG = "BackupProgressNotifier";
    public static final String ACTION_PROGRESS = "com.samsung.android.app.notes.action.BACKUP_RESTORE_PROGRESS";
    public static final String ACTION_RESULT = "com.samsung.android.app.notes.action.BACKUP_RESTORE_RESULT";
    public static final String ACTION_WORK = "com.samsung.android.app.notes.action.BACKUP_RESTORE_WORK";
    public static String basePath = "";
    public static String restoreFilePath = "";
    public static String tempPath = "";

    public volatile boolean inProgress;
    public volatile boolean isNeedToUpdate = true;
    public final StringBuilder log = new StringBuilder();
    public int notifyId;
    public Context applicationContext;
    public int lastProgress;
    public int lastResult = -1;
    public int lastErrorCode;

    static {
        updateRestorePaths();
    }

    /** Whether a whole backup or restore (the device-to-device transfer's) is under way. */
    public boolean isRunning() {
        return inProgress;
    }

    /** The backup files live under the app's files folder; a restore reads restoreFilePath. */
    public static synchronized void updateRestorePaths() {
        Context context = BaseUtils.getApplicationContext();
        String root = context == null ? "" : context.getFilesDir().getAbsolutePath();
        basePath = root + File.separator + "backup";
        tempPath = root + File.separator + "backup_temp";
        if (restoreFilePath == null || restoreFilePath.isEmpty()) {
            restoreFilePath = basePath;
        }
    }

    public static String getDataPath() {
        return basePath + File.separator + "data";
    }

    public static String getExtraPath() {
        return basePath + File.separator + "extra";
    }

    public static String getDocumentPath() {
        return restoreFilePath + File.separator + "document";
    }

    public static String getSdocPath() {
        return restoreFilePath + File.separator + "sdoc";
    }

    public static String getTempSdocPath() {
        return tempPath + File.separator + "sdoc";
    }

    private static void send(Intent intent) {
        Context context = BaseUtils.getApplicationContext();
        if (context != null) {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static void updateProgress(int percent) {
        BackupNotifierHolder.INSTANCE.lastProgress = percent;
        send(new Intent(ACTION_PROGRESS).putExtra("progress", percent));
    }

    public static void notifyProgress(int current, int total, int notifyId, Context context) {
        Debugger.d(TAG, "notifyProgress() : " + current + "/" + total + ", id = " + notifyId);
        send(new Intent(ACTION_PROGRESS).putExtra("current", current).putExtra("total", total).putExtra("notifyId", notifyId));
    }

    /** result 0 is success, 1 failure; errorCode tells why (1 other, 2 storage full, 3 nothing to back up). */
    public static void notifyResult(int result, int errorCode, String token, String source) {
        BackupNotifierHolder.INSTANCE.lastResult = result;
        BackupNotifierHolder.INSTANCE.lastErrorCode = errorCode;
        Debugger.i(TAG, "notifyResult() : result = " + result + ", errorCode = " + errorCode);
        send(new Intent(ACTION_RESULT).putExtra("RESULT", result).putExtra("ERR_CODE", errorCode)
                .putExtra("EXPORT_SESSION_TIME", token).putExtra("SOURCE", source));
    }

    public static void notifyEntireWork(int state) {
        send(new Intent(ACTION_WORK).putExtra("work", "ENTIRE").putExtra("state", state));
    }

    public static void notifyInstantWork(int state) {
        send(new Intent(ACTION_WORK).putExtra("work", "INSTANT").putExtra("state", state));
    }
}
