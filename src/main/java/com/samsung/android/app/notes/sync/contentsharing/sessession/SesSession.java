package com.samsung.android.app.notes.sync.contentsharing.sessession;

/**
 * The group-sharing session with the social service agent, kept apart from the co-edit session
 * of SessionManager.
 */
public class SesSession extends SessionManager {
    private static SesSession sInstance;

    public static synchronized SesSession getInstance() {
        if (sInstance == null) {
            sInstance = new SesSession();
        }
        return sInstance;
    }
}
