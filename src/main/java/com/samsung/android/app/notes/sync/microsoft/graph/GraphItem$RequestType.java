package com.samsung.android.app.notes.sync.microsoft.graph;

/**
 * What a request to the Microsoft Graph server does with a note.
 */
public enum GraphItem$RequestType {
    UPLOAD,
    UPDATE,
    DELETE
}
