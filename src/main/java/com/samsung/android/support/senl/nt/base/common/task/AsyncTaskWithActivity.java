/*
 * Wraps AsyncTask so that each task reports itself to an AsyncTaskManager and hands its outcome to
 * whichever activity instance currently owns it. The final onPreExecute and onPostExecute add the
 * task to the manager and remove it again, then call the overridable versions that take an
 * Activity. Cancellation follows the same path through onCancelled. The manager swaps the activity
 * reference on recreation and clears it on destruction, so the activity-taking hooks can receive
 * null.
 */
package com.samsung.android.support.senl.nt.base.common.task;

import android.app.Activity;
import android.os.AsyncTask;

public abstract class AsyncTaskWithActivity<Params, Progress, Result extends AsyncTaskManager.TaskResult> extends AsyncTask<Params, Progress, Result> {
    private Activity mActivity;
    private AsyncTaskManager mAsyncTaskManager;
    private int mActivityHashCode;

    public AsyncTaskWithActivity(AsyncTaskManager asyncTaskManager, Activity activity) {
        this.mActivity = activity;
        // The manager uses this hash code to route lifecycle events and onEnd notifications to the
        // matching activity.
        this.mActivityHashCode = activity.hashCode();
        this.mAsyncTaskManager = asyncTaskManager;
    }

    @Override // android.os.AsyncTask
    public Result doInBackground(Params... params) {
        return null;
    }

    public int getActivityHashCode() {
        return this.mActivityHashCode;
    }

    public void onActivityCreated(Activity activity) {
        this.mActivity = activity;
        this.mActivityHashCode = activity.hashCode();
    }

    public void onActivityDestroyed() {
        this.mActivity = null;
    }

    public void onCancelled(Activity activity, Result result) {
    }

    @Override // android.os.AsyncTask
    public void onCancelled(Result result) {
        super.onCancelled(result);
        // Cancelled tasks are removed too, so listeners get onEnd for cancellation as well as for
        // completion.
        this.mAsyncTaskManager.removeTask(this, result);
        onCancelled(this.mActivity, result);
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.mAsyncTaskManager.removeTask(this, result);
        // The activity is null here if it was destroyed and no new instance was rebound before the
        // task finished.
        onPostExecute(this.mActivity, result);
    }

    public void onPostExecute(Activity activity, Result result) {
    }

    public void onPreExecute(Activity activity) {
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        super.onPreExecute();
        // Registered before the subclass hook runs, so getRunningTask can already find the task
        // from inside onPreExecute(Activity).
        this.mAsyncTaskManager.addTask(this);
        onPreExecute(this.mActivity);
    }
}
