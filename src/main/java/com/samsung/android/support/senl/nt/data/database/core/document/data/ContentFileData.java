/*
 * Maps each public field to a named Room column; fields start at the same values their columns
 * declare as defaults, so an object left unset matches a row inserted without those columns.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;

public class ContentFileData {
    @NonNull
    @ColumnInfo(name = "UUID")
    public String uuid = "";
    @NonNull
    @ColumnInfo(name = "sdocUUID")
    public String sdocUuid = "";
    /**
     * Column names differ from field names here, so SQL must use filePath and contentPath.
     */
    @NonNull
    @ColumnInfo(name = "filePath")
    public String docPath = "";
    @NonNull
    @ColumnInfo(name = "contentPath", defaultValue = "")
    public String contentFilePath = "";
    @NonNull
    @ColumnInfo(name = "displayName", defaultValue = "")
    public String displayName = "";
    @NonNull
    @ColumnInfo(name = "mime_type", defaultValue = "application/octet-stream")
    public String mimeType = "application/octet-stream";
    @ColumnInfo(name = "size", defaultValue = "0")
    public long size = 0;
    @ColumnInfo(name = "createdAt", defaultValue = "0")
    public long createdAt = 0L;
}
