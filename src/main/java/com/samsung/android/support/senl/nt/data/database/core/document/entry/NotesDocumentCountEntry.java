/*
 * Carries one category row, including its document count, as Room reads it into the annotated
 * columns. It exposes the row through FolderSortData so the category sorting code can order it
 * alongside folders. It is a flat record: it reports no children and turns a missing order value
 * into zero, so sort comparisons never see null for either.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entry;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

import com.samsung.android.support.senl.nt.data.database.core.document.sort.FolderSortData;

import java.util.ArrayList;
import java.util.List;

public class NotesDocumentCountEntry implements FolderSortData {
    @ColumnInfo(name = "UUID")
    private String categoryUuid;

    @ColumnInfo(name = "createdAt")
    private long createdAt;

    @ColumnInfo(name = "displayName")
    private String displayName;

    @ColumnInfo(name = "displayNameColor", defaultValue = "-1")
    private int displayNameColor;

    @ColumnInfo(name = "documentCount")
    private int documentCount;

    @ColumnInfo(name = "isDeleted")
    private int isDeleted;

    @ColumnInfo(name = "lastModifiedAt")
    private long lastModifiedAt;

    @ColumnInfo(name = "orderBy")
    private Integer reorder;

    /**
     * Starts at 0 in Java as well as in the column default, so an entry built by hand without the
     * setter reads 0.
     */
    @ColumnInfo(name = "recycle_bin_time_moved", defaultValue = "0")
    private long recycleBinTimeMoved = 0;

    public String getCategoryUuid() {
        return categoryUuid;
    }

    /**
     * Returns a fresh empty list on every call, so the sort code skips child sorting for this
     * entry and anything added to the result is lost.
     */
    @NonNull
    @Override
    public List<FolderSortData> getChildren() {
        return new ArrayList<>();
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int getDisplayNameColor() {
        return displayNameColor;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    @Override
    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    @Override
    public long getRecycleBinTimeMoved() {
        return recycleBinTimeMoved;
    }

    /**
     * A null orderBy column is reported as 0, so the non-null return holds; setReorder(null) still
     * stores null.
     */
    @NonNull
    @Override
    public Integer getReorder() {
        return reorder != null ? reorder : 0;
    }

    /**
     * The identity used for sorting is the category UUID column, which also becomes the key when
     * NotesCategoryTreeSortUtils rebuilds a sorted map.
     */
    @Override
    public String getUuid() {
        return getCategoryUuid();
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameColor(int displayNameColor) {
        this.displayNameColor = displayNameColor;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public void setRecycleBinTimeMoved(long recycleBinTimeMoved) {
        this.recycleBinTimeMoved = recycleBinTimeMoved;
    }

    public void setReorder(Integer reorder) {
        this.reorder = reorder;
    }
}
