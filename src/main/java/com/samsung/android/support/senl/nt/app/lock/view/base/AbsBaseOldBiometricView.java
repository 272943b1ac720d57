/*
 * Shared base for lock screens on the older biometric path, where failures are counted locally and
 * blocks are stored as elapsedRealtime end times through LockPrefUtils. onBioAuthenticationFailed
 * raises the count, then either blocks for 30 seconds with a timer dialog, blocks permanently and
 * switches to password entry, or runs the caller's runnable. The timer dialog cancels the screen
 * on its button or on cancel, and tries authentication again when dismissed. Subclasses provide
 * authenticate and cancelAuthenticate.
 */
package com.samsung.android.support.senl.nt.app.lock.view.base;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.utils.LockDialogUtils;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

/**
 * This abstract class includes the common feature of the lock views for old biometrics
 *
 */
public abstract class AbsBaseOldBiometricView extends AbsBaseView {

    private static final String TAG = LockLogger.createTag(AbsBaseOldBiometricView.class.getSimpleName());
    private static final int BIOMETRIC_LOCKOUT_DEFAULT_SECONDS = 30;

    public enum PASSWORDTYPE {
        OLD,
        COMMON,
    };

    /**
     * Final and set to COMMON, so changeToPasswordVerification always switches to view 2.
     */
    private final PASSWORDTYPE mPasswordType = PASSWORDTYPE.COMMON;

    private AlertDialog mTimerDialog;
    protected AlertDialog mRetryDialog;

    /**
     * Set before cancelAuthenticate runs when moving to password entry, read by
     * getIsChangingToPasswordUI, and never cleared in this class.
     */
    private boolean mIsChangingToPasswordVerification;

    public AbsBaseOldBiometricView() {
        super();
    }

    public void changeToPasswordVerification(int lockType) {
        LoggerBase.d(TAG, "changeToPasswordVerification context:" + getContext());
        mIsChangingToPasswordVerification = true;
        cancelAuthenticate();
        if (getContext() == null) {
            finishCancel();
            return;
        }
        int next = (mPasswordType == PASSWORDTYPE.OLD) ? 8 : 2;
        changeViewTo(next, lockType);
    }

    public boolean getIsChangingToPasswordUI() {
        return mIsChangingToPasswordVerification;
    }

    public void onBioAuthenticationLockOutPermanent(CharSequence errString) {
        // dummy
    }

    public void onBioAuthenticationLockedOut() {
        // Permanent is checked first because its Long.MAX_VALUE end time also counts as blocked.
        // The fail count is reset in every case, so counting starts over after a lockout.
        if (isOldBiometricBlockedPermanent()) {
            changeToPasswordVerification(1);
        } else if (isOldBiometricBlocked()) {
            showTimerDialog((int) (getSavedOldBiometricBlockingTime() / 1000));
        }

        // reset saved biometric fail value
        LockPrefUtils.setOldBiometricMethodFailCount(getContext(), 0);
    }

    public void onBioAuthenticationFailed(@NonNull Runnable normalRunnable) {
        if (getContext() == null) {
            return;
        }

        // normalRunnable runs only when the new count is not a multiple of 5, e.g. counts 1 to 4.
        // Count 5 blocks for 30 seconds and count 50 blocks permanently.
        int count = LockPrefUtils.getOldBiometricMethodFailCount(getContext());
        // increase failure count
        count++;

        if (count % 50 == 0) {
            LoggerBase.d(TAG, "old biometric blocked permanent");

            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), Long.MAX_VALUE);
            changeToPasswordVerification(1);

        } else if (count % 5 == 0) {
            LoggerBase.d(TAG, "old biometric blocked temporary");

            // set end time
            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), SystemClock.elapsedRealtime()
                    + (BIOMETRIC_LOCKOUT_DEFAULT_SECONDS * 1000L));
            showTimerDialog(BIOMETRIC_LOCKOUT_DEFAULT_SECONDS);
            cancelAuthenticate();
        } else {
            normalRunnable.run();
        }
        // save fail value
        LockPrefUtils.setOldBiometricMethodFailCount(getContext(), count);
        LoggerBase.d(TAG, "onBioAuthenticationFailed fail count : " + count);
    }

    public long getSavedOldBiometricBlockingTime() {
        long endTime = LockPrefUtils.getOldBiometricMethodBlockEndTime(getContext());
        // Milliseconds left. A non-permanent value over 30,000 ms is treated as invalid, and the
        // stored end time is reset to 0.
        long remainTime = endTime - SystemClock.elapsedRealtime();
        // A temporary block longer than the default lockout time is not valid, so reset it
        if ((endTime != Long.MAX_VALUE) && (remainTime > BIOMETRIC_LOCKOUT_DEFAULT_SECONDS * 1000)) {
            remainTime = 0;
            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), 0);
        }
        return remainTime;
    }

    public boolean isOldBiometricBlocked() {
        return getSavedOldBiometricBlockingTime() > 0;
    }

    public boolean isOldBiometricBlockedPermanent() {
        long endTime = LockPrefUtils.getOldBiometricMethodBlockEndTime(getContext());
        return endTime == Long.MAX_VALUE;
    }

    public void showTimerDialog(int seconds) {
        LoggerBase.d(TAG, "showTimerDialog : " + seconds + "seconds");
        if (mTimerDialog != null && mTimerDialog.isShowing()) {
            return;
        }

        // With nothing to count down, the screen is cancelled after one second.
        if (seconds <= 0) {
            new Handler(getContext().getMainLooper()).postDelayed(() -> finishCancel(), 1000);
            return;
        }

        mTimerDialog = LockDialogUtils.showTimerDialog(getContext(),
                (dialog, which) -> finishCancelOnButton(dialog, which), seconds);

        mTimerDialog.setOnCancelListener((dialog) -> finishCancelOnCancel(dialog));
        mTimerDialog.setOnDismissListener((dialog) -> authenticateOnDismiss(dialog));
    }

    public boolean isPasswordBlocked() {
        long blockingTime = getSavedPasswordBlockingTime();
        return blockingTime > 0;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removing the dismiss listener first keeps the stop from restarting authentication.
        if (mTimerDialog != null) {
            mTimerDialog.setOnDismissListener(null);
            mTimerDialog.dismiss();
            mTimerDialog = null;
        }

        if (mRetryDialog != null) {
            mRetryDialog.dismiss();
            mRetryDialog = null;
        }
    }

    /**
     * @param dialog Automatically doing Authenticate's activity after dialog dismiss from alert dialog, e.g. timer dialog
     */
    private void authenticateOnDismiss(DialogInterface dialog) {
        // Skipped once finishCancel has set mIsFinishing.
        if (!mIsFinishing) {
            authenticate();
        }
    }

    private void finishCancelOnCancel(DialogInterface dialog) {
        finishCancel();
    }

    private void finishCancelOnButton(DialogInterface dialog, int which) {
        finishCancel();
    }

    public abstract void authenticate();

    public abstract void cancelAuthenticate();
}
