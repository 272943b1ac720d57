/*
 * Callback contracts for initialisation and push registration results; the failure methods name
 * the push type and give the reason as strings.
 */
package com.samsung.android.sdk.smp;

public interface SmpListeners {

    interface SmpInitResultListener {
        void onSuccess();
        void onFail(String pushTypeKey, String errorMessage);
    }

    interface SmpPushResultListener {
        void onSuccess(String pushTypeKey, String deviceId);
        void onFail(String pushTypeKey,  String registrationFailReason, String errorMessage);
    }
}
