/*
 * Holds one tag row as read by Room: the tag's row id, its display and normalized names, a
 * document UUID and a document count. The three string fields start as empty strings and their
 * setters are marked non-null, so they never read as null unless a caller ignores the annotation.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entry;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

public class NotesTagDocCountEntry {
    @ColumnInfo(name = "docCount")
    private int docCount;

    @ColumnInfo(name = "docUUID")
    @NonNull
    private String docUuid = "";

    @ColumnInfo(name = "displayName")
    @NonNull
    private String displayName = "";

    /**
     * Boxed, so a row without an _id reads as null rather than 0.
     */
    @ColumnInfo(name = "_id")
    private Long id;

    @ColumnInfo(name = "normalizeName")
    @NonNull
    private String normalizeName = "";

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    public int getDocCount() {
        return docCount;
    }

    @NonNull
    public String getDocUuid() {
        return docUuid;
    }

    public Long getId() {
        return id;
    }

    @NonNull
    public String getNormalizeName() {
        return normalizeName;
    }

    public void setDisplayName(@NonNull String displayName) {
        this.displayName = displayName;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

    public void setDocUuid(@NonNull String docUuid) {
        this.docUuid = docUuid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNormalizeName(@NonNull String normalizeName) {
        this.normalizeName = normalizeName;
    }
}
