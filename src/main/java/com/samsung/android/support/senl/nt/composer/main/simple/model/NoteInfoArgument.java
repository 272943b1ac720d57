package com.samsung.android.support.senl.nt.composer.main.simple.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Parcelable arguments identifying the note to open. The field order in writeToParcel and in the
 * Parcel constructor must match exactly.
 */
public class NoteInfoArgument implements Parcelable {
    public static String KEY_BUNDLE = "NoteInfoArgument";

    private final String mUuid;
    private final String mPath;
    private final String mLockAccountGuid;
    private final boolean mIsNeededClose;
    private final boolean mIsNeededDownload;

    public static final Parcelable.Creator<NoteInfoArgument> CREATOR =
            new Parcelable.Creator<NoteInfoArgument>() {
                /**
                 * Create a new instance of the Parcelable class, instantiating it
                 * from the given Parcel whose data had previously been written by
                 * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
                 *
                 * @param source The Parcel to read the object's data from.
                 * @return Returns a new instance of the Parcelable class.
                 */
                @Override
                public NoteInfoArgument createFromParcel(Parcel source) {
                    return new NoteInfoArgument(source);
                }

                /**
                 * Create a new array of the Parcelable class.
                 *
                 * @param size Size of the array.
                 * @return Returns an array of the Parcelable class, with every entry
                 * initialized to null.
                 */
                @Override
                public NoteInfoArgument[] newArray(int size) {
                    return new NoteInfoArgument[size];
                }
            };
    /**
     * Shorthand with no lock account, so mLockAccountGuid stays null.
     */
    public NoteInfoArgument(String uuid, String path, boolean isNeededClose, boolean isNeededDownload) {
        this(uuid, path, null, isNeededClose, isNeededDownload);
    }

    public NoteInfoArgument(String uuid, String path, String lockAccountGuid, boolean isNeededClose, boolean isNeededDownload) {
        mUuid = uuid;
        mPath = path;
        mLockAccountGuid = lockAccountGuid;
        mIsNeededClose = isNeededClose;
        mIsNeededDownload = isNeededDownload;
    }

    /**
     * Reads in the order writeToParcel writes: uuid, path, lock account guid, then the two flags.
     * A null string round-trips as null.
     */
    public NoteInfoArgument(Parcel source) {
        mUuid = source.readString();
        mPath = source.readString();
        mLockAccountGuid = source.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        mIsNeededClose = source.readByte() != 0;
        mIsNeededDownload = source.readByte() != 0;
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable
     * instance's marshaled representation.
     *
     * @return int
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mUuid);
        dest.writeString(mPath);
        // Written even when null, because writeString records the null and keeps the reader
        // aligned.
        dest.writeString(mLockAccountGuid);
        dest.writeByte((byte) (mIsNeededClose ? 1 : 0));
        dest.writeByte((byte) (mIsNeededDownload ? 1 : 0));
    }

    public String getLockAccountGuid() {
        return mLockAccountGuid;
    }

    public String getPath() {
        return mPath;
    }

    public String getUuid() {
        return mUuid;
    }

    /**
     * When true, SCVViewModel closes the loaded note as it is cleared.
     */
    public boolean isNeededClose() {
        return mIsNeededClose;
    }

    public boolean isNeededDownload() {
        return mIsNeededDownload;
    }
}
