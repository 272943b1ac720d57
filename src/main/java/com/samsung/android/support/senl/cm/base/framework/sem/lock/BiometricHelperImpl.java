/*
 * Holds the biometric type constants and a static helper. The helper passes the chosen type to the
 * builder's semSetBiometricType and returns the builder that call gives back.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.lock;

import android.hardware.biometrics.BiometricPrompt;

public class BiometricHelperImpl {
    public static final int TYPE_FINGERPRINT = 1;
    public static final int TYPE_FACE = 2;
    public static final int TYPE_IRIS = 4;
    public static final int TYPE_DEVICE_CUSTOM_SCAN = 8;

    public static BiometricPrompt.Builder setBiometricType(BiometricPrompt.Builder builder, int type) {
        return builder.semSetBiometricType(type);
    }
}
