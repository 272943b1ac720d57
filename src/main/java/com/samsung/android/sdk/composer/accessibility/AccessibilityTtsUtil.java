/*
 * Speaks text through a lazily created TextToSpeech engine and mirrors it as an accessibility
 * announcement. speak() creates the engine on its first call; until onInit marks the engine ready,
 * only the latest text is kept and is replayed from onInit. Because isTalkBackEnabled() returns
 * false, speak() and speakWithVibrator() currently return false without speaking.
 */
package com.samsung.android.sdk.composer.accessibility;

import android.content.Context;
import android.media.AudioAttributes;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityTtsUtil implements TextToSpeech.OnInitListener {

    private Context mContext = null;
    private TextToSpeech mTts = null;

    /**
     * Set by onInit whatever the status, including a failed init, and never reset, even by
     * close().
     */
    private boolean mIsInitialized = false;
    /**
     * Holds only the most recent text requested before init; each later call replaces it.
     */
    private CharSequence mSpeakOnInit = null;

    private String TAG = AccessibilityTtsUtil.class.getSimpleName();

    private TextToSpeech getTts() {
        if (mTts == null && mContext != null) {
            mTts = new TextToSpeech(mContext, this);
            // The secure setting stores pitch as an integer scaled by 100, so a stored 100 becomes
            // 1.0f, normal pitch.
            mTts.setPitch(Settings.Secure.getInt(
                    mContext.getContentResolver(),
                    Settings.Secure.TTS_DEFAULT_PITCH,
                    TextToSpeech.Engine.DEFAULT_PITCH) / 100.0f);
            mTts.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ACCESSIBILITY)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
        }
        return mTts;
    }

    public AccessibilityTtsUtil(Context context) {
        mContext = context;
    }

    public boolean isTalkBackEnabled() {
        return false;
    }

    private void sendAccessibilityEvent(CharSequence text) {
        if (mContext == null || text == null) {
            return;
        }

        AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null && am.isEnabled()) {
            // An announcement event carries the spoken text so enabled accessibility services also
            // receive it.
            AccessibilityEvent accEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            accEvent.getText().clear();
            accEvent.getText().add(text);
            am.sendAccessibilityEvent(accEvent);

        }
    }

    public boolean speak(CharSequence text) {
        TextToSpeech tts = getTts();
        if (tts == null || !isTalkBackEnabled()) {
            return false;
        }

        Log.d(TAG, "speak " + text);
        if (mIsInitialized) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            sendAccessibilityEvent(text);
        } else {
            Log.d(TAG, "tts not initialized ");
            // The text is queued and true is still returned, even though nothing is spoken yet.
            mSpeakOnInit = text;
        }
        return true;
    }

    public boolean speakWithVibrator(CharSequence text) {
        if (speak(text)) {
            return true;
        }
        return false;
    }

    /**
     * Drops the context and shuts down any engine already created, so getTts() returns null
     * afterwards.
     */
    public void close() {
        mContext = null;
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
    }

    @Override
    public void onInit(int status) {
        Log.d(TAG, "onInit");
        mIsInitialized = true;

        if (mSpeakOnInit != null) {
            // speak() runs before the field is cleared; since mIsInitialized is now true, it
            // speaks rather than queueing again.
            speak(mSpeakOnInit);
            mSpeakOnInit = null;
        }
    }
}
