/*
 * Parcelling writes all eight fields in declaration order, booleans as 1 or 0, and CREATOR reads
 * them back in the same order, passing the first seven to the full constructor and restoring the
 * selection flag afterwards, so adding or reordering a field means changing both sides together.
 * Album and the internal-path flag have no setters, so they are fixed at construction; the other
 * fields can be changed later.
 */
package com.samsung.android.support.senl.nt.stt.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio file the picker lists: a MediaProvider row (its media id and album) or a voice file
 * of a note (internal path, media id -1), with the title, date and size shown in its row. It is
 * kept in the picker's saved state as the selection.
 */
public class RecordingItem implements Parcelable {
    public static final Creator<RecordingItem> CREATOR = new Creator<RecordingItem>() {
        @Override
        public RecordingItem createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow writeToParcel: id,
            // path, album, date, title, size, internal flag.
            RecordingItem item = new RecordingItem(in.readLong(), in.readString(), in.readString(), in.readLong(),
                    in.readString(), in.readInt(), in.readInt() != 0);
            item.mIsSelected = in.readInt() != 0;
            return item;
        }

        @Override
        public RecordingItem[] newArray(int size) {
            return new RecordingItem[size];
        }
    };

    /**
     * -1 means the item has no MediaProvider row; the no-argument constructor leaves it at that
     * value.
     */
    private long mMediaId = -1;
    private String mPath;
    private String mAlbum;
    private long mDate;
    private String mTitle;
    private int mSize;
    private boolean mIsInternalPath;
    /**
     * The selection is parcelled too, so an item restored from saved state keeps its checked
     * state.
     */
    private boolean mIsSelected;

    public RecordingItem() {
    }

    public RecordingItem(long mediaId, String path, String album, long date, String title, int size, boolean isInternalPath) {
        mMediaId = mediaId;
        mPath = path;
        mAlbum = album;
        mDate = date;
        mTitle = title;
        mSize = size;
        mIsInternalPath = isInternalPath;
    }

    public long getMediaId() {
        return mMediaId;
    }

    public void setMediaId(long mediaId) {
        mMediaId = mediaId;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public boolean isInternalPath() {
        return mIsInternalPath;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mMediaId);
        dest.writeString(mPath);
        dest.writeString(mAlbum);
        dest.writeLong(mDate);
        dest.writeString(mTitle);
        dest.writeInt(mSize);
        dest.writeInt(mIsInternalPath ? 1 : 0);
        dest.writeInt(mIsSelected ? 1 : 0);
    }
}
