/*
 * Parcelable value that holds a PDF file's name, path and save-as flag and writes them to a Parcel
 * in that fixed order.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

public class PdfFileInfo implements Parcelable {
    private String mName = "";

    private String mPath = "";

    /**
     * The flag defaults to save-as, so a fresh instance is keyed by its name, which starts empty.
     */
    private boolean mSaveAs = true;

    public PdfFileInfo() {
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        ExceptionLogger.appendWithSeparator(mName, sb, " ");
        ExceptionLogger.appendWithSeparator(mPath, sb, " ");
        sb.append(mSaveAs);

        return sb.toString();
    }

    /**
     * Fields must be read in the order writeToParcel writes them; the flag travels as one byte,
     * and any non-zero byte reads back as true.
     */
    public PdfFileInfo(Parcel in) {
        mName = in.readString();
        mPath = in.readString();
        mSaveAs = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPath);
        dest.writeByte((byte) (mSaveAs ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PdfFileInfo> CREATOR = new Creator<PdfFileInfo>() {
        @Override
        public PdfFileInfo createFromParcel(Parcel in) {
            return new PdfFileInfo(in);
        }

        @Override
        public PdfFileInfo[] newArray(int size) {
            return new PdfFileInfo[size];
        }
    };

    public void setSaveAs(boolean saveAs) {
        mSaveAs = saveAs;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @NonNull
    public String getPath() {
        return mPath;
    }

    /**
     * A null path is ignored and the previous value is kept, so setPath(null) on a new instance
     * leaves the path empty.
     */
    public void setPath(String path) {
        if (path == null) {
            return;
        }

        mPath = path;
    }

    public boolean isSaveAs() {
        return mSaveAs;
    }

    public void setName(String name) {
        if (name == null) {
            return;
        }

        mName = name;
    }
}
