// Stand-in for the on-device AI service SDK (SCS): receives a speech recognition's results.
package com.samsung.android.sdk.scs.ai.asr;

import android.os.Bundle;

import java.util.Locale;

public interface SpeechRecognitionListener {
    void onError(int errorCode, String message, Bundle argument);

    void onPartialResults(String text, Bundle argument);

    void onResults(String text, Bundle argument);

    default void onProgressUpdate(int percent, Bundle argument) {
    }

    default void onLocaleChanged(Locale locale, Bundle argument) {
    }
}
