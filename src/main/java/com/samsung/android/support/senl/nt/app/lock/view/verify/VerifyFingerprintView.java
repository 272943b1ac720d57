/*
 * Fingerprint verification fragment that delegates authentication to a VerifyFingerprintPresenter
 * and shows the guide text the presenter sends back. In desktop mode it inflates its own dialog
 * layout with a fingerprint icon and a use-password button. That button cancels authentication,
 * logs an analytics event and switches to password verification. Otherwise the base class view is
 * used. onPause cancels authentication after the base pause, and onResume passes the context to
 * the presenter after the base resume.
 */
package com.samsung.android.support.senl.nt.app.lock.view.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.presenter.verify.IVerifyFingerprintContract;
import com.samsung.android.support.senl.nt.app.lock.presenter.verify.VerifyFingerprintPresenter;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseBiometricView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.view.SprImageView;

public class VerifyFingerprintView extends AbsBaseBiometricView implements IVerifyFingerprintContract.IView {

    private static final String TAG = LockLogger.createTag("VerifyFingerprintView");
    /**
     * Built together with the fragment and given this view, so the presenter can call back through
     * the IView methods.
     */
    private final IVerifyFingerprintContract.IPresenter mPresenter = new VerifyFingerprintPresenter(this);
    /**
     * Assigned only in createDexView. Outside desktop mode it stays null and both setGuideText
     * overloads do nothing.
     */
    private TextView mGuideTextView;

    @Override
    public void setGuideText(@StringRes int resId) {
        if (mGuideTextView != null) {
            mGuideTextView.setText(resId);
        }
    }

    @Override
    public void setGuideText(CharSequence text) {
        if (mGuideTextView != null) {
            mGuideTextView.setText(text);
        }
    }

    /**
     * Public no-argument constructor, which Android needs to re-create a fragment.
     */
    public VerifyFingerprintView() {

    }

    public VerifyFingerprintView(PASSWORDTYPE passwordtype) {
        super(passwordtype);
    }

    private View createDexView(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent, so the XML root's layout params are not applied.
        View dialog = inflater.inflate(R.layout.lock_dex_dialog_view, null);
        SprImageView verifyIcon = dialog.findViewById(R.id.fingerprint_icon);
        verifyIcon.setVisibility(View.VISIBLE);
        mGuideTextView = dialog.findViewById(R.id.dex_guide_text);
        mGuideTextView.setText(R.string.lock_dex_use_fingerprint);

        Button usePassword = dialog.findViewById(R.id.use_password);
        usePassword.setOnClickListener(v -> {
            // Cancels the running fingerprint attempt before switching, so it does not continue
            // behind the password screen.
            mPresenter.cancelAuthenticate();
            CommonSamsungAnalytics.insertLog("322", "3211");
            changeToPasswordVerification(1);
        });
        return dialog;

    }

    @Override
    public void authenticate() {
        mPresenter.authenticate(getContext());
    }

    @Override
    public void cancelAuthenticate() {
        mPresenter.cancelAuthenticate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The else branch only logs. Every non-desktop path falls through to the base class view.
        if (DesktopModeCompat.getInstance().isDexMode(getContext())) {
            LoggerBase.d(TAG, "createDexView");
            return createDexView(inflater);
        } else {
            LoggerBase.d(TAG, "emptyView");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled after the base pause, so no attempt stays active while the fragment is paused.
        cancelAuthenticate();
    }

    @Override
    public void onResume() {
        LoggerBase.d(TAG, "onResume");
        super.onResume();
        // The presenter's onResume runs only after the base resume has completed.
        mPresenter.onResume(getContext());
    }
}
