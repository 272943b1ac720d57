package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.nt.data.common.constants.DataConstants;

@Entity(tableName = "content", indices = {
        @Index(value = "UUID", unique = true),
        @Index(value = "sdocUUID")
})
public class NotesContentEntity {

    // Leave this null on a new row so that Room lets SQLite assign the next id on insert. A boxed
    // Long is what allows the null.
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private Long id;

    // The unique index means a second row with the same UUID violates the index. How that conflict
    // is handled depends on the insert's conflict strategy.
    @ColumnInfo(name = "UUID")
    @NonNull
    private String uuid = "";

    @ColumnInfo(name = "sdocUUID")
    @NonNull
    private String sdocUuid = "";

    // Room writes every field on insert, so the Java initial value is stored here. The
    // application/octet-stream column default applies only to rows inserted without this column.
    @ColumnInfo(name = "mime_type", defaultValue = "application/octet-stream")
    @NonNull
    private String mimeType = "";

    // Raw bytes stored in the row as a BLOB. The column is nullable because the field is not
    // marked @NonNull.
    @ColumnInfo(name = "data", typeAffinity = ColumnInfo.BLOB)
    private byte[] data;

    @ColumnInfo(name = "displayName", defaultValue = "")
    @NonNull
    private String displayName = "";

    @ColumnInfo(name = "filePath", defaultValue = "")
    @NonNull
    private String filePath = "";

    @ColumnInfo(name = "createdAt", defaultValue = "0")
    private long createdAt = 0L;

    // Room makes a primitive column NOT NULL. Because there is no column default, a new instance
    // writes 0 unless setSrcId is called.
    @ColumnInfo(name = "srcID")
    private int srcId;

    @ColumnInfo(name = "contentSecureVersion", defaultValue = "0")
    private int contentSecureVersion;

    @ColumnInfo(name = "accountName", defaultValue = "")
    private String accountName;

    @ColumnInfo(name = "accountType")
    private String accountType;

    @ColumnInfo(name = "isDeleted", defaultValue = "0")
    private int isDeleted;

    // The column default is 1, but the field has no initializer. A new instance inserted through
    // Room therefore writes 0 unless setIsDirty is called.
    @ColumnInfo(name = "isDirty", defaultValue = "1")
    private int isDirty;

    @ColumnInfo(name = "size", defaultValue = "0")
    private long size = 0L;

    // Stored in the _data column, which is separate from the BLOB held in data.
    @ColumnInfo(name = "_data", defaultValue = "")
    private String mediaData;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @NonNull
    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    @NonNull
    public String getSdocUuid() {
        return this.sdocUuid;
    }

    public void setSdocUuid(@NonNull String sdocUuid) {
        this.sdocUuid = sdocUuid;
    }

    // The MIME type is typed with DataConstants.MIME_TYPE. The setter lacks @NonNull, but the
    // column is NOT NULL, so callers must not pass null.
    @DataConstants.MIME_TYPE
    @NonNull
    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(@DataConstants.MIME_TYPE String mimeType) {
        this.mimeType = mimeType;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @NonNull
    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(@NonNull String displayName) {
        this.displayName = displayName;
    }

    @NonNull
    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getSrcId() {
        return this.srcId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public String getMediaData() {
        return this.mediaData;
    }

    public void setMediaData(String mediaData) {
        this.mediaData = mediaData;
    }

    public int getContentSecureVersion() {
        return this.contentSecureVersion;
    }

    public void setContentSecureVersion(int contentSecureVersion) {
        this.contentSecureVersion = contentSecureVersion;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsDirty() {
        return this.isDirty;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
