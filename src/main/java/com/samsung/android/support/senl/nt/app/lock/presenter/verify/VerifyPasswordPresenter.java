/*
 * Checks a typed password for the document lock on a shared background executor while the caller
 * waits for the answer, then hands the outcome to the view through a Handler. verifyPassword
 * submits a VerifyPasswordCallable and blocks on get(). The callable loads the stored encrypted
 * hash and salt from the view into the inherited password model, runs the check with input
 * ignored, and posts success or failure work. A LockTimerModel, seeded with the saved fail count
 * and lockout end time, counts failures and drives a blocking timer whose callbacks are also
 * posted to the view.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.verify;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.lock.model.timer.LockTimerModel;
import com.samsung.android.support.senl.nt.app.lock.presenter.password.AbsPasswordPresenter;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

/**
 * Lock Password presenter :
 *  Verify password for document lock feature.
 */
public class VerifyPasswordPresenter extends AbsPasswordPresenter implements IVerifyPasswordContract.IPresenter {
    private static final String TAG = LockLogger.createTag(VerifyPasswordPresenter.class.getSimpleName());
    /**
     * Static, so every presenter instance submits its checks to this one executor.
     */
    private static final ExecutorService mExecutor = ComposerLogger.createExecutor(TAG);

    private final Handler mMainThreadHandler;
    private final LockTimerModel mTimerModel;
    private final IVerifyPasswordContract.IView mView;

    public VerifyPasswordPresenter(IVerifyPasswordContract.IView view) {
        super(view);

        mView = view;

        // The no-argument Handler binds to the looper of the thread that builds the presenter, so
        // all posted view and timer work runs on that thread.
        mMainThreadHandler = new Handler();

        int failCount = view.getSavedFailCount();
        long lockoutEndTime = view.getSavedPasswordBlockingTime();
        // mTimerListener is already set here because field initializers run before the rest of the
        // constructor body, even though the field is declared further down.
        mTimerModel = new LockTimerModel(failCount, lockoutEndTime, mTimerListener);
    }

    @Override
    public boolean verifyPassword(Context context, String otpw) {
        LoggerBase.d(TAG, "verifyPassword");

        boolean result;
        try {
            // Blocks the calling thread until call() returns. If this is called on the handler's
            // thread, the success or failure work it posts runs only after this method returns.
            result = mExecutor.submit(new VerifyPasswordCallable(context, otpw)).get();
        } catch (ExecutionException | InterruptedException e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("verifyPassword# "), TAG);
            // An interruption or an exception thrown inside call() reports false. If call() throws
            // before it reaches onVerifyFailed, the fail count is not raised.
            result = false;
        }
        return result;
    }

    private void onVerifyFailed() {
        LoggerBase.d(TAG, "onVerifyFailed");
        mMainThreadHandler.post(() -> {
            mView.setGuideWrongPasswordText();
            // The counter is raised inside the posted block, so the timer model is only changed
            // from the handler thread.
            mTimerModel.increaseFailCount();
        });
    }

    private void onVerifySucceeded() {
        LoggerBase.d(TAG, "onVerifySucceeded");
        mMainThreadHandler.post(() -> {

            if (mView.isUseBiometricChecked()) {
                mView.setBiometricsEnabled();
            }

            // Clears the fail count and both saved blocking end times before finishSuccess, so the
            // flow ends with no lockout left behind.
            mTimerModel.resetFailCount();
            mView.resetPasswordBlockingEndTime();
            mView.resetOldBiometricBlockingEndTime();
            finishSuccess();
        });
    }

    @Override
    public int getFailCount() {
        return mTimerModel.getFailCount();
    }

    public class VerifyPasswordCallable implements Callable<Boolean> {
        private final Context mContext;
        private final String mPassword;

        public VerifyPasswordCallable(Context context, String password) {
            mContext = context;
            mPassword = password;
        }

        @Override
        public Boolean call() {
            mView.ignoreInputEvent(true);

            // The hash and salt are reloaded from the view on every attempt, so the model always
            // checks against the values the view currently holds.
            mPasswordModel.setEncryptedHashAndSalt(mView.getEncryptedPasswordHash(),
                    mView.getEncryptedPasswordSalt());
            boolean result = mPasswordModel.verifyPassword(mContext, mPassword);

            mView.ignoreInputEvent(false);

            // Success and failure are only posted to the handler here; the boolean is returned at
            // once to the waiting verifyPassword.
            if (result) {
                onVerifySucceeded();
            } else {
                onVerifyFailed();
            }
            return result;
        }
    }

    /**
     * Each timer callback is reposted to the handler, so the view is updated on the handler thread
     * whatever thread the timer calls from.
     */
    private final LockTimerModel.ILockTimerListener mTimerListener = new LockTimerModel.ILockTimerListener() {
        @Override
        public void onStart(long endTimeInElapsed) {
            LoggerBase.d(TAG, "ILockTimerListener:onStart");
            mMainThreadHandler.post(() -> mView.onBlockingTimerStarted(endTimeInElapsed));
        }

        @Override
        public void onTick(int blockingTime) {
            mMainThreadHandler.post(() -> mView.onBlockingTimeChanged(blockingTime));
        }

        @Override
        public void onEnd() {
            LoggerBase.d(TAG, "ILockTimerListener:onEnd");
            mMainThreadHandler.post(() -> mView.onBlockingTimerEnded());
        }
    };
}
