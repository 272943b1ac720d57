/*
 * Holds one row of the cover_category table. Each row has a UUID string key, a name, an icon path
 * and two timestamps, and Room reads and writes the row through the getter and setter pairs.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "cover_category")
public class CoverCategoryEntity {

    /**
     * Primary key. It starts as an empty string so a new instance never holds null, and each row
     * needs its own distinct value before it is inserted.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "UUID")
    private String uuid = "";

    @ColumnInfo(name = "name", defaultValue = "")
    @NonNull
    private String name = "";

    /**
     * The field and its accessors are named path, but the value is stored in the icon_path column.
     */
    @ColumnInfo(name = "icon_path", defaultValue = "")
    @NonNull
    private String path = "";

    /**
     * The field initializers match the column defaults, so both timestamps start at zero whether a
     * row comes from Room or from SQL that omits these columns.
     */
    @ColumnInfo(name = "createdAt", defaultValue = "0")
    private long createdAt = 0L;

    @ColumnInfo(name = "lastModifiedAt", defaultValue = "0")
    private long lastModifiedAt = 0L;

    @NonNull
    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getPath() {
        return this.path;
    }

    public void setPath(@NonNull String path) {
        this.path = path;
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

}
