/*
 * Room entity for the tag_list table, where each row links one document UUID to a tag through its
 * display name and its normalized name. clone returns a copy made field by field.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The index on normalizeName is not unique, so several rows, such as the same tag on different
 * documents, can share one normalized name.
 */
@Entity(tableName = "tag_list", indices = {@Index({"normalizeName"})})
public class NotesTagEntity implements Cloneable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    @NonNull
    @ColumnInfo(name = "normalizeName")
    private String normalizeName = "";

    @NonNull
    @ColumnInfo(name = "docUUID")
    private String docUuid = "";

    @NonNull
    @ColumnInfo(name = "displayName")
    private String displayName = "";

    // super.clone copies the fields shallowly, which is enough because every field is a String or
    // a Long and both are immutable; the declared exception is not thrown, because the class
    // implements Cloneable.
    @Override
    @NonNull
    public NotesTagEntity clone() throws CloneNotSupportedException {
        return (NotesTagEntity) super.clone();
    }

    @NonNull
    public String getDisplayName() {
        return this.displayName;
    }

    @NonNull
    public String getDocUuid() {
        return this.docUuid;
    }

    public Long getId() {
        return this.id;
    }

    @NonNull
    public String getNormalizeName() {
        return this.normalizeName;
    }

    public void setDisplayName(@NonNull String displayName) {
        this.displayName = displayName;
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
