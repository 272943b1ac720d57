package com.samsung.android.app.notes.sync.microsoft.graph;

public class GraphItem {
    /**
     * What a request to the Microsoft Graph server does with a note.
     */
    public enum RequestType {
        UPLOAD,
        UPDATE,
        DELETE
    }
}
