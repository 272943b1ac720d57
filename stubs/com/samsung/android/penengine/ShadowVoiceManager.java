package com.samsung.android.penengine;

import com.samsung.android.sdk.composer.voice.SpenVoiceListenerManager;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.worddoc.SpenVoiceData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

/**
 * Stand-in for the pen engine's voice recording (see PenEngine): answers VoiceManager's native
 * recording methods. A recording into a voice data starts VoiceManager's recorder (Android's
 * MediaRecorder; the microphone is the device) on a file in the storage folder; the recorder's
 * start, pause, resume, time and stop are kept as the state and told to the voice listeners, and
 * at the stop the recorded file is attached to the voice data.
 */
@Implements(value = VoiceManager.class, isInAndroidSdk = false)
public class ShadowVoiceManager {
    private static final int IDLE = 0;
    private static final int RECORDING = 1;
    private static final int PAUSED = 2;

    private static String sStoragePath;
    private static SpenVoiceData sVoiceData;
    private static String sFilePath;
    private static int sState = IDLE;
    private static long sStartTime;

    @Resetter
    public static void reset() {
        sState = IDLE;
        sVoiceData = null;
    }

    @Implementation
    protected static void Native_VoiceManager_SetStoragePath(String absolutePath) {
        sStoragePath = absolutePath;
    }

    @Implementation
    protected static boolean Native_VoiceManager_StartRecording(SpenVoiceData voiceData) {
        if (voiceData == null || sStoragePath == null || sState != IDLE) {
            return false;
        }
        sVoiceData = voiceData;
        sFilePath = new File(sStoragePath, "voice_" + System.currentTimeMillis() + ".m4a").getPath();
        return ReflectionHelpers.callStaticMethod(VoiceManager.class, "startRecording",
                ClassParameter.from(String.class, sFilePath));
    }

    @Implementation
    protected static SpenVoiceData Native_VoiceManager_GetVoiceData() {
        return sState != IDLE ? sVoiceData : null;
    }

    @Implementation
    protected static boolean Native_VoiceManager_IsRecording() {
        return sState == RECORDING;
    }

    @Implementation
    protected static boolean Native_VoiceManager_IsRecordingPaused() {
        return sState == PAUSED;
    }

    @Implementation
    protected static void Native_VoiceManager_Record_onStarted() {
        sState = RECORDING;
        sStartTime = System.currentTimeMillis();
        tell("onRecordStarted", ClassParameter.from(String.class, sFilePath));
    }

    @Implementation
    protected static void Native_VoiceManager_Record_onPaused() {
        sState = PAUSED;
        tell("onRecordPaused");
    }

    @Implementation
    protected static void Native_VoiceManager_Record_onResumed() {
        sState = RECORDING;
        tell("onRecordResumed");
    }

    @Implementation
    protected static void Native_VoiceManager_Record_onUpdateTime(int sec) {
        tell("onRecordUpdateTime", ClassParameter.from(int.class, sec));
    }

    /** The recorder wrote its file: the voice data takes it and its length. */
    @Implementation
    protected static void Native_VoiceManager_Record_onStopped() {
        sState = IDLE;
        if (!new File(sFilePath).isFile()) {
            tell("onRecordError", ClassParameter.from(int.class, SpenVoiceListenerManager.ERROR_FAILED_TO_ATTACH_FILE));
            return;
        }
        sVoiceData.attachFile(sFilePath);
        sVoiceData.setRecordingTime(sVoiceData.getRecordingTime() + System.currentTimeMillis() - sStartTime);
        tell("onRecordStopped");
    }

    @Implementation
    protected static void Native_VoiceManager_Record_onCancelled() {
        sState = IDLE;
        tell("onRecordCancelled");
    }

    @Implementation
    protected static void Native_VoiceManager_Record_onError(int errCode) {
        sState = IDLE;
        tell("onRecordError", ClassParameter.from(int.class, errCode));
    }

    /** Calls the listener manager's dispatcher of that name with the voice data and the values given. */
    private static void tell(String event, ClassParameter<?>... values) {
        ClassParameter<?>[] parameters = new ClassParameter<?>[values.length + 1];
        parameters[0] = ClassParameter.from(SpenVoiceData.class, sVoiceData);
        System.arraycopy(values, 0, parameters, 1, values.length);
        ReflectionHelpers.callStaticMethod(SpenVoiceListenerManager.class, event, parameters);
    }
}
