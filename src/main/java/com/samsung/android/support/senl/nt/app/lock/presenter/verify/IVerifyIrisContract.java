/*
 * Extends the biometric contracts for iris verification. The view shows guide text and retry
 * dialogs and supplies the preview View that VerifyIrisPresenter passes to the iris authentication
 * call. The presenter starts, cancels and resumes authentication.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.verify;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.samsung.android.support.senl.nt.app.lock.presenter.base.IBaseBiometricContract;

public interface IVerifyIrisContract {

    interface IView extends IBaseBiometricContract.IView {
        void setGuideText(CharSequence text);

        View getPreView();

        void showRetryDialog(CharSequence text);

        void showRetryDialog(@StringRes int stringId);
    }

    interface IPresenter extends IBaseBiometricContract.IPresenter {
        void authenticate(Context context);

        void cancelAuthenticate();

        void onResume(Context context);
    }
}
