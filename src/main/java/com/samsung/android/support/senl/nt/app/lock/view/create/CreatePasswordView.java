/*
 * Runs the fragment screen where the user creates or changes the lock password by typing it twice.
 * Before input is allowed, it may require the GET_ACCOUNTS permission and an account sign-in.
 * While the permission request is pending, the screen is hidden and input is disabled, and a
 * denial or a failed sign-in ends in finishCancel. Done validates each entry: the first valid one
 * is kept while the user confirms it, a mismatch clears the input for another try, and a match
 * goes to the presenter created in onAttach. The Mode chooses the title and the analytics codes.
 */
package com.samsung.android.support.senl.nt.app.lock.view.create;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.presenter.create.CreatePasswordPresenter;
import com.samsung.android.support.senl.nt.app.lock.presenter.create.ICreateContract;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.view.base.AbsPasswordView;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

public class CreatePasswordView extends AbsPasswordView implements ICreateContract.IView {
    private static final String TAG = LockLogger.createTag(CreatePasswordView.class.getSimpleName());

    /**
     * True while an account sign-in is still due; cleared when sign-in starts or returns OK, and
     * set again when the permission is denied.
     */
    private boolean mNeedSamsungAccountCheck;

    private ICreateContract.IPresenter mCreatePresenter;

    /**
     * Field initializers run before this body, so the title chosen here overrides the default at
     * the field declaration; only CHANGE replaces it.
     */
    public CreatePasswordView(boolean isNeedCheck, Mode mode) {
        mNeedSamsungAccountCheck = isNeedCheck;
        mMode = mode;
        mTitleStringId = R.string.lock_create_title;
        switch (mMode) {
            case CHANGE:
                mTitleStringId = R.string.settings_change_password;
                break;
            case CREATE:
            default :
                break;
        }
    }

    /**
     * With this constructor mMode stays null, so the analytics branches that test for CREATE take
     * the change codes.
     */
    public CreatePasswordView() {
    }

    public CreatePasswordView(boolean isNeedCheck) {
        this(isNeedCheck, Mode.CREATE);
    }

    /**
     * The flag is cleared as soon as sign-in starts, so later permission results do not launch it
     * again; the outcome arrives in onActivityResult.
     */
    private void checkSamsungAccount() {
        loginSamsungAccount(ACTIVITY_REQUEST_CODE_SAMSUNGACCOUNT);
        mNeedSamsungAccountCheck = false;
    }

    @Override
    public int getBottomNaviVisibility() {
        return View.VISIBLE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);

        // When the base class builds no view, the fragment's current view is returned and no
        // permission or account checks run.
        if (mRootView == null) {
            return getView();
        }

        if (mNeedSamsungAccountCheck) {
            // Input stays unfocusable until sign-in returns RESULT_OK in onActivityResult.
            mPasswordInputView.setFocusable(false);
        }

        // The runnable hides the screen, disables input and asks for GET_ACCOUNTS; sign-in starts
        // here only when the check returns true.
        if (PermissionHelper.isPermissionGranted(getActivity(), new Runnable() {
            @Override
            public void run() {
                mPasswordInputView.setEnabled(false);
                mRootView.setVisibility(View.INVISIBLE);

                // Request for account permission
                PermissionHelper.requestPermissions(CreatePasswordView.this, PERMISSION_REQUEST_CODE_ACCOUNT, true,
                        new String[]{Manifest.permission.GET_ACCOUNTS});
            }
        }, Manifest.permission.GET_ACCOUNTS)) {
            if (mNeedSamsungAccountCheck) {
                checkSamsungAccount();
            }
        }

        return mRootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_ACCOUNT:
                // Granted: sign-in runs if still due, then input and the screen are restored.
                // Denied: the flag is set back and the screen finishes as cancelled.
                if (PermissionHelper.verifyRequestResult(getActivity(), grantResults, permissions)) {
                    if (mNeedSamsungAccountCheck) {
                        checkSamsungAccount();
                    }
                    mPasswordInputView.setEnabled(true);
                    mRootView.setVisibility(View.VISIBLE);
                } else {
                    mNeedSamsungAccountCheck = true;
                    finishCancel();
                }
                break;
            default:
                break;
        }
    }

    private View mRootView;
    private String mFirstInputPassword;
    private int mTitleStringId = R.string.lock_create_title;

    /**
     * Both codes are 1 but come back through different callbacks (permission results versus
     * activity results), so they do not clash.
     */
    private static final int PERMISSION_REQUEST_CODE_ACCOUNT = 1;
    private static final int ACTIVITY_REQUEST_CODE_SAMSUNGACCOUNT = 1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mCreatePresenter == null) {
            // Created once per instance and stored both as the base-class presenter and as the
            // typed create presenter used for saving.
            mPresenter = mCreatePresenter = new CreatePasswordPresenter(this);
        }
    }

    @Override
    public void initGuideText() {
        // A pending guide message is shown once and then cleared; otherwise the default text
        // depends on whether a password already exists, with 4 as both the plural count and the
        // format argument.
        if (mGuideInitValue.length() > 0) {
            mGuideTextView.setText(mGuideInitValue);
            mGuideInitValue = "";
        } else {
            if (LockUtils.isSetPassword(getContext())) {
                mGuideTextView.setText(getResources().getQuantityString(R.plurals.lock_create_guide_default_new_password,
                        4,
                        4));
            } else {
                mGuideTextView.setText(getResources().getQuantityString(R.plurals.lock_create_guide_default,
                    4,
                    4));
            }
        }
    }

    @Override
    public void initTitle() {
        if (this.getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(mTitleStringId);
            }
        }
    }

    @Override
    public void initBiometricCheckBox() {
        // The checkbox is hidden when fingerprint or iris is already in use, or when neither is
        // enrolled; otherwise its text names whichever are enrolled.
        if (LockPrefUtils.getPrefUseFingerprint(getContext()) || LockPrefUtils.getPrefUseIris(getContext())) {
            mUseBiometricsCheckBox.setVisibility(View.GONE);
        } else {
            if (hasEnrolledFingerprint() && hasEnrolledIris()) {
                mUseBiometricsCheckBox.setText(R.string.lock_create_use_finger_and_iris);
            } else if (hasEnrolledFingerprint()) {
                mUseBiometricsCheckBox.setText(R.string.lock_create_use_fingerprint);
            } else if (hasEnrolledIris()) {
                mUseBiometricsCheckBox.setText(R.string.lock_create_use_iris);
            } else {
                mUseBiometricsCheckBox.setVisibility(View.GONE);
            }

            // Logs 1 when the box becomes checked and 0 when it is cleared.
            mUseBiometricsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> CommonSamsungAnalytics.insertLog("512",
                    "5111", isChecked ? 1 : 0));

        }
    }

    @Override
    public void onCancelButtonClicked() {
        String CD;
        String event;
        // CREATE logs one screen and event pair; any other mode, including null, logs the change
        // pair.
        if (mMode == Mode.CREATE) {
            CD = "512";
            event = "5112";
        } else {
            CD = "513";
            event = "5122";
        }
        CommonSamsungAnalytics.insertLog(CD, event);
    }

    @Override
    public boolean onDoneButtonClicked() {
        String CD;
        String event;
        if (mMode == Mode.CREATE) {
            CD = "512";
            event = "5113";
        } else {
            CD = "513";
            event = "5123";
        }
        CommonSamsungAnalytics.insertLog(CD, event);

        String inputPassword = getPasswordText();
        // Two-step entry: a valid first "1234" is stored and false is returned; then "1235" shows
        // the mismatch text and keeps "1234"; then "1234" saves and returns true. An invalid entry
        // drops the stored first one and restarts.
        if (isValidPassword(inputPassword)) {
            if (mFirstInputPassword == null || mFirstInputPassword.length() == 0) {
                mFirstInputPassword = inputPassword;
                this.mGuideTextView.setText(R.string.lock_create_confirm_again);
                // The Done item becomes OK for the confirmation step.
                this.mDoneItem.setTitle(R.string.OK);
                MenuItemCompat.setContentDescription(this.mDoneItem, getContext().getResources().getString(R.string.OK));
                updateBottomNavigationMenuColor();
                resetPasswordInput();
                requestFocusToPasswordInput();
                return false;
            } else if (mFirstInputPassword.compareTo(inputPassword) != 0) {
                this.mGuideTextView.setText(R.string.lock_create_do_not_match);
                resetPasswordInput();
                requestFocusToPasswordInput();
                return false;
            } else {
                mCreatePresenter.savePassword(getContext(), mFirstInputPassword);
                return true;
            }
        } else {
            mFirstInputPassword = null;
            resetPasswordInput();
            return false;
        }
    }

    @Override
    public void updatePasswordOwnerGuid() {
        Context context = getContext();
        if (context != null) {
            // Records the current account's GUID as the owner of the local password.
            LockPrefUtils.setLocalPasswordOwnerGuid(context, AccountManager.getInstance().getGuid());
        }
    }

    @Override
    public void updateDefaultGuideText() {
        if (mGuideTextView == null) {
            return;
        }
        // The guide shows the setup help before the first entry and the confirm text after it.
        if (TextUtils.isEmpty(mFirstInputPassword)) {
            mGuideTextView.setText(getResources().getString(R.string.lock_setting_set_password_possible_help));
        } else {
            mGuideTextView.setText(getResources().getString(R.string.lock_setting_change_password_confirm));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ComposerLogger.logConcat("onActivityResult request/result : ", requestCode, "/", resultCode, TAG);
        // Only the sign-in request is handled: RESULT_OK makes input focusable, and any other
        // result finishes as cancelled.
        if (requestCode == ACTIVITY_REQUEST_CODE_SAMSUNGACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                mPasswordInputView.setFocusable(true);
                mPasswordInputView.setFocusableInTouchMode(true);
                mNeedSamsungAccountCheck = false;
            } else {
                finishCancel();
            }
        }
    }

    /**
     * Null when the no-argument constructor is used, which the CREATE checks treat as change mode.
     */
    private Mode mMode;

    public enum Mode {
        CREATE,
        CHANGE,
    }
}
