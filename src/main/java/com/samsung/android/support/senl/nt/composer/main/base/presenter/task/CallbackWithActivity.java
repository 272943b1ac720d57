/*
 * A task callback that carries the Activity it reports to; setActivity lets the holder replace or
 * clear that reference while the task is still running.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.app.Activity;

public abstract class CallbackWithActivity<R extends Task.ResultValues> implements Task.Callback<R> {
    private Activity mActivity;

    public CallbackWithActivity(final Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(final Activity activity) {
        mActivity = activity;
    }
}
