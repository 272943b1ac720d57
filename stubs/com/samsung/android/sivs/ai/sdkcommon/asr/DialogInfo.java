package com.samsung.android.sivs.ai.sdkcommon.asr;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device speech service's SDK: the speaker turns of a recognition, sent in the
 * result bundle as "dialog_info".
 */
public class DialogInfo implements Parcelable {
    private final List<SpeechInfo> speakerInfos;

    public DialogInfo(List<SpeechInfo> speakerInfos) {
        this.speakerInfos = speakerInfos;
    }

    public List<SpeechInfo> getSpeakerInfos() {
        return speakerInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(speakerInfos.size());
        for (SpeechInfo info : speakerInfos) {
            dest.writeLong(info.getStartTime());
            dest.writeLong(info.getEndTime());
            dest.writeLong(info.getSpeaker());
        }
    }

    public static final Creator<DialogInfo> CREATOR = new Creator<DialogInfo>() {
        @Override
        public DialogInfo createFromParcel(Parcel in) {
            int size = in.readInt();
            List<SpeechInfo> infos = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                infos.add(new SpeechInfo(in.readLong(), in.readLong(), in.readLong()));
            }
            return new DialogInfo(infos);
        }

        @Override
        public DialogInfo[] newArray(int size) {
            return new DialogInfo[size];
        }
    };
}
