/*
 * Holds an activity and an action type and ends that activity when run. The type only decides
 * whether it calls finish() directly or goes through PermissionHelper.finishActivitySafely.
 */
package com.samsung.android.support.senl.nt.base.winset.app.permission;

import android.app.Activity;

public final class PermissionFinishRunnable implements Runnable {
    public final int actionType;
    public final Activity activity;


    /**
     * Both fields are public and final, so the activity and type fixed here cannot change before
     * run().
     */
    public PermissionFinishRunnable(Activity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    // Type 2 goes through PermissionHelper; every other type finishes the activity directly.
    @Override
    public final void run() {
        Activity this_ = this.activity;
        switch (this.actionType) {
            case 0:
                this_.finish();
                break;
            case 1:
                this_.finish();
                break;
            case 2:
                PermissionHelper.finishActivitySafely(this_);
                break;
            case 3:
                this_.finish();
                break;
            default:
                this_.finish();
        }
    }
}
