/*
 * A mutable holder for the details of one note entry from the main list, filled through its nested
 * Builder. Most setters on the outer class are private, so the Builder is the only way to set
 * identity, path, folder, title, lock and deletion values. Four values also have public setters
 * and can be changed after build: tool type, old uuid, mode index and highlight text.
 * setMainListEntry copies twelve fields from a MainListEntry in one call, and later Builder calls
 * overwrite whatever it set. build hands back the instance the Builder has been writing into, so
 * Builder calls made after build still change that returned object.
 */
package com.samsung.android.support.senl.nt.app.main.common.data;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

public class MainEntryParam {
    /**
     * Set only through the Builder, either directly or copied from MainListEntry.getUuid in
     * setMainListEntry.
     */
    private String uuid;

    private String filePath;
    private String folderUuid;
    private String fileExtension;
    private String title;
    private String groupId;
    private String spaceId;
    private long lastModifiedAt;
    /**
     * Kept as an int rather than a boolean because it holds the value of
     * MainListEntry.getIsDeleted unchanged.
     */
    private int isDeleted;
    private String mdeOwnerId;

    private String guid;

    private int requestCode;

    /**
     * setMainListEntry fills this from MainListEntry.getIsLock, so it holds whatever int the entry
     * reports.
     */
    private int lockType;
    private int modeIndex;
    private String highLightText;

    private String oldUuid;
    private int toolType;

    private boolean isSdoc;

    /**
     * oldUuid starts as an empty string, so getOldUuid returns "" rather than null when it was
     * never set; the other String fields start null and the numeric fields start at zero.
     */
    public MainEntryParam() {
        oldUuid = "";
    }

    public boolean isSdoc() {
        return isSdoc;
    }

    private void setSdoc(boolean sdoc) {
        isSdoc = sdoc;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public String getOldUuid() {
        return oldUuid;
    }

    public void setOldUuid(String oldUuid) {
        this.oldUuid = oldUuid;
    }

    public String getGuid() {
        return guid;
    }

    private void setGuid(String guid) {
        this.guid = guid;
    }

    public int getRequestCode() {
        return requestCode;
    }

    private void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getLockType() {
        return lockType;
    }

    private void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getFilePath() {
        return filePath;
    }

    private void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public String getFolderUuid() {
        return folderUuid;
    }

    private void setFolderUuid(String folderUuid) {
        this.folderUuid = folderUuid;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    private void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getGroupId() {
        return groupId;
    }

    private void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    private void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    private void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    /**
     * The setter is named setDeleted, but the matching getter is getIsDeleted.
     */
    private void setDeleted(int deleted) {
        isDeleted = deleted;
    }

    public String getMdeOwnerId() {
        return mdeOwnerId;
    }

    private void setMdeOwnerId(String mdeOwnerId) {
        this.mdeOwnerId = mdeOwnerId;
    }

    public String getHighLightText() {
        return highLightText;
    }

    public void setHighLightText(String text) {
        highLightText = text;
    }

    public int getModeIndex() {
        return modeIndex;
    }

    public void setModeIndex(int modeIndex) {
        this.modeIndex = modeIndex;
    }

    public String getUuid() {
        return uuid;
    }

    private void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    public static class Builder {
        /**
         * The single instance that every Builder setter writes into and that build returns.
         */
        private MainEntryParam mainEntryParam;

        /**
         * The field is always null on a fresh Builder, so each Builder creates exactly one
         * MainEntryParam.
         */
        public Builder() {
            if (mainEntryParam == null) {
                mainEntryParam = new MainEntryParam();
            }
        }

        public Builder setDeleted(int isDeleted) {
            mainEntryParam.setDeleted(isDeleted);
            return this;
        }

        public Builder setFilePath(String filePath) {
            mainEntryParam.setFilePath(filePath);
            return this;
        }

        public Builder setFolderUuid(String folderUuid) {
            mainEntryParam.setFolderUuid(folderUuid);
            return this;
        }

        public Builder setGuid(String guid) {
            mainEntryParam.setGuid(guid);
            return this;
        }

        public Builder setLastModifiedAt(long lastModifiedAt) {
            mainEntryParam.setLastModifiedAt(lastModifiedAt);
            return this;
        }

        public Builder setLockType(int lockType) {
            mainEntryParam.setLockType(lockType);
            return this;
        }

        /**
         * The entry must be non-null because its getters are called directly. Guid, request code,
         * tool type, mode index, old uuid and highlight text are left untouched. Call this first
         * and then apply individual setters, because calling it later overwrites values such as
         * the title that were set earlier.
         */
        public Builder setMainListEntry(MainListEntry entry) {
            mainEntryParam.setUuid(entry.getUuid());
            mainEntryParam.setFolderUuid(entry.getCategoryUuid());
            mainEntryParam.setFilePath(entry.getFilePath());
            mainEntryParam.setFileExtension(entry.getFileExtension());
            mainEntryParam.setGroupId(entry.getMdeGroupId());
            mainEntryParam.setSpaceId(entry.getMdeSpaceId());
            mainEntryParam.setMdeOwnerId(entry.getMdeOwnerId());
            mainEntryParam.setTitle(entry.getTitle());
            mainEntryParam.setLastModifiedAt(entry.getLastModifiedAt());
            mainEntryParam.setSdoc(entry.isSdoc());
            mainEntryParam.setDeleted(entry.getIsDeleted());
            mainEntryParam.setLockType(entry.getIsLock());
            return this;
        }

        public Builder setModeIndex(int modeIndex) {
            mainEntryParam.setModeIndex(modeIndex);
            return this;
        }

        public Builder setOldUuid(String oldUuid) {
            mainEntryParam.setOldUuid(oldUuid);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            mainEntryParam.setRequestCode(requestCode);
            return this;
        }

        public Builder setSdoc(boolean isSdoc) {
            mainEntryParam.setSdoc(isSdoc);
            return this;
        }

        public Builder setTitle(String title) {
            mainEntryParam.setTitle(title);
            return this;
        }

        public Builder setToolType(int toolType) {
            mainEntryParam.setToolType(toolType);
            return this;
        }

        public Builder setUuid(String uuid) {
            mainEntryParam.setUuid(uuid);
            return this;
        }

        /**
         * Returns the same object on every call, not a copy, so two build calls on one Builder
         * share their state.
         */
        public MainEntryParam build() {
            return mainEntryParam;
        }
    }
}
