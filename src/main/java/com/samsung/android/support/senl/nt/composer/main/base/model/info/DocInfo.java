/*
 * Holds how a document is being opened, its raw path, its uuid and an error state, and carries
 * them across state saves as a Parcelable. onSaveInstanceState stores the object in a Bundle under
 * KEY_DOC_INFO, and restoreFromSavedInstance reads it back through CREATOR and the Parcel
 * constructor. Only the open type, path and uuid go into the parcel, in that order. The error
 * state is not written, so a restored instance reports ErrorType.None and isInvalid returns false.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class DocInfo implements Parcelable {
    private static final String TAG = Logger.createTag(DocInfo.class.getSimpleName());

    public enum ErrorType {
        None,
        UnsupportedFileType,
    }

    public enum OpenType {
        None,
        New,
        Open,
        OpenByView,
        OpenByShare
    }

    public static final Creator<DocInfo> CREATOR = new Creator<DocInfo>() {
        @Override
        public DocInfo createFromParcel(Parcel in) {
            return new DocInfo(in);
        }

        @Override
        public DocInfo[] newArray(int size) {
            return new DocInfo[size];
        }
    };
    public static final String KEY_DOC_INFO = "docInfo";

    private OpenType mOpenType;
    private ErrorType mErrorType;
    private String mRawDocPath;
    private String mUuid;

    public DocInfo(Parcel in) {
        // Reads in the exact order writeToParcel writes: the ordinal int, then the path, then the
        // uuid. The ordinal indexes OpenType.values(), so reordering or inserting enum constants
        // changes what an existing parcel decodes to.
        mOpenType = OpenType.values()[in.readInt()];
        mRawDocPath = in.readString();
        mErrorType = ErrorType.None;
        mUuid = in.readString();
    }

    public DocInfo(@NonNull OpenType _type, @NonNull String _docPath, String uuid) {
        init(_type, _docPath, ErrorType.None, uuid);
    }

    /**
     * A null _error is stored as given, and isInvalid then returns true because null differs from
     * ErrorType.None.
     */
    public DocInfo(@NonNull OpenType _type, @NonNull String _docPath, @Nullable ErrorType _error, String uuid) {
        init(_type, _docPath, _error, uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDocPath() {
        return mRawDocPath;
    }

    public OpenType getOpenType() {
        return mOpenType;
    }

    public String getUuid() {
        return mUuid;
    }

    public void init(@NonNull OpenType _type, @NonNull String _docPath, @Nullable ErrorType _error, String uuid) {
        mOpenType = _type;
        mRawDocPath = _docPath;
        mErrorType = _error;
        mUuid = uuid;
    }

    public boolean isInvalid() {
        return (mErrorType != ErrorType.None);
    }

    public boolean isOpenType(OpenType _openType) {
        return mOpenType.equals(_openType);
    }

    public void onSaveInstanceState(Bundle _outState) {
        _outState.putParcelable(KEY_DOC_INFO, this);
    }

    public static DocInfo restoreFromSavedInstance(Bundle _savedInstanceState) {
        return _savedInstanceState.getParcelable(KEY_DOC_INFO);
    }

    public void setDocPath(String _docPath) {
        mRawDocPath = _docPath;
    }

    public void setOpenType(OpenType _openType) {
        mOpenType = _openType;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    @Override
    public String toString() {
        // The path passes through LoggerBase.getEncode before it reaches the log, and the uuid is
        // left out.
        return "Type: " + mOpenType.toString()
                + ", Err: " + mErrorType
                + ", P: " + LoggerBase.getEncode(mRawDocPath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOpenType.ordinal());
        dest.writeString(mRawDocPath);
        dest.writeString(mUuid);
    }
}
