/*
 * Keeps a weak reference to the hosting activity and shows a critical error dialog on that
 * activity's fragment manager, with at most one such dialog added under its tag at a time. init
 * must run before showCriticalDialog. After release, show calls do nothing until init is called
 * again. Every method is synchronized on the instance, so init, release and show never interleave.
 */
package com.samsung.android.support.senl.nt.coedit.view;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;

import java.lang.ref.WeakReference;

public class DialogManager {
    /**
     * A weak reference, so this manager does not keep a finished activity in memory.
     */
    private WeakReference<AppCompatActivity> mActivityWeakRef;

    private synchronized FragmentManager getSupportFragmentManager() {
        if (mActivityWeakRef == null) {
            return null;
        }
        AppCompatActivity activity = mActivityWeakRef.get();
        // Yields null when the activity has been collected or fails CoeditUtils.isActivityValid,
        // so callers must handle a null manager.
        if (!CoeditUtils.isActivityValid(activity)) {
            return null;
        }

        return activity.getSupportFragmentManager();
    }

    // Lifecycle
    public synchronized void init(WeakReference<AppCompatActivity> weakRef) {
        mActivityWeakRef = weakRef;
    }

    public synchronized void release() {
        if (mActivityWeakRef != null) {
            // clear() empties the shared WeakReference object itself, so any other holder of the
            // same reference also loses the activity.
            mActivityWeakRef.clear();
            mActivityWeakRef = null;
        }
    }

    // Show
    public synchronized void showCriticalDialog(CriticalErrorDialogFragment.Contract contract) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }

        CriticalErrorDialogFragment prevDialog =
                (CriticalErrorDialogFragment) fm.findFragmentByTag(CriticalErrorDialogFragment.TAG);
        // When a dialog is already present under the tag, nothing new is added, and the contract
        // passed in this call is dropped.
        if (prevDialog != null) {
            return;
        }

        CriticalErrorDialogFragment dialog = new CriticalErrorDialogFragment();
        // Marks the fragment as not cancelable, so back presses and outside touches do not close
        // it and only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setContract(contract);
        dialog.showAllowingStateLoss(fm, CriticalErrorDialogFragment.TAG);
    }
}
