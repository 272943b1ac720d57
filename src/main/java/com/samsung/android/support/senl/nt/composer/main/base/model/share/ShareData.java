/*
 * A Parcelable record of a note being shared: uuid, title, current and new path, and created and
 * last-modified times. syncPath promotes the new path to the current one. The parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.util.Restriction;

public class ShareData implements Parcelable {

    private final String mUuid;
    private final String mTitle;
    private String mPath;
    private long mCreatedTime;
    private final long mLastModifiedTime;
    private String mNewPath;

    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        public ShareData createFromParcel(Parcel parcel) {
            return new ShareData(parcel);
        }

        public ShareData[] newArray(int i) {
            return new ShareData[i];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing either one alone
     * shifts values into the wrong fields.
     */
    public ShareData(Parcel parcel) {
        this.mPath = parcel.readString();
        this.mUuid = parcel.readString();
        this.mTitle = parcel.readString();
        this.mCreatedTime = parcel.readLong();
        this.mLastModifiedTime = parcel.readLong();
        this.mNewPath = parcel.readString();
    }

    /**
     * The title is stored after passing through Restriction.getTitleForFileName. With this
     * constructor, created time stays 0 and the new path stays null.
     */
    public ShareData(@NonNull String path, @NonNull String uuid, String title, long lastModifiedTime) {
        this.mPath = path;
        this.mUuid = uuid;
        this.mTitle = Restriction.getTitleForFileName(title);
        this.mLastModifiedTime = lastModifiedTime;
    }

    /**
     * Runs the four-argument constructor first, so the title is processed the same way.
     */
    public ShareData(@NonNull String path, @NonNull String uuid, String title, long createdTime, long lastModifiedTime, String newPath) {
        this(path, uuid, title, lastModifiedTime);
        this.mCreatedTime = createdTime;
        this.mNewPath = newPath;
    }

    public int describeContents() {
        return 0;
    }

    public long getCreatedTime() {
        return this.mCreatedTime;
    }

    public long getLastModifiedTime() {
        return this.mLastModifiedTime;
    }

    public String getNewPath() {
        return this.mNewPath;
    }

    public String getPath() {
        return this.mPath;
    }

    public String getTitle() {
        return this.mTitle;
    }
    public String getUuid() {
        return this.mUuid;
    }

    /**
     * The current path is overwritten with the new path; if no new path was set, it becomes null.
     */
    public void syncPath() {
        this.mPath = this.mNewPath;
    }

    /**
     * The order must match ShareData(Parcel).
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mPath);
        parcel.writeString(this.mUuid);
        parcel.writeString(this.mTitle);
        parcel.writeLong(this.mCreatedTime);
        parcel.writeLong(this.mLastModifiedTime);
        parcel.writeString(this.mNewPath);
    }
}
