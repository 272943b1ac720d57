/*
 * Holds one category tree node's sync fields: uuid, path, color, order, deletion and recycle-bin
 * time, dirty flag and timestamps.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

public class SyncCategoryTreeInfo {
    private long lastModifiedAt;
    private int displayNameColor;
    private int isDeleted;
    private long recycle_bin_time_moved;
    private int isDirty;
    /**
     * Boxed so that an absent order can be held as null; getOrderBy replaces it on read.
     */
    private Integer orderBy;
    private String UUID;
    private String path;
    private long serverTimestamp;

    public int getDisplayNameColor() {
        return displayNameColor;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsDirty() {
        return isDirty;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    /**
     * A null order reads as 999999, so callers always get a primitive int and never unbox a null;
     * e.g. setOrderBy(null) then getOrderBy() returns 999999.
     */
    public int getOrderBy() {
        return orderBy != null ? orderBy : 999999;
    }

    public String getPath() {
        return path;
    }

    public long getRecycle_bin_time_moved() {
        return recycle_bin_time_moved;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public String getUUID() {
        return UUID;
    }

    public void setDisplayNameColor(int displayNameColor) {
        this.displayNameColor = displayNameColor;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    /**
     * Accepts null, which getOrderBy then reports as 999999.
     */
    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRecycle_bin_time_moved(long recycle_bin_time_moved) {
        this.recycle_bin_time_moved = recycle_bin_time_moved;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
