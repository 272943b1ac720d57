/*
 * Holds one stored document row as a mutable bean: fields tagged with Room's ColumnInfo map to
 * table columns, while fields tagged Ignore carry per-operation flags and derived values that Room
 * does not persist. An entry can be duplicated in three ways, and each keeps a different set of
 * state. clone makes a shallow field copy. The Parcel constructor and writeToParcel round-trip a
 * fixed ordered list of fields, and that order must stay identical in both methods. equals and
 * hashCode compare the stored content but not the row id or most transient flags. The file
 * extension is computed from filePath on first use and recomputed whenever setFilePath runs, and
 * setDisplayContent drops oversized previews before storing them.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtension;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtensionUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PageMode;
import com.samsung.android.support.senl.nt.data.common.constants.TimeSaveParam;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.pendingIntent.PendingNotification;

import java.util.Arrays;
import java.util.Objects;

import lombok.SneakyThrows;

public class MainListEntry implements Cloneable, Parcelable {
    /**
     * Log tag built once per class and used only by the oversize branch of setDisplayContent.
     */
    private static final String TAG = DataLogger.createTag("MainListEntry");
    /**
     * Not written to the Parcel and not compared in equals, so a parcelled copy always starts with
     * no pending notification.
     */
    @Ignore
    private PendingNotification mPendingNotification;

    /**
     * Defaults to an empty string rather than null, because the column and its getter are marked
     * NonNull.
     */
    @NonNull
    @ColumnInfo(name = "UUID")
    private String uuid = "";
    /**
     * Boxed so it can be null before the first insert; with autoGenerate, Room treats a null key
     * as unset and lets SQLite assign the row id. equals and hashCode deliberately leave it out.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private Long id;

    @ColumnInfo(name = "isDeleted", defaultValue = "0")
    private int isDeleted = 0;
    /**
     * Both the Java initializer and the column default are 1, so a newly built entry starts out
     * marked dirty unless a caller clears it.
     */
    @ColumnInfo(name = "isDirty", defaultValue = "1")
    private int isDirty = 1;
    @NonNull
    @ColumnInfo(name = "title", defaultValue = "")
    private String title = "";
    @NonNull
    @ColumnInfo(name = "recommendedTitle", defaultValue = "")
    private String recommendedTitle = "";
    /**
     * Kept as a Java String in memory but declared with BLOB affinity in the column.
     */
    @NonNull
    @ColumnInfo(name = "content", defaultValue = "", typeAffinity = ColumnInfo.BLOB)
    private String content = "";
    @ColumnInfo(name = "createdAt")
    private long createdAt = 0;
    @ColumnInfo(name = "lastModifiedAt")
    private long lastModifiedAt = 0;
    @ColumnInfo(name = "vrUUID", defaultValue = "")
    private String vrUuid = "";
    @ColumnInfo(name = "contentUUID", defaultValue = "")
    private String contentUuid = "";
    @ColumnInfo(name = "firstContentType", defaultValue = "0")
    private Integer firstContentType = 0;
    @ColumnInfo(name = "secondContentType", defaultValue = "0")
    private Integer secondContentType = 0;
    @ColumnInfo(name = "strokeUUID", defaultValue = "")
    private String strokeUuid = "";
    /**
     * Boxed Float with REAL affinity; the Parcel code writes a presence byte before it because the
     * setter accepts null.
     */
    @ColumnInfo(name = "strokeRatio", defaultValue = "0.0", typeAffinity = ColumnInfo.REAL)
    private Float strokeRatio = 0F;
    /**
     * The same literal is used for the Java initializer and the column default, so entries built
     * in code and rows inserted without this column start in the same category.
     */
    @NonNull
    @ColumnInfo(name = "categoryUUID", defaultValue = "uncategorized:///")
    private String categoryUuid = "uncategorized:///";
    @NonNull
    @ColumnInfo(name = "filePath")
    private String filePath = "";
    @ColumnInfo(name = "isFavorite", defaultValue = "0")
    private int isFavorite = 0;
    /**
     * Restricted by the LockType annotation; its value is compared in equals and written in
     * getInfo.
     */
    @ColumnInfo(name = "isLock", defaultValue = "0")
    @LockType
    private int isLock = 0;
    /**
     * The Java name differs from the column name "isSaving", so SQL queries must use the column
     * name.
     */
    @ColumnInfo(name = "isSaving", defaultValue = "0")
    private int isSavingByWhichPid = 0;
    @ColumnInfo(name = "reminderTriggerTime", defaultValue = "0")
    private long reminderTriggerTime = 0;
    @ColumnInfo(name = "reminderRequestCode", defaultValue = "0")
    private int reminderRequestCode = 0;
    @ColumnInfo(name = "recycle_bin_time_moved", defaultValue = "0")
    private long recycleBinTimeMoved = 0;
    @ColumnInfo(name = "contentSecureVersion", defaultValue = "0")
    private int contentSecureVersion = 0;
    @ColumnInfo(name = "size", defaultValue = "0")
    private int size = 0;
    /**
     * Not stored in the table; getFileExtension fills it lazily from filePath, and setFilePath
     * recomputes it.
     */
    @Ignore
    @DocumentExtension
    private String fileExtension;
    /**
     * Capped at 40 KiB by setDisplayContent; larger arrays are replaced with an empty one.
     */
    @ColumnInfo(name = "displayContent", typeAffinity = ColumnInfo.BLOB)
    @NonNull
    private byte[] displayContent = new byte[0];
    @ColumnInfo(name = "saveType", defaultValue = "0")
    private int saveType = 0;
    /**
     * The column name keeps the same spelling as the field, so both must change together.
     */
    @ColumnInfo(name = "firstOpendAt", defaultValue = "0")
    private long firstOpendAt = 0;
    @ColumnInfo(name = "secondOpenedAt", defaultValue = "0")
    private long secondOpenedAt = 0;
    @ColumnInfo(name = "lastOpenedAt", defaultValue = "0")
    private long lastOpenedAt = 0;
    @ColumnInfo(name = "importedAt", defaultValue = "0")
    private long importedAt = 0;
    @ColumnInfo(name = "recommendedAt", defaultValue = "0")
    private long recommendedAt = 0;
    @ColumnInfo(name = "lastMappedAt", defaultValue = "0")
    private long lastMappedAt = 0;
    @NonNull
    @ColumnInfo(name = "mdeSpaceId", defaultValue = "")
    private String mdeSpaceId = "";
    @NonNull
    @ColumnInfo(name = "mdeItemId", defaultValue = "")
    private String mdeItemId = "";
    @NonNull
    @ColumnInfo(name = "mdeExtra", defaultValue = "")
    private String mdeExtra = "";
    @NonNull
    @ColumnInfo(name = "mdeGroupId", defaultValue = "")
    private String mdeGroupId = "";
    @NonNull
    @ColumnInfo(name = "mdeOwnerId", defaultValue = "")
    private String mdeOwnerId = "";
    @ColumnInfo(name = "firstHandwritingHeight", defaultValue = "0")
    private int firstHandwritingHeight = 0;
    @ColumnInfo(name = "deleteRecommended", defaultValue = "0")
    private int deleteRecommended = 0;
    /**
     * Unlike displayContent, this array has no NonNull mark and no size cap in its setter.
     */
    @ColumnInfo(name = "displayTitle", typeAffinity = ColumnInfo.BLOB)
    private byte[] displayTitle = new byte[0];
    @ColumnInfo(name = "absolutePath")
    private String absolutePath = "";

    /**
     * Transient per-operation flags from here on are carried across a Parcel but never stored in
     * the table, and only isImported and removeActionLinkData take part in equals.
     */
    @Ignore
    private boolean isImported;
    @Ignore
    private boolean removeActionLinkData;
    @Ignore
    private boolean updateStrokeSearchData = true;
    @Ignore
    private boolean dirtySkipped = false;
    /**
     * -1 is the default when no widget is set; it is parcelled but excluded from equals and
     * hashCode.
     */
    @Ignore
    private int widgetId = -1;
    @Ignore
    private boolean keepServerTimestamp = false;
    /**
     * Final and created per instance. clone copies the reference so both copies share it, while a
     * parcelled copy gets a new default instance because it is never written.
     */
    @Ignore
    private final TimeSaveParam timeSaveParam = new TimeSaveParam();
    @Ignore
    private boolean updateStrokeInWorkerThread = true;
    @Ignore
    private boolean updateContents = true;
    /**
     * Only set through setOriginUuid and shown by getInfo; it is not parcelled, compared or
     * hashed, so copies made through a Parcel lose it.
     */
    @Ignore
    private String originUuid = null;

    @ColumnInfo(name = "backgroundColor", defaultValue = "0")
    private int backgroundColor = 0;

    @ColumnInfo(name = "backgroundColorInverted", defaultValue = "0")
    private int backgroundColorInverted = 0;

    /**
     * Transient; it travels through a Parcel but is ignored by equals and hashCode.
     */
    @Ignore
    private String serverId;


    /**
     * Stored without a column default and may be null; getInfo passes it through LoggerBase.pii
     * before appending it.
     */
    @ColumnInfo(name = "lockAccountGuid")
    private String lockAccountGuid;
    @Ignore
    private boolean isSynced;
    @ColumnInfo(name = "corrupted", defaultValue = "0")
    private int corrupted = 0;

    @ColumnInfo(name = "pageMode", defaultValue = "0")
    private int pageMode = 0;

    /**
     * Shallow copy through Object.clone: arrays, timeSaveParam and the pending notification are
     * shared with the original. SneakyThrows lets the checked CloneNotSupportedException pass
     * undeclared; it cannot occur here because the class implements Cloneable.
     */
    @SneakyThrows
    @NonNull
    @Override
    public MainListEntry clone() {
        return (MainListEntry) super.clone();
    }

    /**
     * Leaves every field at its initializer, so a new entry has a null id, empty strings, an
     * uncategorized category and isDirty set to 1.
     */
    public MainListEntry() {
    }

    /**
     * Builds a one-line summary of identity, state and timestamps for logs, skipping content and
     * both byte arrays; toString wraps this and getDebugInfo holds the remaining fields.
     */
    public String getInfo() {
        StringBuilder sb = new StringBuilder();
        // lockAccountGuid is the only value routed through LoggerBase.pii; every other field is
        // appended as is.
        sb.append("id=").append(id)
                .append(", uuid='").append(uuid).append('\'')
                .append(", originUuid='").append(originUuid).append('\'')
                .append(", isDeleted=").append(isDeleted)
                .append(", isDirty=").append(isDirty)
                .append(", title='").append(title).append('\'')
                .append(", recommendedTitle='").append(recommendedTitle).append('\'')
                .append(", pageMode='").append(pageMode)
                .append(", createdAt=").append(createdAt)
                .append(", lastModifiedAt=").append(lastModifiedAt)
                .append(", lastMappedAt=").append(lastMappedAt)
                .append(", categoryUuid='").append(categoryUuid).append('\'')
                .append(", recycleBinTimeMoved=").append(recycleBinTimeMoved)
                .append(", filePath='").append(filePath).append('\'')
                .append(", isFavorite=").append(isFavorite)
                .append(", isLock=").append(isLock)
                .append(", corrupted=").append(corrupted)
                .append(", lockAccountGuid=").append(LoggerBase.pii(lockAccountGuid));
        return sb.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side without the other shifts every later read and corrupts the rest of the entry.
     */
    public MainListEntry(Parcel in) {
        // A leading flag byte tells whether the boxed id follows. For example, a null id is
        // written as the single byte 0, and id 42 is written as byte 1 followed by long 42.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        uuid = in.readString();
        isDeleted = in.readInt();
        isDirty = in.readInt();
        title = in.readString();
        content = in.readString();
        displayContent = in.createByteArray();
        createdAt = in.readLong();
        lastModifiedAt = in.readLong();
        vrUuid = in.readString();
        contentUuid = in.readString();
        // The boxed content types and strokeRatio use the same presence-byte scheme, so a null
        // written by writeToParcel comes back as null, not 0.
        if (in.readByte() == 0) {
            firstContentType = null;
        } else {
            firstContentType = in.readInt();
        }
        if (in.readByte() == 0) {
            secondContentType = null;
        } else {
            secondContentType = in.readInt();
        }
        strokeUuid = in.readString();
        // A null ratio reads back as null, not 0F, which keeps Objects.equals in equals consistent
        // across a round trip.
        if (in.readByte() == 0) {
            strokeRatio = null;
        } else {
            strokeRatio = in.readFloat();
        }
        categoryUuid = in.readString();
        filePath = in.readString();
        isFavorite = in.readInt();
        isLock = in.readInt();
        isSavingByWhichPid = in.readInt();
        reminderTriggerTime = in.readLong();
        reminderRequestCode = in.readInt();
        recycleBinTimeMoved = in.readLong();
        contentSecureVersion = in.readInt();
        size = in.readInt();
        displayTitle = in.createByteArray();
        saveType = in.readInt();
        firstOpendAt = in.readLong();
        secondOpenedAt = in.readLong();
        lastOpenedAt = in.readLong();
        importedAt = in.readLong();
        recommendedAt = in.readLong();
        mdeSpaceId = in.readString();
        mdeItemId = in.readString();
        mdeExtra = in.readString();
        mdeGroupId = in.readString();
        mdeOwnerId = in.readString();
        firstHandwritingHeight = in.readInt();
        deleteRecommended = in.readInt();
        absolutePath = in.readString();
        backgroundColor = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        isImported = in.readByte() != 0;
        removeActionLinkData = in.readByte() != 0;
        updateStrokeSearchData = in.readByte() != 0;
        dirtySkipped = in.readByte() != 0;
        widgetId = in.readInt();
        keepServerTimestamp = in.readByte() != 0;
        updateStrokeInWorkerThread = in.readByte() != 0;
        updateContents = in.readByte() != 0;
        serverId = in.readString();
        fileExtension = in.readString();
        lastMappedAt = in.readLong();
        isSynced = in.readByte() != 0;
        recommendedTitle = in.readString();
        backgroundColorInverted = in.readInt();
        lockAccountGuid = in.readString();
        corrupted = in.readInt();
        pageMode = in.readInt();
    }

    /**
     * Required by Parcelable so the framework can rebuild entries through the Parcel constructor.
     */
    public static final Creator<MainListEntry> CREATOR = new Creator<MainListEntry>() {
        @Override
        public MainListEntry createFromParcel(Parcel in) {
            return new MainListEntry(in);
        }

        @Override
        public MainListEntry[] newArray(int size) {
            // Returns an array of nulls; the framework fills the slots itself.
            return new MainListEntry[size];
        }
    };

    /**
     * 0 means no special objects such as file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the field sequence that the Parcel constructor reads back; mPendingNotification,
     * timeSaveParam and originUuid are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte precedes each boxed value so that the reader can tell null apart from a
        // real zero.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(uuid);
        dest.writeInt(isDeleted);
        dest.writeInt(isDirty);
        dest.writeString(title);
        dest.writeString(content);
        // writeByteArray records the length first, so createByteArray on the reading side restores
        // an array of the same size, including an empty one.
        dest.writeByteArray(displayContent);
        dest.writeLong(createdAt);
        dest.writeLong(lastModifiedAt);
        dest.writeString(vrUuid);
        dest.writeString(contentUuid);
        if (firstContentType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(firstContentType);
        }
        if (secondContentType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondContentType);
        }
        dest.writeString(strokeUuid);
        if (strokeRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(strokeRatio);
        }
        dest.writeString(categoryUuid);
        dest.writeString(filePath);
        dest.writeInt(isFavorite);
        dest.writeInt(isLock);
        dest.writeInt(isSavingByWhichPid);
        dest.writeLong(reminderTriggerTime);
        dest.writeInt(reminderRequestCode);
        dest.writeLong(recycleBinTimeMoved);
        dest.writeInt(contentSecureVersion);
        dest.writeInt(size);
        dest.writeByteArray(displayTitle);
        dest.writeInt(saveType);
        dest.writeLong(firstOpendAt);
        dest.writeLong(secondOpenedAt);
        dest.writeLong(lastOpenedAt);
        dest.writeLong(importedAt);
        dest.writeLong(recommendedAt);
        dest.writeString(mdeSpaceId);
        dest.writeString(mdeItemId);
        dest.writeString(mdeExtra);
        dest.writeString(mdeGroupId);
        dest.writeString(mdeOwnerId);
        dest.writeInt(firstHandwritingHeight);
        dest.writeInt(deleteRecommended);
        dest.writeString(absolutePath);
        dest.writeInt(backgroundColor);
        // Each boolean is encoded as byte 1 or 0 to match the byte-to-boolean reads in the
        // constructor.
        dest.writeByte((byte) (isImported ? 1 : 0));
        dest.writeByte((byte) (removeActionLinkData ? 1 : 0));
        dest.writeByte((byte) (updateStrokeSearchData ? 1 : 0));
        dest.writeByte((byte) (dirtySkipped ? 1 : 0));
        dest.writeInt(widgetId);
        dest.writeByte((byte) (keepServerTimestamp ? 1 : 0));
        dest.writeByte((byte) (updateStrokeInWorkerThread ? 1 : 0));
        dest.writeByte((byte) (updateContents ? 1 : 0));
        // serverId and fileExtension are transient in Room but are still carried here, so a
        // parcelled copy keeps its cached extension.
        dest.writeString(serverId);
        dest.writeString(fileExtension);
        dest.writeLong(lastMappedAt);
        dest.writeByte((byte) (isSynced ? 1 : 0));
        dest.writeString(recommendedTitle);
        dest.writeInt(backgroundColorInverted);
        dest.writeString(lockAccountGuid);
        dest.writeInt(corrupted);
        dest.writeInt(pageMode);
    }


    public String getAbsolutePath() {
        return this.absolutePath;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundColorInverted() {
        return backgroundColorInverted;
    }

    @NonNull
    public String getCategoryUuid() {
        return categoryUuid;
    }

    /**
     * Maps a null content, which can come in through a Parcel, to an empty string; because equals
     * uses this getter, null content and "" compare equal.
     */
    public String getContent() {
        return null == content ? "" : content;
    }

    public int getContentSecureVersion() {
        return contentSecureVersion;
    }

    public String getContentUuid() {
        return contentUuid;
    }

    public int getCorrupted() {
        return corrupted;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Holds the fields that getInfo leaves out. The result starts with ", " so that it can be
     * appended directly after the getInfo text.
     */
    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append(", vrUuid='").append(vrUuid).append('\'')
                .append(", strokeUuid='").append(strokeUuid).append('\'')
                .append(", widgetId=").append(widgetId)
                .append(", isSavingByWhichPid=").append(isSavingByWhichPid)
                .append(", backgroundColor=").append(backgroundColor)
                .append(", backgroundColorInverted=").append(backgroundColorInverted)
                .append(", contentUuid='").append(contentUuid).append('\'')
                .append(", firstContentType=").append(firstContentType)
                .append(", secondContentType=").append(secondContentType)
                .append(", strokeRatio=").append(strokeRatio)
                .append(", reminderTriggerTime=").append(reminderTriggerTime)
                .append(", reminderRequestCode=").append(reminderRequestCode)
                .append(", contentSecureVersion=").append(contentSecureVersion)
                .append(", size=").append(size)
                .append(", firstOpendAt=").append(firstOpendAt)
                .append(", secondOpenedAt=").append(secondOpenedAt)
                .append(", lastOpenedAt=").append(lastOpenedAt)
                .append(", importedAt=").append(importedAt)
                .append(", recommendedAt=").append(recommendedAt)
                .append(", mdeSpaceId='").append(mdeSpaceId).append('\'')
                .append(", mdeItemId='").append(mdeItemId).append('\'')
                .append(", mdeExtra='").append(mdeExtra).append('\'')
                .append(", mdeGroupId='").append(mdeGroupId).append('\'')
                .append(", mdeOwnerId='").append(mdeOwnerId).append('\'')
                .append(", firstHandwritingHeight=").append(firstHandwritingHeight)
                .append(", deleteRecommended=").append(deleteRecommended)
                .append(", isImported=").append(isImported)
                .append(", removeActionLinkData=").append(removeActionLinkData)
                .append(", updateStrokeSearchData=").append(updateStrokeSearchData)
                .append(", dirtySkipped=").append(dirtySkipped);
        return sb.toString();
    }

    public int getDeleteRecommended() {
        return deleteRecommended;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this entry and any
     * clone that shares it.
     */
    public byte[] getDisplayContent() {
        return displayContent;
    }

    public byte[] getDisplayTitle() {
        return displayTitle;
    }

    /**
     * Lazily derives the extension from filePath on the first call and caches it; a later direct
     * change to filePath without setFilePath would leave the cached value stale.
     */
    public String getFileExtension() {
        if (fileExtension == null) {
            // Goes through the setter so the cache is filled the same way setFilePath fills it.
            setFileExtension(DocumentExtensionUtils.getExtension(getFilePath()));
        }
        return fileExtension;
    }

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    public Integer getFirstContentType() {
        return firstContentType;
    }

    public int getFirstHandwritingHeight() {
        return firstHandwritingHeight;
    }

    public long getFirstOpendAt() {
        return firstOpendAt;
    }

    /**
     * Null until a row id is assigned or set by a caller.
     */
    public Long getId() {
        return id;
    }

    public long getImportedAt() {
        return importedAt;
    }

    public @DeleteType
    int getIsDeleted() {
        return isDeleted;
    }

    public int getIsDirty() {
        return isDirty;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public @LockType
    int getIsLock() {
        return isLock;
    }

    public int getIsSavingByWhichPid() {
        return isSavingByWhichPid;
    }

    public boolean getIsSynced() {
        return isSynced;
    }

    public boolean getKeepServerTimestamp() {
        return keepServerTimestamp;
    }

    public long getLastMappedAt() {
        return lastMappedAt;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public long getLastOpenedAt() {
        return lastOpenedAt;
    }

    public String getLockAccountGuid() {
        return lockAccountGuid;
    }

    @NonNull
    public String getMdeExtra() {
        return mdeExtra;
    }

    @NonNull
    public String getMdeGroupId() {
        return mdeGroupId;
    }

    @NonNull
    public String getMdeItemId() {
        return mdeItemId;
    }

    @NonNull
    public String getMdeOwnerId() {
        return mdeOwnerId;
    }

    @NonNull
    public String getMdeSpaceId() {
        return mdeSpaceId;
    }

    public String getOriginUuid() {
        return originUuid;
    }

    public @PageMode
    int getPageMode() {
        return pageMode;
    }

    /**
     * Lives only in memory; it is lost through a Parcel round trip but shared by clone.
     */
    public PendingNotification getPendingNotification() {
        return mPendingNotification;
    }

    public long getRecommendedAt() {
        return recommendedAt;
    }

    @NonNull
    public String getRecommendedTitle() {
        return recommendedTitle;
    }

    public long getRecycleBinTimeMoved() {
        return recycleBinTimeMoved;
    }

    public int getReminderRequestCode() {
        return reminderRequestCode;
    }

    public long getReminderTriggerTime() {
        return reminderTriggerTime;
    }

    public int getSaveType() {
        return saveType;
    }

    public Integer getSecondContentType() {
        return secondContentType;
    }

    public long getSecondOpenedAt() {
        return secondOpenedAt;
    }

    public String getServerId() {
        return serverId;
    }

    public int getSize() {
        return size;
    }

    public Float getStrokeRatio() {
        return strokeRatio;
    }

    public String getStrokeUuid() {
        return strokeUuid;
    }

    /**
     * Returns the shared mutable instance, so callers configure it in place rather than replacing
     * it.
     */
    public TimeSaveParam getTimeSaveParam() {
        return timeSaveParam;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getUuid() {
        return uuid;
    }

    public String getVrUuid() {
        return vrUuid;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public boolean isDirtySkipped() {
        return dirtySkipped;
    }

    public boolean isImported() {
        return isImported;
    }

    public boolean isRemoveActionLinkData() {
        return removeActionLinkData;
    }

    /**
     * Exact string match against the cached or derived extension, so it depends on getExtension
     * returning the leading dot in this form.
     */
    public boolean isSdoc() {
        return ".sdoc".equals(getFileExtension());
    }

    public boolean isSdocx() {
        return ".sdocx".equals(getFileExtension());
    }

    public boolean isUpdateContents() {
        return updateContents;
    }

    public boolean isUpdateStrokeInWorkerThread() {
        return updateStrokeInWorkerThread;
    }

    public boolean isUpdateStrokeSearchData() {
        return updateStrokeSearchData;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorInverted(int backgroundColorInverted) {
        this.backgroundColorInverted = backgroundColorInverted;
    }

    public void setCategoryUuid(@NonNull String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public void setContent(@NonNull String content) {
        this.content = content;
    }

    public void setContentSecureVersion(int contentSecureVersion) {
        this.contentSecureVersion = contentSecureVersion;
    }

    public void setContentUuid(String contentUuid) {
        this.contentUuid = contentUuid;
    }

    public void setCorrupted(int corrupted) {
        this.corrupted = corrupted;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeleteRecommended(int deleteRecommended) {
        this.deleteRecommended = deleteRecommended;
    }

    public void setDirtySkipped(boolean dirtySkipped) {
        this.dirtySkipped = dirtySkipped;
    }

    /**
     * Rejects previews larger than 40 * 1024 = 40960 bytes: an array of 40960 bytes is kept, while
     * one of 40961 bytes is logged and stored as an empty array.
     */
    public void setDisplayContent(@NonNull byte[] displayContent) {
        // The null check keeps the length test from throwing if a null array is passed in.
        if (displayContent != null && displayContent.length > 40 * 1024) {
            LoggerBase.f(TAG, "setDisplayContent, byte: " + displayContent.length);
            LoggerBase.f(TAG, "setDisplayContent, callee: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace(), true));
            // Replacing the array with an empty one instead of throwing keeps callers running; the
            // two log lines record the size and the calling site so the source can still be
            // traced.
            displayContent = new byte[0];
        }
        this.displayContent = displayContent;
    }

    /**
     * No size limit is applied here, unlike setDisplayContent.
     */
    public void setDisplayTitle(byte[] displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    /**
     * Setting the path also refreshes the cached extension so that isSdoc and isSdocx follow the
     * new path right away.
     */
    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
        // Reads the value just assigned, so the extension always matches the current path.
        setFileExtension(DocumentExtensionUtils.getExtension(this.filePath));
    }

    public void setFirstContentType(Integer firstContentType) {
        this.firstContentType = firstContentType;
    }

    public void setFirstHandwritingHeight(int firstHandwritingHeight) {
        this.firstHandwritingHeight = firstHandwritingHeight;
    }

    public void setFirstOpendAt(long firstOpendAt) {
        this.firstOpendAt = firstOpendAt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImported(boolean imported) {
        isImported = imported;
    }

    public void setImportedAt(long importedAt) {
        this.importedAt = importedAt;
    }

    public void setIsDeleted(@DeleteType int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsLock(@LockType int isLock) {
        this.isLock = isLock;
    }

    public void setIsSavingByWhichPid(int isSavingByWhichPid) {
        this.isSavingByWhichPid = isSavingByWhichPid;
    }

    public void setIsSynced(boolean synced) {
        isSynced = synced;
    }

    public void setKeepServerTimestamp(boolean keepServerTimestamp) {
        this.keepServerTimestamp = keepServerTimestamp;
    }

    public void setLastMappedAt(long lastMappedAt) {
        this.lastMappedAt = lastMappedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public void setLastOpenedAt(long lastOpenedAt) {
        this.lastOpenedAt = lastOpenedAt;
    }

    public void setLockAccountGuid(String lockAccountGuid) {
        this.lockAccountGuid = lockAccountGuid;
    }

    public void setMdeExtra(@NonNull String mdeExtra) {
        this.mdeExtra = mdeExtra;
    }

    public void setMdeGroupId(@NonNull String mdeGroupId) {
        this.mdeGroupId = mdeGroupId;
    }

    public void setMdeItemId(@NonNull String mdeItemId) {
        this.mdeItemId = mdeItemId;
    }

    public void setMdeOwnerId(@NonNull String mdeOwnerId) {
        this.mdeOwnerId = mdeOwnerId;
    }

    public void setMdeSpaceId(@NonNull String mdeSpaceId) {
        this.mdeSpaceId = mdeSpaceId;
    }

    public void setOriginUuid(String originUuid) {
        this.originUuid = originUuid;
    }

    public void setPageMode(@PageMode int pageMode) {
        this.pageMode = pageMode;
    }

    public void setPendingNotification(PendingNotification mPendingNotification) {
        this.mPendingNotification = mPendingNotification;
    }

    public void setRecommendedAt(long recommendedAt) {
        this.recommendedAt = recommendedAt;
    }

    /**
     * Null is normalized to an empty string to keep the NonNull field and column non-null;
     * setTitle does the same.
     */
    public void setRecommendedTitle(String recommendedTitle) {
        this.recommendedTitle = (null == recommendedTitle) ? "" : recommendedTitle;
    }

    public void setRecycleBinTimeMoved(long recycleBinTimeMoved) {
        this.recycleBinTimeMoved = recycleBinTimeMoved;
    }

    public void setReminderRequestCode(int reminderRequestCode) {
        this.reminderRequestCode = reminderRequestCode;
    }

    public void setReminderTriggerTime(long reminderTriggerTime) {
        this.reminderTriggerTime = reminderTriggerTime;
    }

    public void setRemoveActionLinkData(boolean removeActionLinkData) {
        this.removeActionLinkData = removeActionLinkData;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setSecondContentType(Integer secondContentType) {
        this.secondContentType = secondContentType;
    }

    public void setSecondOpenedAt(long secondOpenedAt) {
        this.secondOpenedAt = secondOpenedAt;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStrokeRatio(Float strokeRatio) {
        this.strokeRatio = strokeRatio;
    }

    public void setStrokeUuid(String strokeUuid) {
        this.strokeUuid = strokeUuid;
    }

    /**
     * A null title is stored as "", so getTitle never returns null after this setter.
     */
    public void setTitle(String title) {
        this.title = (null == title) ? "" : title;
    }

    public void setUpdateContents(boolean updateContents) {
        this.updateContents = updateContents;
    }

    public void setUpdateStrokeInWorkerThread(boolean updateStrokeInWorkerThread) {
        this.updateStrokeInWorkerThread = updateStrokeInWorkerThread;
    }

    public void setUpdateStrokeSearchData(boolean updateStrokeSearchData) {
        this.updateStrokeSearchData = updateStrokeSearchData;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    public void setVrUuid(String vrUuid) {
        this.vrUuid = vrUuid;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * Compares the listed fields only: primitives by value, and reference fields with
     * Objects.equals or Arrays.equals, so two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An instanceof test rather than a getClass comparison, so an instance of a subclass can
        // equal a base instance.
        if (!(o instanceof MainListEntry)) return false;
        // Left out of the comparison: id, serverId, originUuid, widgetId, fileExtension, isSynced,
        // keepServerTimestamp, dirtySkipped, the three update flags, the pending notification and
        // timeSaveParam. Two rows with different ids but the same content therefore compare equal.
        MainListEntry that = (MainListEntry) o;
        //@formatter:off
        return getIsDeleted() == that.getIsDeleted()
                && getIsDirty() == that.getIsDirty()
                && getCreatedAt() == that.getCreatedAt()
                && getLastModifiedAt() == that.getLastModifiedAt()
                && getIsFavorite() == that.getIsFavorite()
                && getIsLock() == that.getIsLock()
                && getCorrupted() == that.getCorrupted()
                && getReminderTriggerTime() == that.getReminderTriggerTime()
                && getReminderRequestCode() == that.getReminderRequestCode()
                && getRecycleBinTimeMoved() == that.getRecycleBinTimeMoved()
                && getContentSecureVersion() == that.getContentSecureVersion()
                && getFirstOpendAt() == that.getFirstOpendAt()
                && getSecondOpenedAt() == that.getSecondOpenedAt()
                && getLastOpenedAt() == that.getLastOpenedAt()
                && getImportedAt() == that.getImportedAt()
                && getRecommendedAt() == that.getRecommendedAt()
                && getLastMappedAt() == that.getLastMappedAt()
                && getFirstHandwritingHeight() == that.getFirstHandwritingHeight()
                && isImported() == that.isImported()
                && isRemoveActionLinkData() == that.isRemoveActionLinkData()
                && getBackgroundColor() == that.getBackgroundColor()
                && getBackgroundColorInverted() == that.getBackgroundColorInverted()
                && getPageMode() == that.getPageMode()
                && Objects.equals(getTitle(), that.getTitle())
                && Objects.equals(getVrUuid(), that.getVrUuid())
                && Objects.equals(getContentUuid(), that.getContentUuid())
                && Objects.equals(getFirstContentType(), that.getFirstContentType())
                && Objects.equals(getSecondContentType(), that.getSecondContentType())
                && Objects.equals(getStrokeUuid(), that.getStrokeUuid())
                && Objects.equals(getStrokeRatio(), that.getStrokeRatio())
                && Objects.equals(getFilePath(), that.getFilePath())
                && Objects.equals(getRecommendedTitle(), that.getRecommendedTitle())
                && Objects.equals(getLockAccountGuid(), that.getLockAccountGuid())
                && getIsSavingByWhichPid() == that.getIsSavingByWhichPid()
                && getSize() == that.getSize()
                && getSaveType() == that.getSaveType()
                && getDeleteRecommended() == that.getDeleteRecommended()
                && Objects.equals(getUuid(), that.getUuid())
                && Objects.equals(getContent(), that.getContent())
                && Objects.equals(getCategoryUuid(), that.getCategoryUuid())
                && Objects.equals(getMdeSpaceId(), that.getMdeSpaceId())
                && Objects.equals(getMdeItemId(), that.getMdeItemId())
                && Objects.equals(getMdeExtra(), that.getMdeExtra())
                && Objects.equals(getMdeGroupId(), that.getMdeGroupId())
                && Objects.equals(getMdeOwnerId(), that.getMdeOwnerId())
                && Objects.equals(getAbsolutePath(), that.getAbsolutePath())
                && Arrays.equals(getDisplayContent(), that.getDisplayContent())
                && Arrays.equals(getDisplayTitle(), that.getDisplayTitle());
        //@formatter:on
    }

    /**
     * Hashes a subset of the fields that equals compares, so equal entries always share a hash. A
     * field added to hashCode must also be added to equals, and mutating an entry changes its hash
     * while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        // isImported and removeActionLinkData affect equality but are left out of the hash, which
        // is allowed because it only adds collisions.
        int result = Objects.hash(getUuid(), getIsDeleted(), getIsDirty(), getTitle(),
                getRecommendedTitle(), getContent(), getCreatedAt(), getLastModifiedAt(),
                getVrUuid(), getContentUuid(), getFirstContentType(), getSecondContentType(),
                getStrokeUuid(), getStrokeRatio(), getCategoryUuid(), getFilePath(),
                getIsFavorite(), getIsLock(), getCorrupted(), getIsSavingByWhichPid(),
                getReminderTriggerTime(), getReminderRequestCode(), getRecycleBinTimeMoved(),
                getContentSecureVersion(), getSize(), getSaveType(), getFirstOpendAt(),
                getSecondOpenedAt(), getLastOpenedAt(), getImportedAt(), getRecommendedAt(),
                getLastMappedAt(), getMdeSpaceId(), getMdeItemId(), getMdeExtra(),
                getMdeGroupId(), getMdeOwnerId(), getFirstHandwritingHeight(),
                getDeleteRecommended(), getAbsolutePath(), getBackgroundColor(),
                getBackgroundColorInverted(), getPageMode(), getLockAccountGuid());
        // The arrays are folded in by content because Objects.hash would hash an array by
        // identity, and that would break agreement with the Arrays.equals checks in equals.
        result = 31 * result + Arrays.hashCode(getDisplayContent());
        result = 31 * result + Arrays.hashCode(getDisplayTitle());
        return result;
    }

    /**
     * Output has the form MainListEntry{...} wrapped around getInfo, so it leaves out content, the
     * byte arrays and the fields shown by getDebugInfo.
     */
    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + '{' + getInfo() + '}';
    }
}
