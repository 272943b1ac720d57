/*
 * Each converter reads indexes 0 to size-1 of every array, so a shorter array throws; each
 * duration is end time minus start time.
 */
package com.sec.android.app.voicenote.common.util;

import com.samsung.android.support.senl.nt.stt.base.model.AiSpeakerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the voice recorder app's converter: turns transcript, speaker and summary arrays
 * into the records that app stores in its m4a files.
 */
public class DataConverter {
    public static ArrayList<TextData> convertToVRData(int size, String[] texts, long[] startTimes, long[] endTimes,
            int[] speakerIds) {
        ArrayList<TextData> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new TextData(texts[i], startTimes[i], endTimes[i] - startTimes[i], speakerIds[i]));
        }
        return list;
    }

    public static AiSpeakerData convertSpeakerToVRData(Map<Integer, String> speakerMap) {
        return new AiSpeakerData(speakerMap == null ? new HashMap<>() : new HashMap<>(speakerMap));
    }

    public static ArrayList<AISummarySectionData> convertSummaryToVRData(int size, String[] titles, long[] timeStamps,
            ArrayList<String>[] summaryTexts) {
        ArrayList<AISummarySectionData> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new AISummarySectionData(timeStamps[i], titles[i], summaryTexts[i]));
        }
        return list;
    }
}
