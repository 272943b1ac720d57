/*
 * Implements the iris contract with the platform BiometricPrompt. authenticate builds a prompt
 * titled to verify identity with a "use password" negative button, then forwards platform
 * callbacks to the caller's iris listener on the main executor. The CancellationSignal made by
 * each authenticate call is kept so cancelAuthenticate can stop the latest request. getIrisId
 * always returns null and isRetryCase always returns false, so this path gives callers no
 * enrolled-iris ID or retry hint.
 */
package com.samsung.android.support.senl.nt.app.biometrics.iris;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.samsung.android.spen.libsdl.SeCompatUtils;
import com.samsung.android.support.senl.cm.base.framework.lock.BiometricPromptHelper;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;

public class IrisBiometricPromptImpl implements IIrisApiImpl {

    private static final String TAG = "Biometrics$IrisManagerImpl";

    /**
     * Signal of the most recent authenticate call; while it is still null, cancelAuthenticate does
     * nothing.
     */
    private CancellationSignal mCancellationSignal = null;

    public IrisBiometricPromptImpl() {
    }

    @Override
    public String getIrisId(Context context) {
        return null;
    }

    @RequiresApi(29)
    @Override
    public void authenticate(Context context, View irisView, @NonNull IrisApi.OnAuthenticationListener listener) {
        LoggerBase.d(TAG, "authenticate");
        androidx.appcompat.widget.Api28Calls.logBiometricPromptBuild();
        // The type-0 DialogClickListener sends the negative-button click to handleUsePassword
        // below, which calls the listener's onUsePasswordClicked.
        BiometricPrompt.Builder builder = androidx.appcompat.widget.Api28Calls.newBiometricPromptBuilder(context)
                .setTitle(context.getString(R.string.base_string_verify_identity))
                .setNegativeButton(context.getString(R.string.lock_fingerprint_dialog_use_password),
                        context.getMainExecutor(), new DialogClickListener(listener, 0));
        // Confirmation is turned off through SeCompatUtils, and biometric type 4 is set through
        // the helper before build.
        BiometricPrompt prompt = BiometricPromptHelper.setBiometricType(
                SeCompatUtils.disableConfirmationRequired(builder), 4).build();

        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                androidx.room.util.ValueLogUtils.logValue("onAuthenticationError : ", errorCode, TAG);
                listener.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                androidx.room.util.ValueLogUtils.logValue("onAuthenticationHelp : ", helpCode, TAG);
                listener.onAuthenticationHelp(helpString);
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected attempt is only logged; the listener hears nothing until an error or
                // a success arrives.
                LoggerBase.d(TAG, "onAuthenticationFailed");
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                LoggerBase.d(TAG, "onAuthenticationSucceeded");
                listener.onAuthenticationSucceeded();
            }
        };

        // A new signal replaces any earlier one, so cancelAuthenticate only reaches the latest
        // prompt.
        mCancellationSignal = new CancellationSignal();
        prompt.authenticate(mCancellationSignal, context.getMainExecutor(), callback);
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

    @Override
    public boolean isRetryCase(int errorCode) {
        return false;
    }

    /**
     * Static target of DialogClickListener type 0; the dialog and which arguments are ignored.
     */
    public static void handleUsePassword(IrisApi.OnAuthenticationListener listener, DialogInterface dialog, int which) {
        listener.onUsePasswordClicked();
    }
}
