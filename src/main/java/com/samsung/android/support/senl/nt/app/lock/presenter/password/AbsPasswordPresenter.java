/*
 * Base for password presenters: each presenter owns one PasswordModel. The verification mode and
 * the stored encrypted hash and salt are forwarded into it, so subclasses read both back from
 * mPasswordModel.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.password;

import com.samsung.android.support.senl.nt.app.lock.model.password.PasswordModel;
import com.samsung.android.support.senl.nt.app.lock.presenter.base.AbsBasePresenter;

public abstract class AbsPasswordPresenter extends AbsBasePresenter implements IBasePasswordContract.IPresenter {

    /**
     * Created with the presenter and never replaced, so values passed to either setter persist for
     * the presenter's lifetime.
     */
    protected final PasswordModel mPasswordModel = new PasswordModel();

    public AbsPasswordPresenter(IBasePasswordContract.IView view) {
        super(view);
    }

    @Override
    public void setOldPasswordVerificationMode(boolean isOldPasswordVerification) {
        mPasswordModel.setIsOldPasswordVerification(isOldPasswordVerification);
    }

    @Override
    public void setPasswordToBeCompared(String encryptedHash, String salt) {
        mPasswordModel.setEncryptedHashAndSalt(encryptedHash, salt);
    }
}
