// Stand-in for the on-device AI service SDK (SCS): speech recognition. The device's speech engine
// is not part of this program, so a started recognition reads its audio to the end and reports
// ERROR_NOT_AVAILABLE to the listener; cancel stops it without a report.
package com.samsung.android.sdk.scs.ai.asr;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

public class SpeechRecognizer {
    public static final int ERROR_NOT_AVAILABLE = 3;

    private final SpeechRecognitionListener mListener;
    private volatile boolean mCancelled;
    private Thread mThread;

    public SpeechRecognizer(SpeechRecognitionListener listener) {
        mListener = listener;
    }

    public void init() {
        mCancelled = false;
    }

    public void start(RecognitionConfig config, InputStream audio) {
        mThread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                while (!mCancelled && audio != null && audio.read(buffer) >= 0) {
                    // the audio is consumed as the engine would
                }
            } catch (IOException e) {
                // the stream was closed by its owner
            }
            if (!mCancelled) {
                mListener.onError(ERROR_NOT_AVAILABLE, "speech recognition is not available on this device", new Bundle());
            }
        }, "SpeechRecognizer");
        mThread.start();
    }

    public void cancel() {
        mCancelled = true;
    }

    public void release() {
        cancel();
    }
}
