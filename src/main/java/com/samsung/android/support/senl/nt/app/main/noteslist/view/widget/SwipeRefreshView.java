/*
 * Wraps the notes list's pull-to-refresh layout, which starts disabled until
 * setSwipeRefreshLayoutEnabled turns it on. initView registers the listener. Each pull calls the
 * Contract, and the spinner stops at once when the call returns false, or 3000 ms later on the
 * main looper when it returns true.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.android.support.senl.nt.app.R;

public class SwipeRefreshView {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final Contract mContract;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds the spinner stays shown after a successful refresh request.
     */
    private static final int REFRESHING_TIMEOUT = 3000;
    private final Runnable mFinishRefreshingRunnable = new Runnable() {
        @Override
        public void run() {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    };

    public SwipeRefreshView(View parentView, Contract contract) {
        mSwipeRefreshLayout = parentView.findViewById(R.id.noteslist_swipe_refresh);
        // Pulling does nothing until the host enables the layout.
        mSwipeRefreshLayout.setEnabled(false);
        mContract = contract;
    }

    public void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                boolean isSucceed = mContract.onSwipeRefresh();
                if (isSucceed) {
                    mHandler.postDelayed(mFinishRefreshingRunnable, REFRESHING_TIMEOUT);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Stops any running spinner before enabling or disabling the layout, so a disabled layout is
     * not left showing it.
     */
    public void setSwipeRefreshLayoutEnabled(boolean isEnabled) {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(isEnabled);
    }

    public interface Contract {
        boolean onSwipeRefresh();
    }
}
