package com.samsung.android.sivs.ai.sdkcommon.asr;

/** Stand-in for the device speech service's SDK: who spoke from when to when, in milliseconds. */
public class SpeechInfo {
    private final long startTime;
    private final long endTime;
    private final long speaker;

    public SpeechInfo(long startTime, long endTime, long speaker) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.speaker = speaker;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSpeaker() {
        return speaker;
    }
}
