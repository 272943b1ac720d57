/*
 * Holds one row of the "sdoc" Room table as a mutable object and carries it between Android
 * components as a Parcelable. The no-argument constructor fills each stored field, using the
 * column defaults where the annotations declare them. The file extension is not stored: it is
 * derived from the file path, cached on first request, and refreshed whenever setFilePath runs,
 * and isSDoc and isSDocX read that cached value. Writing to and reading from a Parcel walk the
 * fields in one fixed order that both sides must share. equals, hashCode and toString each work
 * over their own chosen set of fields.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.nt.data.common.constants.CoverConstants;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtension;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtensionUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PageMode;

import java.util.Arrays;
import java.util.Objects;

/**
 * Room maps this class to the "sdoc" table, and each annotated field becomes a column with the
 * name in its ColumnInfo. The field marked Ignore lives only in memory and never reaches the
 * database.
 */
@Entity(tableName = "sdoc")
public class MainListDocumentData implements Parcelable {
    /**
     * The UUID column is the non-null primary key. The default constructor starts it as an empty
     * string, so two freshly built objects share the key "" until setUuid gives each one its own.
     */
    @NonNull
    @ColumnInfo(name = "UUID")
    @PrimaryKey
    private String uuid;

    /**
     * Holds a DeleteType value, as the annotated getter and setter show. Rows inserted without
     * this column get 0.
     */
    @ColumnInfo(name = "isDeleted", defaultValue = "0")
    private int isDeleted;

    /**
     * Both the column default and the constructor use 1, so a newly built record, or a row
     * inserted without this column, starts out marked dirty.
     */
    @ColumnInfo(name = "isDirty", defaultValue = "1")
    private int isDirty;

    @NonNull
    @ColumnInfo(name = "title", defaultValue = "")
    private String title;

    @NonNull
    @ColumnInfo(name = "recommendedTitle", defaultValue = "")
    private String recommendedTitle;

    /**
     * A Java String stored with BLOB affinity. Its column default of an empty string matches the
     * constructor's value.
     */
    @NonNull
    @ColumnInfo(name = "content", typeAffinity = ColumnInfo.BLOB, defaultValue = "")
    private String content;

    /**
     * This column declares no default, so the constructor supplies an empty array to keep the
     * NonNull rule true before any setter runs.
     */
    @NonNull
    @ColumnInfo(name = "displayContent", typeAffinity = ColumnInfo.BLOB)
    private byte [] displayContent;

    @ColumnInfo(name = "createdAt")
    private long createdAt;

    @ColumnInfo(name = "lastModifiedAt")
    private long lastModifiedAt;

    @ColumnInfo(name = "vrUUID", defaultValue = "")
    private String vrUuid;

    @ColumnInfo(name = "contentUUID", defaultValue = "")
    private String contentUuid;

    /**
     * The first and second content types are boxed Integers so they can be null. The Parcel code
     * writes a presence byte before each one for that reason.
     */
    @ColumnInfo(name = "firstContentType", defaultValue = "0")
    private Integer firstContentType;

    @ColumnInfo(name = "secondContentType", defaultValue = "0")
    private Integer secondContentType;

    @ColumnInfo(name = "strokeUUID", defaultValue = "")
    private String strokeUuid;

    @NonNull
    @ColumnInfo(name = "categoryUUID", defaultValue = "uncategorized:///")
    private String categoryUuid;

    @NonNull
    @ColumnInfo(name = "filePath")
    private String filePath;

    @ColumnInfo(name = "isFavorite", defaultValue = "0")
    private int isFavorite;

    @ColumnInfo(name = "isLock", defaultValue = "0")
    @LockType
    private int isLock;

    @ColumnInfo(name = "recycle_bin_time_moved", defaultValue = "0")
    private long recycleBinTimeMoved;

    /**
     * The Java name differs from the stored column name "firstOpendAt". Changing that string
     * changes the table schema, not just the field.
     */
    @ColumnInfo(name = "firstOpendAt", defaultValue = "0")
    private long firstOpenedAt;

    @NonNull
    @ColumnInfo(name = "mdeSpaceId", defaultValue = "")
    private String mdeSpaceId;

    @NonNull
    @ColumnInfo(name = "mdeItemId", defaultValue = "")
    private String mdeItemId;

    @NonNull
    @ColumnInfo(name = "mdeGroupId", defaultValue = "")
    private String mdeGroupId;

    @NonNull
    @ColumnInfo(name = "mdeOwnerId", defaultValue = "")
    private String mdeOwnerId;

    /**
     * absolutePath has no default and no NonNull mark, so it may be null once Room or a caller
     * sets it.
     */
    @ColumnInfo(name = "absolutePath")
    private String absolutePath;

    @ColumnInfo(name = "backgroundColor", defaultValue = "0")
    private int backgroundColor;

    @ColumnInfo(name = "backgroundColorInverted", defaultValue = "0")
    private int backgroundColorInverted;

    @ColumnInfo(name = "corrupted", defaultValue = "0")
    private int corrupted;

    @ColumnInfo(name = "pageMode", defaultValue = "0")
    private int pageMode;

    /**
     * The cover fields keep their Java names but map to the columns "templateUUID", "summary",
     * "summary_alignment", "isEnabled" and "state". Their defaults are repeated in the
     * constructor.
     */
    @NonNull
    @ColumnInfo(name = "templateUUID", defaultValue = "DEFAULT:///")
    private String coverTemplateUuid;

    @NonNull
    @ColumnInfo(name = "summary", defaultValue = "")
    private String coverSummary;

    @ColumnInfo(name = "summary_alignment", defaultValue = "0")
    private int coverSummaryAlignment;

    @NonNull
    @ColumnInfo(name = "coverCategoryUuid", defaultValue = "NONE:///")
    private String coverCategoryUuid;
    
    @NonNull
    @ColumnInfo(name = "coverBackgroundColor", defaultValue = "DEFAULT:///")
    private String coverBackgroundColor;

    /**
     * Stored as an int. isCoverEnabled() counts only the value 1 as enabled.
     */
    @ColumnInfo(name = "isEnabled", defaultValue = "1")
    private int isCoverEnabled;

    /**
     * The only public field. It is read and written through getCoverState and setCoverState, which
     * carry the SuggestedState annotation.
     */
    @ColumnInfo(name = "state", defaultValue = "0")
    public int coverSuggestedState;

    /**
     * Null means the extension has not been derived yet. getFileExtension fills it from filePath
     * on demand, and setFilePath overwrites it.
     */
    @Ignore
    @DocumentExtension
    private String fileExtension;

    /**
     * Default Constructor
     */
    public MainListDocumentData() {
        // Each value below mirrors the column default declared above, so an object built in code
        // matches a row inserted with defaults. fileExtension is left null, so the first
        // getFileExtension call derives it from the empty path.
        this.uuid = "";
        this.isDeleted = 0;
        this.isDirty = 1;
        this.title = "";
        this.recommendedTitle = "";
        this.content = "";
        // An empty array rather than null, which keeps the NonNull contract and lets
        // Arrays.hashCode and the Parcel write treat it as zero bytes.
        this.displayContent = new byte[0];
        this.createdAt = 0;
        this.lastModifiedAt = 0;
        this.vrUuid = "";
        this.contentUuid = "";
        this.firstContentType = 0;
        this.secondContentType = 0;
        this.strokeUuid = "";
        this.categoryUuid = "uncategorized:///";
        this.filePath = "";
        this.isFavorite = 0;
        this.isLock = 0;
        this.recycleBinTimeMoved = 0;
        this.firstOpenedAt = 0;
        this.mdeSpaceId = "";
        this.mdeItemId = "";
        this.mdeGroupId = "";
        this.mdeOwnerId = "";
        this.absolutePath = "";
        this.backgroundColor = 0;
        this.backgroundColorInverted = 0;
        this.corrupted = 0;
        this.pageMode = 0;
        this.coverTemplateUuid = "DEFAULT:///";
        this.coverSummary = "";
        this.coverSummaryAlignment = 0;
        this.coverCategoryUuid = "NONE:///";
        this.coverBackgroundColor = "DEFAULT:///";
        this.isCoverEnabled = 1;
        this.coverSuggestedState = 0;
    }

    /**
     * An exact, case-sensitive match against ".sdocx". The literal is the receiver, so a null
     * extension simply yields false instead of throwing.
     */
    public boolean isSDocX() {
        return ".sdocx".equals(this.getFileExtension());
    }

    /**
     * ".sdoc" and ".sdocx" are different strings, so a record whose extension is ".sdocx" answers
     * false here and true in isSDocX.
     */
    public boolean isSDoc() {
        return ".sdoc".equals(this.getFileExtension());
    }

    public String getAbsolutePath() {
        return absolutePath;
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

    @NonNull
    public String getContent() {
        return content;
    }

    public String getContentUuid() {
        return contentUuid;
    }

    public int getCorrupted() {
        return corrupted;
    }

    @NonNull
    public String getCoverBackgroundColor() {
        return coverBackgroundColor;
    }

    @NonNull
    public String getCoverCategoryUuid() {
        return coverCategoryUuid;
    }

    public @CoverConstants.SuggestedState int getCoverState() { return this.coverSuggestedState; }

    @NonNull
    public String getCoverSummary() {
        return coverSummary;
    }

    public int getCoverSummaryAlignment() {
        return coverSummaryAlignment;
    }

    @NonNull
    public String getCoverTemplateUuid() {
        return coverTemplateUuid;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored array itself. A caller that changes its bytes changes this record and its
     * hashCode.
     */
    public byte[] getDisplayContent() {
        return displayContent;
    }

    /**
     * Derives the extension from the current filePath the first time it is asked for, then reuses
     * the cached value. If the helper returns null, the field stays null and the lookup runs again
     * on the next call.
     */
    public String getFileExtension() {
        if (this.fileExtension == null) {
            setFileExtension(DocumentExtensionUtils.getExtension(this.getFilePath()));
        }
        return fileExtension;
    }

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    /**
     * May return null after setFirstContentType(null) or after reading a Parcel whose presence
     * byte was 0.
     */
    public Integer getFirstContentType() {
        return firstContentType;
    }

    public long getFirstOpenedAt() {
        return firstOpenedAt;
    }

    public int getIsCoverEnabled() {
        return isCoverEnabled;
    }

    @DeleteType
    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsDirty() {
        return isDirty;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    @LockType
    public int getIsLock() {
        return isLock;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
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

    @PageMode
    public int getPageMode() {
        return pageMode;
    }

    @NonNull
    public String getRecommendedTitle() {
        return recommendedTitle;
    }

    public long getRecycleBinTimeMoved() {
        return recycleBinTimeMoved;
    }

    public Integer getSecondContentType() {
        return secondContentType;
    }

    public String getStrokeUuid() {
        return strokeUuid;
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

    /**
     * Only the exact value 1 counts as enabled. For example, 0 returns false, and so would any
     * other number such as 2.
     */
    public boolean isCoverEnabled() {
        return this.getIsCoverEnabled() == 1;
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

    public void setContentUuid(String contentUuid) {
        this.contentUuid = contentUuid;
    }

    public void setCorrupted(int corrupted) {
        this.corrupted = corrupted;
    }

    public void setCoverBackgroundColor(@NonNull @CoverConstants.Color String coverBackgroundColor) {
        this.coverBackgroundColor = coverBackgroundColor;
    }

    public void setCoverCategoryUuid(@NonNull @CoverConstants.Category String coverCategoryUuid) {
        this.coverCategoryUuid = coverCategoryUuid;
    }

    /**
     * Maps true to 1 and false to 0 through setIsCoverEnabled, so isCoverEnabled() then reports
     * the same boolean back.
     */
    public void setCoverEnabled(boolean enabled) {
        this.setIsCoverEnabled((enabled)? 1 : 0);
    }

    public void setCoverState(@CoverConstants.SuggestedState int state) {
        this.coverSuggestedState = state;
    }

    public void setCoverSummary(@NonNull String coverSummary) {
        this.coverSummary = coverSummary;
    }

    public void setCoverSummaryAlignment(int coverSummaryAlignment) {
        this.coverSummaryAlignment = coverSummaryAlignment;
    }

    public void setCoverTemplateUuid(@NonNull @CoverConstants.Template String coverTemplateUuid) {
        this.coverTemplateUuid = coverTemplateUuid;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through
     * getDisplayContent.
     */
    public void setDisplayContent(@NonNull byte[] displayContent) {
        this.displayContent = displayContent;
    }

    /**
     * Sets the cached extension directly, bypassing the derivation from the path. A later
     * setFilePath call replaces this value.
     */
    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    /**
     * Refreshes the cached extension at the same time as the path. After a path change, isSDoc and
     * isSDocX reflect the new path at once instead of a stale cache.
     */
    public void setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
        this.setFileExtension(DocumentExtensionUtils.getExtension(filePath));
    }

    public void setFirstContentType(Integer firstContentType) {
        this.firstContentType = firstContentType;
    }

    public void setFirstOpenedAt(long firstOpenedAt) {
        this.firstOpenedAt = firstOpenedAt;
    }

    public void setIsCoverEnabled(int coverEnabled) {
        this.isCoverEnabled = coverEnabled;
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

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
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

    public void setPageMode(@PageMode int pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * Turns null into an empty string so the NonNull recommendedTitle column never receives null.
     */
    public void setRecommendedTitle(String recommendedTitle) {
        if(recommendedTitle == null) {
            this.recommendedTitle = "";
        } else {
            this.recommendedTitle = recommendedTitle;
        }
    }

    public void setRecycleBinTimeMoved(long recycleBinTimeMoved) {
        this.recycleBinTimeMoved = recycleBinTimeMoved;
    }

    public void setSecondContentType(Integer secondContentType) {
        this.secondContentType = secondContentType;
    }

    public void setStrokeUuid(String strokeUuid) {
        this.strokeUuid = strokeUuid;
    }

    /**
     * Same null-to-empty rule as setRecommendedTitle, which keeps the NonNull title column filled.
     */
    public void setTitle(String title) {
        if(title == null) {
            this.title = "";
        } else {
            this.title = title;
        }
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    public void setVrUuid(String vrUuid) {
        this.vrUuid = vrUuid;
    }

    /**
     * Parcelable
     */
    public MainListDocumentData(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, so any change on one side
        // must be made on the other. requireNonNull throws NullPointerException when a NonNull
        // field arrives as null, so a bad parcel fails here rather than later.
        uuid = Objects.requireNonNull(in.readString());
        isDeleted = in.readInt();
        isDirty = in.readInt();
        title = Objects.requireNonNull(in.readString());
        content = Objects.requireNonNull(in.readString());
        displayContent = Objects.requireNonNull(in.createByteArray());
        createdAt = in.readLong();
        lastModifiedAt = in.readLong();
        vrUuid = in.readString();
        contentUuid = in.readString();
        // The presence byte decides the value. For example, a 0 byte gives null and consumes
        // nothing more, while a 1 byte is followed by the int, such as 3, which becomes Integer 3.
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
        categoryUuid = Objects.requireNonNull(in.readString());
        filePath = Objects.requireNonNull(in.readString());
        isFavorite = in.readInt();
        isLock = in.readInt();
        recycleBinTimeMoved = in.readLong();
        firstOpenedAt = in.readLong();
        mdeSpaceId = Objects.requireNonNull(in.readString());
        mdeItemId = Objects.requireNonNull(in.readString());
        mdeGroupId = Objects.requireNonNull(in.readString());
        mdeOwnerId = Objects.requireNonNull(in.readString());
        absolutePath = in.readString();
        backgroundColor = in.readInt();
        // The cached extension travels in this slot, between backgroundColor and recommendedTitle,
        // matching the writer. A null here leaves the extension to be derived from filePath on
        // first use.
        fileExtension = in.readString();
        // recommendedTitle sits near the end of the parcel order, not next to title as among the
        // field declarations. Only the order shared with writeToParcel matters.
        recommendedTitle = Objects.requireNonNull(in.readString());
        backgroundColorInverted = in.readInt();
        corrupted = in.readInt();
        pageMode = in.readInt();
        coverTemplateUuid = Objects.requireNonNull(in.readString());
        coverSummary = Objects.requireNonNull(in.readString());
        coverSummaryAlignment = in.readInt();
        coverCategoryUuid = Objects.requireNonNull(in.readString());
        coverBackgroundColor = Objects.requireNonNull(in.readString());
        isCoverEnabled = in.readInt();
        coverSuggestedState = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, from a Parcel. It
     * delegates to the Parcel constructor above.
     */
    public static final Creator<MainListDocumentData> CREATOR = new Creator<MainListDocumentData>() {
        @Override
        public MainListDocumentData createFromParcel(Parcel in) {
            return new MainListDocumentData(in);
        }

        @Override
        public MainListDocumentData[] newArray(int size) {
            return new MainListDocumentData[size];
        }
    };

    /**
     * Returns 0 because none of the written fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads. Adding, removing or
     * reordering a field requires the same change in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(isDeleted);
        dest.writeInt(isDirty);
        dest.writeString(title);
        dest.writeString(content);
        // writeByteArray writes the length followed by the bytes, and createByteArray reads them
        // back as a new array. An empty array round-trips as length 0.
        dest.writeByteArray(displayContent);
        dest.writeLong(createdAt);
        dest.writeLong(lastModifiedAt);
        dest.writeString(vrUuid);
        dest.writeString(contentUuid);
        // Writes a 0 byte for null or a 1 byte followed by the int, so the reader knows whether an
        // int follows.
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
        dest.writeString(categoryUuid);
        dest.writeString(filePath);
        dest.writeInt(isFavorite);
        dest.writeInt(isLock);
        dest.writeLong(recycleBinTimeMoved);
        dest.writeLong(firstOpenedAt);
        dest.writeString(mdeSpaceId);
        dest.writeString(mdeItemId);
        dest.writeString(mdeGroupId);
        dest.writeString(mdeOwnerId);
        dest.writeString(absolutePath);
        dest.writeInt(backgroundColor);
        // Writes whatever extension is cached, possibly null, without deriving it first.
        dest.writeString(fileExtension);
        dest.writeString(recommendedTitle);
        dest.writeInt(backgroundColorInverted);
        dest.writeInt(corrupted);
        dest.writeInt(pageMode);
        dest.writeString(coverTemplateUuid);
        dest.writeString(coverSummary);
        dest.writeInt(coverSummaryAlignment);
        dest.writeString(coverCategoryUuid);
        dest.writeString(coverBackgroundColor);
        dest.writeInt(isCoverEnabled);
        dest.writeInt(coverSuggestedState);
    }

    /**
     * Object Methods
     */
    private String getInfo() {
        // Builds a comma-prefixed list of selected fields for toString, leaving out large fields
        // such as content and displayContent. Because it starts with ", ", output reads like
        // "MainListDocumentData{, uuid='a', isDeleted=0, ...}".
        return ", uuid='" + uuid + '\'' +
                ", isDeleted=" + isDeleted +
                ", isDirty=" + isDirty +
                ", title='" + title + '\'' +
                ", recommendedTitle='" + recommendedTitle + '\'' +
                ", pageMode='" + pageMode +
                ", createdAt=" + createdAt +
                ", lastModifiedAt=" + lastModifiedAt +
                ", categoryUuid='" + categoryUuid + '\'' +
                ", recycleBinTimeMoved=" + recycleBinTimeMoved +
                ", filePath='" + filePath + '\'' +
                ", isFavorite=" + isFavorite +
                ", isLock=" + isLock +
                ", corrupted=" + corrupted +
                ", coverSummary: " + coverSummary + " [" + coverSummaryAlignment + "]" +
                ", coverCategory: " + coverCategoryUuid +
                ", coverTemplate: " + coverTemplateUuid +
                ", coverEnabled: " + isCoverEnabled;
    }

    private String getDebugInfo() {
        return ", vrUuid='" + vrUuid + '\'' +
                ", strokeUuid='" + strokeUuid + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", backgroundColorInverted=" + backgroundColorInverted +
                ", contentUuid='" + contentUuid + '\'' +
                ", firstContentType=" + firstContentType +
                ", secondContentType=" + secondContentType +
                ", firstOpenedAt=" + firstOpenedAt +
                ", mdeSpaceId='" + mdeSpaceId + '\'' +
                ", mdeItemId='" + mdeItemId + '\'' +
                ", mdeGroupId='" + mdeGroupId + '\'' +
                ", mdeOwnerId='" + mdeOwnerId;
    }

    @NonNull
    @Override
    public String toString() {
        // Prefixes the runtime class's simple name, so a subclass prints its own name before the
        // same field list.
        return getClass().getSimpleName() + '{' +
                getInfo() + '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference is equal immediately. Any non-instance, including null, falls through to
        // false at the end.
        if (this == obj) return true;
        if (obj instanceof MainListDocumentData) {
            MainListDocumentData other = (MainListDocumentData) obj;
            // Compares primitive fields with != first, then reference fields with Objects.equals,
            // which treats two nulls as equal. The int fields passed to Objects.equals are boxed,
            // giving the same result as ==.
            if (isDeleted != other.isDeleted || isDirty != other.isDirty || createdAt != other.createdAt ||
                    lastModifiedAt != other.lastModifiedAt || isFavorite != other.isFavorite || isLock != other.isLock ||
                    corrupted != other.corrupted || recycleBinTimeMoved != other.recycleBinTimeMoved ||
                    firstOpenedAt != other.firstOpenedAt || backgroundColor != other.backgroundColor ||
                    backgroundColorInverted != other.backgroundColorInverted || pageMode != other.pageMode ||
                    !Objects.equals(uuid, other.uuid) || !Objects.equals(content, other.content) ||
                    !Objects.equals(categoryUuid, other.categoryUuid) ||
                    !Objects.equals(title, other.title) ||
                    !Objects.equals(vrUuid, other.vrUuid) || !Objects.equals(contentUuid, other.contentUuid) ||
                    !Objects.equals(firstContentType, other.firstContentType) ||
                    !Objects.equals(secondContentType, other.secondContentType) ||
                    !Objects.equals(strokeUuid, other.strokeUuid) ||
                    !Objects.equals(getFilePath(), other.getFilePath()) ||
                    !Objects.equals(recommendedTitle, other.recommendedTitle) ||
                    !Objects.equals(coverTemplateUuid, other.coverTemplateUuid) ||
                    !Objects.equals(coverSummary, other.coverSummary) ||
                    !Objects.equals(coverSummaryAlignment, other.coverSummaryAlignment) ||
                    !Objects.equals(coverCategoryUuid, other.coverCategoryUuid) ||
                    !Objects.equals(coverBackgroundColor, other.coverBackgroundColor) ||
                    !Objects.equals(getIsCoverEnabled(), other.getIsCoverEnabled()) ||
                    !Objects.equals(coverSuggestedState, other.coverSuggestedState)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes and combines the listed fields in order. displayContent is left out
        // of this list and mixed in below by content.
        int ret = Objects.hash(uuid, isDeleted, isDirty, title, recommendedTitle, content, createdAt, lastModifiedAt,
                vrUuid, contentUuid, firstContentType, secondContentType, strokeUuid, categoryUuid, getFilePath(),
                isFavorite, isLock, corrupted, recycleBinTimeMoved, firstOpenedAt, mdeSpaceId, mdeItemId,
                mdeGroupId, mdeOwnerId, absolutePath, backgroundColor, backgroundColorInverted, pageMode);
        // Arrays.hashCode hashes the bytes rather than the array identity, so equal byte contents
        // give equal hashes. For example, an empty array hashes to 1, making the result 31 * ret +
        // 1.
        ret = 31 * ret + Arrays.hashCode(displayContent);
        return ret;
    }
}
