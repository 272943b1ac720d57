package com.samsung.android.app.notes.sync.contentsharing.sesdb;

/**
 * The co-edit groups that the social service agent holds, each with its members, as the note
 * screens look them up: a group by its id, a member's name by the member's id.
 */
public class NoteTree {
    private static NoteTree sInstance;

    public static synchronized NoteTree getInstance() {
        if (sInstance == null) {
            sInstance = new NoteTree();
        }
        return sInstance;
    }

    public Group getGroup(String groupId) {
        return new Group(groupId);
    }

    /** One co-edit group; its members are read from the agent when asked. */
    public static class Group {
        private final String mGroupId;

        Group(String groupId) {
            mGroupId = groupId;
        }

        /** Null when the agent holds no such member. */
        public String getMemberName(String memberId) {
            return SesCoeditGroupReadResolver.getInstance().getUserName(mGroupId, memberId);
        }
    }
}
