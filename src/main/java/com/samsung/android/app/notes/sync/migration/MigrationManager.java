package com.samsung.android.app.notes.sync.migration;

import android.content.Intent;

import com.samsung.android.support.senl.nt.base.common.ProgressListener;

/**
 * The migration of notes (backup, restore, and the old formats into notes) that the backup app or
 * the app asks for: the one manager, the service it runs in, the request that waits for its task,
 * and the screen that hears its progress.
 */
public class MigrationManager {
    public static final String TAG = "MigrationManager";
    private static MigrationManager sInstance;
    public volatile ProgressListener mProgressListener;
    public volatile MigrationService migrationService;
    public volatile Intent pendingRequest;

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
        return false;
    }
}
