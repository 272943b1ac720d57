package com.samsung.android.support.senl.nt.stt.base.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;
import com.samsung.android.support.senl.nt.stt.base.listener.STTRecognizeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Speech recorded from the microphone reaches the recognizer, whose final result reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class RecordRecognizerTest {

    @Test
    public void recordingEndsInFinalResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicInteger recorded = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                for (int i = 0; i < sizeInBytes; i++) {
                    audioData[offsetInBytes + i] = (byte) (i * 7);
                }
                recorded.addAndGet(sizeInBytes);
                return sizeInBytes;
            }
        });
        AtomicReference<String> text = new AtomicReference<>();
        AtomicReference<int[]> timings = new AtomicReference<>();
        RecordRecognizer recognizer = RecordRecognizer.getInstance(app);
        recognizer.setSTTRecognizeListener(new STTRecognizeListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                text.set("error " + errorCode);
            }

            @Override
            public void onResults(String result, int[] params, List<SpeechInfo> speechInfos) {
                text.set(result);
                timings.set(params);
            }

            @Override
            public void onPartialResults(String partialResult, int[] params, List<SpeechInfo> speechInfos) {
            }
        });

        recognizer.startVoiceRecognition();
        for (int i = 0; i < 300 && recorded.get() < 32000; i++) {
            Thread.sleep(10);
        }
        recognizer.stopVoiceRecognition();
        for (int i = 0; i < 200 && text.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("", text.get());
        assertArrayEquals(new int[0], timings.get());
    }
}
