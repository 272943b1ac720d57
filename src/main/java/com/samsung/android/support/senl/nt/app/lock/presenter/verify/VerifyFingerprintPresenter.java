/*
 * Drives fingerprint verification on the lock screen. onResume first checks for a biometric or
 * password block and shows a timer dialog instead of authenticating. Otherwise it switches to
 * password verification when hasChangedFingerprint reports a change, or starts FingerprintApi
 * authentication. The listener maps each result onto view calls, and mIsCanceledByManually
 * separates cancels requested through cancelAuthenticate from other cancels.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.verify;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi.OnAuthenticationListener;
import com.samsung.android.support.senl.nt.app.lock.presenter.base.AbsBasePresenter;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

public class VerifyFingerprintPresenter extends AbsBasePresenter implements IVerifyFingerprintContract.IPresenter {
    private static final String TAG = LockLogger.createTag("VerifyFingerprintPresenter");
    private final IVerifyFingerprintContract.IView mView;
    private final FingerprintApi mFingerprintApi;
    private final OnAuthenticationListener mAuthenticationListener = new OnAuthenticationListener() {
        @Override
        public void onAuthenticationError(int errorCause, CharSequence message) {
            mView.setGuideText(message);
            // Timeout only marks the view for auto close; the two lockouts and the cancel codes
            // get their own handling, and every other error code switches to password verification
            // with 1.
            if (errorCause == OnAuthenticationListener.PROMPT_ERROR_TIMEOUT) {
                mView.setIsAutoCloseCase(true);
            } else if(errorCause == OnAuthenticationListener.PROMPT_ERROR_LOCKOUT) {
                mView.onAuthenticationLockedOut();
            } else if (errorCause == OnAuthenticationListener.PROMPT_ERROR_LOCKOUT_PERMANENT) {
                mView.onAuthenticationLockOutPermanent(message);
            } else if (errorCause == OnAuthenticationListener.PROMPT_ERROR_CANCELED
                    || errorCause == OnAuthenticationListener.PROMPT_ERROR_USER_CANCELED){
                // A cancel finishes the screen only when it was neither requested through
                // cancelAuthenticate nor caused by the switch to the password UI;
                // onUsePasswordClicked sets the flag first, so a cancel error that follows leaves
                // the screen open.
                if (!mView.getIsChangingToPasswordUI() && !mIsCanceledByManually) {
                    mView.finishCancel();
                }
            } else {
                mView.changeToPasswordVerification(1);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (mView == null) {
                return;
            }
            mView.setGuideText(R.string.lock_fingerprint_no_match);
        }

        @Override
        public void onAuthenticationHelp(CharSequence message) {
            mView.setGuideText(message);
        }

        @Override
        public void onAuthenticationSucceeded() {
            mView.onAuthenticationSuccess();
        }

        @Override
        public void onUsePasswordClicked() {
            cancelAuthenticate();
            mView.changeToPasswordVerification(1);
        }
    };
    private boolean mIsCanceledByManually;

    public VerifyFingerprintPresenter(IVerifyFingerprintContract.IView view) {
        super(view);
        mView = view;
        mFingerprintApi = new FingerprintApi();
    }

    /**
     * A biometric block takes precedence over a password block; its remaining time is used as
     * given, while the saved password blocking time is divided by 1000, so 30000 becomes 30.
     */
    private boolean isBlocked() {
        int blockedTime = 0;
        if (mView.isBiometricBlocked()) {
            blockedTime = mView.getRemainBlockTime();
        } else if (mView.isPasswordBlocked()) {
            blockedTime = (int) mView.getSavedPasswordBlockingTime() / 1000;
        } else {
            return false;
        }
        mView.showTimerDialog(blockedTime);
        return true;
    }

    @Override
    public void authenticate(Context context) {
        if (mFingerprintApi != null) {
            // Cleared before each start so a cancel from an earlier attempt does not stop this
            // attempt's cancel from finishing the screen.
            mIsCanceledByManually = false;
            mFingerprintApi.authenticate(context, mAuthenticationListener);
        }
    }

    @Override
    public void cancelAuthenticate() {
        if (mFingerprintApi != null) {
            mIsCanceledByManually = true;
            mFingerprintApi.cancelAuthenticate();
        }
    }

    @Override
    public void onResume(Context context) {
        if (isBlocked()) {
            return;
        }
        if (mFingerprintApi.hasChangedFingerprint(context)) {
            LoggerBase.d(TAG, "fingerprint changed");
            // Clears the fingerprint-use preference and switches to password verification with 2,
            // unlike the 1 used on the error paths.
            LockPrefUtils.setPrefUseFingerprint(context, false);
            mView.changeToPasswordVerification(2);
        } else {
            mView.setIsWaitingPromptUI(true);
            authenticate(context);
        }
    }
}
