package com.samsung.android.sdk.scs.ai.asr;

import android.os.Bundle;

import java.util.Locale;

/** Stand-in for the device speech service's SDK: what a speech recognizer reports. */
public interface SpeechRecognitionListener {
    void onError(int errorCode, String message, Bundle bundle);

    void onPartialResults(String text, Bundle bundle);

    void onResults(String text, Bundle bundle);

    default void onProgressUpdate(int sampleNumber, Bundle bundle) {
    }

    default void onLocaleChanged(Locale locale, Bundle bundle) {
    }
}
