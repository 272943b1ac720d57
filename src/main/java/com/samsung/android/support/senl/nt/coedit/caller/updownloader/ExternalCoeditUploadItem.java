/*
 * Pairs a sync entry, which may be null and is fixed at construction, with a group id that stays
 * null until set later.
 */
package com.samsung.android.support.senl.nt.coedit.caller.updownloader;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.data.database.core.sync.entity.ShareSyncEntry;

public class ExternalCoeditUploadItem {
    private final ShareSyncEntry mEntry;
    private String mGroupId;

    public ExternalCoeditUploadItem(@Nullable ShareSyncEntry entry) {
        mEntry = entry;
    }

    public ShareSyncEntry getEntry() {
        return mEntry;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }
}
