/*
 * Extends the document sync projection with a last-sync time, account id, document uuid and
 * creation time for feed sync. These map to their own columns through the same annotation scheme.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

import androidx.room.ColumnInfo;

public class FeedSyncEntry extends DocSyncEntry {

    /**
     * 0 is the initial value until a last-sync time is set.
     */
    @ColumnInfo(name = "msLastSyncTime")
    private long msLastSyncTime = 0L;

    /**
     * Initialized to an empty string rather than null, like the other string columns here.
     */
    @ColumnInfo(name = "msSyncAccountId")
    private String msSyncAccountId = "";

    @ColumnInfo(name = "msSyncDocumentUuid")
    private String msSyncDocumentUuid = "";

    @ColumnInfo(name = "createdAt")
    private long createdAt = 0L;

    public long getCreatedAt() {
        return createdAt;
    }

    public long getMsLastSyncTime() {
        return msLastSyncTime;
    }

    public String getMsSyncAccountId() {
        return msSyncAccountId;
    }

    public String getMsSyncDocumentUuid() {
        return msSyncDocumentUuid;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setMsLastSyncTime(long msLastSyncTime) {
        this.msLastSyncTime = msLastSyncTime;
    }

    public void setMsSyncAccountId(String msSyncAccountId) {
        this.msSyncAccountId = msSyncAccountId;
    }

    public void setMsSyncDocumentUuid(String msSyncDocumentUuid) {
        this.msSyncDocumentUuid = msSyncDocumentUuid;
    }
}
