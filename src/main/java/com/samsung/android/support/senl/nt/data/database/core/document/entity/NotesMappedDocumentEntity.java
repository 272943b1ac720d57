/*
 * Room entity for the "mapped_document" table: each row pairs a UUID with a mappedUUID, along with
 * a converted flag and the time of mapping. The unique index on mappedUUID lets each mapped UUID
 * appear in only one row, while the same UUID may appear in several rows.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Inserting a second row with an existing mappedUUID conflicts instead of adding a duplicate.
 */
@Entity(tableName = "mapped_document",
        indices = {@Index(value = {"mappedUUID"}, unique = true)})
public class NotesMappedDocumentEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @NonNull
    @ColumnInfo(name = "UUID", defaultValue = "")
    private String uuid = "";

    @NonNull
    @ColumnInfo(name = "mappedUUID", defaultValue = "")
    private String mappedUuid = "";

    // The field is isConverted but the column is "converted", and queries must use the column
    // name. New rows start at 1 in Java and in the column default.
    @ColumnInfo(name = "converted", defaultValue = "1")
    private int isConverted = 1;

    // 0 both in Java and as the column default, until a mapping time is set.
    @ColumnInfo(name = "mappedAt", defaultValue = "0")
    private long mappedAt = 0;

    // Prints every field as it is, including both UUIDs.
    @Override
    public @NonNull String toString() {
        return "NotesMappedDocumentEntity" +
                "{id=" + id +
                ", uuid='" + uuid + '\'' +
                ", mappedUuid='" + mappedUuid + '\'' +
                ", isConverted=" + isConverted +
                ", mappedAt=" + mappedAt + '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public @NonNull String getUuid() {
        return uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    public @NonNull String getMappedUuid() {
        return mappedUuid;
    }

    public void setMappedUuid(@NonNull String mappedUuid) {
        this.mappedUuid = mappedUuid;
    }

    public int getIsConverted() {
        return isConverted;
    }

    public void setIsConverted(int isConverted) {
        this.isConverted = isConverted;
    }

    public long getMappedAt() {
        return mappedAt;
    }

    public void setMappedAt(long mappedAt) {
        this.mappedAt = mappedAt;
    }
}
