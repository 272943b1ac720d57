/*
 * Adapts the platform BiometricPrompt (API 28 and later) to IFingerprintApi. authenticate builds a
 * prompt whose "use password" button and authentication events all go to one
 * AuthenticationCallback, which forwards them to the caller's listener. cancelAuthenticate cancels
 * the stored CancellationSignal and then releases that callback, dropping the listener so that any
 * later events are ignored. Change detection reads a preference flag rather than fingerprint IDs,
 * and getFingerprintId returns null.
 */
package com.samsung.android.support.senl.nt.app.biometrics.fingerprint;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Api28Calls;

import com.samsung.android.support.senl.cm.base.framework.lock.BiometricPromptHelper;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

import java.util.HashSet;

class BiometricPromptImpl implements IFingerprintApi {
    private static final String TAG = "Biometrics$BiometricPromptImpl";

    private CancellationSignal mCancellationSignal = null;
    private AuthenticationCallback mCallback = null;

    public BiometricPromptImpl() {
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void authenticate(final Context context, FingerprintApi.OnAuthenticationListener listener) {
        LoggerBase.d(TAG, "authenticate");
        // Each call replaces the previous callback without releasing it, so only
        // cancelAuthenticate clears a callback's listener.
        mCallback = new AuthenticationCallback(listener);
        Api28Calls.logBiometricPromptBuild();
        final CharSequence title = context.getString(R.string.base_string_verify_identity);
        // The same callback also serves as the negative button's click listener, so the "use
        // password" tap reaches onUsePasswordClicked. The second argument is passed to
        // setBiometricType as given.
        BiometricPromptHelper.setBiometricType(
            Api28Calls.newBiometricPromptBuilder(context.getApplicationContext())
                .setTitle(title)
                .setNegativeButton(context.getString(R.string.lock_fingerprint_dialog_use_password)
                    , context.getMainExecutor(), mCallback),
            1
        )
            .build()
            .authenticate(mCancellationSignal = new CancellationSignal(), context.getMainExecutor(), mCallback);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void cancelAuthenticate() {
        LoggerBase.d(TAG, "cancelAuthenticate");
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            // Clearing the field makes a repeated cancel skip cancel(). release still runs and
            // does nothing once mCallback is null.
            mCancellationSignal = null;
        }
        release();
    }

    @Override
    public HashSet<String> getFingerprintId(Context context) {
        return null;
    }

    @Override
    public boolean hasChangedFingerprint(Context context) {
        // The flag is consumed. After a change is reported once, the flag is reset, so later calls
        // return false until the flag is set again.
        if (LockPrefUtils.getPrefFingerprintChanged(context)) {
            LoggerBase.d(TAG, "Fingerprint has changed");
            LockPrefUtils.setPrefFingerprintChanged(context, false);
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void release() {
        if (mCallback != null) {
            mCallback.release();
            mCallback = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public static class AuthenticationCallback extends BiometricPrompt.AuthenticationCallback implements DialogInterface.OnClickListener {
        private FingerprintApi.OnAuthenticationListener mListener;

        public AuthenticationCallback(FingerprintApi.OnAuthenticationListener listener) {
            mListener = listener;
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            androidx.room.util.ValueLogUtils.logValue("onAuthenticationError : ", errMsgId, TAG);
            if (mListener != null) {
                mListener.onAuthenticationError(errMsgId, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Only the help text reaches the listener; the numeric id is logged.
            androidx.room.util.ValueLogUtils.logValue("onAuthenticationHelp : ", helpMsgId, TAG);
            if (mListener != null) {
                mListener.onAuthenticationHelp(helpString);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            LoggerBase.d(TAG, "onAuthenticationFailed");
            super.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            LoggerBase.d(TAG, "onAuthenticationSucceeded");
            if (mListener != null) {
                mListener.onAuthenticationSucceeded();
            }
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (mListener != null) {
                mListener.onUsePasswordClicked();
            }
        }

        public void release() {
            mListener = null;
            LoggerBase.d(TAG, "Callback#release");
        }
    }
}
