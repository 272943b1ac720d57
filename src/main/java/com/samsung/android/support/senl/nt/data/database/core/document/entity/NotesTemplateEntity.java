/*
 * Maps one row of the document_template table for Room: each private field is stored under the
 * column name of its annotation, and Room reads and writes the fields through the paired getters
 * and setters below.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One row per page template file in document_template. UUID is nullable, and its unique index
 * admits any number of rows without one.
 */
@Entity(tableName = "document_template", indices = {@Index(value = {"UUID"}, unique = true)})
public class NotesTemplateEntity {
    // A boxed Long so a new, unsaved template can leave it null; SQLite then assigns the next _id
    // when the row is inserted.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    @ColumnInfo(name = "UUID")
    private String uuid;

    // No default value, so a row may hold null here, as may mime_type.
    @ColumnInfo(name = "_data")
    private String data;

    @ColumnInfo(name = "_size", defaultValue = "0")
    private int size;

    // The field initializer matches the column default, so an object built in code and a row
    // inserted without this column both start with an empty string; title follows the same rule.
    @ColumnInfo(name = "_display_name", defaultValue = "")
    private String displayName = "";

    @ColumnInfo(name = "title", defaultValue = "")
    private String title = "";

    @ColumnInfo(name = "createdAt", defaultValue = "0")
    private long createdAt;

    @ColumnInfo(name = "lastModifiedAt", defaultValue = "0")
    private long lastModifiedAt;

    @ColumnInfo(name = "mime_type")
    private String mimeType;

    @ColumnInfo(name = "width", defaultValue = "0")
    private int width;

    @ColumnInfo(name = "height", defaultValue = "0")
    private int height;

    // The same pairing holds for type: 3 is both the column default and the value of a new object,
    // so the two must be changed together.
    @ColumnInfo(name = "type", defaultValue = "3")
    private int type = 3;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    // Any string, null included, replaces the empty default.
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
