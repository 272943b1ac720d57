package com.samsung.android.support.senl.nt.base.common.displaydata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The text that the note list shows for a note, with its styles. It is kept in the database as
 * marshalled parcel bytes: a version number, then the styled text. Version 1 bytes hold only the
 * styled text; CREATOR_VERSION_1 reads them.
 */
public class DisplayData implements Parcelable {
    private static final int VERSION = 2;

    private CharSequence mContent = "";

    public DisplayData() {
    }

    public CharSequence getContent() {
        return mContent;
    }

    public void setContent(CharSequence content) {
        mContent = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(VERSION);
        TextUtils.writeToParcel(mContent, dest, flags);
    }

    private static DisplayData readContent(Parcel in) {
        DisplayData data = new DisplayData();
        CharSequence content = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        data.mContent = content == null ? "" : content;
        return data;
    }

    public static final Creator<DisplayData> CREATOR = new Creator<DisplayData>() {
        @Override
        public DisplayData createFromParcel(Parcel in) {
            in.readInt();
            return readContent(in);
        }

        @Override
        public DisplayData[] newArray(int size) {
            return new DisplayData[size];
        }
    };

    public static final Creator<DisplayData> CREATOR_VERSION_1 = new Creator<DisplayData>() {
        @Override
        public DisplayData createFromParcel(Parcel in) {
            return readContent(in);
        }

        @Override
        public DisplayData[] newArray(int size) {
            return new DisplayData[size];
        }
    };
}
