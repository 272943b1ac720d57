/*
 * Room entity for the "text_search" table: at most one row per document, keyed by sdocUUID. It
 * holds the document's stripped content and file path. A foreign key ties sdocUUID to sdoc.UUID.
 * Deleting the document deletes its row, and changing the document's UUID rewrites sdocUUID to
 * match.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "text_search",
        foreignKeys = {
                @ForeignKey(
                        entity = NotesDocumentEntity.class,
                        parentColumns = "UUID",
                        childColumns = "sdocUUID",
                        onDelete = ForeignKey.CASCADE,
                        onUpdate = ForeignKey.CASCADE)
        }
)
public class NotesDocumentTextSearchEntity {

    // Being both primary key and foreign key limits each document to at most one row. A row can
    // only name a UUID that exists in sdoc.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "sdocUUID")
    private String docUuid = "";

    // Stored with BLOB affinity although it is held as a String, the same as the strippedContent
    // column of sdoc.
    @NonNull
    @ColumnInfo(name = "strippedContent", defaultValue = "", typeAffinity = ColumnInfo.BLOB)
    private String strippedContent = "";

    // Has no column default, so every insert must supply it; the Java initializer supplies an
    // empty string.
    @NonNull
    @ColumnInfo(name = "filePath")
    private String filePath = "";

    public @NonNull String getDocUuid() {
        return docUuid;
    }

    public void setDocUuid(@NonNull String docUuid) {
        this.docUuid = docUuid;
    }

    public @NonNull String getStrippedContent() {
        return strippedContent;
    }

    public void setStrippedContent(@NonNull String strippedContent) {
        this.strippedContent = strippedContent;
    }

    public @NonNull String getFilePath() {
        return filePath;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }
}
