/*
 * Holds one row of the cover_template table: a UUID key, a path, two timestamps and an int type
 * code. The getter and setter of the type code are annotated with CoverConstants.Type.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;

@Entity(tableName = "cover_template")
public class CoverTemplateEntity {

    /**
     * Primary key. It is non-null from construction, and each row needs its own distinct value
     * before it is inserted.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "UUID")
    private String uuid = "";

    @ColumnInfo(name = "path", defaultValue = "")
    @NonNull
    private String path = "";

    @ColumnInfo(name = "createdAt", defaultValue = "0")
    private long createdAt = 0L;

    @ColumnInfo(name = "lastModifiedAt", defaultValue = "0")
    private long lastModifiedAt = 0L;

    /**
     * The column default and the field initializer are both 0. Nothing in this class checks the
     * value at runtime, so any int passed to setType is stored as given.
     */
    @ColumnInfo(name = "type", defaultValue = "0")
    private int type = 0;

    @NonNull
    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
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

    @CoverConstants.Type
    public int getType() {
        return this.type;
    }

    public void setType(@CoverConstants.Type int type) {
        this.type = type;
    }

}
