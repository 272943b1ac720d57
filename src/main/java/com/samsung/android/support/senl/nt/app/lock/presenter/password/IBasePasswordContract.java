/*
 * Declares the view and presenter contracts shared by password screens. The view supplies the
 * stored encrypted hash and salt, shows progress, can ignore input and exposes biometric options.
 * The presenter receives the verification mode and the values to compare against.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.password;

import com.samsung.android.support.senl.nt.app.lock.presenter.base.IBaseContract;

public interface IBasePasswordContract {

    interface IView extends IBaseContract.IView {
        String getEncryptedPasswordHash();

        String getEncryptedPasswordSalt();

        void showProgress();

        void hideProgress();

        void ignoreInputEvent(boolean isIgnore);

        boolean isUseBiometricChecked();

        void setBiometricsEnabled();

        void resetOldBiometricBlockingEndTime();

        void loginSamsungAccount(int requestCode);
    }

    interface IPresenter extends IBaseContract.IPresenter {
        void setOldPasswordVerificationMode(boolean enabled);

        void setPasswordToBeCompared(String encryptedHash, String salt);
    }

}
