/*
 * Room entity for the "hashtag" table: each row holds a hashtag's name and UUID, a modification
 * time, extra info and sync fields. hashtagContent rows refer to a hashtag by this UUID value. No
 * index or constraint is declared on UUID or name, so the database does not reject duplicates.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "hashtag")
public class NotesHashtagEntity {
    /**
     * Null until insert, when Room lets SQLite generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    @NonNull
    @ColumnInfo(name = "name")
    private String name = "";

    /**
     * Not indexed: lookups by UUID scan the table, and uniqueness is not enforced by the schema.
     */
    @NonNull
    @ColumnInfo(name = "UUID")
    private String uuid = "";

    @ColumnInfo(name = "lastModifiedAt")
    private long lastModifiedAt;

    @NonNull
    @ColumnInfo(name = "extraInfo", defaultValue = "")
    private String extraInfo = "";

    /**
     * A Java-built entity is written with 0 whatever the column default says, since Room binds the
     * field.
     */
    @ColumnInfo(name = "isDeleted", defaultValue = "0")
    private int isDeleted;

    /**
     * No Java initializer, so a Java-built entity is written with isDirty 0. The column default of
     * 1 applies only to SQL inserts that omit the column.
     */
    @ColumnInfo(name = "isDirty", defaultValue = "1")
    private int isDirty;

    /**
     * Null until set. Room writes that null on insert, so the column default is used only by raw
     * SQL inserts that omit the column.
     */
    @ColumnInfo(name = "serverTimestamp", defaultValue = "1464416139847")
    private Long serverTimestamp;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public @NonNull String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public @NonNull String getUuid() {
        return uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public @NonNull String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(@NonNull String extraInfo) {
        this.extraInfo = extraInfo;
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

    public Long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(Long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

}
