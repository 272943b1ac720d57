/*
 * Wraps one of three account calls in a Runnable so it can be posted or scheduled. Task types 0
 * and 1 pass the held GUIDManager and activity to requestGuid or requestToken. Any other type
 * hands the held string to GUIDManagerCallback.refreshToken.
 */
package com.samsung.android.support.senl.nt.app.account;

import android.app.Activity;

public final class GuidActivityTask implements Runnable {
    // selects which GUIDManager step run() performs
    public final int taskType;
    public final Activity activity;
    public final Object data;

    /**
     * Always builds a type-2 task, so run() takes the default branch and data is the String.
     */
    public GuidActivityTask(Activity activity, String value) {
        this.taskType = 2;
        this.activity = activity;
        this.data = value;
    }

    public GuidActivityTask(GUIDManager manager, Activity activity, int taskType) {
        this.taskType = taskType;
        this.data = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.taskType;
        Activity activity = this.activity;
        Object obj = this.data;
        // Types 0 and 1 need data to be a GUIDManager; every other type needs data to be a String,
        // so the task type must match the constructor used.
        switch (type) {
            case 0:
                GUIDManager.requestGuid((GUIDManager) obj, activity);
                return;
            case 1:
                GUIDManager.requestToken((GUIDManager) obj, activity);
                return;
            default:
                GUIDManagerCallback.refreshToken(activity, (String) obj);
                return;
        }
    }
}
