/*
 * Holds one hash tag's color, name, UUID and document count as a mutable value that can be passed
 * through a Parcel. Each setter returns the same instance, so calls can be chained. Each getter
 * and setter hands its value to a logger call before returning or storing it. Two instances are
 * equal when their name and color match; UUID and count play no part in equality.
 */
package com.samsung.android.support.senl.nt.base.common.tag;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.Objects;

public class HashTagData implements Parcelable {
    /**
     * Rebuilds an instance through the Parcel constructor; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Parcelable.Creator<HashTagData> CREATOR = new Parcelable.Creator<HashTagData>() {
        @Override // android.os.Parcelable.Creator
        public HashTagData createFromParcel(Parcel parcel) {
            return new HashTagData(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public HashTagData[] newArray(int size) {
            return new HashTagData[size];
        }
    };
    private static final String TAG = "HashTagData";
    @ColorInt
    private int mTagColor;
    private String mTagName;
    private String mTagUUID;
    private int mSDocCount;

    /**
     * Reads the fields in the same order writeToParcel writes them: color, name, UUID, count.
     * Reordering either side would put values into the wrong fields, for example the UUID string
     * landing in the name.
     */
    public HashTagData(Parcel parcel) {
        this.mTagColor = parcel.readInt();
        this.mTagName = parcel.readString();
        this.mTagUUID = parcel.readString();
        this.mSDocCount = parcel.readInt();
    }

    @ColorInt
    public int getColor() {
        ComposerLogger.log(new StringBuilder("getColor : "), this.mTagColor, TAG);
        return this.mTagColor;
    }

    public String getName() {
        SepVersionLogger.log(new StringBuilder("getName : "), this.mTagName, TAG);
        return this.mTagName;
    }

    public int getSDocCount() {
        ComposerLogger.log(new StringBuilder("getSDocCount : "), this.mSDocCount, TAG);
        return this.mSDocCount;
    }

    public String getUUID() {
        SepVersionLogger.log(new StringBuilder("getUUID : "), this.mTagUUID, TAG);
        return this.mTagUUID;
    }

    public HashTagData setColor(@ColorInt int color) {
        androidx.room.util.ValueLogUtils.logValue("setColor : ", color, TAG);
        this.mTagColor = color;
        return this;
    }

    public HashTagData setName(String name) {
        ComposerLogger.log("setName : ", name, TAG);
        this.mTagName = name;
        return this;
    }

    public HashTagData setSDocCount(int sDocCount) {
        androidx.room.util.ValueLogUtils.logValue("setSDocCount : ", sDocCount, TAG);
        this.mSDocCount = sDocCount;
        return this;
    }

    public HashTagData setUUID(String uuid) {
        ComposerLogger.log("setUUID : ", uuid, TAG);
        this.mTagUUID = uuid;
        return this;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        boolean equal = false;
        LoggerBase.i(TAG, "equals, obj : " + obj);
        if (!(obj instanceof HashTagData)) {
            return false;
        }
        HashTagData hashTagData = (HashTagData) obj;
        if (Objects.equals(this.mTagName, hashTagData.getName()) && this.mTagColor == hashTagData.getColor()) {
            equal = true;
        }
        return equal;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Objects.hash(this.mTagName, this.mTagColor);
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.mTagColor);
        parcel.writeString(this.mTagName);
        parcel.writeString(this.mTagUUID);
        parcel.writeInt(this.mSDocCount);
    }

    /**
     * Leaves color 0, a null name and UUID, and count 0, to be filled through the chained setters.
     */
    public HashTagData() {
    }
}
