/*
 * Stops the active voice recording when either of two recorder save broadcasts arrives; all other
 * actions are ignored.
 */
package com.samsung.android.sdk.composer.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CameraActionReceiver extends BroadcastReceiver {
    private static final String TAG = "CameraActionReceiver";

    public CameraActionReceiver() {
    }

    /**
     * synchronized, so concurrent deliveries to this instance check and stop the recording one at
     * a time.
     */
    public synchronized void onReceive(Context context, Intent intent) {
        Log.d("CameraActionReceiver", "onReceive");
        if (intent != null) {
            String action = intent.getAction();
            // The stop is issued only while VoiceManager reports that recording is active.
            if ((action.equals("com.sec.android.app.voicerecorder.rec_save") || action.equals("com.sec.android.app.voicenote.rec_save")) && VoiceManager.isRecordingActivated()) {
                Log.d("CameraActionReceiver", "onReceive] stop recording");
                VoiceManager.stopRecording();
            }
        }

    }
}
