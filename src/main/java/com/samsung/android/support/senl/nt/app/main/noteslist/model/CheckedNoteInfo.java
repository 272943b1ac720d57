/*
 * Immutable snapshot of one selected note's metadata that can be passed through an Android Parcel.
 * Instances come either from CheckInfoBuilder, which requires only the document UUID and leaves
 * every other field at its Java default unless a setter is called, or from the Parcel constructor,
 * which reads back what writeToParcel wrote. Neither route stores the lock flag directly. Both
 * constructors derive it from the lock type through NotesUtils.isLock, so the flag and the lock
 * type agree however the object was made.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;

public class CheckedNoteInfo implements Parcelable {
    /**
     * Standard Parcelable factory that Android uses to rebuild instances, handing each one to the
     * Parcel constructor and creating typed arrays for batches.
     */
    public static final Creator<CheckedNoteInfo> CREATOR = new Creator<CheckedNoteInfo>() {
        @Override
        public CheckedNoteInfo createFromParcel(Parcel source) {
            return new CheckedNoteInfo(source);
        }

        @Override
        public CheckedNoteInfo[] newArray(int size) {
            return new CheckedNoteInfo[size];
        }
    };

    private final String docUuid;
    private final String folderUuid;
    private final String filePath;
    private final String title;
    private final boolean isSdoc;
    private final boolean isFavorite;
    private final int corrupted;
    private final int lockType;
    private final long createdTime;
    private final long modifiedTime;
    private final int pageMode;
    /**
     * Derived from lockType in both constructors and left out of the parcel, so it cannot drift
     * from the lock type across a round trip.
     */
    private final boolean isLock;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCorrupted() {
        return this.corrupted;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFolderUuid() {
        return this.folderUuid;
    }

    public int getLockType() {
        return this.lockType;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public int getPageMode() {
        return this.pageMode;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUuid() {
        return this.docUuid;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public boolean isLock() {
        return this.isLock;
    }

    public boolean isSdoc() {
        return this.isSdoc;
    }

    /**
     * Copies every builder field; strings stay null and numbers and flags stay zero or false when
     * their setters were never called.
     */
    public CheckedNoteInfo(CheckInfoBuilder builder) {
        this.docUuid = builder.docUuid;
        this.folderUuid = builder.folderUuid;
        this.filePath = builder.filePath;
        this.title = builder.title;
        this.isSdoc = builder.isSdoc;
        this.isFavorite = builder.isFavorite;
        this.corrupted = builder.corrupted;
        this.lockType = builder.lockType;
        this.createdTime = builder.createdTime;
        this.modifiedTime = builder.modifiedTime;
        // Computed after lockType is assigned because it depends on that value.
        this.isLock = NotesUtils.isLock(this.lockType);
        this.pageMode = builder.pageMode;
    }

    /**
     * The field order here is the wire format. The Parcel constructor reads in exactly this
     * sequence, so adding, removing or reordering a field must be done in both places, or every
     * later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docUuid);
        dest.writeString(this.folderUuid);
        dest.writeString(this.filePath);
        dest.writeString(this.title);
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any non-zero
        // value as true.
        dest.writeInt(this.isSdoc ? 1 : 0);
        dest.writeInt(this.isFavorite ? 1 : 0);
        dest.writeInt(this.corrupted);
        dest.writeInt(this.lockType);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.modifiedTime);
        dest.writeInt(this.pageMode);
    }

    /**
     * Reads four strings, two boolean ints, two ints, two longs and a final int, in the same order
     * writeToParcel wrote them.
     */
    public CheckedNoteInfo(Parcel in) {
        this.docUuid = in.readString();
        this.folderUuid = in.readString();
        this.filePath = in.readString();
        this.title = in.readString();
        // z starts false and becomes true only when the favorite int is non-zero, so a written 1
        // yields true and a written 0 yields false.
        boolean z = false;
        this.isSdoc = in.readInt() != 0;
        if (in.readInt() != 0) {
            z = true;
        }
        this.isFavorite = z;
        this.corrupted = in.readInt();
        this.lockType = in.readInt();
        this.createdTime = in.readLong();
        this.modifiedTime = in.readLong();
        // Recomputed from the freshly read lockType instead of being read, since writeToParcel
        // never writes it.
        this.isLock = NotesUtils.isLock(this.lockType);
        this.pageMode = in.readInt();
    }

    /**
     * Fluent builder in which every setter returns the same builder, so calls can be chained
     * before build. Each build call creates a new CheckedNoteInfo from the builder's current
     * values.
     */
    public static class CheckInfoBuilder {
        private final String docUuid;
        private int corrupted;
        private long createdTime;
        private String filePath;
        private String folderUuid;
        private boolean isFavorite;
        private boolean isSdoc;
        private int lockType;
        private long modifiedTime;
        private int pageMode;
        private String title;

        /**
         * The UUID is the only value fixed at construction; every other value is optional.
         */
        public CheckInfoBuilder(String uuid) {
            this.docUuid = uuid;
        }

        public CheckedNoteInfo build() {
            return new CheckedNoteInfo(this);
        }

        public CheckInfoBuilder setCorrupted(int corrupted) {
            this.corrupted = corrupted;
            return this;
        }

        public CheckInfoBuilder setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        public CheckInfoBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public CheckInfoBuilder setFolderUuid(String folderUuid) {
            this.folderUuid = folderUuid;
            return this;
        }

        public CheckInfoBuilder setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
            return this;
        }

        public CheckInfoBuilder setIsSdoc(boolean isSdoc) {
            this.isSdoc = isSdoc;
            return this;
        }

        public CheckInfoBuilder setLockType(int lockType) {
            this.lockType = lockType;
            return this;
        }

        public CheckInfoBuilder setModifiedTime(long modifiedTime) {
            this.modifiedTime = modifiedTime;
            return this;
        }

        public CheckInfoBuilder setPageMode(int pageMode) {
            this.pageMode = pageMode;
            return this;
        }

        public CheckInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
