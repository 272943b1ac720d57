/*
 * Fans out voice-data change events from a note to any number of registered listeners, in the
 * order they were registered and with no duplicates. release clears the list and then sets it to
 * null, so it is meant to be the last call on the instance.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SpenVoiceDataEventListenerImpl implements SpenWNote.VoiceDataEventListener {
    private static final String TAG = Logger.createTag("SpenVoiceDataEventListener");
    private List<SpenWNote.VoiceDataEventListener> mListenerList = new ArrayList<>();

    public SpenVoiceDataEventListenerImpl() {
    }

    @Override
    public void onVoiceDataChanged(SpenWNote note, SpenVoiceData voiceData, int type) {
        // Each event is logged with its type before it is forwarded.
        ValueLogUtils.logValue("onVoiceDataChanged. ", type, TAG);
        if (!mListenerList.isEmpty()) {
            for (SpenWNote.VoiceDataEventListener listener : mListenerList) {
                listener.onVoiceDataChanged(note, voiceData, type);
            }
        }
    }

    public void addVoiceDataListener(SpenWNote.VoiceDataEventListener listener) {
        // Adding a listener that is already present, judged by equals, does nothing, so each one
        // is called at most once per event.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void removeVoiceDataListener(SpenWNote.VoiceDataEventListener listener) {
        mListenerList.remove(listener);
    }

    public void release() {
        mListenerList.clear();
        mListenerList = null;
    }
}
