/*
 * Forwards activity lifecycle events to UsageManager and, on each start, gives the activity's
 * intent to FeedbackManager for click feedback. Only created, started and stopped do work;
 * destroyed just logs, and paused, resumed and save-state are empty.
 */
package com.samsung.android.sdk.smp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.UsageManager;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;

public class SmpActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static String TAG = "SmpActivityLifecycleCallbacks";

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        SmpLog.v(TAG, "onActivityCreated");
        if (activity != null) {
            // UsageManager.getInstance receives the activity itself as its Context, and each
            // working callback skips everything when activity is null.
            UsageManager.getInstance(activity).activityCreated(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SmpLog.v(TAG, "onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SmpLog.v(TAG, "onActivityStarted");
        if (activity != null) {
            UsageManager.getInstance(activity).activityStarted(activity);
            // Runs on every start, not just the first, so the same intent reaches
            // handleClickFeedbackIntent again when a stopped activity starts once more.
            FeedbackManager.handleClickFeedbackIntent(activity.getApplicationContext(), activity.getIntent());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SmpLog.v(TAG, "onActivityStopped");
        if (activity != null) {
            UsageManager.getInstance(activity).activityStopped(activity);
        }
    }
}
