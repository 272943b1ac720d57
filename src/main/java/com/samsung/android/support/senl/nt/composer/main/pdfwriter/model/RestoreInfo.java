/*
 * Carries a uuid, its PdfFileInfo and a save path through a Parcel. The Parcel constructor reads
 * uuid, PdfFileInfo and save path in exactly the order writeToParcel writes them, so both must
 * change together.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RestoreInfo implements Parcelable {
    public static final Creator<RestoreInfo> CREATOR = new Creator<RestoreInfo>() {
        @Override
        public RestoreInfo createFromParcel(Parcel in) {
            return new RestoreInfo(in);
        }

        @Override
        public RestoreInfo[] newArray(int size) {
            return new RestoreInfo[size];
        }
    };
    String mSavePath;
    PdfFileInfo mPdfFileInfo;
    String mUuid;

    public RestoreInfo(String uuid, PdfFileInfo pdfFileInfo, String savePath) {
        mUuid = uuid;
        mPdfFileInfo = pdfFileInfo;
        mSavePath = savePath;
    }

    public RestoreInfo(Parcel in) {
        mUuid = in.readString();
        // The PdfFileInfo class loader is passed so the nested Parcelable can be rebuilt; a null
        // PdfFileInfo written by writeParcelable reads back as null.
        mPdfFileInfo = in.readParcelable(PdfFileInfo.class.getClassLoader());
        mSavePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PdfFileInfo getPdfFileInfo() {
        return mPdfFileInfo;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public String getUuid() {
        return mUuid;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mUuid);
        parcel.writeParcelable(mPdfFileInfo, i);
        parcel.writeString(mSavePath);
    }
}
