/*
 * Base class for task listeners that mirror a task's progress onto one progress tip card. It holds
 * the activity weakly, so a closed activity is not kept alive. Every update is posted to the UI
 * thread and is skipped once the listener is cancelled. The constructor posts the initial progress
 * at once.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.listener;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.common.util.ViewModeUtils;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCardProgress;

import java.lang.ref.WeakReference;

public class TaskListener {
    final WeakReference<Activity> mWeakRefActivity;
    final TipCardProgress mTipCardProgress;
    final TipCardTaskListener mTaskListener;
    boolean mIsCancelled;

    public TaskListener(Activity activity, @NonNull TipCardProgress tipCardProgress,
                        @NonNull TipCardTaskListener tipCardTaskListener) {
        mWeakRefActivity = new WeakReference<>(activity);
        mTipCardProgress = tipCardProgress;
        mTaskListener = tipCardTaskListener;
        mIsCancelled = false;

        updateProgress();
    }

    private void updateProgress() {
        ViewModeUtils.runOnUiThread(mWeakRefActivity.get(), new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, so cancelling also drops updates that
                // were already posted.
                if (mIsCancelled) {
                    return;
                }
                mTaskListener.updateProgress(mTipCardProgress);
            }
        });
    }

    public void setOnCancelled() {
        mIsCancelled = true;
    }

    public void setProgress(int total, int finished, int failed) {
        // The shared card is changed at once; only the notification to the task listener is
        // scheduled.
        mTipCardProgress.setProgressInfo(total, finished, failed);
        updateProgress();
    }
}
