package com.samsung.android.app.notes.sync.migration.common;

/**
 * Whether a backup or restore runs as an entire work (all notes) or an instant one.
 */
public enum Type$Work {
    ENTIRE,
    INSTANT
}
