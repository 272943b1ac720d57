/*
 * Holds the space, group and owner ids of a note's data source and carries them across Android
 * parcels. Each getter logs its value through SepVersionLogger and each setter through
 * ComposerLogger before it returns or assigns. The two constructors and the setters are the only
 * places the fields change.
 */
package com.samsung.android.support.senl.nt.model.repository.data.mde;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.MdeDataSource;

public class NotesMdeRepository implements MdeDataSource {
    private static final String TAG = ModelLogger.createTag("NotesMdeRepository");
    private String mSpaceId;
    private String mGroupId;
    private String mOwnerId;

    /**
     * Reads the ids in the order space, group, owner, which is the order writeToParcel writes
     * them. Reordering either side would swap the ids on the receiving end.
     */
    public NotesMdeRepository(Parcel in) {
        mSpaceId = in.readString();
        mGroupId = in.readString();
        mOwnerId = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSpaceId);
        dest.writeString(mGroupId);
        dest.writeString(mOwnerId);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel goes
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<NotesMdeRepository> CREATOR = new Parcelable.Creator<NotesMdeRepository>() {
        @Override
        public NotesMdeRepository createFromParcel(Parcel in) {
            return new NotesMdeRepository(in);
        }

        @Override
        public NotesMdeRepository[] newArray(int size) {
            return new NotesMdeRepository[size];
    }
    };

    /**
     * Assigns all three ids directly without the logging the setters do; nothing here rejects
     * null.
     */
    public NotesMdeRepository(String spaceId, String groupId, String ownerId) {
        mSpaceId = spaceId;
        mGroupId = groupId;
        mOwnerId = ownerId;
    }

    @Override
    public String getGroupId() {
        SepVersionLogger.appendAndLog(new StringBuilder("getGroupId : "), mGroupId, TAG);
        return mGroupId;
    }

    @Override
    public String getOwnerId() {
        SepVersionLogger.appendAndLog(new StringBuilder("getOwnerId : "), mOwnerId, TAG);
        return mOwnerId;
    }

    @Override
    public String getSpaceId() {
        SepVersionLogger.appendAndLog(new StringBuilder("getSpaceId : "), mSpaceId, TAG);
        return mSpaceId;
    }

    @Override
    public void setGroupId(@NonNull String groupId) {
        ComposerLogger.concatAndLog("setGroupId : ", groupId, TAG);
        mGroupId = groupId;
    }

    @Override
    public void setOwnerId(@NonNull String ownerId) {
        ComposerLogger.concatAndLog("setOwnerId : ", ownerId, TAG);
        mOwnerId = ownerId;
    }

    @Override
    public void setSpaceId(@NonNull String spaceId) {
        ComposerLogger.concatAndLog("setSpaceId : ", spaceId, TAG);
        mSpaceId = spaceId;
    }

    @Override
    public String toString() {
        // Gives, for ids s, g and o, "spaceId : s, groupId : g, ownerId : o".
        return "spaceId : " + mSpaceId
                + ", groupId : " + mGroupId
                + ", ownerId : " + mOwnerId;
    }
}
