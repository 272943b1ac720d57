/*
 * Fingerprint verification fragment that works with FingerprintApi in its FINGERPRINT_MANAGER
 * mode, without a presenter. onResume checks, in order, for a password block, a permanent
 * biometric block, a timed biometric block and a changed fingerprint set, and calls authenticate
 * only when none applies. The anonymous listener maps results to base class flows. Success resets
 * the stored block end time and finishes; a mismatch shows the no-match text and image; lockouts
 * go to the lockout handlers; other non-cancel errors switch to password verification.
 * mIsCanceledByManually separates cancellations requested here from cancellations raised
 * elsewhere.
 */
package com.samsung.android.support.senl.nt.app.lock.view.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.samsung.android.spr.drawable.Spr;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.biometrics.fingerprint.FingerprintApi;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseOldBiometricView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

@SuppressWarnings("squid:S1192")
public class VerifyFingerprintViewUnderP extends AbsBaseOldBiometricView {

    private static final String TAG = LockLogger.createTag("VerifyFingerprintViewUnderP");

    private final FingerprintApi mFingerprintApi;
    private TextView mGuideTextView;
    private ImageView mFingerGuideImage;

    /**
     * Set in cancelAuthenticate and cleared in authenticate. While it is true, a cancel error does
     * not finish the screen.
     */
    private boolean mIsCanceledByManually;

    private final FingerprintApi.OnAuthenticationListener mApiListener = new FingerprintApi.OnAuthenticationListener() {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errorString) {
            // Every error string is shown first, whichever branch follows.
            setGuideText(errorString);

            if (errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_LOCKOUT) {
                onBioAuthenticationLockedOut();
            } else if (errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_LOCKOUT_PERMANENT) {
                onBioAuthenticationLockOutPermanent(errorString);
            } else if (errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_CANCELED
                    || errorCode == FingerprintApi.OnAuthenticationListener.PROMPT_ERROR_USER_CANCELED) {
                // A cancel ends the screen through finishCancel only when it was not requested
                // here and no switch to the password UI is under way.
                if (!getIsChangingToPasswordUI() && !mIsCanceledByManually) {
                    finishCancel();
                }
            } else {
                // Any other error code falls back to password verification.
                changeToPasswordVerification(1);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            // The lambda that updates the text and image is passed to onBioAuthenticationFailed,
            // which decides when it runs.
            onBioAuthenticationFailed(() -> {
                setGuideText(R.string.lock_fingerprint_no_match);
                setGuideImage(R.drawable.lock_fingerprint_no_match);
            });
        }

        @Override
        public void onAuthenticationHelp(CharSequence helpString) {
            setGuideText(helpString);
        }

        @Override
        public void onAuthenticationSucceeded() {
            LoggerBase.d(TAG, "onAuthenticationSuccess");
            // Returns without finishing if the fragment has no context, because the preference
            // write below needs one.
            if (getContext() == null) {
                return;
            }
            // Resets the stored old-biometric block end time to 0 after a successful match.
            LockPrefUtils.setOldBiometricMethodBlockEndTime(getContext(), 0L);
            finishSuccess();
        }

        @Override
        public void onUsePasswordClicked() {
            // do nothing
        }
    };

    public VerifyFingerprintViewUnderP() {
        // Fixes the implementation to FINGERPRINT_MANAGER for the lifetime of the fragment.
        mFingerprintApi = new FingerprintApi(FingerprintApi.ImplType.FINGERPRINT_MANAGER);
    }

    private void setGuideText(@StringRes int resId) {
        if (mGuideTextView != null) {
            mGuideTextView.setText(resId);
        }
    }

    private void setGuideText(CharSequence text) {
        if (mGuideTextView != null) {
            mGuideTextView.setText(text);
        }
    }

    private View createDefaultView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with attachToRoot false. The fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.lock_fingerprint, container, false);

        mGuideTextView = view.findViewById(R.id.finger_guide_text);
        mFingerGuideImage = view.findViewById(R.id.finger_image);
        View usePassword = view.findViewById(R.id.use_password);
        usePassword.setOnClickListener(v -> {
            CommonSamsungAnalytics.insertLog("322", "3211");
            changeToPasswordVerification(1);
        });
        // Starts with the default fingerprint image. A failed match later replaces it with the
        // no-match image.
        setGuideImage(R.drawable.lock_fingerprint_default);
        return view;
    }

    private void setGuideImage(int resId) {
        if (getContext() != null && mFingerGuideImage != null) {
            // Skipped while detached or before the image view exists. The drawable is loaded
            // through Spr.getDrawable with the context's resources.
            mFingerGuideImage.setImageDrawable(Spr.getDrawable(getContext().getResources(), resId, null));
        }
    }

    @Override
    public void authenticate() {
        if (mFingerprintApi == null || getContext() == null) {
            return;
        }
        // Cleared before each attempt, so a cancel error raised elsewhere can finish the screen
        // again.
        mIsCanceledByManually = false;
        mFingerprintApi.authenticate(getContext(), mApiListener);
    }

    @Override
    public void cancelAuthenticate() {
        if (mFingerprintApi != null) {
            // Set before cancelling, so the resulting cancel error is recognised as requested
            // here.
            mIsCanceledByManually = true;
            mFingerprintApi.cancelAuthenticate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return createDefaultView(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() == null) {
            return;
        }

        if (isPasswordBlocked()) {
            // The cast to int binds before the division, so a saved time of 30500 becomes 30500 /
            // 1000 = 30 in integer division.
            showTimerDialog((int) getSavedPasswordBlockingTime() / 1000);
        } else if (isOldBiometricBlockedPermanent()) {
            changeToPasswordVerification(1);
        } else if (isOldBiometricBlocked()) {
            showTimerDialog((int) getSavedOldBiometricBlockingTime() / 1000);
        } else if (mFingerprintApi.hasChangedFingerprint(getContext())) {
            LoggerBase.d(TAG, "fingerprint changed");
            LockPrefUtils.setPrefUseFingerprint(getContext(), false);
            changeToPasswordVerification(2);
        } else {
            authenticate();
        }
    }
}
