package com.samsung.android.sdk.scs.ai.asr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sivs.ai.sdkcommon.asr.DialogInfo;
import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device speech service's recognizer. No speech engine can be had on this
 * machine, so it reads no words. It reads the 16 kHz mono 16-bit PCM it is given to its end on a
 * thread of its own, reports progress when asked to (the percent of the stream read, its length
 * being what it held at the start), and finds where speech is by the
 * loudness of each 20 ms frame. Each stretch of speech comes back as one word that could not be
 * read ("...", the program's own mark for such speech), timed ("timing_info": start and end in
 * 10 ms units, a pair a word, as the program reads them), and as one turn of speaker 0
 * ("dialog_info": milliseconds). cancel stops reading without a result.
 */
public class SpeechRecognizer {
    public static final int ERROR_AUDIO = 3;
    private static final int FRAME_SAMPLES = 320;
    /** A frame is speech when its RMS level is above this (about -34 dB of full scale). */
    private static final double SPEECH_RMS = 650;
    /** Pauses shorter than this (in frames) stay inside one stretch of speech. */
    private static final int MAX_PAUSE_FRAMES = 15;
    /** Stretches shorter than this (in frames) are clicks, not speech. */
    private static final int MIN_SPEECH_FRAMES = 5;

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
        List<int[]> stretches = new ArrayList<>();
        int frame = 0;
        int frameFill = 0;
        double frameEnergy = 0;
        int low = -1;
        try {
            long total = pcm.available();
            int n;
            while (!cancelled && (n = pcm.read(buffer)) > 0) {
                for (int i = 0; i < n; i++) {
                    // Little-endian samples; a read may end between a sample's two bytes.
                    if (low < 0) {
                        low = buffer[i] & 0xff;
                        continue;
                    }
                    int sample = (short) (low | (buffer[i] << 8));
                    low = -1;
                    frameEnergy += (double) sample * sample;
                    if (++frameFill == FRAME_SAMPLES) {
                        addFrame(stretches, frame++, Math.sqrt(frameEnergy / FRAME_SAMPLES) > SPEECH_RMS);
                        frameFill = 0;
                        frameEnergy = 0;
                    }
                }
                bytes += n;
                if (config.isProgressEnabled()) {
                    int percent = (int) Math.min(100, bytes * 100 / Math.max(1, total));
                    handler.post(() -> listener.onProgressUpdate(percent, new Bundle()));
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
        List<SpeechInfo> turns = new ArrayList<>();
        List<String> words = new ArrayList<>();
        int[] timings = new int[0];
        for (int[] stretch : stretches) {
            if (stretch[1] - stretch[0] >= MIN_SPEECH_FRAMES) {
                words.add("...");
                // 20 ms frames: 2 timing units or 20 ms each.
                turns.add(new SpeechInfo(stretch[0] * 20L, stretch[1] * 20L, 0));
                timings = Arrays.copyOf(timings, timings.length + 2);
                timings[timings.length - 2] = stretch[0] * 2;
                timings[timings.length - 1] = stretch[1] * 2;
            }
        }
        Bundle result = new Bundle();
        result.putIntArray("timing_info", timings);
        result.putParcelable("dialog_info", new DialogInfo(turns));
        String text = String.join(" ", words);
        handler.post(() -> listener.onResults(text, result));
    }

    /** Grows the last stretch of speech by a loud frame, or starts a new one after a long pause. */
    private static void addFrame(List<int[]> stretches, int frame, boolean loud) {
        if (!loud) {
            return;
        }
        int[] last = stretches.isEmpty() ? null : stretches.get(stretches.size() - 1);
        if (last != null && frame - last[1] <= MAX_PAUSE_FRAMES) {
            last[1] = frame + 1;
        } else {
            stretches.add(new int[]{frame, frame + 1});
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        cancel();
        worker = null;
    }
}
