/*
 * Sets up process-wide state for the composer: it hands the context to the voice and audio-focus
 * helpers, initializes video support and loads the native SPenComposer library. A separate entry
 * point passes custom fallback font data to the font manager.
 */
package com.samsung.android.sdk.composer;

import android.content.Context;

import com.samsung.android.sdk.composer.video.VideoManager;
import com.samsung.android.sdk.composer.voice.AudioFocus;
import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.text.SpenFontManager;

public class SpenComposerSdk {

    public static void initialize(Context context) {
        VoiceManager.setContext(context);
        AudioFocus.setContext(context);
        VideoManager.initialize();
        loadLibrary("SPenComposer");
    }

    /**
     * Any Exception or Error from loading, such as UnsatisfiedLinkError, is printed and reported
     * as false; initialize ignores that result.
     */
    private static boolean loadLibrary(String libraryName) {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setCustomFallbackFont(String font, byte[] data) {
        SpenFontManager.setCustomFallbackFont(font, data);
    }
}
