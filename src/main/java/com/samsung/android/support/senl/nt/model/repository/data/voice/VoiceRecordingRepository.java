/*
 * Describes one voice recording target as a file path, a content index, a target page index and
 * the id of the process that created it, and carries these through a Parcel. The process id is
 * taken from the creating process and is read back from the Parcel unchanged. After crossing
 * processes it therefore still names the creator.
 */
package com.samsung.android.support.senl.nt.model.repository.data.voice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.samsung.android.support.senl.nt.model.documents.data.VoiceRecordingDataSource;

public class VoiceRecordingRepository implements VoiceRecordingDataSource {
    public static final Parcelable.Creator<VoiceRecordingRepository> CREATOR = new Parcelable.Creator<VoiceRecordingRepository>() {
        @Override
        public VoiceRecordingRepository createFromParcel(Parcel source) {
            return new VoiceRecordingRepository(source);
        }

        @Override
        public VoiceRecordingRepository[] newArray(int size) {
            return new VoiceRecordingRepository[size];
        }
    };

    String mFilePath;
    int mContentIndex;
    int mTargetPageIndex;
    int mProcessId;

    public VoiceRecordingRepository(String filePath, int contentIndex, int targetPageIndex) {
        this.mFilePath = filePath;
        this.mContentIndex = contentIndex;
        this.mTargetPageIndex = targetPageIndex;
        // android.os.Process.myPid gives the id of the process running this constructor.
        this.mProcessId = android.os.Process.myPid();
    }

    /**
     * Reads the four fields in the order writeToParcel writes them: path, content index, page
     * index, process id.
     */
    public VoiceRecordingRepository(Parcel in) {
        this.mFilePath = in.readString();
        this.mContentIndex = in.readInt();
        this.mTargetPageIndex = in.readInt();
        this.mProcessId = in.readInt();
    }


    @Override
    public boolean isValid() {
        // Valid only with a non-empty path, a content index of zero or more, and a non-zero
        // process id. The page index is not checked, so content index -1 gives false, while
        // content index 0 with page index -5 gives true.
        return !TextUtils.isEmpty(mFilePath) && mContentIndex > -1 && mProcessId != 0;
    }

    @Override
    public int getProcessId() {
        return mProcessId;
    }

    @Override
    public int getContentIndex() {
        return mContentIndex;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public int getTargetPageIndex() {
        return mTargetPageIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFilePath);
        dest.writeInt(this.mContentIndex);
        dest.writeInt(this.mTargetPageIndex);
        dest.writeInt(this.mProcessId);
    }

    @Override
    public String toString() {
        return "VoiceRecordingInfo: " + Integer.toHexString(hashCode()) +
                ", filePath: " + getFilePath() +
                ", contentIndex: " + getContentIndex() +
                ", targetPageIndex: " + getTargetPageIndex() +
                ", processId: " + getProcessId();
    }
}
