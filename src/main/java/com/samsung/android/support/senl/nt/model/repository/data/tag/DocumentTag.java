/*
 * Holds one tag as a name and a color and carries it through a Parcel. The setters return the same
 * object so calls can be chained, and the Parcel constructor reads fields in the order
 * writeToParcel writes them. Two tags count as equal only when both name and color match.
 */
package com.samsung.android.support.senl.nt.model.repository.data.tag;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.TagData;

public class DocumentTag extends TagData {
    public static final Parcelable.Creator<DocumentTag> CREATOR = new Parcelable.Creator<DocumentTag>() {
        @Override
        public DocumentTag createFromParcel(Parcel in) {
            return new DocumentTag(in);
        }

        @Override
        public DocumentTag[] newArray(int size) {
            return new DocumentTag[size];
        }
    };

    private static final String TAG = ModelLogger.createTag("DocumentTag");

    private String mTagName;
    @ColorInt
    private int mTagColor;

    public DocumentTag() {
    }

    /**
     * Reads the color before the name, matching writeToParcel; both sides must change together or
     * the values land in the wrong fields.
     */
    public DocumentTag(Parcel in) {
        mTagColor = in.readInt();
        mTagName = in.readString();
        LoggerBase.i(TAG, "DocumentTag-in : " + this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTagColor);
        dest.writeString(mTagName);
    }

    @Override
    public boolean equals(Object obj) {
        LoggerBase.i(TAG, "equals, obj : " + obj);
        if (!(obj instanceof DocumentTag)) {
            return false;
        }
        DocumentTag tagData = (DocumentTag) obj;

        // Compares names with compareTo, so this tag's name must not be null; a tag named "work"
        // with color 0 is not equal to one named "work" with any other color.
        return mTagName.compareTo(tagData.getName()) == 0 && mTagColor == tagData.getColor();
    }

    @NonNull
    @Override
    public String toString() {
        // The name goes through DataLogger.getEncode before it is added, so log lines built from
        // this string carry that form of the name rather than the field itself.
        return "color : " + getColor() + ", name : " + DataLogger.getEncode(getName());
    }

    @Override
    public TagData setName(String name) {
        LoggerBase.i(TAG, "setName : " + DataLogger.getEncode(name));
        mTagName = name;
        return this;
    }

    @Override
    public String getName() {
        return mTagName;
    }

    @Override
    public TagData setColor(@ColorInt int color) {
        // Unlike setName, this logs through ComposerLogger with the color value and the tag string
        // as arguments.
        ComposerLogger.i("setColor : ", color, TAG);
        mTagColor = color;
        return this;
    }

    @Override
    @ColorInt
    public int getColor() {
        return mTagColor;
    }

    @NonNull
    @Override
    public TagData clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
