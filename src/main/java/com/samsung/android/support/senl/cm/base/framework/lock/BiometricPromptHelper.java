/*
 * Holds bit flags for biometric kinds and forwards a prompt builder with a mask of those flags to
 * BiometricHelperImpl, returning the builder that call gives back.
 */
package com.samsung.android.support.senl.cm.base.framework.lock;

import android.hardware.biometrics.BiometricPrompt;

import com.samsung.android.support.senl.cm.base.framework.sem.lock.BiometricHelperImpl;

public class BiometricPromptHelper {

    /**
     * Each flag is a distinct power of two, so flags can be combined with OR; for example
     * TYPE_FINGERPRINT | TYPE_FACE gives 0x03.
     */
    public static final int TYPE_FINGERPRINT = 0x01;
    public static final int TYPE_FACE = 0x02;
    public static final int TYPE_IRIS = 0x04;
    public static final int TYPE_DEVICE_CUSTOM_SCAN = 0x08;

    public static BiometricPrompt.Builder setBiometricType(BiometricPrompt.Builder builder, int types) {
        return BiometricHelperImpl.setBiometricType(builder, types);
    }
}
