package com.samsung.android.app.notes.sync.infos;

/** Which model raised a toast, tip card or notification: cloud sync or sharing. */
public enum ModelType {
    SYNC,
    SHARE
}
