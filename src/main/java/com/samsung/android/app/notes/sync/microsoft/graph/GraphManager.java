package com.samsung.android.app.notes.sync.microsoft.graph;

import com.samsung.android.support.senl.nt.base.common.log.MSLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import token.AccessTokenHolder;

/**
 * The requests about notes waiting for the Microsoft Graph (OneNote) server: each note's pending
 * request, kept to be retried until the server takes it.
 */
public class GraphManager {
    private static final String TAG = "GraphManager";
    private static final Map<String, Pending> sPending = new ConcurrentHashMap<>();
    private volatile boolean mUnauthorized;

    /** One request to send again. */
    public static class Pending {
        public final String documentId;
        public final GraphItem$RequestType type;

        Pending(String documentId, GraphItem$RequestType type) {
            this.documentId = documentId;
            this.type = type;
        }
    }

    public static void removeRequest(String docUuid) {
        if (docUuid != null) {
            sPending.remove(docUuid);
        }
    }

    public static Pending getPending(String docUuid) {
        return docUuid == null ? null : sPending.get(docUuid);
    }

    public void scheduleRetry(String docUuid, String documentId, GraphItem$RequestType type) {
        MSLogger.d(TAG, "scheduleRetry : " + type);
        if (docUuid != null) {
            sPending.put(docUuid, new Pending(documentId, type));
        }
    }

    /** The server refused the sign-in: drop the token, so that the user signs in again. */
    public void handleUnauthorized() {
        mUnauthorized = true;
        AccessTokenHolder.reset();
    }

    public boolean isUnauthorized() {
        return mUnauthorized;
    }
}
