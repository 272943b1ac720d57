/*
 * Schedules subclass work (executeLogics) to run once after a view's next pre-draw pass plus a
 * delay. executeOnPreDraw registers a one-shot OnPreDrawListener on the view. When the listener
 * fires, it logs, unregisters itself, clears the shared view and listener fields, and posts a
 * Runnable on a main-looper Handler. mRunnable doubles as a pending-work marker: it is cleared
 * just before executeLogics runs, so subclasses can tell whether the scheduled work happened.
 * inactivate tears down whichever stage is still pending.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.postprocessing;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.log.AppLaunchLog;

public abstract class AbsNotesListPostProcess {
    protected ViewTreeObserver.OnPreDrawListener mFirstDrawListener = null;
    protected View mMainListView = null;
    protected Handler mHandler = null;
    protected Runnable mRunnable = null;

    public static void delayExecuteLogics(AbsNotesListPostProcess absNotesListPostProcess, long delayMillis) {
        absNotesListPostProcess.executeLogicsPostDelay(delayMillis);
    }

    private void executeLogicsPostDelay(long delayMillis) {
        if (mHandler != null) {
            // Reuses the handler but drops anything it still holds, so repeated scheduling leaves
            // only the newest run pending.
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the work if inactivate nulled the handler or mRunnable between posting and
                // running.
                if (mHandler == null || mRunnable == null) {
                    return;
                }
                mRunnable = null;
                executeLogics();
            }
        };
        mHandler.postDelayed(mRunnable, delayMillis);
    }


    public void executeOnPreDraw(@NonNull View view, long postDelayMillis, AppLaunchLog.LogParam log) {
        // Unregisters any listener left from an earlier call, so at most one pre-draw hook from
        // this object is registered.
        if (mMainListView != null && mFirstDrawListener != null) {
            mMainListView.getViewTreeObserver().removeOnPreDrawListener(mFirstDrawListener);
        }
        mMainListView = view;
        mFirstDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (log != null) {
                    AppLaunchLog.d(log);
                }
                if (mMainListView != null) {
                    mMainListView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                mFirstDrawListener = null;
                mMainListView = null;
                delayExecuteLogics(AbsNotesListPostProcess.this, postDelayMillis);
                return true;
            }
        };
        mMainListView.getViewTreeObserver().addOnPreDrawListener(mFirstDrawListener);
    }

    public abstract void executeLogics();

    /**
     * Returns true only if the pre-draw listener had not fired yet. With clearRunnable false, a
     * run that was posted but never executed stays recorded in mRunnable.
     */
    public boolean inactivate(boolean clearRunnable) {
        if (clearRunnable) {
            mRunnable = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        boolean active = false;
        if (mFirstDrawListener != null) {
            if (mMainListView != null) {
                mMainListView.getViewTreeObserver().removeOnPreDrawListener(mFirstDrawListener);
            }
            mFirstDrawListener = null;
            active = true;
        }
        mMainListView = null;
        return active;
    }
}
