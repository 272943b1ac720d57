package com.samsung.android.sdk.scs.ai.asr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the device speech service's recognizer. No speech engine can be had on this
 * machine, so it finds no words: it reads the 16-bit PCM it is given to its end on a thread of its
 * own, reports progress in samples when asked to, and then gives a final result with no text and
 * no word timings. cancel stops reading without a result.
 */
public class SpeechRecognizer {
    public static final int ERROR_AUDIO = 3;

    private final SpeechRecognitionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Thread worker;

    public SpeechRecognizer(SpeechRecognitionListener listener) {
        this.listener = listener;
    }

    public void init() {
        cancelled = false;
    }

    public void start(RecognitionConfig config, InputStream pcm) {
        worker = new Thread(() -> read(config, pcm), "SpeechRecognizer");
        worker.start();
    }

    private void read(RecognitionConfig config, InputStream pcm) {
        long bytes = 0;
        byte[] buffer = new byte[4096];
        try {
            int n;
            while (!cancelled && (n = pcm.read(buffer)) > 0) {
                bytes += n;
                if (config.isProgressEnabled()) {
                    int samples = (int) (bytes / 2);
                    handler.post(() -> listener.onProgressUpdate(samples, new Bundle()));
                }
            }
        } catch (IOException e) {
            // A recorder closes its pipe when it stops: that ends the audio. Only a stream that
            // gave nothing at all is an error.
            if (bytes == 0 && !cancelled) {
                handler.post(() -> listener.onError(ERROR_AUDIO, e.getMessage(), new Bundle()));
                return;
            }
        }
        if (cancelled) {
            return;
        }
        Bundle result = new Bundle();
        result.putIntArray("timing_info", new int[0]);
        handler.post(() -> listener.onResults("", result));
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        cancel();
        worker = null;
    }
}
