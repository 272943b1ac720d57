package com.samsung.android.app.notes.sync.synchronization.core.tasks;

import app.sync.oldnote.OldNoteSyncer;

/**
 * State of the sync process that outlives one run.
 */
public class SyncProcessTask {
    /** Marks that the next sync first deletes the old notes' data on the server (OldNoteSyncer). */
    public static void setDeleteServerData(boolean deleteServerData) {
        OldNoteSyncer.needToDeleteLegacyData = deleteServerData;
    }
}
