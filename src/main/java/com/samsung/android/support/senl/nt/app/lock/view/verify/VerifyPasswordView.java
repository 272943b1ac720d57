/*
 * A password entry fragment for verifying identity. VerifyPasswordPresenter checks the input, and
 * the presenter and view exchange fail-count and blocking-timer callbacks. The fail count is
 * stored in the fragment arguments, and the block end time in lock prefs, counted on
 * elapsedRealtime. While blocked, input is ignored and the guide shows the seconds left; when the
 * timer ends the default guide comes back.
 */
package com.samsung.android.support.senl.nt.app.lock.view.verify;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.presenter.verify.IVerifyPasswordContract;
import com.samsung.android.support.senl.nt.app.lock.presenter.verify.VerifyPasswordPresenter;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsPasswordView;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

/**
 * Screen for verifying the lock password. Every fifth wrong entry blocks input for 30 seconds;
 * the fail count lives in the fragment's arguments, so it survives recreation.
 */
public class VerifyPasswordView extends AbsPasswordView implements IVerifyPasswordContract.IView {
    /**
     * The arguments key that carries the fail count across fragment recreation.
     */
    private static final String ARG_FAIL_COUNT = "fail_count";

    /**
     * Both flags are plain fields and are not saved in the arguments.
     */
    private final boolean mIsBiometricsOptionEnabled;
    private final int mReason;
    private IVerifyPasswordContract.IPresenter mVerifyPresenter;

    /**
     * @param isBiometricsOptionEnabled whether the user may switch biometrics on from here
     * @param reason 2 when the enrolled fingerprints changed and the password is asked instead
     */
    public VerifyPasswordView(boolean isBiometricsOptionEnabled, int reason) {
        mIsBiometricsOptionEnabled = isBiometricsOptionEnabled;
        mReason = reason;
        // An empty Bundle is set up front so that setGuideWrongPasswordText and getSavedFailCount
        // can use getArguments without a null check.
        setArguments(new Bundle());
    }

    public VerifyPasswordView() {
        // Fragment recreation goes through this constructor, so the option flag and reason fall
        // back to false and 1; only the fail count survives.
        this(false, 1);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The presenter is created only once, and the same object is also stored in the base
        // class's mPresenter.
        if (mVerifyPresenter == null) {
            mPresenter = mVerifyPresenter = new VerifyPasswordPresenter(this);
        }
    }

    @Override
    public int getBottomNaviVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void initTitle() {
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.base_string_verify_identity);
            }
        }
    }

    @Override
    public void initGuideText() {
        // A pending guide text is shown once and then cleared, so later calls fall back to the
        // default text.
        if (mGuideInitValue.length() > 0) {
            mGuideTextView.setText(mGuideInitValue);
            mGuideInitValue = "";
        } else {
            updateDefaultGuideText();
        }
        if (mReason == 2 && mGuideFingerPrintsChangedTextView != null) {
            mGuideFingerPrintsChangedTextView.setText(R.string.lock_fingerprint_changed_reset);
            mGuideFingerPrintsChangedTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateDefaultGuideText() {
        if (mGuideTextView == null) {
            return;
        }
        mGuideTextView.setText(R.string.lock_verify_guide);
    }

    @Override
    public void initBiometricCheckBox() {
        // Offered only where asked for, when biometrics are off and something is enrolled.
        if (!mIsBiometricsOptionEnabled || LockPrefUtils.getPrefUseFingerprint(getContext())
                || LockPrefUtils.getPrefUseIris(getContext())) {
            mUseBiometricsCheckBox.setVisibility(View.GONE);
        } else if (hasEnrolledFingerprint() && hasEnrolledIris()) {
            mUseBiometricsCheckBox.setText(R.string.lock_create_use_finger_and_iris);
        } else if (hasEnrolledFingerprint()) {
            mUseBiometricsCheckBox.setText(R.string.lock_create_use_fingerprint);
        } else if (hasEnrolledIris()) {
            mUseBiometricsCheckBox.setText(R.string.lock_create_use_iris);
        } else {
            mUseBiometricsCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelButtonClicked() {
    }

    /**
     * The presenter finishes the screen on a match; a wrong entry clears the input for another try.
     */
    @Override
    public boolean onDoneButtonClicked() {
        String inputPassword = getPasswordText();
        // An invalid input is cleared and false is returned before the presenter is asked.
        if (!isValidPassword(inputPassword)) {
            resetPasswordInput();
            return false;
        }
        boolean verified = mVerifyPresenter.verifyPassword(getContext(), inputPassword);
        if (!verified) {
            resetPasswordInput();
            requestFocusToPasswordInput();
        }
        return verified;
    }

    @Override
    public void setGuideWrongPasswordText() {
        // Stores one more than the presenter's current count, for getSavedFailCount to read back
        // after recreation.
        getArguments().putInt(ARG_FAIL_COUNT, mVerifyPresenter.getFailCount() + 1);
        if (mGuideTextView != null) {
            mGuideTextView.setText(R.string.lock_verify_wrong_password);
        }
    }

    @Override
    public int getSavedFailCount() {
        // A fragment that has never failed reads 0.
        return getArguments().getInt(ARG_FAIL_COUNT, 0);
    }

    @Override
    public void onBlockingTimerStarted(long restBlockingTimeMillis) {
        // The end time is counted on elapsedRealtime, so wall-clock changes do not shorten the
        // block; for example, 100000 plus 30000 stores 130000.
        LockPrefUtils.setBlockEndTime(getContext(), SystemClock.elapsedRealtime() + restBlockingTimeMillis);
        ignoreInputEvent(true);
    }

    @Override
    public void onBlockingTimeChanged(int remainTime) {
        // isAdded guards getResources, which throws once the fragment is detached.
        if (mGuideTextView != null && isAdded()) {
            // remainTime serves both as the plural quantity and as the number in the text.
            mGuideTextView.setText(getResources().getQuantityString(R.plurals.lock_verify_try_again_in, remainTime, remainTime));
        }
    }

    @Override
    public void onBlockingTimerEnded() {
        // Storing 0 clears the block end time, after which input is accepted again and the default
        // guide returns.
        LockPrefUtils.setBlockEndTime(getContext(), 0);
        ignoreInputEvent(false);
        updateDefaultGuideText();
    }
}
