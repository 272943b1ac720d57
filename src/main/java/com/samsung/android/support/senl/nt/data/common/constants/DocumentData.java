package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

public class DocumentData {
    /**
     * A boxed Long left null, so Room treats the key as unset and generates it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    @NonNull
    @ColumnInfo(name = "UUID")
    private String uuid = "";

    @ColumnInfo(name = "categoryUUID", defaultValue = CategoryConstants.Uncategorized.UUID)
    @NonNull
    private String categoryUuid = CategoryConstants.Uncategorized.UUID;

    @NonNull
    @ColumnInfo(name = "filePath")
    private String filePath = "";

    @ColumnInfo(name = "contentUUID", defaultValue = "")
    private String contentUuid = "";

    @ColumnInfo(name = "strokeUUID", defaultValue = "")
    private String strokeUuid = "";

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @NonNull
    public String getUuid() {
        return uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    @NonNull
    public String getCategoryUuid() {
        return categoryUuid;
    }

    public void setCategoryUuid(@NonNull String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    public String getContentUuid() {
        return contentUuid;
    }

    public void setContentUuid(String contentUuid) {
        this.contentUuid = contentUuid;
    }

    public String getStrokeUuid() {
        return strokeUuid;
    }

    public void setStrokeUuid(String strokeUuid) {
        this.strokeUuid = strokeUuid;
    }
}
