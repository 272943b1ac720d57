/*
 * Holds one scanned page as a Parcelable: three file paths, a corner count and its corner
 * vertices, plus a bitmap kept only in memory. The vertices are stored as mutable Vertex pairs.
 * When none have been set, the array is created on demand with mNumOfAngle slots. getVertexList
 * sorts the stored array in place through DocScanUtils before returning copies.
 */
package com.samsung.android.support.senl.docscan.model;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.support.senl.docscan.common.util.DocScanUtils;

public class DocScanData implements Parcelable {
    public static final Creator<DocScanData> CREATOR = new Creator<DocScanData>() {
        @Override
        public DocScanData createFromParcel(Parcel source) {
            return new DocScanData(source);
        }

        @Override
        public DocScanData[] newArray(int size) {
            return new DocScanData[size];
        }
    };

    private String mPathToSave;
    private String mEditingPath;
    private String mThumbnailPath;

    /**
     * Sizes the lazily created vertex array. The constructor does not set it, so it stays 0 until
     * setNumOfAngle is called or the value is read from a parcel.
     */
    private int mNumOfAngle;
    private Vertex[] mVertexList;

    /**
     * The parcel never includes this bitmap, so it is null in any object rebuilt from a parcel.
     */
    private Bitmap mScanBitmap;

    public DocScanData(String pathToSave, String editingPath, String thumbnailPath, PointF[] vertexList) {
        this.mPathToSave = pathToSave;
        this.mEditingPath = editingPath;
        this.mThumbnailPath = thumbnailPath;
        setVertexList(vertexList);
    }

    /**
     * The reads must follow writeToParcel's order exactly: the int, then the three strings, then
     * the typed array.
     */
    public DocScanData(Parcel in) {
        this.mNumOfAngle = in.readInt();
        this.mPathToSave = in.readString();
        this.mEditingPath = in.readString();
        this.mThumbnailPath = in.readString();
        this.mVertexList = in.createTypedArray(Vertex.CREATOR);
    }

    public String getEditingPath() {
        return mEditingPath;
    }

    public int getNumOfAngle() {
        return mNumOfAngle;
    }

    public String getPathToSave() {
        return mPathToSave;
    }

    public Bitmap getScanBitmap() {
        return mScanBitmap;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    /**
     * A slot that was never set is filled with a (0, 0) vertex. The result is a new PointF, so
     * changing it does not affect the stored vertex. The index must be below the array length.
     */
    public PointF getVertex(int index) {
        if (mVertexList == null) {
            mVertexList = new Vertex[mNumOfAngle];
        }
        if (mVertexList[index] == null) {
            mVertexList[index] = new Vertex();
        }
        return new PointF(mVertexList[index].x, mVertexList[index].y);
    }

    /**
     * Sorting happens on the stored array, so later getVertex indices follow the sorted order.
     */
    public PointF[] getVertexList() {
        sortVertexList();
        PointF[] point = new PointF[mVertexList.length];
        for (int i = 0; i < mVertexList.length; i++) {
            point[i] = new PointF(mVertexList[i].x, mVertexList[i].y);
        }
        return point;
    }

    public void setNumOfAngle(int numOfAngle) {
        this.mNumOfAngle = numOfAngle;
    }

    public void setScanBitmap(Bitmap mScanBitmap) {
        this.mScanBitmap = mScanBitmap;
    }

    /**
     * Copies the coordinates: a new Vertex fills an empty slot, and an existing one is overwritten
     * in place.
     */
    public void setVertex(int index, PointF vertex) {
        if (mVertexList == null) {
            mVertexList = new Vertex[mNumOfAngle];
        }
        if (mVertexList[index] == null) {
            mVertexList[index] = new Vertex(vertex);
        } else {
            mVertexList[index].set(vertex);
        }
    }

    /**
     * A null list is ignored and keeps the current vertices; otherwise the array length comes from
     * the input, not from mNumOfAngle.
     */
    public void setVertexList(PointF[] vertexList) {
        if (vertexList == null) {
            return;
        }
        mVertexList = new Vertex[vertexList.length];
        for (int i = 0; i < vertexList.length; i++) {
            mVertexList[i] = new Vertex(vertexList[i]);
        }
    }

    public void sortVertexList() {
        if (mVertexList == null) {
            mVertexList = new Vertex[mNumOfAngle];
        }
        DocScanUtils.sortVertexList(mVertexList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the same order the Parcel constructor reads them; the bitmap is
        // left out.
        dest.writeInt(mNumOfAngle);
        dest.writeString(mPathToSave);
        dest.writeString(mEditingPath);
        dest.writeString(mThumbnailPath);
        dest.writeTypedArray(mVertexList, flags);
    }

    /**
     * A mutable, parcelable x/y pair; each one writes and reads exactly two floats, x first.
     */
    public static class Vertex implements Parcelable {
        public static final Creator<Vertex> CREATOR = new Creator<Vertex>() {
            @Override
            public Vertex createFromParcel(Parcel source) {
                return new Vertex(source);
            }

            @Override
            public Vertex[] newArray(int size) {
                return new Vertex[size];
            }
        };

        public float x;
        public float y;

        public Vertex() {
        }

        /**
         * Copies the values, so later changes to the PointF are not reflected here.
         */
        public Vertex(PointF pointF) {
            this.x = pointF.x;
            this.y = pointF.y;
        }

        public Vertex(Parcel in) {
            this.x = in.readFloat();
            this.y = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void set(PointF vertex) {
            this.x = vertex.x;
            this.y = vertex.y;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.x);
            dest.writeFloat(this.y);
        }
    }
}
