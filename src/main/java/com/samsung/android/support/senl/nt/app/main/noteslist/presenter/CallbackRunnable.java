package com.samsung.android.support.senl.nt.app.main.noteslist.presenter;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import auth.AuthenticationHelper;
import login.LoginCallback;

/**
 * Runs the Microsoft login lookup on the executor that MicrosoftHelper hands it and reports
 * whether a real Microsoft account is there: one is only once the identity platform has created
 * the client application.
 */
public class CallbackRunnable implements Runnable {
    private final LoginCallback mCallback;

    public CallbackRunnable(Object executorHolder, LoginCallback callback, int type) {
        mCallback = callback;
    }

    @Override
    public void run() {
        mCallback.onFinished(AuthenticationHelper.getInstance(BaseUtils.getApplicationContext()).publicClientApplication != null);
    }
}
