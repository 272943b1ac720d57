/*
 * Tallies properties of a set of checked notes in one pass over the values of a map of
 * CheckedNoteInfo, keeping five counters that the getters then expose. getCheckNotesCountInfo must
 * run before the getters mean anything, and each call resets every counter first, so one instance
 * can be reused for a new selection. The counters overlap, so a single note can raise several of
 * them at once.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import java.util.HashMap;

public class CheckNotesCountInfo {
    private int mFavoriteNotesCount;
    private int mImportLockedNotesCount;
    private int mLockedNotesCount;
    private int mOldNotesCount;
    private int mUnsupportedNotesCount;

    private void init() {
        this.mImportLockedNotesCount = 0;
        this.mOldNotesCount = 0;
        this.mLockedNotesCount = 0;
        this.mUnsupportedNotesCount = 0;
        this.mFavoriteNotesCount = 0;
    }

    public CheckNotesCountInfo getCheckNotesCountInfo(HashMap<String, CheckedNoteInfo> checkedNoteList) {
        // Resetting here keeps a repeated call from adding onto the totals of an earlier
        // selection.
        init();
        for (CheckedNoteInfo noteInfo : checkedNoteList.values()) {
            if (noteInfo.isSdoc()) {
                this.mOldNotesCount++;
            }
            // Counted only when the note is not locked and its lock type is -1 or lower.
            if (!noteInfo.isLock() && noteInfo.getLockType() <= -1) {
                this.mUnsupportedNotesCount++;
            }
            // Lock types 2, 3 and 4 on a locked note count here, and the same note is also counted
            // in mLockedNotesCount below.
            if (noteInfo.isLock() && noteInfo.getLockType() > 1 && noteInfo.getLockType() < 5) {
                this.mImportLockedNotesCount++;
            }
            if (noteInfo.isLock()) {
                this.mLockedNotesCount++;
            }
            if (noteInfo.isFavorite()) {
                this.mFavoriteNotesCount++;
            }
        }
        return this;
    }

    /**
     * Locked notes minus the import-locked subset; for example, 5 locked notes of which 2 have
     * lock type 3 gives 3.
     */
    public int getDeletableCheckedLockNotesCount() {
        return this.mLockedNotesCount - this.mImportLockedNotesCount;
    }

    public int getFavoriteNotesCount() {
        return this.mFavoriteNotesCount;
    }

    public int getImportLockedNotesCount() {
        return this.mImportLockedNotesCount;
    }

    public int getLockedNotesCount() {
        return this.mLockedNotesCount;
    }

    public int getOldNotesCount() {
        return this.mOldNotesCount;
    }

    public int getUnsupportedNotesCount() {
        return this.mUnsupportedNotesCount;
    }
}
