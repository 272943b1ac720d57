// Stand-in for the on-device AI service SDK (SCS): the speakers' turns of a recognized dialogue,
// as the result bundle carries them ("dialog_info").
package com.samsung.android.sivs.ai.sdkcommon.asr;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DialogInfo implements Parcelable {
    private final List<SpeechInfo> mSpeakerInfos;

    public DialogInfo(List<SpeechInfo> speakerInfos) {
        mSpeakerInfos = new ArrayList<>(speakerInfos);
    }

    public List<SpeechInfo> getSpeakerInfos() {
        return mSpeakerInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mSpeakerInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogInfo> CREATOR = new Creator<DialogInfo>() {
        @Override
        public DialogInfo createFromParcel(Parcel in) {
            return new DialogInfo(in.createTypedArrayList(SpeechInfo.CREATOR));
        }

        @Override
        public DialogInfo[] newArray(int size) {
            return new DialogInfo[size];
        }
    };
}
