/*
 * Base for the trigger AsyncTasks, holding the context weakly and a progress dialog manager for
 * subclasses. dismissDialog and release null their fields after use, so calling them again does
 * nothing. onCancelled runs both, so a cancelled task leaves no dialog or context reference
 * behind.
 */
package com.samsung.android.support.senl.nt.app.trigger.task;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.support.senl.nt.app.converter.ConverterDialogManager;

import java.lang.ref.WeakReference;

abstract class AbsTriggerTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Subclasses call get(), which returns null once the context has been collected or release has
     * run.
     */
    protected WeakReference<Context> mContextRef;
    protected ConverterDialogManager mDialogManager;

    public AbsTriggerTask(Context context, ConverterDialogManager dialogManager) {
        mContextRef = new WeakReference<>(context);
        mDialogManager = dialogManager;
    }

    public void dismissDialog() {
        if (null != mDialogManager) {
            mDialogManager.dismiss();
            mDialogManager = null;
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        dismissDialog();
        release();
    }

    public void release() {
        if (null != mContextRef) {
            mContextRef.clear();
            mContextRef = null;
        }
    }
}
