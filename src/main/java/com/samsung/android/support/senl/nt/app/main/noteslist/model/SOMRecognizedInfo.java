/*
 * Holds one recognition result in final fields: an identifier, the original text, a styled copy of
 * that text, the recognized language, the recognizer database version and a modification time. One
 * mutable selection flag sits alongside them. Instances travel through Parcel, and the Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Equality and
 * hashing leave out the styled text and the selection flag.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class SOMRecognizedInfo implements Parcelable {
    private final String mUuid;
    private final String mOriginalText;
    private final SpannableStringBuilder mTextInfo;
    private final String mRecognizedLanguage;
    private final String mRecognizerDBVersion;
    private final long mLastModifiedTime;

    /**
     * The only mutable field. It is left out of equals and hashCode, so selecting an item never
     * changes how it compares or hashes.
     */
    private boolean mIsSelected = false;

    /**
     * Builds an entry whose strings are all empty and whose time is 0; any two such entries are
     * equal to each other.
     */
    public SOMRecognizedInfo() {
        this("", "", SpannableStringBuilder.valueOf(""), "", "",
                0L);
    }

    public SOMRecognizedInfo(@NonNull String uuid, @NonNull String string,
            @NonNull SpannableStringBuilder spannableString, @NonNull String recognizedLanguage,
            @NonNull String recognizerDBVersion, long lastModifiedTime) {
        mUuid = uuid;
        mOriginalText = string;
        mTextInfo = spannableString;
        mRecognizedLanguage = recognizedLanguage;
        mRecognizerDBVersion = recognizerDBVersion;
        mLastModifiedTime = lastModifiedTime;
    }

    /**
     * Reads the fields in writeToParcel's order: uuid, original text, styled text through
     * TextUtils' CharSequence creator, language, database version, then time. Reordering one side
     * without the other shifts every later field.
     */
    public SOMRecognizedInfo(Parcel in) {
        this(in.readString(),
                in.readString(),
                SpannableStringBuilder.valueOf(
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in)),
                in.readString(),
                in.readString(),
                in.readLong());


        // Uses the same SDK check as writeToParcel, so the boolean is read only when it was
        // written. Below Q the flag stays false after unparceling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mIsSelected = in.readBoolean();
        }

    }

    public final static Parcelable.Creator<SOMRecognizedInfo> CREATOR =
            new Parcelable.Creator<SOMRecognizedInfo>() {
                public SOMRecognizedInfo createFromParcel(Parcel parcel) {
                    return new SOMRecognizedInfo(parcel);
                }

                public SOMRecognizedInfo[] newArray(int size) {
                    return new SOMRecognizedInfo[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hashes the same five fields that equals compares, so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mUuid, mRecognizedLanguage, mRecognizerDBVersion, mLastModifiedTime,
                mOriginalText);
    }

    /**
     * Compares one field at a time and returns false at the first mismatch. Null or any other type
     * is unequal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SOMRecognizedInfo)) {
            return false;
        }
        if (!mUuid.equals(((SOMRecognizedInfo) obj).mUuid)) {
            return false;
        }
        if (!mRecognizedLanguage.equals(((SOMRecognizedInfo) obj).mRecognizedLanguage)) {
            return false;
        }
        if (!mRecognizerDBVersion.equals(((SOMRecognizedInfo) obj).mRecognizerDBVersion)) {
            return false;
        }
        if (mLastModifiedTime != ((SOMRecognizedInfo) obj).mLastModifiedTime) {
            return false;
        }

        return mOriginalText.equals(((SOMRecognizedInfo) obj).mOriginalText);
    }

    public long getLastModifiedTime() {
        return mLastModifiedTime;
    }

    public String getOriginalText() {
        return mOriginalText;
    }

    public String getRecognizedLanguage() {
        return mRecognizedLanguage;
    }

    public String getRecognizerDBVersion() {
        return mRecognizerDBVersion;
    }

    public SpannableStringBuilder getTextInfo() {
        return mTextInfo;
    }

    public String getUuid() {
        return mUuid;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * Returns true only when the flag actually changes. Setting false to true gives true, and a
     * second true call gives false, so the caller can tell whether anything changed.
     */
    public boolean setIsSelected(boolean isSelected) {
        if (mIsSelected == isSelected) {
            return false;
        }
        mIsSelected = isSelected;
        return true;
    }

    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(mUuid);
        parcel.writeString(mOriginalText);

        // Writes the text together with its spans through TextUtils, which matches the
        // CHAR_SEQUENCE_CREATOR read in the Parcel constructor.
        TextUtils.writeToParcel(mTextInfo, parcel, i);
        parcel.writeString(mRecognizedLanguage);
        parcel.writeString(mRecognizerDBVersion);
        parcel.writeLong(mLastModifiedTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(mIsSelected);
        }
    }
}
