/*
 * Room entity for the "hashtagContent" table: each row links a document, by sdocUUID, to a
 * hashtag, by hashtagUUID. Each row also carries modification time, extra info and sync fields. No
 * foreign keys or indices are declared, so the database neither checks that either UUID exists nor
 * removes rows when a document or hashtag goes. Rows leave only through explicit deletes.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "hashtagContent")
public class NotesHashtagContentEntity {
    /**
     * A boxed Long, so null means "not yet assigned" and Room lets SQLite generate the key on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    @NonNull
    @ColumnInfo(name = "sdocUUID")
    private String sdocUuid = "";

    @NonNull
    @ColumnInfo(name = "hashtagUUID")
    private String hashtagUuid = "";

    /**
     * Has no column default; a Java-built entity carries 0.
     */
    @ColumnInfo(name = "lastModifiedAt")
    private long lastModifiedAt;

    @NonNull
    @ColumnInfo(name = "extraInfo", defaultValue = "")
    private String extraInfo = "";

    /**
     * Column defaults apply only to SQL inserts that omit the column. Room's inserts bind the
     * field values, so a Java-built entity is written with isDeleted 0.
     */
    @ColumnInfo(name = "isDeleted", defaultValue = "0")
    private int isDeleted;

    /**
     * Has no Java initializer: a Java-built entity is written with isDirty 0, while the column
     * default of 1 applies only to rows inserted by SQL that leaves the column out.
     */
    @ColumnInfo(name = "isDirty", defaultValue = "1")
    private int isDirty;

    /**
     * Starts null in Java. Room binds that null on insert, so the column default is used only by
     * SQL inserts that omit the column.
     */
    @ColumnInfo(name = "serverTimestamp", defaultValue = "1464416139847")
    private Long serverTimestamp;

    /**
     * Boxed, so it can be null, in which case null is stored instead of the default 0.
     */
    @ColumnInfo(name = "isSyncFailed", defaultValue = "0")
    private Integer isSyncFailed;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public @NonNull String getSdocUuid() {
        return sdocUuid;
    }

    public void setSdocUuid(@NonNull String sdocUuid) {
        this.sdocUuid = sdocUuid;
    }

    public @NonNull String getHashtagUuid() {
        return hashtagUuid;
    }

    public void setHashtagUuid(@NonNull String hashtagUuid) {
        this.hashtagUuid = hashtagUuid;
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

    public Integer getIsSyncFailed() {
        return isSyncFailed;
    }

    public void setIsSyncFailed(Integer isSyncFailed) {
        this.isSyncFailed = isSyncFailed;
    }
}
