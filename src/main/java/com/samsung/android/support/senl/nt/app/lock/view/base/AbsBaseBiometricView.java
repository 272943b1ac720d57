/*
 * Shared base for biometric lock screens that decides between a countdown dialog, another
 * authentication attempt and a switch to password entry. Lockout end times are stored through
 * LockPrefUtils as elapsedRealtime values, and each read discards a non-permanent value beyond the
 * 30-second default. Callbacks from the contract set flags such as the lockout and auto-close
 * cases. onWindowFocusChanged acts on those flags once the system prompt has gone and focus
 * returns, and MessageHandler repeats the lockout check 200 ms later. Subclasses supply
 * authenticate and cancelAuthenticate, which the timer dialog and the password switch call.
 */
package com.samsung.android.support.senl.nt.app.lock.view.base;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.presenter.base.IBaseBiometricContract;
import com.samsung.android.support.senl.nt.app.lock.utils.LockDialogUtils;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;

/**
 * This abstract class includes the common feature of the lock views for biometrics
 *
 */
public abstract class AbsBaseBiometricView extends AbsBaseView implements IBaseBiometricContract.IView {

    private static final String TAG = LockLogger.createTag(AbsBaseBiometricView.class.getSimpleName());
    /**
     * Serves both as the lockout length written on P and later and as the largest remaining time
     * accepted when stored end times are read back, in seconds.
     */
    private static final int BIOMETRIC_LOCKOUT_DEFAULT_SECONDS = 30;
    private static final int MESSAGE_WAIT_TO_CHECK_BIOMETRIC_UI_CLOSED = 1;
    /**
     * Milliseconds to wait after focus returns before checking a second time whether a lockout was
     * reported, which catches a lockout that arrives just after the focus event.
     */
    private static final int DELAY_WAIT_TO_CHECK_BIOMETRIC_UI_CLOSED = 200;

    public enum PASSWORDTYPE {
        OLD,
        COMMON,
    };

    /**
     * Chooses the view id that changeToPasswordVerification switches to: 8 for OLD, 2 for COMMON.
     */
    private PASSWORDTYPE mPasswordType = PASSWORDTYPE.COMMON;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this view; onDestroy sets it to null.
     */
    private MessageHandler mHandler = new MessageHandler();
    private AlertDialog mTimerDialog;
    protected AlertDialog mRetryDialog;

    /**
     * These three flags record a permanent lockout, a lockout or an auto close reported while the
     * prompt is up; each is acted on later, when this view gets window focus again.
     */
    private boolean mIsLockOutPermanentCase;
    private boolean mIsLockOutCase;
    private boolean mIsAutoCloseCase;
    /**
     * True while the system prompt is expected. Losing focus in this state closes the timer
     * dialog, and a permanent lockout in this state switches to password entry at once.
     */
    private boolean mIsWaitingPromptUI;
    private boolean mIsChangingToPasswordUI;

    public AbsBaseBiometricView() {
        super();
    }

    public AbsBaseBiometricView(PASSWORDTYPE pwType) {
        super();
        mPasswordType = pwType;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoggerBase.d(TAG, "onConfigurationChanged, isSubScreen : "
                + DisplayDeviceTypeCompat.getInstance().isSubDisplay(newConfig));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LoggerBase.d(TAG, "onWindowFocusChanged : " + hasFocus);
        if (hasFocus) {
            // The auto-close cancel is handled first, and the lockout checks below still run in
            // the same call.
            if (mIsAutoCloseCase) {
                LoggerBase.d(TAG, "get focus with disappearance of the prompt caused by Timeout");
                mIsAutoCloseCase = false;
                finishCancel();
            }

            if (mIsLockOutCase) {
                LoggerBase.d(TAG, "get focus with disappearance of the prompt caused by Lockout");
                showTimerDialogAfterLockOut();
            } else {
                mHandler.removeMessages(MESSAGE_WAIT_TO_CHECK_BIOMETRIC_UI_CLOSED);
                mHandler.sendEmptyMessageDelayed(MESSAGE_WAIT_TO_CHECK_BIOMETRIC_UI_CLOSED, DELAY_WAIT_TO_CHECK_BIOMETRIC_UI_CLOSED);
            }

            if (mIsLockOutPermanentCase) {
                LoggerBase.d(TAG, "get focus with disappearance of the prompt caused by LockoutPermanent");
                mIsLockOutPermanentCase = false;
                changeToPasswordVerification(1);
            }
        } else {
            if (mIsWaitingPromptUI) {
                LoggerBase.d(TAG, "lose focus with showing up the prompt");
                // closeTimerDialog drops the dismiss listener before dismissing, so closing the
                // dialog here does not restart authentication.
                closeTimerDialog();
                mIsWaitingPromptUI = false;
            }
        }
    }

    @Override
    public void changeToPasswordVerification(int lockType) {
        LoggerBase.d(TAG, "changeToPasswordVerification context:" + getContext());
        // Set before cancelAuthenticate, so getIsChangingToPasswordUI already returns true while
        // cancellation runs; it is not cleared anywhere in this class.
        mIsChangingToPasswordUI = true;
        cancelAuthenticate();
        // Clearing this stops a later focus gain from cancelling the screen after it has moved to
        // password entry.
        mIsAutoCloseCase = false;
        if (getContext() == null) {
            finishCancel();
            return;
        }
        int next = (mPasswordType == PASSWORDTYPE.OLD) ? 8 : 2;
        changeViewTo(next, lockType);
    }

    @Override
    public void setIsWaitingPromptUI(boolean isWaitingPromptUI) {
        LoggerBase.d(TAG, "setIsWaitingPromptUI : " + isWaitingPromptUI);
        mIsWaitingPromptUI = isWaitingPromptUI;
    }

    @Override
    public void setIsAutoCloseCase(boolean isAutoCloseCase) {
        LoggerBase.d(TAG, "setIsAutoCloseCase : " + isAutoCloseCase);
        mIsAutoCloseCase = isAutoCloseCase;
    }

    @Override
    public boolean getIsChangingToPasswordUI() {
        return mIsChangingToPasswordUI;
    }

    @Override
    public void onAuthenticationSuccess() {
        LoggerBase.d(TAG, "onAuthenticationSuccess");
        if (getContext() == null) {
            return;
        }
        // A zero-second block stores an end time of now, so isBiometricBlocked returns false from
        // then on.
        setBiometricBlockedTime(0);
        finishSuccess();
    }

    @Override
    public void onAuthenticationLockedOut() {
        LoggerBase.d(TAG, "onAuthenticationLockedOut");
        if (getContext() == null) {
            return;
        }
        mIsWaitingPromptUI = false;

        // Before P, lockouts are judged from the locally counted failures instead of a stored
        // biometric end time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            onAuthenticationLockedOutUnderP();
        } else {
            // With no block saved, only the end time and the flag are set, and the dialog opens
            // when focus comes back after the prompt closes. With a block already saved, the
            // dialog opens now with its rounded remaining seconds.
            if (!isBiometricBlocked()) {
                // No block time saved yet, so set the default lockout time
                setBiometricBlockedTime(BIOMETRIC_LOCKOUT_DEFAULT_SECONDS);
                mIsLockOutCase = true;
            } else {
                showTimerDialog(getRemainBlockTime());
            }
        }
    }

    private void onAuthenticationLockedOutUnderP() {
        // Permanent is tested first because its Long.MAX_VALUE end time also makes
        // isOldBiometricBlocked true. Remaining milliseconds are truncated to seconds, e.g. 12,700
        // ms gives 12.
        if (isOldBiometricBlockedPermanent()) {
            changeToPasswordVerification(1);
        } else if (isOldBiometricBlocked()) {
            showTimerDialog((int) (getSavedOldBiometricBlockingTime() / 1000));
        }

        // reset saved biometric fail value
        LockPrefUtils.setOldBiometricMethodFailCount(getContext(), 0);
    }

    @Override
    public void onOldBiometricAuthenticationFailed() {
        if (getContext() == null) {
            return;
        }

        // The test for 50 comes first because every multiple of 50 is also a multiple of 5. Counts
        // 5, 10 through 45 give a 30-second block, count 50 blocks permanently, and 55 starts
        // temporary blocks again. The count is saved in every branch and is reset to 0 in
        // onAuthenticationLockedOutUnderP.
        int count = LockPrefUtils.getOldBiometricMethodFailCount(getContext());
        // increase failure count
        count++;

        if (count % 50 == 0) {
            LoggerBase.d(TAG, "old biometric blocked permanent");

            // Long.MAX_VALUE marks a permanent block, and isOldBiometricBlockedPermanent compares
            // against it.
            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), Long.MAX_VALUE);
            changeToPasswordVerification(1);

        } else if (count % 5 == 0) {
            LoggerBase.d(TAG, "old biometric blocked temporary");

            // set end time
            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), SystemClock.elapsedRealtime()
                    + (BIOMETRIC_LOCKOUT_DEFAULT_SECONDS * 1000L));
            showTimerDialog(BIOMETRIC_LOCKOUT_DEFAULT_SECONDS);
            cancelAuthenticate();
        }
        // save fail value
        LockPrefUtils.setOldBiometricMethodFailCount(getContext(), count);
        LoggerBase.d(TAG, "old biometric fail count : " + count);
    }

    @Override
    public void onAuthenticationLockOutPermanent(CharSequence errString) {
        LoggerBase.d(TAG, "onAuthenticationLockOutPermanent");
        if (getContext() == null) {
            return;
        }

        // While the prompt is expected, show errString as a long toast and switch now; otherwise
        // wait until focus returns.
        if (mIsWaitingPromptUI) {
            // pop up toast : biometric is blocked, try password
            ToastHandler.show(getContext(), errString.toString(), Toast.LENGTH_LONG, false);
            changeToPasswordVerification(1);
        } else {
            mIsLockOutPermanentCase = true;
        }
    }

    @Override
    public boolean isBiometricBlocked() {
        return getRemainBlockTime() > 0;
    }

    @Override
    public long getSavedOldBiometricBlockingTime() {
        // Returns milliseconds left: negative once the block has expired, and very large for a
        // permanent block, which skips the reset. A non-permanent value over 30,000 ms is treated
        // as invalid, returned as 0, and the stored end time is set to 0.
        long endTime = LockPrefUtils.getOldBiometricMethodBlockEndTime(getContext());
        long remainTime = endTime - SystemClock.elapsedRealtime();
        // A temporary block longer than the default lockout time is not valid, so reset it
        if ((endTime != Long.MAX_VALUE) && (remainTime > BIOMETRIC_LOCKOUT_DEFAULT_SECONDS * 1000)) {
            remainTime = 0;
            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), 0);
        }
        return remainTime;
    }

    @Override
    public boolean isOldBiometricBlocked() {
        return getSavedOldBiometricBlockingTime() > 0;
    }

    @Override
    public boolean isOldBiometricBlockedPermanent() {
        long endTime = LockPrefUtils.getOldBiometricMethodBlockEndTime(getContext());
        return endTime == Long.MAX_VALUE;
    }

    /**
     * @return : the remain time which would be referred to displaying the timer dialog
     */
    @Override
    public int getRemainBlockTime() {
        // The end time comes from setBiometricBlockedTime on the elapsedRealtime clock. The
        // remainder is rounded to the nearest second, so 12,400 ms gives 12 and 12,600 ms gives
        // 13. A rounded value over 30, e.g. 30,600 ms giving 31, clears the stored block and
        // returns 0.
        long endTime = LockPrefUtils.getBlockEndTimeBiometric(getContext());
        long currentTime = SystemClock.elapsedRealtime();
        float remainTime = (float) (endTime - currentTime) / 1000f;
        LoggerBase.d(TAG, "getRemainBlockTime : " + remainTime);

        if (endTime < currentTime) {
            return 0;
        } else {
            int rtnTime = (int) (remainTime + 0.5f);
            // validate remain time
            if (rtnTime > BIOMETRIC_LOCKOUT_DEFAULT_SECONDS) {
                setBiometricBlockedTime(0);
                return 0;
            } else {
                return rtnTime;
            }
        }
    }

    private void setBiometricBlockedTime(int seconds) {
        LoggerBase.d(TAG, "setBiometricBlockedTime : " + seconds);
        // 1000L keeps the multiplication in long arithmetic; zero seconds means the block ends
        // now.
        long endTime = SystemClock.elapsedRealtime() + (seconds * 1000L);
        if (getContext() != null) {
            LockPrefUtils.setBlockEndTimeBiometric(getContext(), endTime);
        }
    }

    @Override
    public void showTimerDialog(int seconds) {
        LoggerBase.d(TAG, "showTimerDialog : " + seconds + "seconds");
        // A dialog that is already showing is kept, so repeated lockout events do not stack
        // dialogs.
        if (mTimerDialog != null && mTimerDialog.isShowing()) {
            return;
        }

        // With no time left there is nothing to count down, so the screen is cancelled after one
        // second on the main looper.
        if (seconds <= 0) {
            new Handler(getContext().getMainLooper()).postDelayed(() -> finishCancel(), 1000);
            return;
        }

        mTimerDialog = LockDialogUtils.showTimerDialog(getContext(),
                (dialog, which) -> finishCancelOnButton(dialog, which), seconds);

        // Cancelling the dialog or pressing its button ends the screen; a dismissal tries
        // authentication again.
        mTimerDialog.setOnCancelListener((dialog) -> finishCancelOnCancel(dialog));
        mTimerDialog.setOnDismissListener((dialog) -> authenticateOnDismiss(dialog));
    }

    @Override
    public boolean isPasswordBlocked() {
        long blockingTime = getSavedPasswordBlockingTime();
        return blockingTime > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAuthenticate();

        // Removing the pending check stops a delayed lockout check from running after destroy.
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_WAIT_TO_CHECK_BIOMETRIC_UI_CLOSED);
            mHandler = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The dismiss listener is removed first so that closing the dialog on stop does not call
        // authenticate. Both fields are cleared so the next showTimerDialog builds a new dialog.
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
        // mIsFinishing is set by finishCancel, so a dismissal that follows a cancel or a button
        // press does not restart authentication.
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

    private void showTimerDialogAfterLockOut() {
        LoggerBase.d(TAG, "ShowTimerDialogAfterLockOut");
        // Clearing the flag first means a later focus gain or the delayed message will not show
        // the dialog again for the same lockout.
        mIsLockOutCase = false;
        showTimerDialog(getRemainBlockTime());
    }

    private void closeTimerDialog() {
        if (mTimerDialog != null && mTimerDialog.isShowing()) {
            mTimerDialog.setOnDismissListener(null);
            mTimerDialog.dismiss();
        }
    }

    /**
     * Starts biometric authentication; called when the timer dialog is dismissed while the screen
     * is not finishing.
     */
    public abstract void authenticate();

    /**
     * Stops authentication in progress; called on destroy, on switching to password entry and on a
     * temporary old-biometric block.
     */
    public abstract void cancelAuthenticate();

    public class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LoggerBase.v(TAG, "handleMessage# " + msg.what);
            // Only the delayed focus check is handled here; it shows the timer dialog if a lockout
            // was reported after focus returned.
            if (msg.what == MESSAGE_WAIT_TO_CHECK_BIOMETRIC_UI_CLOSED) {
                if (mIsLockOutCase) {
                    showTimerDialogAfterLockOut();
                }
            }
        }
    }
}
