/*
 * Implements the iris contract with the SIris camera SDK instead of BiometricPrompt. getIrisId
 * initializes SIris, checks the iris feature and the enrollment, then returns the string form of
 * the enrolled unique-ID SparseArray, or null when any step fails. authenticate wraps the caller's
 * listener in an SIrisManager callback and starts authentication tied to the given view. As in the
 * prompt-based class, the CancellationSignal from the latest authenticate is kept for
 * cancelAuthenticate.
 */
package com.samsung.android.support.senl.nt.app.biometrics.iris;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.camera.sdk.iris.SIris;
import com.samsung.android.camera.sdk.iris.SIrisManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class IrisManagerImpl implements IIrisApiImpl {

    private static final String TAG = "Biometrics$IrisManagerImpl";

    /**
     * Signal of the latest started authentication; it stays unchanged when authenticate returns
     * early with no manager.
     */
    private CancellationSignal mCancellationSignal = null;

    public IrisManagerImpl() {
    }

    @Override
    public String getIrisId(Context context) {
        SIris iris = new SIris();
        // Each of the three caught exceptions is logged and ends in null, so an unusable SDK looks
        // to callers the same as no enrolled iris.
        try {
            iris.initialize(context);
        } catch (IllegalArgumentException | SsdkUnsupportedException | SecurityException e) {
            SepVersionLogger.logErrorWithThrowable("getIrisId : ", e, TAG);
            return null;
        }
        // Feature 0 is queried; false leads straight to the null result at the end.
        boolean result = iris.isFeatureEnabled(0);

        if (result) {
            LoggerBase.d(TAG, "getIrisId : Iris hardware is detected.");

            // The manager can be null even when the feature is enabled; that case also gives null.
            SIrisManager irismanager = SIrisManager.getSIrisManager(context);
            if (irismanager == null) {
                LoggerBase.d(TAG, "getIrisId : Fail to get Iris Manager.");
                return null;
            }

            try {
                if (irismanager.hasEnrolledIrises()) {
                    SparseArray array = irismanager.getEnrolledIrisUniqueID();
                    if (array != null) {
                        LoggerBase.d(TAG, "getIrisId : Registered iris is existed, " + array.toString());
                        // The ID is the whole SparseArray's toString, not a single entry, so a
                        // non-null but empty array still gives a non-null string.
                        return array.toString();
                    } else {
                        LoggerBase.d(TAG, "getIrisId : Registered iris is not existed.");
                    }
                } else {
                    LoggerBase.d(TAG, "getIrisId : There are no enrolled irises.");
                }
            } catch (SecurityException e) {
                // A SecurityException from either enrollment query is logged and falls through to
                // null.
                LoggerBase.d(TAG, "getIrisId : no permission.");
            }
        } else {
            LoggerBase.d(TAG, "getIrisId : Iris hardware is not detected.");
        }
        return null;
    }

    @Override
    public boolean isRetryCase(int errorCode) {
        // Only codes 9 and 15 are retry cases; every other code, 0 included, returns false.
        if (errorCode == 9
                || errorCode == 15) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void authenticate(Context context, View irisView, @NonNull IrisApi.OnAuthenticationListener listener) {
        LoggerBase.d(TAG, "authenticate");
        SIrisManager irisManager = SIrisManager.getSIrisManager(context);
        if (irisManager == null) {
            // With no manager the call returns silently: no callback ever reaches the listener and
            // no new signal is made.
            return;
        }

        SIrisManager.AuthenticationCallback callback = new SIrisManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                androidx.room.util.ValueLogUtils.logValue("onAuthenticationError : ", errorCode, TAG);
                listener.onAuthenticationError(errorCode, errString);
            }

            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                androidx.room.util.ValueLogUtils.logValue("onAuthenticationHelp : ", helpCode, TAG);
                listener.onAuthenticationHelp(helpString);
            }

            // Unlike the BiometricPrompt version, a rejected attempt is forwarded to the listener
            // here.
            public void onAuthenticationFailed() {
                LoggerBase.d(TAG, "onAuthenticationFailed");
                listener.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(SIrisManager.AuthenticationResult result) {
                LoggerBase.d(TAG, "onAuthenticationSucceeded");
                listener.onAuthenticationSucceeded();
            }

            @Override
            public void onIRImage(byte[] image, int width, int height) {
                LoggerBase.d(TAG, "onIRImage");
                super.onIRImage(image, width, height);
            }
        };

        // Replaced on each call, so cancelAuthenticate only cancels the latest request.
        mCancellationSignal = new CancellationSignal();
        irisManager.authenticate(null, mCancellationSignal, 0,
                callback, null, irisView);
    }

    /**
     * Request cancel for listener events
     */
    @Override
    public void cancelAuthenticate() {
        LoggerBase.d(TAG, "cancelAuthenticate");
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }
}
