/*
 * Document info for the PDF writer that adds an optional PdfFileInfo to the base DocInfo and
 * carries it through parcelling after the base fields.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;

public class PwDocInfo extends DocInfo {
    /**
     * This stays null until setPdfFileInfo is called, since neither plain constructor sets it, and
     * toString then prints null.
     */
    private PdfFileInfo mPdfFileInfo;

    public PwDocInfo(OpenType openType, String docPath, String uuid) {
        super(openType, docPath, uuid);
    }

    public PwDocInfo(OpenType openType, String docPath, ErrorType errorType, String errorPath) {
        super(openType, docPath, errorType, errorPath);
    }

    public PdfFileInfo getPdfFileInfo() {
        return mPdfFileInfo;
    }

    public void setPdfFileInfo(PdfFileInfo pdfFileInfo) {
        mPdfFileInfo = pdfFileInfo;
    }

    /** Parcelable */
    public PwDocInfo(Parcel in) {
        super(in);
        // It is read after super(in) to mirror writeToParcel, which writes it after the base
        // fields; a null value is written and read back as null.
        mPdfFileInfo = in.readParcelable(PdfFileInfo.class.getClassLoader());
    }

    /**
     * The creator is typed over DocInfo, yet it always builds PwDocInfo objects and PwDocInfo
     * arrays.
     */
    public static final Parcelable.Creator<DocInfo> CREATOR = new Parcelable.Creator<DocInfo>() {
        @Override
        public DocInfo createFromParcel(Parcel in) {
            return new PwDocInfo(in);
        }

        @Override
        public DocInfo[] newArray(int size) {
            return new PwDocInfo[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString()).append("\t");
        sb.append(mPdfFileInfo);

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mPdfFileInfo, flags);
    }
}
