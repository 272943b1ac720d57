// Stand-in for the on-device AI service SDK (SCS): one speaker's turn in recognized speech.
package com.samsung.android.sivs.ai.sdkcommon.asr;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechInfo implements Parcelable {
    private final long mStartTime;
    private final long mEndTime;
    private final long mSpeaker;

    public SpeechInfo(long startTime, long endTime, long speaker) {
        mStartTime = startTime;
        mEndTime = endTime;
        mSpeaker = speaker;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getSpeaker() {
        return mSpeaker;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeLong(mSpeaker);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpeechInfo> CREATOR = new Creator<SpeechInfo>() {
        @Override
        public SpeechInfo createFromParcel(Parcel in) {
            return new SpeechInfo(in.readLong(), in.readLong(), in.readLong());
        }

        @Override
        public SpeechInfo[] newArray(int size) {
            return new SpeechInfo[size];
        }
    };
}
