/*
 * Receives text alignment callbacks from the pen SDK and hands each to the presenter on the UI
 * thread via runOnUiThread. Progress start and stop also show and hide the progress indicator
 * through a ProgressHandler, and a change in running state pauses or resumes co-editing for coedit
 * notes. Call release when done so queued progress posts are dropped.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.app.Activity;
import android.graphics.RectF;
import android.widget.Toast;

import com.samsung.android.sdk.pen.recoguifeature.alignment.SPenAlignmentListener;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;

public class SpenAlignmentListenerImpl extends SPenAlignmentListener {
    private static final String TAG = Logger.createTag("SpenAlignmentListenerImpl");

    private final Activity mActivity;
    private final ListenerImplContract.IPresenter mPresenter;
    /**
     * Owns its own ProgressHandler, so its Handler binds to the looper of the thread that
     * constructs this listener.
     */
    private final ProgressHandler mProgressHandler;

    public SpenAlignmentListenerImpl(ListenerImplContract.IPresenter presenter, ProgressController progressController) {
        mActivity = presenter.getActivity();
        mPresenter = presenter;
        mProgressHandler = new ProgressHandler(progressController);
    }

    @Override
    public void onAlignmentFailed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown as a long toast; the failure itself is not forwarded to the presenter.
                ToastHandler.show(mActivity, R.string.composer_unable_to_extract_text , Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onAlignmentRunning(boolean running) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.onAlignmentRunning(running);
                setRunningStateForCoEdit(running);
            }
        });

        // Logged on the calling thread, right away, and only when alignment starts, not when it
        // stops.
        if (running) {
            NotesSamsungAnalytics.insertLog("413", "4520");
        }
    }

    /**
     * Called when progress dialog showing is started
     */
    @Override
    public void onProgressStart() {
        LoggerBase.d(TAG, "onProgressStart");

        // The indicator request comes first. ProgressHandler runs it inline on the main thread,
        // and runOnUiThread likewise runs the presenter call at once there, so on the UI thread
        // both happen in this order.
        mProgressHandler.onProgressStart();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.onAlignmentProgress(true);
            }
        });
    }

    /**
     * Called when progress dialog showing is stopped
     */
    @Override
    public void onProgressStop() {
        LoggerBase.d(TAG, "onProgressStop");

        mProgressHandler.onProgressStop();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.onAlignmentProgress(false);
            }
        });
    }

    @Override
    public void onUpdateResult(ArrayList<RectF> resultViewRectList) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.onAlignmentUpdateResult(resultViewRectList);
            }
        });
    }

    /**
     * Does nothing for non-coedit notes. Pause and resume pass the same TAG, and the pause
     * callback clears the writing tool control.
     */
    private void setRunningStateForCoEdit(boolean running) {
        if (!mPresenter.getComposerModel().getCoeditAdapter().isCoeditNote()) {
            return;
        }

        if (running) {
            mPresenter.pauseCoEdit(TAG, new Runnable() {
                @Override
                public void run() {
                    mPresenter.clearWritingToolControl();
                }
            });
        } else {
            mPresenter.resumeCoEdit(TAG);
        }
    }

    public void release() {
        // Only clears ProgressHandler posts; runnables already queued with runOnUiThread still
        // run.
        mProgressHandler.release();
    }
}
