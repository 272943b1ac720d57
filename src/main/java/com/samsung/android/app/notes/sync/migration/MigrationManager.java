package com.samsung.android.app.notes.sync.migration;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.ProgressListener;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.io.File;

import app.backup.BackupParams;
import app.backup.EntireBackupTask;
import app.soldanor.SyncServiceUtil;
import app.sync.misc.MultiTypeHolder;
import app.sync.util.BackupNotifierHolder;
import app.sync.util.BackupProgressNotifier;
import app.sync.util.SyncUtils;
import com.samsung.android.app.notes.sync.migration.restore.StrokeRecognizeTask;
import notes.restore.EntireRestoreTask;
import notes.restore.SyncTaskParams;
import sync.task.MultiTaskRunnable;

/**
 * The migration of notes (backup, restore, and the old formats into notes) that the backup app or
 * the app asks for: the one manager, the service it runs in, the request that waits for its task,
 * and the screen that hears its progress.
 */
public class MigrationManager {
    public static final String TAG = "MigrationManager";
    public static final String ACTION_REQUEST_RESTORE = "com.samsung.android.intent.action.REQUEST_RESTORE_SNOTE";
    public static final String ACTION_REQUEST_BACKUP = "com.samsung.android.intent.action.REQUEST_BACKUP_SNOTE";
    public static final String ACTION_REQUEST_RESTORE_SELF = "com.samsung.android.intent.action.REQUEST_RESTORE_SELF";
    private static MigrationManager sInstance;
    public volatile ProgressListener mProgressListener;
    public volatile MigrationService migrationService;
    public volatile Intent pendingRequest;
    /** The self restore (the Smart Switch data the device kept): who hears its tasks, and its stroke recognition. */
    public final MigrationBackupListener taskListener = new MigrationBackupListener(this);
    public volatile boolean isStrokeRecognizeDone = true;
    public Context recognizeContext = BaseUtils.getApplicationContext();
    public final StrokeRecognizeTask.Callback recognizeCallback = () -> isStrokeRecognizeDone = true;
    public final java.util.concurrent.Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();

    public static synchronized MigrationManager getInstance() {
        if (sInstance == null) {
            sInstance = new MigrationManager();
        }
        return sInstance;
    }

    /**
     * Takes a request; returns whether a task now runs for it. The request waits here for the
     * restore task that carries it out.
     */
    public boolean start(Intent request) {
        pendingRequest = request;
        if (ACTION_REQUEST_BACKUP.equals(request.getAction())) {
            startBackup(request);
            return true;
        }
        if (ACTION_REQUEST_RESTORE.equals(request.getAction())) {
            startRestore(request);
            return true;
        }
        // the note list's self restore of the data Smart Switch kept (REQUEST_RESTORE_SELF, also WITH_REFRESH_TARGET)
        if (request.getAction() != null && request.getAction().startsWith(ACTION_REQUEST_RESTORE_SELF)) {
            executor.execute(new MultiTaskRunnable(this, 4));
            return true;
        }
        return false;
    }

    /**
     * Runs a whole backup of the notes for the transfer app's request on its own thread: the
     * request names where the encrypted backup goes (SAVE_PATH), its key and security level, its
     * session time and its source.
     */
    private void startBackup(Intent request) {
        Context context = BaseUtils.getApplicationContext();
        MultiTypeHolder holder = new MultiTypeHolder(26);
        BackupParams params = (BackupParams) holder.value;
        params.intent = request;
        params.source = SyncServiceUtil.getStringExtraOrEmpty(request, "SOURCE");
        params.accountManagerName = params.source;
        params.token = SyncServiceUtil.getStringExtraOrEmpty(request, "EXPORT_SESSION_TIME");
        params.encryptionKey = SyncServiceUtil.getStringExtraOrEmpty(request, "SESSION_KEY");
        params.encryptionMode = request.getIntExtra("SECURITY_LEVEL", 0);
        params.backupDir = SyncUtils.joinPath(BackupProgressNotifier.basePath, "document");
        holder.initConfig();
        params.backupPath = params.backupDir;
        params.bnrPath = params.sdocBnrDir;
        params.widgetIdFolderPath = params.sswlDir;
        params.databaseRestorePath = params.restoreDbDir;
        params.noteFolderPath = params.noteDir;
        params.databasePath = context.getDatabasePath("sdoc.db").getParent();
        params.contentRootPath = context.getApplicationInfo().dataDir;
        params.coverSourcePath = SyncUtils.joinPath(params.noteDir, "cover");
        params.coverBackupPath = SyncUtils.joinPath(params.backupDir, "cover");
        EntireBackupTask task = new EntireBackupTask(params);
        task.listener = new MigrationBackupListener(this);
        BackupNotifierHolder.INSTANCE.inProgress = true;
        new Thread(() -> {
            task.run();
            task.onBackupCompleted();
        }).start();
    }

    /**
     * Restores the whole backup that the transfer app left in the request's SAVE_PATH (sdoc.bk,
     * encrypted with the request's key and security level) on its own thread, then reports the
     * result to the requester.
     */
    private void startRestore(Intent request) {
        Context context = BaseUtils.getApplicationContext();
        String source = SyncServiceUtil.getStringExtraOrEmpty(request, "SOURCE");
        String token = SyncServiceUtil.getStringExtraOrEmpty(request, "EXPORT_SESSION_TIME");
        File backupFile = new File(SyncServiceUtil.getStringExtraOrEmpty(request, "SAVE_PATH"), "sdoc.bk");
        String key = SyncServiceUtil.getStringExtraOrEmpty(request, "SESSION_KEY");
        int mode = request.getIntExtra("SECURITY_LEVEL", 0);
        BackupNotifierHolder.INSTANCE.inProgress = true;
        new Thread(() -> {
            EntireRestoreTask task = new EntireRestoreTask(new SyncTaskParams(context, 0));
            int result = 1;
            if (task.unpack(backupFile, mode, key)) {
                task.run();
                result = task.resultCode == 0 ? 0 : 1;
            }
            BackupProgressNotifier.notifyResult(result, result == 0 ? 0 : 1, token, source);
            BackupNotifierHolder.INSTANCE.inProgress = false;
            onBackupFinished();
        }).start();
    }

    /**
     * The restored notes are in: the notes list that listens hears that the migration ran, so
     * that it shows them.
     */
    public void runMigration() {
        ProgressListener listener = mProgressListener;
        if (listener != null) {
            listener.onStart();
            listener.onEnd();
        }
    }

    /** The self restore found no data to restore. */
    public void onNoRestoreData() {
        Debugger.d(TAG, "onNoRestoreData");
        migrationutil.SmartSwitchData.clear();
    }

    /** The self restore ended: the service that ran it may stop. */
    public static void finishRestore(MigrationManager manager) {
        Debugger.d(TAG, "finishRestore");
        BackupNotifierHolder.INSTANCE.inProgress = false;
        manager.onBackupFinished();
    }

    /** The kept Smart Switch data is done with: the next start does not restore it again. */
    public static void clearRestoreState(MigrationManager manager) {
        Debugger.d(TAG, "clearRestoreState");
        migrationutil.SmartSwitchData.clear();
        manager.pendingRequest = null;
    }

    /** The whole backup ended: the service that ran it may stop. */
    public void onBackupFinished() {
        Debugger.d(TAG, "onBackupFinished");
        pendingRequest = null;
        MigrationService service = migrationService;
        migrationService = null;
        if (service != null) {
            service.stopSelf();
        }
    }
}
