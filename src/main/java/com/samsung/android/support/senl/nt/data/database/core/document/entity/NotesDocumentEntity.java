/*
 * Maps one row of the "sdoc" table onto MainListEntry's fields plus account, server timestamp,
 * category sync, note name and msSync columns. It can also be passed through an Android Parcel.
 * The Parcel constructor reads back exactly what writeToParcel writes, in the same order and with
 * the superclass's data first, so any field added to one must be added to the other at the same
 * position. equals and hashCode cover the same set of fields. getInfo and getDebugInfo extend the
 * superclass's log strings.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.Objects;

/**
 * The unique UUID index gives text_search and organized_document a unique parent column, which
 * SQLite requires for their foreign keys on UUID. It also makes an insert that repeats a UUID
 * conflict instead of adding a second row.
 */
@Entity(tableName = "sdoc", indices = {
        @Index(value = "UUID", unique = true),
        @Index(value = "filePath"),
        @Index(value = "isFavorite"),
        @Index(value = {"categoryUUID", "isDeleted"})
})
public class NotesDocumentEntity extends MainListEntry {

    @ColumnInfo(name = "accountType")
    private String accountType;

    @ColumnInfo(name = "accountName", defaultValue = "")
    private String accountName = "";

    // Held as a String but stored with BLOB affinity. It starts as an empty string rather than
    // null, matching the column default.
    @NonNull
    @ColumnInfo(name = "strippedContent", defaultValue = "", typeAffinity = ColumnInfo.BLOB)
    private String strippedContent = "";

    // The Java initializer and the column default carry the same value, so a row built in Java and
    // a row inserted by SQL that omits the column start out alike.
    @ColumnInfo(name = "serverTimestamp", defaultValue = "1464416139847")
    private Long serverTimestamp = 1464416139847L;

    // Field initializers run in declaration order, so this copies serverTimestamp's starting
    // value. Later calls to setServerTimestamp do not change it. The column name differs in case
    // from the field name, and queries must use the column name.
    @ColumnInfo(name = "categoryserverTimestamp", defaultValue = "1464416139847")
    private Long categoryServerTimeStamp = serverTimestamp;

    // Starts at 1, the same as the column default, so a new entity counts its category as dirty
    // until something sets it to 0.
    @ColumnInfo(name = "categoryisDirty", defaultValue = "1")
    private int categoryIsDirty = 1;

    @NonNull
    @ColumnInfo(name = "noteName", defaultValue = "")
    private String noteName = "";

    @ColumnInfo(name = "msSyncAccountId")
    private String msSyncAccountId;

    @ColumnInfo(name = "msSyncDocumentUuid")
    private String msSyncDocumentUuid;

    @ColumnInfo(name = "msLastSyncTime", defaultValue = "0")
    private long msLastSyncTime = 0;

    // No-argument constructor for Room; fields keep the initial values declared above.
    public NotesDocumentEntity() {
        super();
    }

    // Rebuilds an entity from a Parcel filled by writeToParcel. The superclass reads its own data
    // first, then the fields below are read in the order they were written.
    public NotesDocumentEntity(@NonNull Parcel in) {
        super(in);
        accountType = in.readString();
        accountName = in.readString();
        // A 0 byte means writeToParcel found null and wrote no long after it. A non-zero byte
        // means a long follows. Reading a long for a null value would shift every later field.
        if (in.readByte() == 0) {
            serverTimestamp = null;
        } else {
            serverTimestamp = in.readLong();
        }
        if (in.readByte() == 0) {
            categoryServerTimeStamp = null;
        } else {
            categoryServerTimeStamp = in.readLong();
        }
        categoryIsDirty = in.readInt();
        noteName = in.readString();
        msSyncAccountId = in.readString();
        msSyncDocumentUuid = in.readString();
        msLastSyncTime = in.readLong();
    }

    // strippedContent is not written here, so an entity rebuilt from the parcel has an empty
    // strippedContent.
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(accountType);
        dest.writeString(accountName);
        // Each nullable Long is written as a presence byte, then the value only when present. For
        // example, a null serverTimestamp writes just byte 0, while 1464416139847 writes byte 1
        // and then the long.
        if (serverTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(serverTimestamp);
        }
        if (categoryServerTimeStamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(categoryServerTimeStamp);
        }
        dest.writeInt(categoryIsDirty);
        dest.writeString(noteName);
        dest.writeString(msSyncAccountId);
        dest.writeString(msSyncDocumentUuid);
        dest.writeLong(msLastSyncTime);
    }

    // Uses instanceof, so subclass instances can compare equal. The superclass's equality is
    // checked first, then each field listed here; strippedContent is not compared.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NotesDocumentEntity)) return false;
        if (!super.equals(o)) return false;
        NotesDocumentEntity that = (NotesDocumentEntity) o;
        return getCategoryIsDirty() == that.getCategoryIsDirty() &&
                getMsLastSyncTime() == that.getMsLastSyncTime() &&
                Objects.equals(getAccountType(), that.getAccountType()) &&
                Objects.equals(getAccountName(), that.getAccountName()) &&
                Objects.equals(getServerTimestamp(), that.getServerTimestamp()) &&
                Objects.equals(getCategoryServerTimeStamp(), that.getCategoryServerTimeStamp()) &&
                Objects.equals(getNoteName(), that.getNoteName()) &&
                Objects.equals(getMsSyncAccountId(), that.getMsSyncAccountId()) &&
                Objects.equals(getMsSyncDocumentUuid(), that.getMsSyncDocumentUuid());
    }

    // Hashes the same fields as equals, plus the superclass hash, so entities that are equal also
    // hash alike.
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getAccountType(), getAccountName(), getServerTimestamp(), getCategoryServerTimeStamp(), getCategoryIsDirty(), getNoteName(), getMsSyncAccountId(), getMsSyncDocumentUuid(), getMsLastSyncTime());
    }

    // Needed for Parcelable: rebuilds entities through the Parcel constructor.
    public static final Parcelable.Creator<NotesDocumentEntity> CREATOR = new Parcelable.Creator<NotesDocumentEntity>() {
        @Override
        public NotesDocumentEntity createFromParcel(Parcel in) {
            return new NotesDocumentEntity(in);
        }

        @Override
        public NotesDocumentEntity[] newArray(int size) {
            return new NotesDocumentEntity[size];
        }
    };

    // Narrows the return type of the superclass clone to this class.
    @NonNull
    @Override
    public NotesDocumentEntity clone() {
        return (NotesDocumentEntity) super.clone();
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @NonNull
    public String getStrippedContent() {
        return strippedContent;
    }

    public void setStrippedContent(@NonNull String strippedContent) {
        this.strippedContent = strippedContent;
    }

    public Long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(Long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public Long getCategoryServerTimeStamp() {
        return categoryServerTimeStamp;
    }

    public void setCategoryServerTimeStamp(Long categoryServerTimeStamp) {
        this.categoryServerTimeStamp = categoryServerTimeStamp;
    }

    public int getCategoryIsDirty() {
        return categoryIsDirty;
    }

    public void setCategoryIsDirty(int categoryIsDirty) {
        this.categoryIsDirty = categoryIsDirty;
    }

    @NonNull
    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(@NonNull String noteName) {
        this.noteName = noteName;
    }

    public String getMsSyncAccountId() {
        return msSyncAccountId;
    }

    public void setMsSyncAccountId(String msSyncAccountId) {
        this.msSyncAccountId = msSyncAccountId;
    }

    public String getMsSyncDocumentUuid() {
        return msSyncDocumentUuid;
    }

    public void setMsSyncDocumentUuid(String msSyncDocumentUuid) {
        this.msSyncDocumentUuid = msSyncDocumentUuid;
    }

    public long getMsLastSyncTime() {
        return msLastSyncTime;
    }

    public void setMsLastSyncTime(long msLastSyncTime) {
        this.msLastSyncTime = msLastSyncTime;
    }

    // The two msSync identifiers go through LoggerBase.pii before they are concatenated. The
    // timestamps and flag are appended unwrapped.
    @Override
    public String getInfo() {
        return super.getInfo().concat(
                ", serverTimestamp=" + serverTimestamp +
                ", categoryServerTimeStamp=" + categoryServerTimeStamp +
                ", categoryIsDirty=" + categoryIsDirty +
                ", msSyncAccountId=" + LoggerBase.pii(msSyncAccountId) +
                ", msSyncDocumentUuid=" + LoggerBase.pii(msSyncDocumentUuid) +
                ", msLastSyncTime=" + msLastSyncTime);
    }

    // accountName goes through LoggerBase.pii; accountType and noteName are appended as they are.
    @Override
    public String getDebugInfo() {
        return super.getDebugInfo().concat(
                ", accountType='" + accountType + "', accountName='" + LoggerBase.pii(accountName) + "', noteName='" + noteName + "'");
    }
}
