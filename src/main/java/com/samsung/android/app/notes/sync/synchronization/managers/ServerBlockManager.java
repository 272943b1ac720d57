package com.samsung.android.app.notes.sync.synchronization.managers;

/**
 * Whether the server has blocked this account (its GDPR block codes come back as SyncException
 * 324). Shared, created on first use.
 */
public class ServerBlockManager {
    public static ServerBlockManager instance;
    private boolean mBlocked;

    public static synchronized ServerBlockManager getInstance() {
        if (instance == null) {
            instance = new ServerBlockManager();
        }
        return instance;
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    public void setBlocked(boolean blocked) {
        mBlocked = blocked;
    }
}
