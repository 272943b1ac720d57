package com.samsung.android.app.notes.sync.contentsharing.sesdb;

/**
 * Reads the shared notebooks' groups that the social service agent holds. Every group here comes
 * from the agent, none is kept only on this device.
 */
public class SesGroupReadResolver {
    private static SesGroupReadResolver sInstance;

    public static synchronized SesGroupReadResolver getInstance() {
        if (sInstance == null) {
            sInstance = new SesGroupReadResolver();
        }
        return sInstance;
    }

    public boolean isLocalGroupType(String groupId) {
        return false;
    }

    public int getGroupCount(String groupId) {
        return SesCoeditGroupReadResolver.getInstance().getGroupCount(groupId);
    }
}
