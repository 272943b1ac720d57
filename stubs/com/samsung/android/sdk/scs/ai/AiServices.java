package com.samsung.android.sdk.scs.ai;

import android.content.Context;

import com.samsung.android.sdk.scs.ai.asr.SpeechRecognitionListener;
import com.samsung.android.sdk.scs.ai.asr.SpeechRecognizer;

/** Stand-in for the device AI service's entry point: hands out its clients. */
public final class AiServices {
    private AiServices() {
    }

    public static SpeechRecognizer getSpeechRecognizer(Context context, SpeechRecognitionListener listener) {
        return new SpeechRecognizer(listener);
    }
}
