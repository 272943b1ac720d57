/*
 * Extends the base contracts for biometric screens. The view reports whether biometric, password
 * or older biometric methods are blocked and receives authentication outcomes. It can also switch
 * to password verification, control prompt and auto-close flags, and show a countdown dialog. The
 * presenter adds nothing.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.base;

public interface IBaseBiometricContract {
    interface IView extends IBaseContract.IView {
        long getSavedOldBiometricBlockingTime();

        boolean isBiometricBlocked();
        boolean isPasswordBlocked();
        boolean isOldBiometricBlocked();
        boolean isOldBiometricBlockedPermanent();
        void onOldBiometricAuthenticationFailed();

        void onAuthenticationSuccess();
        void onAuthenticationLockedOut();
        void onAuthenticationLockOutPermanent(CharSequence errString);
        void changeToPasswordVerification(int oldViewType);
        int getRemainBlockTime();

        void setIsWaitingPromptUI(boolean isWaitingPromptUI);
        void setIsAutoCloseCase(boolean isAutoCloseCase);
        boolean getIsChangingToPasswordUI();

        void showTimerDialog(int seconds);
    }

    interface IPresenter extends IBaseContract.IPresenter {
    }
}
