/*
 * Feeds RecordRecognizer synthetic microphone audio through Robolectric's AudioRecord shadow and
 * checks what reaches its STTRecognizeListener. Each test sets its own listener on the instance
 * that getInstance returns, starts recognition, stops it, then idles the main looper until a
 * result or an error has been stored. onError writes "error" plus the code into the same slot as
 * the result, so a failed session shows up in the text assert with its code.
 */
package com.samsung.android.support.senl.nt.stt.base.record;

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

/** Speech recorded from the microphone reaches the recognizer, whose final result, with where the speech is, reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class RecordRecognizerTest {

    @Test
    public void recordingEndsInFinalResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Bytes handed out so far; an atomic because it is written by the audio reads and polled
        // by the test thread.
        AtomicInteger recorded = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // 16 kHz 16-bit speech audio: quiet for half a second, then a voice.
                int start = recorded.get();
                for (int i = 0; i < sizeInBytes; i += 2) {
                    // The sample index runs across calls because start counts the bytes already
                    // delivered: byte offset 16000 is sample 8000, where the voice begins.
                    int sample = (start + i) / 2;
                    // The double is cast to short, dropping the fraction; an amplitude of 8000
                    // stays inside the 16-bit range.
                    short value = (short) (sample >= 8000 ? 8000 * Math.sin(sample * 0.1) : 0);
                    // Little-endian order: the low byte first, then the high byte.
                    audioData[offsetInBytes + i] = (byte) value;
                    audioData[offsetInBytes + i + 1] = (byte) (value >> 8);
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
        // 32000 bytes are 16000 samples, one second at 16 kHz; the wait gives up after 300 rounds
        // of 10 ms.
        for (int i = 0; i < 300 && recorded.get() < 32000; i++) {
            Thread.sleep(10);
        }
        recognizer.stopVoiceRecognition();
        // Up to 200 rounds of 10 ms for the final callback, idling the main looper so callbacks
        // posted to it run.
        for (int i = 0; i < 200 && text.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // No words are read: the speech, found from 0.5 s (in 10 ms units) to the end, is one unread word.
        assertEquals("...", text.get());
        assertEquals(2, timings.get().length);
        assertEquals(50, timings.get()[0]);
    }

    @Test
    public void withoutMicrophonePermissionRecordingStopsWithNothingHeard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Denying RECORD_AUDIO makes the recognizer run without microphone access.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AtomicReference<String> text = new AtomicReference<>();
        RecordRecognizer recognizer = RecordRecognizer.getInstance(app);
        recognizer.setSTTRecognizeListener(new STTRecognizeListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                text.set("error " + errorCode);
            }

            @Override
            public void onResults(String result, int[] params, List<SpeechInfo> speechInfos) {
                text.set(result);
            }

            @Override
            public void onPartialResults(String partialResult, int[] params, List<SpeechInfo> speechInfos) {
            }
        });

        recognizer.startVoiceRecognition();
        // Stopped right after starting, with no wait for audio.
        recognizer.stopVoiceRecognition();
        for (int i = 0; i < 200 && text.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // No microphone, no audio: the session still ends, with no speech in it.
        assertEquals("", text.get());
    }
}
