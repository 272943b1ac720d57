// Stand-in for the fingerprint part of the vendor's Pass SDK. This host has no sensor: it is never
// ready and no fingerprint is registered.
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.util.SparseArray;

public class SpassFingerprint {
    public interface RegisterListener {
        void onFinished();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean isSensorReady() {
        return false;
    }

    public void registerFinger(Context context, RegisterListener listener) {
        listener.onFinished();
    }

    public SparseArray<String> getRegisteredFingerprintUniqueID() {
        return null;
    }

    public void updateActiveUser() {
    }
}
