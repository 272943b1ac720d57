/*
 * Shows and hides a progress indicator through ProgressController. The call runs directly on the
 * main thread and is otherwise posted to a Handler bound to the looper of the thread that built
 * this object.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;

public class ProgressHandler {
    private ProgressController mProgressController;
    private Handler mHandler;

    public ProgressHandler(ProgressController progressController) {
        mProgressController = progressController;
        // The no-argument Handler needs a looper on the constructing thread.
        mHandler = new Handler();
    }

    private void runProgress(Runnable runnable) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void onProgressStart() {
        runProgress(new Runnable() {
            @Override
            public void run() {
                mProgressController.showProgress(250, 1);
            }
        });
    }

    public void onProgressStop() {
        runProgress(new Runnable() {
            @Override
            public void run() {
                mProgressController.hideProgress(1, true);
            }
        });
    }

    public void release() {
        // A null token removes every pending show or hide posted here.
        mHandler.removeCallbacksAndMessages(null);
    }
}
