/*
 * Room projection of a note's sync-relevant document columns. Each field maps to a column through
 * @ColumnInfo, and subclasses add columns for other sync targets. The initial values hold until a
 * setter or Room's cursor mapping replaces them.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

import androidx.room.ColumnInfo;

public class DocSyncEntry {

    @ColumnInfo(name = "filePath")
    private String filePath = "";

    /**
     * Initial value used until a real server timestamp is set.
     */
    @ColumnInfo(name = "serverTimestamp")
    private Long serverTimestamp = 1464416139847L;

    /**
     * The column name differs in case from the field (categoryserverTimestamp against
     * categoryServerTimeStamp); the annotation, not the field name, decides the column.
     */
    @ColumnInfo(name = "categoryserverTimestamp")
    private Long categoryServerTimeStamp = 1464416139847L;

    @ColumnInfo(name = "title")
    private String title = "";

    @ColumnInfo(name = "isFavorite")
    private int isFavorite = 0;

    @ColumnInfo(name = "categoryUUID")
    private String categoryUuid = "uncategorized:///";

    @ColumnInfo(name = "isDeleted")
    private int isDeleted = 0;

    @ColumnInfo(name = "lastMappedAt")
    private long lastMappedAt = 0L;

    @ColumnInfo(name = "lastModifiedAt")
    private long lastModifiedAt = 0L;

    @ColumnInfo(name = "isLock")
    private int isLock = 0;

    /**
     * The only String field without an initializer, so it is null unless set.
     */
    @ColumnInfo(name = "lockAccountGuid")
    private String lockAccountGuid;

    @ColumnInfo(name = "UUID")
    private String uuid = "";

    /**
     * Both dirty flags start at 1, unlike the other int flags, which start at 0.
     */
    @ColumnInfo(name = "categoryisDirty")
    private int categoryIsDirty = 1;

    @ColumnInfo(name = "isDirty")
    private int isDirty = 1;

    public int getCategoryIsDirty() {
        return categoryIsDirty;
    }

    public Long getCategoryServerTimeStamp() {
        return categoryServerTimeStamp;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsDirty() {
        return isDirty;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsLock() {
        return isLock;
    }

    public long getLastMappedAt() {
        return lastMappedAt;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public String getLockAccountGuid() {
        return lockAccountGuid;
    }

    public Long getServerTimestamp() {
        return serverTimestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCategoryIsDirty(int categoryIsDirty) {
        this.categoryIsDirty = categoryIsDirty;
    }

    public void setCategoryServerTimeStamp(Long categoryServerTimeStamp) {
        this.categoryServerTimeStamp = categoryServerTimeStamp;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public void setLastMappedAt(long lastMappedAt) {
        this.lastMappedAt = lastMappedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public void setLockAccountGuid(String lockAccountGuid) {
        this.lockAccountGuid = lockAccountGuid;
    }

    public void setServerTimestamp(Long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
