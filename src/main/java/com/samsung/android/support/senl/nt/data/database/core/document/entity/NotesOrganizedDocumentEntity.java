/*
 * Room entity for the "organized_document" table: at most one row per document, keyed by
 * documentUUID. It holds extracted contents, the recognized language, a recognizer version kept as
 * a string and the modification time. The foreign key to sdoc.UUID deletes the row when its
 * document is deleted. It has no onUpdate action, so unlike text_search it does not follow a
 * change to the document's UUID.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Only onDelete is given, so the update action stays at the foreign-key default.
 */
@Entity(tableName = "organized_document",
        foreignKeys = {
                @ForeignKey(
                        entity = NotesDocumentEntity.class,
                        parentColumns = "UUID",
                        childColumns = "documentUUID",
                        onDelete = ForeignKey.CASCADE)
        }
)
public class NotesOrganizedDocumentEntity {

    // Has no initializer, so it is null on a new entity. It must be set before insert, since the
    // column is a non-null primary key and must match an existing sdoc UUID.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "documentUUID")
    private String uuid;

    @NonNull
    @ColumnInfo(name = "contents", defaultValue = "")
    private String contents = "";

    @NonNull
    @ColumnInfo(name = "recognized_language", defaultValue = "")
    private String recognizedLanguage = "";

    // Kept as a string, with "0" both in Java and as the column default.
    @NonNull
    @ColumnInfo(name = "recognizerDBVersion", defaultValue = "0")
    private String recognizerDBVersion = "0";

    // A boxed Long marked non-null and started at 0L. The column has no default, so every insert
    // supplies this value.
    @NonNull
    @ColumnInfo(name = "modified_time")
    private Long modifiedTime = 0L;

    public @NonNull String getUuid() {
        return uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    public @NonNull String getContents() {
        return contents;
    }

    public void setContents(@NonNull String contents) {
        this.contents = contents;
    }

    public @NonNull String getRecognizedLanguage() {
        return recognizedLanguage;
    }

    public void setRecognizedLanguage(@NonNull String recognizedLanguage) {
        this.recognizedLanguage = recognizedLanguage;
    }

    public String getRecognizerDBVersion() {
        return recognizerDBVersion;
    }

    public void setRecognizerDBVersion(String recognizerDBVersion) {
        this.recognizerDBVersion = recognizerDBVersion;
    }

    public @NonNull Long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(@NonNull Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
