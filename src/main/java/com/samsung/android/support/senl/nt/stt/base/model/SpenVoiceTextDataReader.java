/*
 * Reads all stored speech-to-text data of one attached file eagerly in the constructor, using
 * three atom helpers: speaker names, summary titles, and per-word texts with start/end times and
 * speaker ids. It also builds mVoiceTimes, the flat start/end pair array that
 * STTDataHelper.getTextData consumes, by dividing the times by 10, the inverse of the scaling
 * there. A null file leaves every field null. The getters return the stored map and arrays
 * directly.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import com.samsung.android.support.senl.nt.stt.base.filedata.AISpeakerAtomHelper;
import com.samsung.android.support.senl.nt.stt.base.filedata.AISummarySectionAtomHelper;
import com.samsung.android.support.senl.nt.stt.base.filedata.M4aSerializableAtomHelper;

import java.util.Map;

public class SpenVoiceTextDataReader {
    private String[]             mVoiceTexts;

    private long[]               mVoiceTextStartTimes;
    private long[]               mVoiceTextEndTimes;
    private int[]                mVoiceSpeakerIDs;

    private String[]             mSummaryTitle;
    private int[]                mVoiceTimes;


    private Map<Integer, String> mSpeakerNameMap;

    public SpenVoiceTextDataReader(String attachedFile) {
        if (attachedFile == null) {
            return;
        }

        AISummarySectionAtomHelper summarySectionHelper = new AISummarySectionAtomHelper(attachedFile);
        AISpeakerAtomHelper speakerNameHelper = new AISpeakerAtomHelper(attachedFile);
        M4aSerializableAtomHelper voiceDataHelper = new M4aSerializableAtomHelper(attachedFile);

        mSpeakerNameMap = speakerNameHelper.getSpeakerData();
        mSummaryTitle = summarySectionHelper.getSummaryTitle();

        mVoiceTexts = voiceDataHelper.getVoiceTexts();
        mVoiceTextStartTimes = voiceDataHelper.getVoiceTextStartTimes();
        mVoiceTextEndTimes = voiceDataHelper.getVoiceTextEndTimes();
        mVoiceSpeakerIDs = voiceDataHelper.getVoiceSpeakerIDs();

        if (mVoiceTextStartTimes != null && mVoiceTextEndTimes != null) {
            int textCount = mVoiceTextStartTimes.length;
            // Two slots per word, start at 2*i and end at 2*i+1; for example, 150 and 420 become
            // 15 and 42. The size comes from the start times, so the end-time array needs at least
            // as many entries.
            mVoiceTimes = new int[textCount * 2];

            // start and end times are stored in units of 10 ms
            for (int idx = 0; idx < textCount; idx++) {
                int voiceTime = (int)(mVoiceTextStartTimes[idx] / 10);
                int voiceEndTime = (int)(mVoiceTextEndTimes[idx] / 10);
                mVoiceTimes[idx * 2] = voiceTime;
                mVoiceTimes[idx * 2 + 1] = voiceEndTime;
            }
        }
    }

    public Map<Integer, String> getSpeakerNameMap() {
        return mSpeakerNameMap;
    }

    public String[] getSummaryTitle() {
        return mSummaryTitle;
    }

    public int[] getVoiceSpeakerIDs() {
        return mVoiceSpeakerIDs;
    }

    public long[] getVoiceTextEndTimes() {
        return mVoiceTextEndTimes;
    }

    public long[] getVoiceTextStartTimes() {
        return mVoiceTextStartTimes;
    }

    public String[] getVoiceTexts() {
        return mVoiceTexts;
    }

    public int[] getVoiceTimes() {
        return mVoiceTimes;
    }
}
