/*
 * Extends the password contracts for verification. The view receives blocking-timer start, tick
 * and end events, reports the saved fail count and shows the wrong-password guide. The presenter
 * verifies an input password and reports the fail count.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.verify;

import android.content.Context;

import com.samsung.android.support.senl.nt.app.lock.presenter.password.IBasePasswordContract;

/**
 * <PRE>
 *  - Interface for password only.
 */
public interface IVerifyPasswordContract {

    interface IView extends IBasePasswordContract.IView {
        void onBlockingTimerStarted(long restBlockingTimeMillis);

        void onBlockingTimeChanged(int remainTime);

        void onBlockingTimerEnded();

        int getSavedFailCount();

        void setGuideWrongPasswordText();
    }

    interface IPresenter extends IBasePasswordContract.IPresenter {
        int getFailCount();

        boolean verifyPassword(Context context, String inputPassword);
    }
}
