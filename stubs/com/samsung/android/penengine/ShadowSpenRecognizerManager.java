package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.recogengine.SpenRecognizerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the recognition engine's plugin manager (see ShadowSpenRecognizer): it has the one
 * handwriting recognizer plugin and makes recognizers of it.
 */
@Implements(value = SpenRecognizerManager.class, isInAndroidSdk = false)
public class ShadowSpenRecognizerManager {
    static final String PLUGIN = "com.samsung.android.sdk.pen.recogengine.preload.SpenRecognizerPlugin";

    @Implementation
    protected static long Native_init(String libraryDir) {
        return ShadowSpenRecognizer.newHandle();
    }

    @Implementation
    protected static String[] Native_getPluginNames(long handle) {
        return new String[] {PLUGIN};
    }

    @Implementation
    protected static long Native_createRecognizer(long handle, String pluginName) {
        return PLUGIN.equals(pluginName) ? ShadowSpenRecognizer.newRecognizer() : 0;
    }

    @Implementation
    protected static void Native_destroyRecognizer(long handle, long recognizer) {
        ShadowSpenRecognizer.remove(recognizer);
    }
}
