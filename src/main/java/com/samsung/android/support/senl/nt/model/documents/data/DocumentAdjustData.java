/*
 * A value object that carries default page width, height and background color, a page index and
 * default number, a pen color type and an integer-to-integer color map. It can be passed between
 * components through a Parcel. Every field except the map is final, and writeToParcel and the
 * private Parcel constructor must handle the fields in the same order.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class DocumentAdjustData implements Parcelable {
    /**
     * Rebuilds an instance through the private Parcel constructor, which reads the values back in
     * the order writeToParcel wrote them.
     */
    public static final Creator<DocumentAdjustData> CREATOR = new Creator<DocumentAdjustData>() {
        @Override
        public DocumentAdjustData createFromParcel(Parcel in) {
            return new DocumentAdjustData(in);
        }

        @Override
        public DocumentAdjustData[] newArray(int size) {
            return new DocumentAdjustData[size];
        }
    };

    private final int mDefaultPageWidth;
    private final int mDefaultPageHeight;
    @ColorInt
    private final int mDefaultBackgroundColor;
    private final int mPageIndex;
    private final int mPageDefaultNumber;
    private final int mPenColorType;
    /**
     * Filled by copying, so later edits to the caller's map do not reach this object, though the
     * map stays mutable through getColorSet.
     */
    private final Map<Integer, Integer> mColorSet = new HashMap<>();

    public DocumentAdjustData(int defaultPageWidth, int defaultPageHeight, int defaultBackgroundColor,
            int pageIndex, int pageDefaultNumber, int penColorType, Map<Integer, Integer> dataSet) {
        mDefaultPageWidth = defaultPageWidth;
        mDefaultPageHeight = defaultPageHeight;
        mDefaultBackgroundColor = defaultBackgroundColor;
        mPageIndex = pageIndex;
        mPageDefaultNumber = pageDefaultNumber;
        mPenColorType = penColorType;
        // A null dataSet makes putAll throw NullPointerException.
        mColorSet.putAll(dataSet);
    }

    private DocumentAdjustData(Parcel in) {
        mDefaultPageWidth = in.readInt();
        mDefaultPageHeight = in.readInt();
        mDefaultBackgroundColor = in.readInt();
        mPageIndex = in.readInt();
        mPageDefaultNumber = in.readInt();
        mPenColorType = in.readInt();
        // The entries are Integer boxes, which Parcel stores as plain values, so no application
        // class loader is needed to read them back.
        in.readMap(mColorSet, Map.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because nothing written is a file descriptor.
        return 0;
    }

    /**
     * Returns the live internal map, not a copy, so a caller's edits change this object.
     */
    public Map<Integer, Integer> getColorSet() {
        return mColorSet;
    }

    public int getDefaultBackgroundColor() {
        return mDefaultBackgroundColor;
    }

    public int getDefaultPageHeight() {
        return mDefaultPageHeight;
    }

    public int getDefaultPageWidth() {
        return mDefaultPageWidth;
    }

    public int getPageDefaultNumber() {
        return mPageDefaultNumber;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getPenColorType() {
        return mPenColorType;
    }

    @NonNull
    @Override
    public String toString() {
        return "DocumentAdjustData{" +
                "mDefaultPageWidth=" + mDefaultPageWidth +
                ", mDefaultPageHeight=" + mDefaultPageHeight +
                ", mDefaultBackgroundColor=" + mDefaultBackgroundColor +
                ", mPageIndex=" + mPageIndex +
                ", mPageDefaultNumber=" + mPageDefaultNumber +
                ", mPenColorType=" + mPenColorType +
                ", mColorSet=" + mColorSet +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, because moving or adding a field here alone
        // would shift every value read after it.
        dest.writeInt(mDefaultPageWidth);
        dest.writeInt(mDefaultPageHeight);
        dest.writeInt(mDefaultBackgroundColor);
        dest.writeInt(mPageIndex);
        dest.writeInt(mPageDefaultNumber);
        dest.writeInt(mPenColorType);
        dest.writeMap(mColorSet);
    }
}
