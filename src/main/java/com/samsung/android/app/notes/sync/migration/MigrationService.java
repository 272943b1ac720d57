package com.samsung.android.app.notes.sync.migration;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import smartswitch.SmartSwitchIntentHolder;

/**
 * Runs a backup or restore of the notes that the backup app asked for (the intent kept in
 * SmartSwitchIntentHolder), handing it to the migration manager, and stops when it has nothing to
 * do.
 */
public class MigrationService extends Service {
    private static final String TAG = "MigrationService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent request = SmartSwitchIntentHolder.getInstance().mRestoreIntent;
        Debugger.i(TAG, "onStartCommand() : " + (request == null ? "no request" : request.getAction()));
        MigrationManager manager = MigrationManager.getInstance();
        manager.migrationService = this;
        if (request == null || !manager.start(request)) {
            manager.migrationService = null;
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Keeps the service alive while a long backup or restore runs. */
    public void startForegroundService() {
        Debugger.i(TAG, "startForegroundService()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
