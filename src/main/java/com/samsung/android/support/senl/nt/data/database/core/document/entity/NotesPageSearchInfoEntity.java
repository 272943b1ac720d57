/*
 * Room entity for the page_search_info table, holding for each row a document UUID, a page UUID,
 * two source codes typed by SearchConstants.Source, two modification timestamps and an integer
 * dirty flag. The class only stores and exposes these values through plain getters and setters,
 * and Room does the reading and writing. toString builds one log line from every field except the
 * row id.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.nt.data.common.constants.SearchConstants;

/**
 * The index on sdocUUID is not unique, so many rows can share one document UUID, and lookups by
 * document can use the index.
 */
@Entity(tableName = "page_search_info", indices = {@Index(value = {"sdocUUID"})})
public class NotesPageSearchInfoEntity {
    // With autoGenerate on a primitive long, Room treats 0 as unset, so an entity left at id 0
    // gets a new key on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @SearchConstants.Source
    @ColumnInfo(name = "contentSource", defaultValue = "0")
    private int contentSource;

    // Starts as "" so a new entity already meets the NOT NULL column that @NonNull produces, and
    // the schema default "" covers inserts that leave the column out.
    @NonNull
    @ColumnInfo(name = "sdocUUID", defaultValue = "")
    private String documentUuid = "";

    @NonNull
    @ColumnInfo(name = "pageUuid", defaultValue = "")
    private String pageUuid = "";

    @SearchConstants.Source
    @ColumnInfo(name = "searchSource", defaultValue = "0")
    private int searchSource;

    @ColumnInfo(name = "lastContentModifiedAt", defaultValue = "0")
    private long lastContentModifiedAt;

    @ColumnInfo(name = "lastSearchModifiedAt", defaultValue = "0")
    private long lastSearchModifiedAt;

    // Kept as an int, not a boolean, and it starts at 0 both in Java and in the schema, so rows
    // made either way begin equal.
    @ColumnInfo(name = "isDirty", defaultValue = "0")
    private int isDirty = 0;

    @SearchConstants.Source
    public int getContentSource() {
        return this.contentSource;
    }

    @NonNull
    public String getDocumentUuid() {
        return this.documentUuid;
    }

    public long getId() {
        return this.id;
    }

    public int getIsDirty() {
        return this.isDirty;
    }

    public long getLastContentModifiedAt() {
        return this.lastContentModifiedAt;
    }

    public long getLastSearchModifiedAt() {
        return this.lastSearchModifiedAt;
    }

    @NonNull
    public String getPageUuid() {
        return this.pageUuid;
    }

    @SearchConstants.Source
    public int getSearchSource() {
        return this.searchSource;
    }

    public void setContentSource(@SearchConstants.Source int contentSource) {
        this.contentSource = contentSource;
    }

    public void setDocumentUuid(@NonNull String documentUuid) {
        this.documentUuid = documentUuid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public void setLastContentModifiedAt(long lastContentModifiedAt) {
        this.lastContentModifiedAt = lastContentModifiedAt;
    }

    public void setLastSearchModifiedAt(long lastSearchModifiedAt) {
        this.lastSearchModifiedAt = lastSearchModifiedAt;
    }

    public void setPageUuid(@NonNull String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public void setSearchSource(@SearchConstants.Source int searchSource) {
        this.searchSource = searchSource;
    }

    // The id is left out, so two rows with the same contents print the same line.
    @NonNull
    public String toString() {
        return "docUuid: " + this.documentUuid + ", pageUuid: " + this.pageUuid + ", contentSrc: " + this.contentSource + ", searchSrc: " + this.searchSource + ", lastModifiedAt content/search: " + this.lastContentModifiedAt + "/" + this.lastSearchModifiedAt + ", isDirty: " + this.isDirty;
    }
}
