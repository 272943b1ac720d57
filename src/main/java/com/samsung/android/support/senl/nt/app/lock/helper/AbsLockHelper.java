/*
 * Records the most recent lock action (a note verification or an activity result) together with
 * its request code, result code, return intent and note uuids, then forwards the actual work to a
 * LockManager. restoreLockHelperTask replays a recorded verification through the interface's
 * activity-less verify methods, or hands any other action to the subclass's restoreTask, and then
 * clears the recorded state. setLockManager has to run before any forwarding method, because
 * mLockManager is used without a null check.
 */
package com.samsung.android.support.senl.nt.app.lock.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.support.senl.nt.app.lock.LockManager;

public abstract class AbsLockHelper implements ILockHelper {
    protected int mLatestAction = ACTION_NONE;
    protected int mLatestRequestCode;
    protected int mLatestResultCode;
    protected Intent mLatestReturnData;
    protected String[] mLatestUuidList;
    protected LockManager mLockManager;

    public boolean onActivityResult(AppCompatActivity appCompatActivity, int requestCode, int resultCode, Intent data) {
        // Recorded with no uuids, so the varargs parameter stores an empty array rather than null.
        // The boolean returned by the manager is passed straight back to the caller.
        saveLockHelperTask(ACTION_GET_ACTIVITY_RESULT, requestCode, resultCode, data);
        return mLockManager.onActivityResult(appCompatActivity, requestCode, resultCode, data);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        mLockManager.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        mLockManager.onSaveInstanceState(outState);
    }

    @Override
    public void restoreLockHelperTask() {
        // Only the two verify actions are replayed here; each calls the subclass's interface
        // overloads, which take no Activity argument.
        if (mLatestAction == ILockHelper.ACTION_VERIFY_LOCKED_NOTE) {
            verifyLockedNote(mLatestRequestCode, mLatestReturnData, mLatestUuidList);
        } else if (mLatestAction == ILockHelper.ACTION_VERIFY_WITH_MULTI_ACCOUNT_LOCKED_NOTE) {
            verifyLockedNoteWithMultiAccount(mLatestRequestCode, mLatestReturnData, mLatestUuidList);
        } else {
            // Every other action, including ACTION_GET_ACTIVITY_RESULT and ACTION_NONE, goes to
            // the subclass. The recorded fields are still set while restoreTask runs, because they
            // are cleared only after it returns.
            restoreTask();
        }

        // After the reset, a second restoreLockHelperTask call falls through to restoreTask
        // instead of repeating the verification. mLatestResultCode is not reset here.
        mLatestAction = ACTION_NONE;
        mLatestRequestCode = 0;
        mLatestUuidList = null;
        mLatestReturnData = null;
    }

    public void verifyLockedNote(Activity activity, int requestCode, Intent returnData, String... uuidList) {
        // The request is recorded before the manager is called, so restoreLockHelperTask can
        // replay it later. The result code is stored as 0 because no result exists yet.
        saveLockHelperTask(ACTION_VERIFY_LOCKED_NOTE, requestCode, 0, returnData, uuidList);
        mLockManager.verify(activity, requestCode, returnData, uuidList);
    }

    public void verifyLockedNoteWithMultiAccount(Activity activity, int requestCode, Intent returnData, String... uuidList) {
        saveLockHelperTask(ACTION_VERIFY_WITH_MULTI_ACCOUNT_LOCKED_NOTE, requestCode, 0, returnData, uuidList);
        mLockManager.verify(activity, requestCode, returnData, uuidList);
    }

    public abstract void restoreTask();

    public void saveLockHelperTask(int latestAction, int requestCode, int resultCode, Intent returnData,
                                   String... uuidList) {
        mLatestAction = latestAction;
        mLatestRequestCode = requestCode;
        mLatestResultCode = resultCode;
        mLatestReturnData = returnData;
        mLatestUuidList = uuidList;
    }

    public void setLockManager(@NonNull LockManager lockManager) {
        mLockManager = lockManager;
    }
}
