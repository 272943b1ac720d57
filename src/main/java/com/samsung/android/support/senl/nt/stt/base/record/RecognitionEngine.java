package com.samsung.android.support.senl.nt.stt.base.record;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.scs.ai.AiServices;
import com.samsung.android.sdk.scs.ai.asr.ConnectionType;
import com.samsung.android.sdk.scs.ai.asr.RecognitionConfig;
import com.samsung.android.sdk.scs.ai.asr.SpeechRecognitionListener;
import com.samsung.android.sdk.scs.ai.asr.SpeechRecognizer;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/*
Records microphone audio and streams it to the speech recognizer.
---

Every time a new stt is started, init() function should be invoked because a new SpeechRecognizer is also created in it.
*/
class RecognitionEngine {
    private static final String TAG = "RecognitionEngine";

    private SpeechRecognizer mRecognizer;
    private RecognitionConfig mConfig;
    private Locale mLocale = Locale.US;
    private Context mContext;
    private SpeechRecognitionListener mRecognitionListener;

    private InputStream mInputStream;
    private PipedOutputStream mOutputStream;
    private AudioRecord mAudioRecorder;

    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * At 16 kHz mono 16-bit PCM the rate is 32000 bytes per second, so 320 bytes is 160 samples,
     * or 10 ms of audio per read.
     */
    private static final int BUFFER_SIZE = 320;
    private volatile boolean mIsRecording = false;
    private ExecutorService mExecutorService;
    private long mStartRecordingTime;

    public RecognitionEngine(Context context) {
        Logger.d(TAG, "Record Engine Constructor");
        this.mContext = context;
    }

    private void startAudioRecorder() {

        // Without RECORD_AUDIO no recorder or thread starts, so the output end of the pipe is
        // closed at once and the recognizer reads end of stream.
        if (ContextCompat.checkSelfPermission(mContext,
                android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.e(TAG, "startAudioRecorder: checkSelfPermission RECORD_AUDIO NOT GRANTED");
            try {
                mOutputStream.close();
            } catch (IOException e) {
                Logger.e(TAG, "startAudioRecorder close stream error: " + e.getMessage());
            }
            return;
        }

        mAudioRecorder = new AudioRecord(AUDIO_SOURCE, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                AUDIO_FORMAT, BUFFER_SIZE);
        mAudioRecorder.startRecording();
        mIsRecording = true;
        mStartRecordingTime = System.currentTimeMillis();
        final AudioRecord recorder = mAudioRecorder;
        final PipedOutputStream outputStream = mOutputStream;
        final InputStream inputStream = mInputStream;

        mExecutorService = ComposerLogger.createExecutorService(TAG);
        // Reading runs on its own executor thread because AudioRecord.read blocks. The loop ends
        // when mIsRecording is cleared by stopRecognition or init, or when a read or write fails.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = new byte[BUFFER_SIZE];
                int totalByteSize = 0;

                while (mIsRecording && recorder == mAudioRecorder) {
                    int totalReadBytes = recorder.read(data, 0, BUFFER_SIZE);
                    if (totalReadBytes < 0) {
                        Logger.e(TAG, "startAudioRecorder read error: " + totalReadBytes);
                        break;
                    }

                    try {
                        // Feeds the pipe that the recognizer reads. PipedOutputStream blocks while
                        // the pipe buffer is full, until the reader drains it.
                        outputStream.write(data, 0, totalReadBytes);
                        // 320000 bytes at 32000 bytes per second is the 10 seconds named below.
                        totalByteSize = totalByteSize + totalReadBytes;

                        // log the progress every 10 seconds of audio
                        if (totalByteSize % 320000 == 0) {
                            Logger.d(TAG, "total byte size " + totalByteSize);
                        }
                    } catch (IOException e) {
                        // A failed write is logged and ends the loop.
                        Logger.e(TAG, "startAudioRecorder recording error: " + e.getMessage());
                        break;
                    }
                }

                Logger.d(TAG, "total sent byte size " + totalByteSize);
                try {
                    // Closing the output end signals end of stream to the recognizer reading
                    // this session's input end.
                    outputStream.close();
                    inputStream.close();
                    Logger.d(TAG, "recording stopped");
                } catch (IOException e) {
                    Logger.e(TAG, "startAudioRecorder close stream error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a new SpeechRecognizer each session. The listener must already be set, because it is
     * passed in here.
     */
    private void init() {
        // Clearing the flag makes a still-running recording thread leave its loop. The old
        // recorder and recognizer are released here.
        if (mIsRecording && mAudioRecorder != null) {
            mInputStream = null;
            mIsRecording = false;
            release();
        }

        // Create a SpeechRecognizer
        mRecognizer = AiServices.getSpeechRecognizer(mContext.getApplicationContext(), mRecognitionListener);
        // The recognizer is initialized before the config is built. startRecognition uses both.
        mRecognizer.init();
        // Create a RecognitionConfig
        mConfig = new RecognitionConfig.Builder()
                .setLocale(mLocale)
                .setType(ConnectionType.LOCAL)
                .enableAudioCompression(true)
                .enablePartialResult(true)
                .enableSpeakerDiarisation(true)
                .build();
    }

    public Locale getLocale() {
        return mLocale;
    }

    public long getStartRecordingTime() {
        return mStartRecordingTime;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * The context stays, so the next startRecognition on this shared engine can run again.
     */
    public void release() {

        if (mRecognizer != null) {
            mRecognizer.release();
            mRecognizer = null;
        }

        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    public void setLocale(@NonNull Locale locale) {
        mLocale = locale;
    }

    public void setRecognitionListener(SpeechRecognitionListener listener) {
        this.mRecognitionListener = listener;
    }

    /**
     * The pipe is connected before the recording thread starts writing, and the recognizer reads
     * its input end. An IOException while creating the pipe is logged and the start is skipped.
     */
    public void startRecognition() {
        Logger.d(TAG, "startRecognition");
        init();

        try {
            mOutputStream = new PipedOutputStream();
            mInputStream = new PipedInputStream(mOutputStream);

            startAudioRecorder();

            mRecognizer.start(mConfig, mInputStream);
        } catch (IOException e) {
            Logger.e(TAG, "startRecognition error: " + e.getMessage());
        }
    }

    public void stopRecognition() {
        // The flag is cleared first so the recording thread exits its loop and closes the pipes.
        // stop() then halts the recorder.
        mIsRecording = false;

        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
        }
    }
}
