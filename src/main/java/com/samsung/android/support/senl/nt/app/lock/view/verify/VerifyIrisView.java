/*
 * Iris verification fragment that delegates authentication to a VerifyIrisPresenter and shows its
 * guide text and retry dialogs. It requests portrait orientation on attach and resets the
 * orientation to unspecified on detach. In desktop mode it builds its own dialog with an iris icon
 * and a use-password button; otherwise the base class view is used. onResume either shows a toast
 * and leaves multi-window when blocked or hands over to the presenter. onPause cancels
 * authentication.
 */
package com.samsung.android.support.senl.nt.app.lock.view.verify;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.presenter.verify.IVerifyIrisContract;
import com.samsung.android.support.senl.nt.app.lock.presenter.verify.VerifyIrisPresenter;
import com.samsung.android.support.senl.nt.app.lock.utils.LockDialogUtils;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.utils.LockToastUtils;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsBaseBiometricView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.view.SprImageView;

public class VerifyIrisView extends AbsBaseBiometricView implements IVerifyIrisContract.IView {

    private static final String TAG = LockLogger.createTag("VerifyIrisView");
    private final IVerifyIrisContract.IPresenter mPresenter = new VerifyIrisPresenter(this);
    private TextView mGuideTextView;

    /**
     * Resolves the string resource and passes it to the CharSequence overload. Nothing is shown
     * while detached.
     */
    @Override
    public void showRetryDialog(int strId) {
        if (getContext() == null) {
            return;
        }
        final String errorMsg = getContext().getResources().getString(strId);
        showRetryDialog(errorMsg);
    }

    @Override
    public void showRetryDialog(CharSequence errorMsg) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // At most one retry dialog is visible at a time. A request made while one is showing is
        // dropped.
        if (mRetryDialog != null && mRetryDialog.isShowing()) {
            return;
        }

        // A Handler created this way uses the calling thread's looper. Both button actions are
        // posted to it instead of running inside the dialog callback.
        Handler mainLooperHandler = new Handler();
        // The first listener retries with the context captured above. The second switches to
        // password verification.
        mRetryDialog = LockDialogUtils.showRetryIrisDialogWithError(context,
                errorMsg,
                (dialog, which) -> mainLooperHandler.post(() -> mPresenter.authenticate(context)),
                (dialog, which) -> mainLooperHandler.post(() -> changeToPasswordVerification(1)));

    }

    public VerifyIrisView() {
    }

    public VerifyIrisView(PASSWORDTYPE passwordtype) {
        super(passwordtype);
    }

    private View createDexView(LayoutInflater inflater) {
        View dialog = inflater.inflate(R.layout.lock_dex_dialog_view, null);
        SprImageView verifyIcon = dialog.findViewById(R.id.iris_icon);
        verifyIcon.setVisibility(View.VISIBLE);
        // Assigned only here, so setGuideText has an effect only in desktop mode.
        mGuideTextView = dialog.findViewById(R.id.dex_guide_text);
        mGuideTextView.setText(R.string.lock_dex_use_fingerprint);

        Button usePassword = dialog.findViewById(R.id.use_password);
        usePassword.setOnClickListener(v -> {
            // Stops the iris attempt before switching to the password screen.
            mPresenter.cancelAuthenticate();
            CommonSamsungAnalytics.insertLog("323", "3221");
            changeToPasswordVerification(1);
        });
        return dialog;
    }

    @Override
    public void setGuideText(CharSequence text) {
        if (mGuideTextView != null) {
            mGuideTextView.setText(text);
        }
    }

    @Override
    public void authenticate() {
        mPresenter.authenticate(getContext());
    }

    @Override
    public void cancelAuthenticate() {
        mPresenter.cancelAuthenticate();
    }

    @Override
    public View getPreView() {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            // Portrait is requested as soon as the fragment attaches and held until onDetach.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (DesktopModeCompat.getInstance().isDexMode(getContext())) {
            LoggerBase.d(TAG, "createDexView");
            return createDexView(inflater);
        } else {
            LoggerBase.d(TAG, "emptyView");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            // Resets to UNSPECIFIED, not to whatever orientation was set before attach.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the presenter directly, with the same effect as cancelAuthenticate.
        mPresenter.cancelAuthenticate();
    }

    @Override
    public void onResume() {
        LoggerBase.d(TAG, "onResume");
        super.onResume();
        // When multi-window blocks iris, the presenter's onResume is skipped and the user is asked
        // to leave multi-window.
        if (isBlockedByMultiwindow()) {
            LockToastUtils.showMultiWindowImpossibleToast(getContext());
            exitMultiWindow();
        } else {
            mPresenter.onResume(getContext());
        }
    }
}
