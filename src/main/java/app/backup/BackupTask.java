package app.backup;

import android.content.Context;

import com.samsung.android.app.notes.sync.migration.MigrationBackupListener;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

/**
 * A whole backup of the notes, run on its own thread: what it was asked for, who hears that it is
 * done, and whether it runs or was told to stop.
 */
public abstract class BackupTask implements Runnable {
    public final BackupParams params;
    public MigrationBackupListener listener;
    public volatile boolean needToStop;
    public volatile boolean isRunning;

    public BackupTask(BackupParams params) {
        this.params = params;
    }

    public Context getAppContext() {
        return BaseUtils.getApplicationContext();
    }

    public abstract void onBackupCompleted();

    public abstract void stop();
}
