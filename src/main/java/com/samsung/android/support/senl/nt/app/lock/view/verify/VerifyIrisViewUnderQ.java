/*
 * Runs iris verification for the lock screen as a fragment built on AbsBaseOldBiometricView.
 * onResume calls authenticate, which does one of three things: it shows a timer dialog while a
 * password or biometric block is active, switches to password verification when the biometric
 * block is permanent or the enrolled iris has changed, or starts IrisApi with the preview view and
 * a shared listener. The listener routes each result: success clears the stored block end time and
 * finishes, errors map to a retry dialog, cancel, lockout or password, and failures go to the base
 * class. onPause stops the scan, and portrait orientation is held between attach and detach.
 */
package com.samsung.android.support.senl.nt.app.lock.view.verify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi;
import com.samsung.android.support.senl.nt.app.lock.utils.LockDialogUtils;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.utils.LockToastUtils;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseOldBiometricView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

/**
 * It defines the view which enables to authenticate with iris below Android Q
 */
public class VerifyIrisViewUnderQ extends AbsBaseOldBiometricView {

    private static final String TAG = LockLogger.createTag(VerifyIrisViewUnderQ.class.getSimpleName());

    private TextView mGuideTextView;
    /**
     * Preview view from the inflated layout, passed to IrisApi.authenticate; it is null until
     * onCreateView has run.
     */
    private View mPreview;

    private final IrisApi mIrisApi = new IrisApi();

    /**
     * One listener instance is reused by every authenticate call, so each callback acts on the
     * fragment's current state.
     */
    private final IrisApi.OnAuthenticationListener mOnAuthenticationListener = new IrisApi
            .OnAuthenticationListener() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            LoggerBase.d(TAG, "onAuthenticationError : " + errMsgId + ", " + errString);
            // The guide text shows the error before any branch is chosen, so it stays visible even
            // when a dialog or screen change follows.
            setGuideText(errString);

            // Branches are tested in order, so a code that isRetryCase accepts shows the retry
            // dialog and never reaches the specific lockout or timeout branches below.
            if (mIrisApi != null && mIrisApi.isRetryCase(errMsgId)) {
                showRetryDialog(errString);
            } else if (errMsgId == IrisApi.OnAuthenticationListener.ERROR_TIMEOUT) {
                finishCancel();
            } else if (errMsgId == IrisApi.OnAuthenticationListener.ERROR_LOCKOUT) {
                onBioAuthenticationLockedOut();
            } else if (errMsgId == IrisApi.OnAuthenticationListener.ERROR_LOCKOUT_PERMANENT) {
                onBioAuthenticationLockOutPermanent(errString);
            } else if (errMsgId == IrisApi.OnAuthenticationListener.ERROR_CANCELED) {
                // Canceled while switching to the password UI: nothing to finish
                if (!getIsChangingToPasswordUI()) {
                    finishCancel();
                }
            } else {
                // Any error code not matched above falls back to password verification.
                changeToPasswordVerification(1);
            }
        }

        @Override
        public void onAuthenticationHelp(CharSequence helpString) {
            setGuideText(helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            if (mIrisApi == null) {
                return;
            }

            // The base class decides whether the no-match retry dialog is shown; this listener
            // only supplies it as a callback.
            onBioAuthenticationFailed(() -> showRetryDialog(getString(R.string
                    .lock_iris_dialog_no_match)));
        }

        @Override
        public void onAuthenticationSucceeded() {
            LoggerBase.d(TAG, "onAuthenticationSuccess");
            if (getContext() == null) {
                return;
            }

            // Resets the stored block end time to 0 after a successful match, before finishing.
            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), 0L);

            finishSuccess();
        }

        @Override
        public void onUsePasswordClicked() {
            // Stops the running scan before the password UI takes over.
            cancelAuthenticate();
            changeToPasswordVerification(1);
        }

    };

    private void handleUsePasswordClick(View v) {
        // Records the click in analytics, then switches to password verification just as the
        // listener's onUsePasswordClicked does.
        CommonSamsungAnalytics.insertLog("323", "3221");
        changeToPasswordVerification(1);
    }

    /**
     * Posting defers the switch until after the dialog's click callback has returned.
     */
    private void handleRetryChoiceOne(Handler handler, DialogInterface dialog, int which) {
        handler.post(() -> changeToPasswordVerification(1));
    }

    /**
     * Retrying starts a new scan through authenticate, which re-checks the block state first.
     */
    private void handleRetryChoiceZero(Handler handler, DialogInterface dialog, int which) {
        handler.post(this::authenticate);
    }

    private void setGuideText(CharSequence text) {
        if (mGuideTextView != null) {
            mGuideTextView.setText(text);
        }
    }

    /**
     * Returns early when detached or when a retry dialog is already showing, so repeated errors do
     * not stack dialogs.
     */
    private void showRetryDialog(CharSequence error) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (mRetryDialog != null && mRetryDialog.isShowing()) {
            return;
        }
        // A Handler made with no argument uses the looper of the calling thread, so both dialog
        // actions are posted back to it.
        Handler handler = new Handler();

        mRetryDialog = LockDialogUtils.showRetryIrisDialogWithError(context, error,
                (dialog, which) -> handleRetryChoiceZero(handler, dialog, which),
                (dialog, which) -> handleRetryChoiceOne(handler, dialog, which));
    }

    @Override
    public void authenticate() {
        long blockedEndTime;

        // Checks run in this order: password block, then permanent biometric block, then temporary
        // biometric block; the scan starts only when none applies.
        if (isPasswordBlocked()) {
            blockedEndTime = getSavedPasswordBlockingTime();
        } else if (isOldBiometricBlockedPermanent()) {
            changeToPasswordVerification(1);
            return;
        } else if (isOldBiometricBlocked()) {
            blockedEndTime = getSavedOldBiometricBlockingTime();
        } else {
            if (mIrisApi.hasChangedIris(getContext())) {
                LoggerBase.d(TAG, "iris changed");

                LockToastUtils.showBiometricChangeToast(getContext(), false, true);

                // Turns off the iris preference once the enrolled iris has changed, so the user
                // continues with password verification.
                LockPrefUtils.setPrefUseIris(getContext(), false);
                changeToPasswordVerification(1);
            } else {
                mIrisApi.authenticate(getContext(), mPreview, mOnAuthenticationListener);
            }
            return;
        }

        // The cast binds tighter than the division, so the long is narrowed to int first; for
        // example 45000 becomes 45 seconds.
        int remainSeconds = (int) blockedEndTime / 1000;
        showTimerDialog(remainSeconds);
    }

    @Override
    public void cancelAuthenticate() {
        if (mIrisApi != null) {
            mIrisApi.cancelAuthenticate();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Portrait is requested while attached, and onDetach resets the orientation to
        // unspecified.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lock_iris, container, false);

        mPreview = view.findViewById(R.id.iris_preview);
        mGuideTextView = view.findViewById(R.id.iris_guide_text);
        view.findViewById(R.id.use_password).setOnClickListener(this::handleUsePasswordClick);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the scan whenever the fragment pauses; onResume starts it again through
        // authenticate.
        cancelAuthenticate();
    }

    @Override
    public void onResume() {
        super.onResume();

        // In multi-window mode it shows a toast and exits multi-window without starting a scan.
        if (isBlockedByMultiwindow()) {
            LockToastUtils.showMultiWindowImpossibleToast(getContext());
            // If it is in multiwindow, exit multiwindow.
            exitMultiWindow();
            return;
        }

        authenticate();
    }
}
