/*
 * Extends the biometric contracts for fingerprint verification. The view shows guide text from a
 * string resource or literal text, and the presenter starts, cancels and resumes authentication
 * with a context.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.verify;

import android.content.Context;

import androidx.annotation.StringRes;

import com.samsung.android.support.senl.nt.app.lock.presenter.base.IBaseBiometricContract;

/**
 * <PRE>
 *  - Interface for fingerprint only.
 */
public interface IVerifyFingerprintContract {

    interface IView extends IBaseBiometricContract.IView {
        void setGuideText(@StringRes int stringId);

        void setGuideText(CharSequence text);
    }

    interface IPresenter extends IBaseBiometricContract.IPresenter {
        void authenticate(Context context);

        void cancelAuthenticate();

        void onResume(Context context);
    }
}
