/*
 * Detects whether a screen reader is on and speaks or announces text through it. A single shared
 * instance holds the last message, while the TextToSpeech engine is held statically and created
 * lazily by say; onInit speaks the stored message when the engine initializes successfully.
 * sendTalkBackMessage instead posts an announcement event through AccessibilityManager. stop shuts
 * the engine down and clears it, so the next say builds a new one.
 */
package com.samsung.android.support.senl.nt.base.winset.accessibility;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Method;

public class VoiceAssistantTTS implements TextToSpeech.OnInitListener {

    private static final String TAG = "VoiceAssistantTTS";

    /**
     * Shared engine, null until the first say on a device with a screen reader enabled, and null
     * again after stop.
     */
    private static TextToSpeech tts;

    /**
     * Last text passed to say; speakOut reads it, including when called from onInit.
     */
    private String message;
    private final static VoiceAssistantTTS instance = new VoiceAssistantTTS();

    private void speakOut() {
        LoggerBase.d(TAG, "Text to speech, message = " + message);
        tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Whether a screen reader (voice assistant) is enabled.
     *
     * @return true if the screen reader or a TalkBack service is enabled
     */
    public static boolean isVoiceAssistantEnabled(Context context) {
        // Where isTalkBackUsed holds, the AccessibilityManager is queried through reflection. A
        // missing method, a failed call or a null result is caught and logged, and the check falls
        // back to scanning the enabled services.
        if(isTalkBackUsed()) {
            try {
                AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                Method method = am.getClass().getMethod("semIsScreenReaderEnabled");
                return (Boolean) method.invoke(am);
            } catch (Exception e) {
                LoggerBase.e(TAG, "exception. " + e);
            }
        }
        return isOldVoiceAssistantEnabled(context);
    }

    /**
     * Reads the secure list of enabled accessibility services and returns true if it contains
     * either of the two screen reader service names; a null setting counts as disabled.
     */
    private static boolean isOldVoiceAssistantEnabled(Context context) {
        String accessibilityService = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        boolean talkBackEnabled = false;
        if (accessibilityService != null) {
            talkBackEnabled = accessibilityService.contains("com.samsung.android.app.talkback.TalkBackService") || accessibilityService.contains("com.google.android.marvin.talkback.TalkBackService");
        }
        LoggerBase.d(TAG, "talkBackEnabled = " + talkBackEnabled + ", accessibilityService = " + accessibilityService);
        return talkBackEnabled;
    }

    private static boolean isTalkBackUsed() {
        return DeviceInfo.isSemDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public void sendTalkBackMessage(String text) {
        try {
            Context appContext = BaseUtils.getApplicationContext();
            // Announcements are sent only when isTalkBackUsed holds and a screen reader is on;
            // otherwise the text is dropped. Any exception is logged and swallowed.
            if(isTalkBackUsed() && isVoiceAssistantEnabled(appContext)) {
                AccessibilityManager accessibilityManager = (AccessibilityManager) appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
                AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                event.setClassName(appContext.getClass().getName());
                String packageName = appContext.getPackageName();
                event.setPackageName(packageName);
                event.setEnabled(true);
                event.setBeforeText("");
                event.getText().add(text);
                accessibilityManager.sendAccessibilityEvent(event);
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "sendTalkBackMessage# " + e);
        }
    }

    public static VoiceAssistantTTS getInstance() {
        return instance;
    }

    @Override
    public void onInit(int status) {
        LoggerBase.d(TAG, "onInit()");
        if (status == TextToSpeech.SUCCESS) {
            LoggerBase.d(TAG, "onInit(), success");
            speakOut();
        }
    }

    /**
     * Speaks only when a screen reader is enabled. On the first call the engine is created with
     * this instance as its listener and speakOut runs at once; onInit then speaks the same stored
     * message when initialization succeeds.
     */
    public void say(Context context, String msg) {

        if (isVoiceAssistantEnabled(context)) {
            if (tts == null) {
                tts = new TextToSpeech(context.getApplicationContext(), this);
                LoggerBase.d(TAG, "construct tts");
            }
            message = msg;
            speakOut();
        }
    }

    public void stop() {
        LoggerBase.d(TAG, "stop()");
        // Does nothing when no engine exists, so repeated calls only log.
        if (tts != null) {
            tts.shutdown();
            tts.stop();
            tts = null;
            LoggerBase.d(TAG, "stop(), end");
        }
    }
}
