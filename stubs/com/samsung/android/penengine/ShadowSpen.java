package com.samsung.android.penengine;

import android.content.Context;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.pen.Spen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): answers Spen's native methods. The device has a pen
 * when its floating features give a pen version (this host gives none); text recognition is on
 * when a handwriting language pack is on the device (see ShadowSpenRecognizer).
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
        return type == Spen.DEVICE_PEN
                && SemFloatingFeature.getInstance().getInt("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION", 0) > 0;
    }

    @Implementation
    protected static boolean Spen_isTextRecognizerEnabled(Context context) {
        return !ShadowSpenResourceProvider.installedLanguages(context).isEmpty();
    }

    @Implementation
    protected static void Spen_trimCache(String filesDir, int percent) {
    }
}
