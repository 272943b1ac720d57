/*
 * Mutable holder for one folder's sync fields, with public fields and no logic, so callers fill
 * and read each value directly.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync;

public class FolderNodeItem {
    public String uUid;
    public long createdTime;
    public long lastModifiedTime;
    public String state;
    public long syncModifiedTime;
    public String type;
    public String name;
    public String parentFolderNodeId;
    public String categoryUuid;
    public String restorePath;
    public long recycleBinMovedTime;
    public int isSyncWithMS;
    public int isDeleted;

    /**
     * Separate from the int isDeleted above; nothing here keeps the two in step.
     */
    public boolean deleted;
    /**
     * These defaults of -1 and 999999 stay only if the creator never assigns the field.
     */
    public int displayNameColor = -1;
    public int reorder = 999999;
}
