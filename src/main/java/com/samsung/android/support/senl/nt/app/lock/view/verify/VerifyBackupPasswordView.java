/*
 * Password verification screen that checks the entered password against the hash and salt stored
 * by LockBackupUtil. It reuses the parent view and hides the biometric checkbox and the reset
 * button. It then hands the backup hash and salt to the presenter and switches the presenter into
 * old-password mode. The guide text defaults to the old-password prompt.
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

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.lock.utils.LockBackupUtil;

public class VerifyBackupPasswordView extends VerifyPasswordView {

    @Override
    public void initGuideText() {
        if (mGuideTextView == null) {
            return;
        }

        // A pending initial message is shown once and then cleared, so later calls fall back to
        // the old-password prompt.
        if (mGuideInitValue.length() > 0) {
            mGuideTextView.setText(mGuideInitValue);
            mGuideInitValue = "";
        } else {
            mGuideTextView.setText(R.string.enter_old_passwd);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        View view = super.onCreateView(inflater, container, savedInstance);
        // When the parent returns no view, all the setup below is skipped and whatever getView
        // currently holds is returned.
        if (view == null) {
            return getView();
        }

        // hide the biometrics option
        mUseBiometricsCheckBox.setVisibility(View.GONE);

        // backup password does not support reset
        Button resetPasswordButton = view.findViewById(R.id.reset_password_btn);
        resetPasswordButton.setVisibility(View.GONE);

        // Set password encrypted hash from the backup
        String encryptedHash = LockBackupUtil.getPrefPasswordEncryptedHashBackup(getContext());
        String encryptedSalt = LockBackupUtil.getPrefPasswordEncryptedSaltBackup(getContext());
        // The presenter receives the backup pair here, before old-password mode is enabled below.
        mPresenter.setPasswordToBeCompared(encryptedHash, encryptedSalt);

        // set old password verification mode
        mPresenter.setOldPasswordVerificationMode(true);

        return view;
    }

    @Override
    public void updateDefaultGuideText() {
        if (mGuideTextView == null) {
            return;
        }
        // Unlike initGuideText, this ignores any pending initial message and always shows the
        // old-password prompt.
        mGuideTextView.setText(getResources().getString(R.string.enter_old_passwd));
    }
}
