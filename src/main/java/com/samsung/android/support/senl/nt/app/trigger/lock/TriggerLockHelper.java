/*
 * Connects the lock-verification flow of AbsLockHelper to one activity. Each override passes the
 * stored activity to the base-class variant that takes one. The activity is kept until onDestroy
 * clears it, so later calls hand the base methods a null activity.
 */
package com.samsung.android.support.senl.nt.app.trigger.lock;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.app.lock.LockManager;
import com.samsung.android.support.senl.nt.app.lock.helper.AbsLockHelper;

public class TriggerLockHelper extends AbsLockHelper {

    private AppCompatActivity mActivity;

    public TriggerLockHelper(AppCompatActivity activity, @NonNull LockManager lockManager) {
        mActivity = activity;
        setLockManager(lockManager);
    }

    @Override
    public void restoreTask() {
        // no need
    }

    @Override
    public void verifyLockedNote(int requestCode, Intent data, String... noteInfo) {
        verifyLockedNote(mActivity, requestCode, data, noteInfo);
    }

    @Override
    public void verifyLockedNoteWithMultiAccount(int requestCode, Intent intent, String... noteInfo) {
        verifyLockedNoteWithMultiAccount(mActivity, requestCode, intent, noteInfo);
    }

    /**
     * Passes the result to the base helper with the stored activity and returns its boolean
     * unchanged.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * Drops the activity reference so the helper does not keep a destroyed activity alive.
     */
    public void onDestroy() {
        mActivity = null;
    }
}
