package com.samsung.android.app.notes.sync.migration;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.List;

import notes.restore.BaseSyncTask;

/** Runs a restore request's tasks one after another; each task's listener hears that it ran. */
public final class RestoreTaskRunner {
    private RestoreTaskRunner() {
    }

    public static void runTasks(List tasks) {
        for (Object item : tasks) {
            BaseSyncTask task = (BaseSyncTask) item;
            task.run();
            Debugger.i(MigrationManager.TAG, "runTasks() : result " + task.resultCode);
            if (task.listener != null) {
                task.listener.migrationManager.runMigration();
            }
        }
    }
}
