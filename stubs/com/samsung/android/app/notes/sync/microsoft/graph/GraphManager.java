// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package com.samsung.android.app.notes.sync.microsoft.graph;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

import java.lang.ref.Reference;

/**
 * The Microsoft sync state, kept in the GRAPH_PREFERENCE store. Its readers name each state by
 * several fields, which are set together.
 */
public class GraphManager {
    private static final String PREFERENCE = "GRAPH_PREFERENCE";

    public boolean isMsSyncEnabled;
    public boolean msSyncEnabled;

    public boolean isSignedIn;
    public boolean mIsSignedIn;
    public boolean isUserLogIn;
    public boolean loggedIn;

    /**
     * What holds this manager for a screen; the note list clears it when it goes.
     */
    public Reference<GraphManager> graphManagerReference;

    GraphManager() {
        boolean enabled = SharedPreferencesCompat.getInstance(PREFERENCE).getBoolean("ms_sync_enabled", false);
        isMsSyncEnabled = enabled;
        msSyncEnabled = enabled;
        refreshSignInState();
    }

    public void setMsSyncEnabled(boolean enabled) {
        SharedPreferencesCompat.getInstance(PREFERENCE).putBoolean("ms_sync_enabled", enabled);
        isMsSyncEnabled = enabled;
        msSyncEnabled = enabled;
    }

    public void setSignInState(boolean signedIn) {
        SharedPreferencesCompat.getInstance(PREFERENCE).putBoolean("user_log_in", signedIn);
        refreshSignInState();
    }

    public void setUserLogIn(boolean logIn) {
        setSignInState(logIn);
    }

    public void refreshSignInState() {
        boolean signedIn = SharedPreferencesCompat.getInstance(PREFERENCE).getBoolean("user_log_in", false);
        isSignedIn = signedIn;
        mIsSignedIn = signedIn;
        isUserLogIn = signedIn;
        loggedIn = signedIn;
    }

    public void loadUserLogIn() {
        refreshSignInState();
    }

    public void loadLoginState() {
        refreshSignInState();
    }

    /** Requests about notes waiting for the server, by note uuid: the page id and what to do. */
    private static final java.util.Map<String, Object[]> sPending = new java.util.concurrent.ConcurrentHashMap<>();

    public static void removeRequest(String docUuid) {
        if (docUuid != null) {
            sPending.remove(docUuid);
        }
    }

    /** Keeps a request about a note (the Microsoft account and its copy of the note) to be sent. */
    public void addRequest(String docUuid, GraphItem.RequestType type, long serverTimestamp, String accountId, String documentId) {
        if (docUuid != null) {
            sPending.put(docUuid, new Object[]{documentId, type});
        }
    }

    /** Keeps a request that failed, to be sent again. */
    public void scheduleRetry(String docUuid, String documentId, GraphItem.RequestType type) {
        if (docUuid != null) {
            sPending.put(docUuid, new Object[]{documentId, type});
        }
    }

    /** The server refused the sign-in: the user is signed out of the Microsoft account. */
    public void handleUnauthorized() {
        setSignInState(false);
    }
}
