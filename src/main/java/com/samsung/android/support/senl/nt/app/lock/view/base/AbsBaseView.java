/*
 * Fragment base for the lock views. It forwards finish, scenario and view-change requests to the
 * ViewStateListener given to setOnFinishCallback, and each forward does nothing when no listener
 * is set. It also answers multi-window questions for the hosting activity, and it reads the
 * password block end time through LockPrefUtils, clearing values outside 0 to 30 seconds.
 */
package com.samsung.android.support.senl.nt.app.lock.view.base;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.app.lock.presenter.base.IBaseContract;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

import java.util.concurrent.TimeUnit;

/**
 * This abstract class includes the common feature of the lock views
 *
 */
public abstract class AbsBaseView extends Fragment implements IBaseContract.IView {

    private static final String TAG = LockLogger.createTag(AbsBaseView.class.getSimpleName());

    /**
     * Set by finishCancel and never cleared here; subclasses check it before restarting
     * authentication.
     */
    protected boolean mIsFinishing = false;

    private ViewStateListener mStateListener;

    @Override
    public void finishCancel() {
        // Set even when there is no listener, so the view still stops retrying.
        mIsFinishing = true;
        if (null != mStateListener) {
            mStateListener.onFinishCancel();
        }
    }

    @Override
    public void finishSuccess() {
        if (null != mStateListener) {
            mStateListener.onFinishSuccess();
        }
    }

    @Override
    public void changeScenario(int viewType) {
        if (null != mStateListener) {
            mStateListener.onScenarioChange(viewType);
        }
    }

    @Override
    public void changeViewTo(int next, int lockViewType) {
        if (null != mStateListener) {
            mStateListener.onViewChange(next, lockViewType);
        }
    }

    public void exitMultiWindow() {
        if (null != getActivity()) {
            WindowManagerCompat.getInstance().exitMultiWindow(getActivity());
        }
    }

    public boolean isBlockedByMultiwindow() {
        if (null != getActivity()) {
            // Desktop mode never counts as blocking, even when the activity reports multi-window
            // mode; with no activity the answer is false.
            if (DesktopModeCompat.getInstance().isDexMode(getContext())) {
                return false;
            }

            return WindowManagerCompat.getInstance().isMultiWindowMode(getActivity());
        }

        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // dummy
    }

    @Override
    public long getSavedPasswordBlockingTime() {
        // Remaining password block in milliseconds. A negative value means the block is over, and
        // a value above 30,000 ms is rejected too. Both cases reset the stored end time to 0 and
        // return 0; a stored end 10,000 ms ahead returns 10000.
        long remainTime = LockPrefUtils.getBlockEndTime(getContext()) - SystemClock.elapsedRealtime();
        LoggerBase.d(TAG, "blocking time : " + remainTime);

        long maxBlockingTime = TimeUnit.SECONDS.toMillis(30);

        // Check time rollback.
        if (remainTime < 0 || remainTime > maxBlockingTime) {
            LockPrefUtils.setBlockEndTime(getContext(), 0);
            return 0;
        }

        return remainTime;
    }

    @Override
    public void resetPasswordBlockingEndTime() {
        if (getContext() != null) {
            LockPrefUtils.setBlockEndTime(getContext(), 0);
        }
    }

    public void setOnFinishCallback(ViewStateListener listener) {
        mStateListener = listener;
    }
}
