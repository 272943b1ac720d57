/*
 * Holds the cover settings for one document in document_cover, keyed by that document's UUID, so
 * each document has at most one cover row. Foreign keys tie the row to NotesDocumentEntity,
 * CoverTemplateEntity and CoverCategoryEntity. Deleting the document deletes its cover. Deleting a
 * template or category instead resets the reference to the column default and keeps the row.
 * Template, category and background color each start from a sentinel string, and isEnabled is kept
 * as an int with boolean helpers on top.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;

@Entity(tableName = "document_cover",
        foreignKeys = {
                @ForeignKey(entity = NotesDocumentEntity.class,
                        childColumns = "documentUUID",
                        parentColumns = "UUID",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(entity = CoverTemplateEntity.class,
                        childColumns = "templateUUID",
                        parentColumns = "UUID",
                        onDelete = ForeignKey.SET_DEFAULT),
                @ForeignKey(entity = CoverCategoryEntity.class,
                        childColumns = "categoryUUID",
                        parentColumns = "UUID",
                        onDelete = ForeignKey.SET_DEFAULT)
        },
        indices = {
                @Index(value = {"documentUUID", "templateUUID", "categoryUUID"}, unique = true)
        })
public class NotesDocumentCoverEntity {

    // This column is both the primary key and a foreign key to the document's UUID. Once foreign
    // keys are enforced, a cover row cannot exist without a matching document row.
    @NonNull
    @ColumnInfo(name = "documentUUID")
    @PrimaryKey()
    private String docUuid = "";

    // The field and the column share the same sentinel default. When the referenced template is
    // deleted, SET_DEFAULT writes this sentinel back into the column.
    @NonNull
    @ColumnInfo(name = "templateUUID", defaultValue = "DEFAULT:///")
    private String templateUuid = "DEFAULT:///";

    @NonNull
    @ColumnInfo(name = "title", defaultValue = "")
    private String title = "";

    // Alignment codes are stored as plain ints, and nothing in this class restricts their range;
    // the same holds for summaryAlignment.
    @ColumnInfo(name = "title_alignment", defaultValue = "0")
    private int titleAlignment = 0;

    @NonNull
    @ColumnInfo(name = "summary", defaultValue = "")
    private String summary = "";

    @ColumnInfo(name = "summary_alignment", defaultValue = "0")
    private int summaryAlignment = 0;

    @NonNull
    @ColumnInfo(name = "categoryUUID", defaultValue = "NONE:///")
    private String categoryUuid = "NONE:///";

    // Not a foreign key. The setter annotates the string with CoverConstants.Color, and the column
    // defaults to the same sentinel as the template.
    @NonNull
    @ColumnInfo(name = "backgroundColor", defaultValue = "DEFAULT:///")
    private String backgroundColor = "DEFAULT:///";

    @ColumnInfo(name = "createdAt", defaultValue = "0")
    private long createdAt = 0L;

    @ColumnInfo(name = "lastModifiedAt", defaultValue = "0")
    private long lastModifiedAt = 0L;

    // A new cover starts enabled (1). isEnabled() and setEnabled wrap this int as a boolean.
    @ColumnInfo(name = "isEnabled", defaultValue = "1")
    private int isEnabled = 1;

    @NonNull
    public String getDocUuid() {
        return this.docUuid;
    }

    public void setDocUuid(@NonNull String docUuid) {
        this.docUuid = docUuid;
    }

    @NonNull
    public String getTemplateUuid() {
        return this.templateUuid;
    }

    public void setTemplateUuid(@NonNull @CoverConstants.Template String templateUuid) {
        this.templateUuid = templateUuid;
    }

    @NonNull
    public String getTitle() {
        return this.title;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public int getTitleAlignment() {
        return this.titleAlignment;
    }

    public void setTitleAlignment(int titleAlignment) {
        this.titleAlignment = titleAlignment;
    }

    @NonNull
    public String getSummary() {
        return this.summary;
    }

    public void setSummary(@NonNull String summary) {
        this.summary = summary;
    }

    public int getSummaryAlignment() {
        return this.summaryAlignment;
    }

    public void setSummaryAlignment(int summaryAlignment) {
        this.summaryAlignment = summaryAlignment;
    }

    @NonNull
    public String getCategoryUuid() {
        return this.categoryUuid;
    }

    public void setCategoryUuid(@NonNull @CoverConstants.Category String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    @NonNull
    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(@NonNull @CoverConstants.Color String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getLastModifiedAt() {
        return this.lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public int getIsEnabled() {
        return this.isEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        // Only exactly 1 counts as enabled. Any other stored value, such as 0 or 2, reads as
        // disabled.
        return this.getIsEnabled() == 1;
    }

    public void setEnabled(boolean enabled) {
        // Maps true to 1 and false to 0, so reading the value back through isEnabled() gives the
        // same boolean.
        this.setIsEnabled(enabled ? 1 : 0);
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the background color and both timestamps.
        return "docUUID: " + docUuid
                + ", title: " + title + " [" + titleAlignment + "]"
                + ", summary: " + summary + " [" + summaryAlignment + "]"
                + ", category: " + categoryUuid
                + ", template: " + templateUuid
                + ", enabled: " + isEnabled;
    }
}
