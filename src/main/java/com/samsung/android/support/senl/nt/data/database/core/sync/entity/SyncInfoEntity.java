/*
 * Maps one row of the sync_info table through Room: each row keeps sync bookkeeping for a single
 * note, and a unique index on its client id allows at most one row per note. Callers load a row,
 * change it through the setters and hand it back to Room, which maps each field to the column
 * named in its ColumnInfo. A column's defaultValue applies only in SQL when a row is inserted
 * without that column; instances built in Java start from their field initializers. The nested
 * ConflictStrategy constants name the values that the conflictStrategy column is meant to hold.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 동기화 전송 정보 Entity
 */
@Entity(tableName = "sync_info", indices = {@Index(value = "clientId", unique = true)})
public class SyncInfoEntity implements Cloneable {

    // Plain int constants inside an annotation type; it carries no IntDef, so marking a method
    // with it documents the values 0 to 3 but nothing checks them at compile or run time.
    public @interface ConflictStrategy {
        // 선택안됨
        int NONE = 0;
        // 백업을 하지 않고 덮어씀
        int REPLACE = 1;
        // 백업 후 덮어씀
        int BACKUP_AND_REPLACE = 2;
        // 작업을 취소함
        int CANCEL = 3;
    }

    // Boxed so a new, unsaved instance holds null, which Room treats as unset on insert, letting
    // SQLite assign the next rowid.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private Long id;
    // The unique index on clientId means a second insert with the same value runs into the
    // constraint; what happens then depends on the conflict rule of the insert call.
    @NonNull
    @ColumnInfo(name = "clientId")
    private String noteClientId;
    @ColumnInfo(name = "serverId")
    private String noteServerId;
    @ColumnInfo(name = "coeditResourceId")
    private String coeditResourceId;
    // Starts at -1 both here and as the SQL default, so a checkpoint that was never set reads -1
    // whether the row came from Java or from a plain SQL insert.
    @NonNull
    @ColumnInfo(name = "coeditCheckPoint", defaultValue = "-1")
    private long coeditCheckPoint = -1L;
    @ColumnInfo(name = "clientModifiedTime", defaultValue = "0")
    private long clientModifiedTime;
    @NonNull
    @ColumnInfo(name = "isDirtyFolder", defaultValue = "1")
    private int isDirtyFolder;
    @NonNull
    @ColumnInfo(name = "clientModifiedTimeFolder", defaultValue = "0")
    private long clientModifiedTimeFolder;
    @NonNull
    @ColumnInfo(name = "lastModifiedTimeFolder", defaultValue = "0")
    private long lastModifiedTimeFolder;
    // Like the other is-prefixed columns, this is an int flag, and the getter returns the raw int
    // rather than a boolean.
    @NonNull
    @ColumnInfo(name = "isSyncFailed", defaultValue = "0")
    private int isSyncFailed;
    @NonNull
    @ColumnInfo(name = "isExtraInfoDirty", defaultValue = "0")
    private int isExtraInfoDirty;
    @ColumnInfo(name = "commitId")
    private String commitId;
    @ColumnInfo(name = "deviceName")
    private String deviceName;
    @ColumnInfo(name = "conflict", defaultValue = "0")
    private int conflict;
    @ColumnInfo(name = "conflictStrategy", defaultValue = "0")
    private int conflictStrategy;

    // Object.clone makes a shallow copy: primitives are copied, while the String and Long fields
    // share the same immutable objects, so setters called on the copy never change the original.
    // Because the class implements Cloneable, the declared exception is not thrown for this class.
    @Override
    @NonNull
    public SyncInfoEntity clone() throws CloneNotSupportedException {
        return (SyncInfoEntity) super.clone();
    }

    // Meant for logs; coeditResourceId and coeditCheckPoint are not included in the text.
    @Override
    @NonNull
    public String toString() {
        return "SyncInfoEntity{" +
                "id=" + id +
                ", noteServerId='" + noteServerId + '\'' +
                ", noteClientId='" + noteClientId + '\'' +
                ", clientModifiedTime=" + clientModifiedTime +
                ", isDirtyFolder=" + isDirtyFolder +
                ", clientModifiedTimeFolder=" + clientModifiedTimeFolder +
                ", lastModifiedTimeFolder=" + lastModifiedTimeFolder +
                ", isSyncFailed=" + isSyncFailed +
                ", isExtraInfoDirty=" + isExtraInfoDirty +
                ", commitId='" + commitId + '\'' +
                ", deviceName=" + deviceName +
                ", conflict=" + conflict +
                ", conflictStrategy=" + conflictStrategy +
                '}';
    }

    public long getClientModifiedTime() {
        return clientModifiedTime;
    }

    public long getClientModifiedTimeFolder() {
        return clientModifiedTimeFolder;
    }

    public long getCoeditCheckPoint() {
        return coeditCheckPoint;
    }

    public String getCoeditResourceId() {
        return coeditResourceId;
    }

    public String getCommitId() {
        return commitId;
    }

    public int getConflict() {
        return conflict;
    }

    // The stored int comes back unchanged, even if it lies outside 0 to 3.
    @ConflictStrategy
    public int getConflictStrategy() {
        return conflictStrategy;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Long getId() {
        return id;
    }

    public int getIsDirtyFolder() {
        return isDirtyFolder;
    }

    public int getIsExtraInfoDirty() {
        return isExtraInfoDirty;
    }

    public int getIsSyncFailed() {
        return isSyncFailed;
    }

    public long getLastModifiedTimeFolder() {
        return lastModifiedTimeFolder;
    }

    // On load, Room fills this from the NOT NULL clientId column; on an instance built in Java, it
    // stays null until setNoteClientId is called.
    @NonNull
    public String getNoteClientId() {
        return noteClientId;
    }

    public String getNoteServerId() {
        return noteServerId;
    }

    public void setClientModifiedTime(long clientModifiedTime) {
        this.clientModifiedTime = clientModifiedTime;
    }

    public void setClientModifiedTimeFolder(long clientModifiedTimeFolder) {
        this.clientModifiedTimeFolder = clientModifiedTimeFolder;
    }

    public void setCoeditCheckPoint(long coeditCheckPoint) {
        this.coeditCheckPoint = coeditCheckPoint;
    }

    public void setCoeditResourceId(String coeditResourceId) {
        this.coeditResourceId = coeditResourceId;
    }

    public void setCommitId(String commitId) {
        this.commitId = commitId;
    }

    public void setConflict(int conflict) {
        this.conflict = conflict;
    }

    public void setConflictStrategy(@ConflictStrategy int conflictStrategy) {
        this.conflictStrategy = conflictStrategy;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsDirtyFolder(int isDirtyFolder) {
        this.isDirtyFolder = isDirtyFolder;
    }

    public void setIsExtraInfoDirty(int isExtraInfoDirty) {
        this.isExtraInfoDirty = isExtraInfoDirty;
    }

    public void setIsSyncFailed(int isSyncFailed) {
        this.isSyncFailed = isSyncFailed;
    }

    public void setLastModifiedTimeFolder(long lastModifiedTimeFolder) {
        this.lastModifiedTimeFolder = lastModifiedTimeFolder;
    }

    public void setNoteClientId(@NonNull String noteClientId) {
        this.noteClientId = noteClientId;
    }

    public void setNoteServerId(String noteServerId) {
        this.noteServerId = noteServerId;
    }
}
