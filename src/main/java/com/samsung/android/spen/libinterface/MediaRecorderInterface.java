/*
 * Declares a recorder whose start, pause, resume, stop and cancel calls each return a boolean and
 * whose progress reaches listeners: MediaRecorderListener for state changes, ActionListener for
 * info and error codes, and TimeListener for elapsed seconds. The state listener goes with each of
 * start, pause, resume and stop, while the action and time listeners are set once on the recorder.
 */
package com.samsung.android.spen.libinterface;

import java.io.IOException;

/** A voice recorder: one recording at a time, with its state, info and elapsed time reported to listeners. */
public interface MediaRecorderInterface {
    interface MediaRecorderListener {
        void onStarted();

        void onPaused();

        void onResumed();

        void onStopped();

        void onError();
    }

    interface ActionListener {
        void onInfo(int what, int extra);

        void onError(int what, int extra);
    }

    interface TimeListener {
        void onUpdateTime(int second);
    }

    /**
     * maxDurationMs and maxFileSizeByte are the limits for this recording, in milliseconds and
     * bytes.
     */
    boolean start(String resultFilePath, MediaRecorderListener listener, int maxDurationMs, int maxFileSizeByte);

    boolean pause(MediaRecorderListener listener);

    boolean resume(MediaRecorderListener listener);

    boolean stop(MediaRecorderListener listener);

    boolean cancel();

    boolean isPauseSupported();

    boolean isStarting();

    int getMaxAmplitude();

    boolean prepareRecording(String resultFilePath, int duration, int fileSize);

    void prepare() throws IOException;

    void reset();

    void release();

    void setActionListener(ActionListener listener);

    void setTimeListener(TimeListener listener);

    void setMediaRecorderConfig(MediaRecorderConfigInterface config);

    void setAudioSource(int audioSource);

    void setAudioEncoder(int audioEncoder);

    void setOutputFormat(int format);

    void setOutputFile(String path);
}
