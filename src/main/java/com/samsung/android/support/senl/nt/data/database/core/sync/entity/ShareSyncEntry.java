/*
 * Document sync projection for shared items, adding creation time, space id and item id columns.
 * It also derives a file name from the inherited path.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;

public class ShareSyncEntry extends DocSyncEntry {

    @ColumnInfo(name = "createdAt")
    private long createdAt = 0L;

    @ColumnInfo(name = "mdeSpaceId")
    private String spaceId = "";

    @ColumnInfo(name = "mdeItemId")
    private String itemId = "";

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/c.sdoc" gives "c.sdoc" and "dir/" gives "".
     * It returns null for an empty or null path or one with no '/'.
     */
    public String getFileName() {
        String filePath = getFilePath();

        if (TextUtils.isEmpty(filePath) || !filePath.contains("/")) {
            return null;
        }
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    public String getItemId() {
        return itemId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }
}
