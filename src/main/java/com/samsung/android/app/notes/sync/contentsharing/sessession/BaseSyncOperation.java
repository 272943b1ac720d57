package com.samsung.android.app.notes.sync.contentsharing.sessession;

import sync.document.SyncSession;

/** One operation of a sync run (the note pass, the folder pass ...) over the run's session. */
public abstract class BaseSyncOperation {
    protected BaseSyncOperation(SyncSession session) {
    }
}
