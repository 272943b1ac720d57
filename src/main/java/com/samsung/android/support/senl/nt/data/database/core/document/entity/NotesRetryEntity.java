/*
 * Room entity for the retry table, where each row names a document UUID and a stroke file path
 * together with a modification time, a recognition count, a state typed by RetryState and a
 * version number. It only stores these values, and the index on state lets Room queries that
 * select rows by state use the index.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.nt.data.common.constants.RetryState;

@Entity(tableName = "retry", indices = {@Index({"state"})})
public class NotesRetryEntity {
    // A boxed Long, so a new entity can carry null, which Room treats as unset and replaces with a
    // generated key on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;

    @NonNull
    @ColumnInfo(name = "sdocUUID")
    private String docUuid = "";

    @NonNull
    @ColumnInfo(name = "strokeFilePath")
    private String strokeFilePath = "";

    // A primitive long with no schema default, so the column is NOT NULL and is always written
    // from this field, which is 0 unless set.
    @ColumnInfo(name = "lastModifiedAt")
    private long lastModifiedAt;

    @ColumnInfo(name = "recognitionCount", defaultValue = "0")
    private int recognitionCount;

    // Starts at 0 in Java and in the schema, so a row built either way begins in the same state.
    @ColumnInfo(name = "state", defaultValue = "0")
    private int state = 0;

    @ColumnInfo(name = "version", defaultValue = "0")
    private int version;

    @NonNull
    public String getDocUuid() {
        return this.docUuid;
    }

    public Long getId() {
        return this.id;
    }

    public long getLastModifiedAt() {
        return this.lastModifiedAt;
    }

    public int getRecognitionCount() {
        return this.recognitionCount;
    }

    @RetryState
    public int getState() {
        return this.state;
    }

    @NonNull
    public String getStrokeFilePath() {
        return this.strokeFilePath;
    }

    public int getVersion() {
        return this.version;
    }

    public void setDocUuid(@NonNull String docUuid) {
        this.docUuid = docUuid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public void setRecognitionCount(int recognitionCount) {
        this.recognitionCount = recognitionCount;
    }

    public void setState(@RetryState int state) {
        this.state = state;
    }

    public void setStrokeFilePath(@NonNull String strokeFilePath) {
        this.strokeFilePath = strokeFilePath;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
