/*
 * Models one folder row of the category_tree table and exposes it to folder sorting through
 * FolderSortData. Each row names its parent by UUID. Every constructor runs setParentUuid, which
 * clears the parent of folders that PredefinedCategory reports as root folders and redirects a
 * self-reference to the uncategorized category. Room builds rows with the four-argument
 * constructor and fills the other columns through setters, while the @Ignore constructors let app
 * code set the dirty flag, order, timestamps or color up front. absolutePath exists only in
 * memory, and getReorder and getServerTimeStamp return fixed values when their nullable columns
 * are null.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.sort.FolderSortData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Entity(tableName = "category_tree")
public class NotesCategoryTreeEntity implements FolderSortData {

    @ColumnInfo(name = "UUID")
    @PrimaryKey
    @NonNull
    private String uuid;

    /**
     * A null or empty value marks a root category (see isRootCategory). No foreign key on this
     * entity ties the value to another row.
     */
    @ColumnInfo(name = "parentUUID")
    private String parentUuid;

    @ColumnInfo(name = "isDeleted", defaultValue = "0")
    private int isDeleted = 0;

    /**
     * A new instance starts dirty (1), which matches the column default.
     */
    @ColumnInfo(name = "isDirty", defaultValue = "1")
    private int isDirty = 1;

    @ColumnInfo(name = "createdAt")
    private long createdAt;

    @ColumnInfo(name = "lastModifiedAt")
    private long lastModifiedAt;

    /**
     * This field is nullable in Java, but getServerTimeStamp returns this same initial value when
     * it is null, so callers never receive null.
     */
    @ColumnInfo(name = "serverTimestamp", defaultValue = "1464416139847")
    private Long serverTimeStamp = 1464416139847L;

    @ColumnInfo(name = "recycle_bin_time_moved", defaultValue = "0")
    private long recycleBinTimeMoved = 0L;

    @ColumnInfo(name = "displayName")
    @NonNull
    private String displayName;

    /**
     * The restorePath field is stored in the path column.
     */
    @ColumnInfo(name = "path")
    private String restorePath;

    /**
     * Not a column: Room neither stores nor loads it. It stays null on rows read from the database
     * until setAbsolutePath is called.
     */
    @Ignore
    private String absolutePath;

    /**
     * Nullable. getReorder turns a null into a fixed sort value.
     */
    @ColumnInfo(name = "orderBy")
    private Integer reorder;

    /**
     * -1 applies both to new instances and to rows inserted without this column.
     */
    @ColumnInfo(name = "displayNameColor", defaultValue = "-1")
    private int displayNameColor = -1;

    @ColumnInfo(name = "isSyncWithMS", defaultValue = "0")
    private int isSyncWithMS = 0;

    public NotesCategoryTreeEntity(@NonNull String uuid, String parentUuid, @NonNull String displayName, @Nullable String restorePath) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.restorePath = restorePath;
        // This goes through the setter rather than the field so that the root-folder and
        // self-parent rules also apply during construction.
        setParentUuid(parentUuid);
    }

    @Ignore
    public NotesCategoryTreeEntity(@NonNull String uuid, String parentUuid, @NonNull String displayName, @Nullable String restorePath, int isDirty) {
        // Chains through the four-argument constructor so the parent rules still apply, then
        // overrides the default dirty flag of 1.
        this(uuid, parentUuid, displayName, restorePath);
        this.isDirty = isDirty;
    }

    @Ignore
    public NotesCategoryTreeEntity(@NonNull String uuid, String parentUuid, @NonNull String displayName, @Nullable String restorePath, Integer reorder, int isDirty) {
        this(uuid, parentUuid, displayName, restorePath, isDirty);
        this.reorder = reorder;
    }

    @Ignore
    public NotesCategoryTreeEntity(@NonNull String uuid, String parentUuid, @NonNull String displayName, long createdAt, long lastModifiedAt, @Nullable String restorePath) {
        // Without this constructor both timestamps stay 0, since those fields have no initializer.
        this(uuid, parentUuid, displayName, restorePath);
        this.createdAt = createdAt;
        this.lastModifiedAt = lastModifiedAt;
    }

    @Ignore
    public NotesCategoryTreeEntity(@NonNull String uuid, String parentUuid, @NonNull String displayName, int displayNameColor, @Nullable String restorePath) {
        this(uuid, parentUuid, displayName, restorePath);
        this.displayNameColor = displayNameColor;
    }

    /**
     * True when parentUuid is null or empty. setParentUuid stores null for folders that
     * PredefinedCategory reports as root folders.
     */
    public boolean isRootCategory() {
        return TextUtils.isEmpty(getParentUuid());
    }

    /**
     * The rules are checked in order. A root-folder uuid gets null whatever is passed. A parent
     * equal to the folder's own uuid becomes the uncategorized category's UUID; for example, uuid
     * "A" with parent "A" ends up under the uncategorized category. Anything else, including null,
     * is stored as given. The check uses the current uuid, so when both values change, call
     * setUuid first.
     */
    public void setParentUuid(String parentUuid) {
        if (PredefinedCategory.isRootFolder(getUuid())) {
            this.parentUuid = null;
        } else if (Objects.equals(getUuid(), parentUuid)) {
            // A category can't be its own parent
            this.parentUuid = PredefinedCategory.UNCATEGORIZED.getUuid();
        } else {
            this.parentUuid = parentUuid;
        }
    }

    public String getParentUuid() {
        return this.parentUuid;
    }

    @NonNull
    @Override
    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    public String getRestorePath() {
        return this.restorePath;
    }

    public void setRestorePath(String restorePath) {
        this.restorePath = restorePath;
    }

    public String getAbsolutePath() {
        return this.absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    @Override
    @NonNull
    public Integer getReorder() {
        // Never returns null. A stored order such as 3 is returned as is, and a folder with no
        // stored order reports 999999.
        if (this.reorder != null) {
            return this.reorder;
        }
        return 999999;
    }

    public void setReorder(Integer position) {
        this.reorder = position;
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

    @Override
    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public long getLastModifiedAt() {
        return this.lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    @NonNull
    public Long getServerTimeStamp() {
        // Falls back to the field's initial value when the column was null, which keeps the
        // @NonNull contract.
        if (this.serverTimeStamp != null) {
            return this.serverTimeStamp;
        }
        return 1464416139847L;
    }

    public void setServerTimeStamp(Long serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }

    @Override
    public int getDisplayNameColor() {
        return this.displayNameColor;
    }

    public void setDisplayNameColor(int displayNameColor) {
        this.displayNameColor = displayNameColor;
    }

    @Override
    public long getRecycleBinTimeMoved() {
        return recycleBinTimeMoved;
    }

    public void setRecycleBinTimeMoved(long recycleBinTimeMoved) {
        this.recycleBinTimeMoved = recycleBinTimeMoved;
    }

    @Override
    @NonNull
    public List<? extends FolderSortData> getChildren() {
        // An entity carries no child list. Each call returns a new empty list, so adding to that
        // list changes nothing that is stored.
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(@NonNull String displayName) {
        this.displayName = displayName;
    }

    @Override
    @NonNull
    public String toString() {
        // Lists every field, including absolutePath, which is not stored.
        return "NotesCategoryTreeEntity{" + "uuid='" + this.uuid + '\'' + ", parentUuid='" + this.parentUuid + '\'' + ", isDeleted=" + this.isDeleted
                + ", isDirty=" + this.isDirty + ", createdAt=" + this.createdAt + ", lastModifiedAt=" + this.lastModifiedAt + ", serverTimeStamp="
                + this.serverTimeStamp + ", recycleBinTimeMoved=" + this.recycleBinTimeMoved + ", displayName='" + this.displayName + '\''
                + ", restorePath='" + this.restorePath + '\'' + ", absolutePath='" + this.absolutePath + '\'' + ", reorder=" + this.reorder
                + ", displayNameColor=" + this.displayNameColor + ", isSyncWithMS=" + this.isSyncWithMS + '}';
    }

    public void setIsSyncWithMS(int isSyncWithMS) {
        this.isSyncWithMS = isSyncWithMS;
    }

    /**
     * Returns the stored int flag rather than a boolean; both the column default and the field
     * default are 0.
     */
    public int isSyncWithMS() {
        return this.isSyncWithMS;
    }
}
