// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package com.samsung.android.app.notes.sync;

import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;

import login.LoginCallback;

/**
 * Runs the Microsoft login lookup on the executor that MicrosoftHelper hands it and reports
 * whether a real Microsoft account is there: one is only once a sign-in went through.
 */
public class CallbackRunnable implements Runnable {
    private final LoginCallback mCallback;

    public CallbackRunnable(Object executorHolder, LoginCallback callback, int type) {
        mCallback = callback;
    }

    @Override
    public void run() {
        GraphManagerProvider.INSTANCE.loadUserLogIn();
        mCallback.onFinished(GraphManagerProvider.INSTANCE.isUserLogIn);
    }
}
