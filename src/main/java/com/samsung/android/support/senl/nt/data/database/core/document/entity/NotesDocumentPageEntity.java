package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The pair (documentUUID, UUID) is unique, so a page UUID only has to be unique within one
 * document. Inserting the same pair twice conflicts.
 */
@Entity(tableName = "document_page",
        indices = {@Index(value = {"documentUUID", "UUID"}, unique = true)}
)
public class NotesDocumentPageEntity {

    // A primitive long, so 0 stands for "not yet assigned" and Room lets SQLite pick the key on
    // insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @NonNull
    @ColumnInfo(name = "UUID", defaultValue = "")
    private String pageUuid = "";

    @NonNull
    @ColumnInfo(name = "documentUUID", defaultValue = "")
    private String documentUuid = "";

    // "index" is an SQL keyword. Room quotes the names in the SQL it generates, but hand-written
    // queries must quote the column themselves.
    @ColumnInfo(name = "index")
    private int index;

    @ColumnInfo(name = "isDeleted", defaultValue = "0")
    private int isDeleted = 0;

    // New pages start dirty (1) and not deleted (0), both in Java and in the column defaults.
    @ColumnInfo(name = "isDirty", defaultValue = "1")
    private int isDirty = 1;

    // Has no column default; a Java-built entity carries 0.
    @ColumnInfo(name = "favorite")
    private int favorite;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public @NonNull String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(@NonNull String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public @NonNull String getDocumentUuid() {
        return documentUuid;
    }

    public void setDocumentUuid(@NonNull String documentUuid) {
        this.documentUuid = documentUuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
