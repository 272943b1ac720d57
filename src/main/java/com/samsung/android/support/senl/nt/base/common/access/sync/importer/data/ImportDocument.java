/*
 * Carries one document to import: its source path, target folder, note id, co-edit flag and title.
 * It can be sent between Android components as a Parcelable, and the parcel holds the path,
 * folder, id and co-edit flag in that fixed order. The title is not written, so it is null after
 * unparcelling. An empty folder falls back to a default chosen from the file extension, and a null
 * id is generated once and then cached.
 */
package com.samsung.android.support.senl.nt.base.common.access.sync.importer.data;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;

public class ImportDocument implements Parcelable {
    public static final Parcelable.Creator<ImportDocument> CREATOR = new Parcelable.Creator<ImportDocument>() {
        @Override
        public ImportDocument createFromParcel(Parcel source) {
            return new ImportDocument(source);
        }

        @Override
        public ImportDocument[] newArray(int size) {
            return new ImportDocument[size];
        }
    };
    private static final String DEFAULT_SDOC_FOLDER_UUID = "1";
    private static final String DEFAULT_SDOCX_FOLDER_UUID = "uncategorized:///";
    private final String mPath;
    private final String mFolderUuid;
    private String mUuid;
    private boolean mIsCoeditNote;
    private String mTitle;

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public ImportDocument(Parcel in) {
        mPath = in.readString();
        mFolderUuid = in.readString();
        mUuid = in.readString();
        // Both sides pick the boolean encoding by the same SDK check: writeBoolean on Q and later,
        // an int 1 or 0 before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mIsCoeditNote = in.readBoolean();
        } else {
            mIsCoeditNote = in.readInt() == 1;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ImportDocument{" +
                "mPath='" + mPath + '\'' +
                ", mFolderUuid='" + mFolderUuid + '\'' +
                ", mUuid='" + mUuid + '\'' +
                ", mIsCoeditNote='" + mIsCoeditNote + '\'' +
                '}';
    }

    public ImportDocument(String path, String folderUuid) {
        mPath = path;
        mFolderUuid = folderUuid;
    }

    public ImportDocument(String path, String folderUuid, boolean isCoeditNote) {
        mPath = path;
        mFolderUuid = folderUuid;
        mIsCoeditNote = isCoeditNote;
    }

    private String getDefaultFolderUuid(String path) {
        if (!TextUtils.isEmpty(path) && !path.endsWith(".sdocx")) {
            return DEFAULT_SDOC_FOLDER_UUID;
        }
        return DEFAULT_SDOCX_FOLDER_UUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getFolderUuid() {
        return TextUtils.isEmpty(mFolderUuid) ? getDefaultFolderUuid(getPath()) : mFolderUuid;
    }

    public String getPath() {
        return mPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUuid(Context context) {
        // The first call generates an id and stores it, so later calls return the same value
        // unless setUuid replaces it.
        if (mUuid == null) {
            mUuid = UUIDUtils.newUUID(context);
        }
        return mUuid;
    }

    public boolean isCoeditNote() {
        return mIsCoeditNote;
    }

    public void setIsCoeditNote(boolean isCoeditNote) {
        mIsCoeditNote = isCoeditNote;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mFolderUuid);
        dest.writeString(mUuid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(mIsCoeditNote);
        } else {
            dest.writeInt(mIsCoeditNote ? 1 : 0);
        }
    }
}
