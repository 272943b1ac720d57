package com.samsung.android.penengine;

import android.content.Context;

import com.samsung.android.sdk.pen.Spen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): answers Spen's native methods. The host has no pen
 * digitizer and no handwriting recognition engine.
 */
@Implements(value = Spen.class, isInAndroidSdk = false)
public class ShadowSpen {
    @Implementation
    protected static boolean Spen_initialize(Context context, String filesDir, int maxCacheSize, int sdkVersion) {
        PenEngine.clearError();
        return true;
    }

    @Implementation
    protected static boolean Spen_isFeatureEnabled(int type) {
        return false;
    }

    @Implementation
    protected static boolean Spen_isTextRecognizerEnabled(Context context) {
        return false;
    }

    @Implementation
    protected static void Spen_trimCache(String filesDir, int percent) {
    }
}
