/*
 * Wraps a map from speaker id to speaker name.
 */
package com.samsung.android.support.senl.nt.stt.base.model;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class AiSpeakerData {
    public Map<Integer, String> mSpeakerNameMap;

    /**
     * The copy gets its own HashMap, so changes to it do not touch the source's map; a null map
     * stays null.
     */
    public AiSpeakerData(final AiSpeakerData aiSpeakerData) {
        if (aiSpeakerData.mSpeakerNameMap != null) {
            mSpeakerNameMap = new HashMap<>(aiSpeakerData.mSpeakerNameMap);
        }
    }

    /**
     * Keeps the given map itself rather than a copy.
     */
    public AiSpeakerData(Map<Integer, String> speakerNameMap) {
        this.mSpeakerNameMap = speakerNameMap;
    }

    /**
     * Prints each entry as id, a space, the name and ", ", so {1=A} gives
     * AISpeakerData{speakerNameMap=1 A, }. Map.forEach needs API 24.
     */
    @RequiresApi(api = 24)
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AISpeakerData{").append("speakerNameMap=");

        BiConsumer<Integer, String> appendEntry = (speakerId, speakerName) ->
                builder.append("").append(speakerId).append(" ").append(speakerName).append(", ");
        if (mSpeakerNameMap != null) {
            mSpeakerNameMap.forEach(appendEntry);
        } else {
            builder.append("null");
        }
        builder.append('}');

        return builder.toString();
    }
}
