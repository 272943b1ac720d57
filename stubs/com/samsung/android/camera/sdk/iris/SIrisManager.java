// Stand-in for the iris camera of the vendor's devices. This host has no iris hardware: nothing is
// detected or enrolled, and an authentication ends at once with ERROR_HW_UNAVAILABLE.
package com.samsung.android.camera.sdk.iris;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

public class SIrisManager {
    public static final int ERROR_HW_UNAVAILABLE = 1;

    private static final SIrisManager sInstance = new SIrisManager();

    public static SIrisManager getSIrisManager(Context context) {
        return sInstance;
    }

    public boolean isHardwareDetected() {
        return false;
    }

    public boolean hasEnrolledIrises() {
        return false;
    }

    public SparseArray<String> getEnrolledIrisUniqueID() {
        return new SparseArray<>();
    }

    /**
     * The error reaches the callback at once, on the calling thread and before authenticate
     * returns. The crypto object, cancellation signal, flags, handler and view are not used.
     */
    public void authenticate(CryptoObject crypto, CancellationSignal cancel, int flags, AuthenticationCallback callback,
            Handler handler, View irisView) {
        callback.onAuthenticationError(ERROR_HW_UNAVAILABLE, "Iris hardware is not available");
    }

    public static class CryptoObject {
    }

    public static class AuthenticationResult {
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        }

        public void onAuthenticationFailed() {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onIRImage(byte[] image, int width, int height) {
        }
    }
}
