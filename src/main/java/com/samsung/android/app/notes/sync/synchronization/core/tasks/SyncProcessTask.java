package com.samsung.android.app.notes.sync.synchronization.core.tasks;

/**
 * State of the sync process that outlives one run.
 */
public class SyncProcessTask {
    private static volatile boolean sDeleteServerData;

    /** Marks that the next clear request deletes the data on the server too. */
    public static void setDeleteServerData(boolean deleteServerData) {
        sDeleteServerData = deleteServerData;
    }
}
