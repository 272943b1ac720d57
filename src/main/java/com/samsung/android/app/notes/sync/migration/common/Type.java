package com.samsung.android.app.notes.sync.migration.common;

public class Type {
    /**
     * Whether a backup or restore runs as an entire work (all notes) or an instant one.
     */
    public enum Work {
        ENTIRE,
        INSTANT
    }
}
