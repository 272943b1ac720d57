/*
 * Stops an active voice recording when a broadcast arrives for a device shutdown, a quick
 * power-off, or a save event from one of two voice recording apps. Intents without an action are
 * ignored, and nothing happens if no recording is running.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class StopVoiceRecordingActionReceiver extends BroadcastReceiver {
    /**
     * The action strings are public so the same values can be used when building the receiver's
     * filter.
     */
    public static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
    public static final String ACTION_POWEROFF = "android.intent.action.QUICKBOOT_POWEROFF";
    public static final String ACTION_VOICERECORDER_SAVE = "com.sec.android.app.voicerecorder.rec_save";
    public static final String ACTION_VOICENOTE_SAVE = "com.sec.android.app.voicenote.rec_save";
    private static final String TAG = Logger.createTag(StopVoiceRecordingActionReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against both a null intent and an empty action before any string comparison.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            LoggerBase.d(TAG, "onReceive# intent is null or action is empty");
            return;
        }

        LoggerBase.d(TAG, "onReceive - " + intent.getAction());

        String action = intent.getAction();

        if (action.equals(ACTION_VOICERECORDER_SAVE)
                || action.equals(ACTION_VOICENOTE_SAVE)
                || action.equals(ACTION_SHUTDOWN)
                || action.equals(ACTION_POWEROFF)) {

            // The stop call is made only while a recording is active, so repeated or unrelated
            // broadcasts do not trigger it.
            if (VoiceManager.isRecordingActivated()) {
                LoggerBase.d(TAG, "onReceive stop recording");
                VoiceManager.stopRecording();

            }
        }
    }
}
