/*
 * A process-wide singleton front end for speech recognition while recording. It owns one
 * RecognitionEngine and passes locale, start time, recording state, release and stop calls through
 * to it. startVoiceRecognition installs a new SDK listener on the engine and then starts it. That
 * listener turns each partial or final result into text, the "timing_info" int array and the
 * speaker list from "dialog_info", and hands them to the current STTRecognizeListener. setLocale
 * takes effect at the next start, because the engine reads the locale when it builds its config.
 */
package com.samsung.android.support.senl.nt.stt.base.record;

import android.content.Context;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.scs.ai.asr.SpeechRecognitionListener;
import com.samsung.android.sivs.ai.sdkcommon.asr.DialogInfo;
import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;
import com.samsung.android.support.senl.nt.stt.base.listener.STTRecognizeListener;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecordRecognizer {

    private static final String TAG = "RecordRecognizer";
    private static RecordRecognizer mInstance = null;
    private final RecognitionEngine mRecognitionEngine;
    private STTRecognizeListener mSTTRecognizeListener;

    private RecordRecognizer(Context context) {
        mRecognitionEngine = new RecognitionEngine(context);
    }

    /**
     * Later calls ignore their context; the engine keeps the one from the first call.
     */
    public static synchronized RecordRecognizer getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RecordRecognizer(context);
        }
        return mInstance;
    }

    private List<SpeechInfo> getSpeechInfoList(Bundle bundle) {
        List<SpeechInfo> speakerInfos = new ArrayList<>();
        // A bundle with no "dialog_info" gives an empty list instead of null.
        DialogInfo dialogInfo = bundle.getParcelable("dialog_info");
        if (dialogInfo != null) {
            speakerInfos = dialogInfo.getSpeakerInfos();
        }
        return speakerInfos;
    }

    public Locale getLocale() {
        return mRecognitionEngine.getLocale();
    }

    public long getStartRecodingTime() {
        return mRecognitionEngine.getStartRecordingTime();
    }

    public boolean isRecording() {
        return mRecognitionEngine.isRecording();
    }

    public void release() {
        mRecognitionEngine.release();
    }

    public void setLocale(@NonNull Locale locale) {
        mRecognitionEngine.setLocale(locale);
    }

    public void setSTTRecognizeListener(STTRecognizeListener STTRecognizeListener) {
        this.mSTTRecognizeListener = STTRecognizeListener;
    }

    public void startVoiceRecognition() {
        Logger.d(TAG, "startVoiceRecognition");
        try {
            mRecognitionEngine.setRecognitionListener(new SpeechRecognitionListener() {
                @Override
                public void onError(int i, String message, Bundle bundle) {
                    Logger.e(TAG, "recognitionListener onError: code: " + i + " message: " + message);

                    // The listener field is read at callback time, so a listener set later
                    // receives the callbacks that follow. With no listener set, errors are only
                    // logged.
                    if (mSTTRecognizeListener != null) {
                        mSTTRecognizeListener.onError(i, message);
                    }
                }

                @Override
                public void onPartialResults(String text, Bundle bundle) {
                    if (mSTTRecognizeListener != null) {
                        List<SpeechInfo> speakerInfos = getSpeechInfoList(bundle);
                        // If the bundle has no "timing_info", Bundle.getIntArray passes null.
                        mSTTRecognizeListener.onPartialResults(text, bundle.getIntArray("timing_info"), speakerInfos);
                    }
                }

                @Override
                public void onResults(String text, Bundle bundle) {

                    if (mSTTRecognizeListener != null) {
                        List<SpeechInfo> speakerInfos = getSpeechInfoList(bundle);
                        mSTTRecognizeListener.onResults(text, bundle.getIntArray("timing_info"), speakerInfos);
                    }

                    // After a final result, the recognizer and audio recorder are released. The
                    // next startVoiceRecognition creates them again in the engine's init.
                    RecordRecognizer.this.release();
                }
            });

            mRecognitionEngine.startRecognition();

        } catch (Exception e) {
            // Any exception during start is logged and reported to the listener, not rethrown.
            Logger.e(TAG, "failed voice recognition, " + e.getMessage());
            if (mSTTRecognizeListener != null) {
                // Start failures are reported with the platform code
                // SpeechRecognizer.ERROR_CLIENT.
                mSTTRecognizeListener.onError(SpeechRecognizer.ERROR_CLIENT, e.getMessage());
            }
        }
    }

    public void stopVoiceRecognition() {
        Logger.d(TAG, "stopVoiceRecognition");
        // Only clears the recording flag and stops the audio. The recognizer stays alive until a
        // final result or release.
        mRecognitionEngine.stopRecognition();
    }
}
