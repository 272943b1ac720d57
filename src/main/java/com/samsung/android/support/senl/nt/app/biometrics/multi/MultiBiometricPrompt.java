/*
 * Shows a platform BiometricPrompt on API 29 and up and reports the outcome through
 * IMultiBiometricListener. authenticate stores the listener in mListener, which both the shared
 * mCallback and the static handleUsePassword read, so authenticate must run before either can
 * fire. A later authenticate replaces both the listener and the signal. A user cancel is reported
 * as onAuthenticationCanceled, other errors as onAuthenticationError, and help messages are only
 * logged.
 */
package com.samsung.android.support.senl.nt.app.biometrics.multi;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.spen.libsdl.SeCompatUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.biometrics.iris.DialogClickListener;
import com.samsung.android.support.senl.nt.app.R;

@RequiresApi(29)
public class MultiBiometricPrompt {
    public static final String TAG = "Biometrics$MultiBiometricPrompt";

    /**
     * The PROMPT_ERROR_* values are plain ints that callers can compare with the errorCode passed
     * to onAuthenticationError.
     */
    public interface IMultiBiometricListener {
        int PROMPT_ERROR_CANCELED           = 5;
        int PROMPT_ERROR_TIMEOUT            = 3;
        int PROMPT_ERROR_LOCKOUT            = 7;
        int PROMPT_ERROR_LOCKOUT_PERMANENT  = 9;

        void onUsePasswordClicked();
        void onAuthenticationCanceled();
        void onAuthenticationSucceeded();
        void onAuthenticationFailed();
        void onAuthenticationError(int errorCode, CharSequence errString);
    }

    /**
     * Assigned only by authenticate; a callback or a handleUsePassword call before the first
     * authenticate would dereference null.
     */
    private IMultiBiometricListener mListener;
    private CancellationSignal mCancellationSignal = null;

    /**
     * One callback instance is reused across authenticate calls and reads mListener when each
     * event arrives, so events go to the most recently stored listener.
     */
    private final BiometricPrompt.AuthenticationCallback mCallback = new BiometricPrompt.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            ValueLogUtils.logValue("onAuthenticationError : ", errorCode, TAG);
            // A user cancel gets its own callback; any other code, for example a timeout or a
            // lockout, goes to onAuthenticationError with the platform message.
            if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                mListener.onAuthenticationCanceled();
            } else {
                mListener.onAuthenticationError(errorCode, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            // Help is logged but not forwarded, because the listener interface has no help method.
            ValueLogUtils.logValue("onAuthenticationHelp : ", helpCode, TAG);
        }

        @Override
        public void onAuthenticationFailed() {
            LoggerBase.d(TAG, "onAuthenticationFailed");
            mListener.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            LoggerBase.d(TAG, "onAuthenticationSucceeded");
            mListener.onAuthenticationSucceeded();
        }
    };

    public void authenticate(Context context, @NonNull IMultiBiometricListener listener) {
        LoggerBase.d(TAG, "authenticate");

        mListener = listener;
        androidx.appcompat.widget.Api28Calls.logBiometricPromptBuild();
        // The type-1 DialogClickListener calls handleUsePassword below with this instance when the
        // negative button is pressed.
        BiometricPrompt.Builder builder = androidx.appcompat.widget.Api28Calls.newBiometricPromptBuilder(context)
                .setTitle(context.getString(R.string.base_string_verify_identity))
                .setNegativeButton(context.getString(R.string.lock_fingerprint_dialog_use_password),
                        context.getMainExecutor(), new DialogClickListener(this, 1));
        // No biometric type is set here, unlike the iris prompt; only the confirmation step is
        // turned off.
        BiometricPrompt prompt = SeCompatUtils.disableConfirmationRequired(builder).build();

        // A new signal per call; cancelAuthenticate cancels only the prompt started last.
        mCancellationSignal = new CancellationSignal();
        prompt.authenticate(mCancellationSignal, context.getMainExecutor(), mCallback);
    }

    public void cancelAuthenticate() {
        LoggerBase.d(TAG, "cancelAuthenticate");
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }

    /**
     * Static entry for DialogClickListener type 1; it uses whichever listener the last
     * authenticate stored.
     */
    public static void handleUsePassword(MultiBiometricPrompt multi, DialogInterface dialog, int which) {
        multi.mListener.onUsePasswordClicked();
    }
}
