/*
 * Runs the lock screen's combined fingerprint-and-iris verification inside a fragment and picks
 * its path by platform level. From Q on, one MultiBiometricPrompt handles the whole flow. Below Q,
 * separate fingerprint and iris sessions start side by side against an inflated layout, after
 * checks for changed enrolments and saved blocking. Each source reports through its own listener,
 * which turns errors into auto-close, lockout handling, cancellation or a switch to password
 * verification. cancelAuthenticate marks each source as "canceled manually" before canceling, so
 * the cancel error that follows is ignored once; authenticate clears those marks before each new
 * attempt.
 */
package com.samsung.android.support.senl.nt.app.lock.view.verify;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi;
import com.samsung.android.support.senl.nt.app.biometrics.multi.MultiBiometricPrompt;
import com.samsung.android.support.senl.nt.app.lock.utils.LockDialogUtils;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.utils.LockToastUtils;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseBiometricView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.winset.view.SprImageView;

public class VerifyMultiBioView extends AbsBaseBiometricView {
    private static final String TAG = LockLogger.createTag(VerifyMultiBioView.class.getSimpleName());

    /**
     * Set only by the default layout and passed to the iris session as its preview view; it stays
     * null for the desktop and Q layouts.
     */
    private View mPreview; // default style
    /**
     * Null on the Q non-desktop path, which uses the base class's view; the setGuideText overloads
     * guard against that.
     */
    private TextView mGuideTextView; // default, dex style
    private FingerprintApi mFingerprintApi;
    /**
     * Each "canceled manually" flag is set by cancelAuthenticate just before canceling its source
     * and is cleared by the first cancel error from that source, so exactly one such error is
     * swallowed.
     */
    private boolean mFingerprintCanceledManually;
    private IrisApi mIrisApi;
    private boolean mIrisCanceledManually;
    private MultiBiometricPrompt mMultiBiometricPrompt;
    private boolean mMultiBiometricCanceledManually;

    public VerifyMultiBioView() {
    }

    public VerifyMultiBioView(PASSWORDTYPE passwordType) {
        super(passwordType);
    }

    // Fingerprint listener for below Q
    private final FingerprintApi.OnAuthenticationListener mFingerprintListener = new FingerprintApi.OnAuthenticationListener() {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errorString) {
            setGuideText(errorString);

            if (errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_TIMEOUT) {
                setIsAutoCloseCase(true);

            } else if (errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_LOCKOUT) {
                onAuthenticationLockedOut();

            } else if (errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_LOCKOUT_PERMANENT) {
                onAuthenticationLockOutPermanent(errorString);

            } else if (errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_CANCELED ||
                    errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_USER_CANCELED) {
                // A cancel this view started itself is swallowed; without this, cancelAuthenticate
                // before switching to password would end the screen through finishCancel.
                if (mFingerprintCanceledManually) {
                    LoggerBase.d(TAG, "Fingerprint canceled manually");
                    mFingerprintCanceledManually = false;
                    return;
                }
                // A cancel from outside finishes the screen, unless the view is already moving to
                // the password UI.
                if (!getIsChangingToPasswordUI()) {
                    finishCancel();
                }
            } else {
                changeToPasswordVerification(1);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            setGuideText(R.string.lock_fingerprint_no_match);
            // A mismatch always updates the guide text, but is passed to the base class's
            // old-biometric failure handling only when the fingerprint-manager path is in use.
            if (mFingerprintApi != null && mFingerprintApi.isUsingFingerprintManager()) {
                onOldBiometricAuthenticationFailed();
            }
        }

        @Override
        public void onAuthenticationHelp(CharSequence helpString) {
            setGuideText(helpString);
        }

        @Override
        public void onAuthenticationSucceeded() {
            onAuthenticationSuccess();
        }

        @Override
        public void onUsePasswordClicked() {
            // Both legacy sessions are canceled before switching, and the manual flags stop their
            // cancel errors from closing the screen.
            cancelAuthenticate();
            changeToPasswordVerification(1);
        }
    };

    // Iris listener for below Q
    private final IrisApi.OnAuthenticationListener mIrisListener = new IrisApi.OnAuthenticationListener() {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errorString) {
            LoggerBase.d(TAG, "Iris onAuthenticationError : " + errorCode + "/" + errorString);
            setGuideText(errorString);

            // IrisApi's retry check comes before the specific codes, so any error it accepts shows
            // the retry dialog instead of the branches below.
            if (mIrisApi != null && mIrisApi.isRetryCase(errorCode)) {
                showRetryDialog(errorString);

            } else if (errorCode == IrisApi.OnAuthenticationListener.ERROR_TIMEOUT) {
                setIsAutoCloseCase(true);

            } else if (errorCode == IrisApi.OnAuthenticationListener.ERROR_LOCKOUT) {
                onAuthenticationLockedOut();

            } else if (errorCode == IrisApi.OnAuthenticationListener.ERROR_LOCKOUT_PERMANENT) {
                onAuthenticationLockOutPermanent(errorString);

            } else if (errorCode == IrisApi.OnAuthenticationListener.ERROR_CANCELED) {
                if (mIrisCanceledManually) {
                    LoggerBase.d(TAG, "Iris canceled manually");
                    mIrisCanceledManually = false;
                    return;
                }
                if (!getIsChangingToPasswordUI()) {
                    finishCancel();
                }
            } else {
                changeToPasswordVerification(1);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            // Without a context, neither the dialog string nor the dialog can be created.
            if (getContext() == null) {
                return;
            }
            if (mIrisApi != null && mIrisApi.isUsingIrisManager()) {
                // The retry dialog cancels both sessions while it is shown; its confirm button
                // restarts them through authenticate.
                showRetryDialog(getContext().getString(R.string.lock_iris_dialog_no_match));
                onOldBiometricAuthenticationFailed();
            }
        }

        @Override
        public void onAuthenticationHelp(CharSequence helpString) {
        }

        @Override
        public void onAuthenticationSucceeded() {
            onAuthenticationSuccess();
        }

        @Override
        public void onUsePasswordClicked() {
            cancelAuthenticate();
            changeToPasswordVerification(1);
        }
    };

    /**
     * A new prompt is built for each attempt and replaces the field, so cancelAuthenticate always
     * targets the latest one.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void authenticateQ() {
        mMultiBiometricPrompt = new MultiBiometricPrompt();
        setIsWaitingPromptUI(true);
        mMultiBiometricPrompt.authenticate(getContext(), mMultiBiometricListener);
    }

    private final MultiBiometricPrompt.IMultiBiometricListener mMultiBiometricListener = new MultiBiometricPrompt.IMultiBiometricListener() {
        @Override
        public void onAuthenticationSucceeded() {
            onAuthenticationSuccess();
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errorString) {
            // The numeric codes are those named inline, mapped the same way as in the two legacy
            // listeners.
            if (errorCode == 3) { // error timeout
                setIsAutoCloseCase(true);

            } else if (errorCode == 7) { // error lockout
                onAuthenticationLockedOut();

            } else if (errorCode == 9) { // error lockout permanent
                onAuthenticationLockOutPermanent(errorString);

            } else if (errorCode == 5) { // error canceled
                if (mMultiBiometricCanceledManually) {
                    LoggerBase.d(TAG, "multi biometric canceled manually");
                    mMultiBiometricCanceledManually = false;
                    return;
                }
                if (!getIsChangingToPasswordUI()) {
                    finishCancel();
                }
            } else {
                changeToPasswordVerification(1);
            }
        }

        @Override
        public void onAuthenticationFailed() {
        }

        @Override
        public void onUsePasswordClicked() {
            cancelAuthenticate();
            changeToPasswordVerification(1);
        }

        // Unlike the cancel error code, this callback finishes the screen without checking the
        // manual-cancel flag.
        @Override
        public void onAuthenticationCanceled() {
            finishCancel();
        }
    };

    /**
     * Both API objects must exist before the checks below, because checkBiometricChanging and
     * cancelAuthenticate use them. The order is: enrolment change falls back to password;
     * permanent blocking falls back to password; timed blocking shows a countdown; only then do
     * both sensors start.
     */
    private void authenticateUnderQ() {
        mFingerprintApi = new FingerprintApi(FingerprintApi.ImplType.FINGERPRINT_MANAGER);
        mIrisApi = new IrisApi(IrisApi.ImplType.IRIS_MANAGER);
        mGuideTextView.setText(R.string.lock_verify_fingerprint_iris_guide_text);
        if (checkBiometricChanging()) {
            changeToPasswordVerification(1);
            return;
        }

        // The saved blocking state is consulted only when at least one legacy manager is in use.
        boolean isUsingBiometric = mFingerprintApi.isUsingFingerprintManager() || mIrisApi.isUsingIrisManager();
        if ((isUsingBiometric) && isOldBiometricBlockedPermanent()) {
            changeToPasswordVerification(1);
            return;
        }

        if ((isUsingBiometric) && isOldBiometricBlocked()) {
            // The cast applies before the division, turning the saved milliseconds into whole
            // seconds; 30000 gives a 30-second timer.
            int oldBioTime = (int) getSavedOldBiometricBlockingTime() / 1000;
            showTimerDialog(oldBioTime);
            return;
        }

        // Both sessions run at once so either sensor can unlock; each one reports to its own
        // listener.
        authenticateFingerUnderQ();
        authenticateIrisUnderQ();
    }

    private void authenticateFingerUnderQ() {
        setIsWaitingPromptUI(true);
        mFingerprintApi.authenticate(getContext(), mFingerprintListener);
    }

    private void authenticateIrisUnderQ() {
        Context context = getContext();
        setIsWaitingPromptUI(true);
        mIrisApi.authenticate(context, mPreview, mIrisListener);
    }

    /**
     * Both sensors are queried before any branch, so each changed biometric has its preference
     * switched off and a single toast names both. Returning true sends the caller to password
     * verification.
     */
    private boolean checkBiometricChanging() {
        boolean isFingerprintChanged = mFingerprintApi.hasChangedFingerprint(getContext());
        boolean isIrisChanged = mIrisApi.hasChangedIris(getContext());

        if (isFingerprintChanged || isIrisChanged) {
            if (isFingerprintChanged) {
                LockPrefUtils.setPrefUseFingerprint(getContext(), false);
            }
            if (isIrisChanged) {
                LockPrefUtils.setPrefUseIris(getContext(), false);
            }
            LockToastUtils.showBiometricChangeToast(getContext(), isFingerprintChanged, isIrisChanged);
            return true;
        }

        return false;
    }

    /**
     * Below-Q layout with the iris preview, the guide text and a use-password link that logs an
     * analytics event before switching.
     */
    private View createDefaultView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(
                R.layout.lock_fingerprint_iris, container, false);
        mPreview = view.findViewById(R.id.iris_preview);
        mGuideTextView = view.findViewById(R.id.iris_guide_text);
        mGuideTextView.setText(R.string.lock_verify_fingerprint_iris_guide_text);
        view.findViewById(R.id.use_password)
                .setOnClickListener(v -> {
                    CommonSamsungAnalytics.insertLog("324", "3221");
                    changeToPasswordVerification(1);
                });
        return view;
    }

    /**
     * Desktop-mode layout, inflated with no parent: it shows both sensor icons with their divider
     * and has no iris preview. Its password button cancels both sessions before logging and
     * switching.
     */
    private View createDexView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.lock_dex_dialog_view, null);
        SprImageView fingerprintIcon = view.findViewById(R.id.fingerprint_icon);
        fingerprintIcon.setVisibility(View.VISIBLE);
        View iconDivider = view.findViewById(R.id.icon_divider);
        iconDivider.setVisibility(View.VISIBLE);
        SprImageView irisIcon = view.findViewById(R.id.iris_icon);
        irisIcon.setVisibility(View.VISIBLE);
        mGuideTextView = view.findViewById(R.id.dex_guide_text);
        mGuideTextView.setText(R.string.lock_dex_use_fingerprint);
        Button usePasswordButton = view.findViewById(R.id.use_password);
        usePasswordButton.setOnClickListener(v -> {
            cancelAuthenticate();
            CommonSamsungAnalytics.insertLog("324", "3221");
            changeToPasswordVerification(1);
        });
        return view;
    }

    private void setGuideText(CharSequence text) {
        if (mGuideTextView != null) {
            mGuideTextView.setText(text);
        }
    }

    private void setGuideText(@StringRes int textResId) {
        if (mGuideTextView != null) {
            mGuideTextView.setText(textResId);
        }
    }

    /**
     * Returns early while a retry dialog is already showing, so repeated iris errors never stack
     * dialogs. The sessions are canceled before the dialog appears.
     */
    private void showRetryDialog(CharSequence message) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Dialog retryDialog = mRetryDialog;
        if (retryDialog != null && retryDialog.isShowing()) {
            return;
        }
        cancelAuthenticate();
        // The Handler binds to the calling thread's looper; the dialog actions are posted to it so
        // they run after the dialog callback returns.
        Handler handler = new Handler();
        mRetryDialog = LockDialogUtils.showRetryIrisDialogWithError(context, message,
                (dialog, which) -> handleRetryDialogConfirm(handler, dialog, which),
                (dialog, which) -> handleRetryDialogDismiss(handler, dialog, which));
    }

    /**
     * Dismissing the retry dialog gives up on biometrics and moves to password verification.
     */
    private void handleRetryDialogDismiss(Handler handler, DialogInterface dialog, int which) {
        handler.post(() -> changeToPasswordVerification(1));
    }

    private void handleRetryDialogConfirm(Handler handler, DialogInterface dialog, int which) {
        // Confirming restarts the whole flow; authenticate clears the manual flags first, so later
        // cancel errors are handled normally.
        handler.post(this::authenticate);
    }

    /**
     * Each flag is set before its cancel call, so the cancel error finds it set whenever it
     * arrives. Only sources that have been created are canceled, and a source stays in its field
     * afterwards, so later calls cancel it and set its flag again.
     */
    @Override
    @SuppressLint("NewApi")
    public void cancelAuthenticate() {
        if (mFingerprintApi != null) {
            mFingerprintCanceledManually = true;
            mFingerprintApi.cancelAuthenticate();
        }
        if (mIrisApi != null) {
            mIrisCanceledManually = true;
            mIrisApi.cancelAuthenticate();
        }
        if (mMultiBiometricPrompt != null) {
            mMultiBiometricCanceledManually = true;
            mMultiBiometricPrompt.cancelAuthenticate();
        }
    }

    @Override
    public void finishCancel() {
        cancelAuthenticate();
        super.finishCancel();
    }

    @Override
    public void finishSuccess() {
        cancelAuthenticate();
        super.finishSuccess();
    }

    @Override
    public void authenticate() {
        if (getContext() == null) {
            return;
        }
        mFingerprintCanceledManually = false;
        mIrisCanceledManually = false;
        mMultiBiometricCanceledManually = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            authenticateQ();
        } else {
            authenticateUnderQ();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The activity stays in portrait while this view is attached; onDetach restores the
        // unspecified orientation.
        super.onAttach(context);
        // only portrait
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            // set default
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Desktop mode is checked first, so it gets its own layout even on Q. The Q non-desktop
        // branch uses the base view and leaves mPreview and mGuideTextView null.
        if (DesktopModeCompat.getInstance().isDexMode(getContext())) {
            LoggerBase.d(TAG, "createDexView");
            return createDexView(inflater);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // lower than Q
            LoggerBase.d(TAG, "createDefaultView");
            return createDefaultView(inflater, container);
        } else {
            LoggerBase.d(TAG, "emptyView");
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        LoggerBase.d(TAG, "onResume");
        super.onResume();
        // Each resume takes one of three paths: leave multi-window, show the password blocking
        // countdown (milliseconds divided into seconds, so 60000 gives 60), or start a fresh
        // attempt.
        if (isBlockedByMultiwindow()) {
            LockToastUtils.showMultiWindowImpossibleToast(getContext());
            exitMultiWindow();
        } else if (isPasswordBlocked()) {
            showTimerDialog((int) getSavedPasswordBlockingTime() / 1000);
        } else {
            authenticate();
        }
    }

    @Override
    public void onDestroy() {
        // Any running session is canceled before the base class tears the fragment down.
        cancelAuthenticate();
        super.onDestroy();
    }
}
