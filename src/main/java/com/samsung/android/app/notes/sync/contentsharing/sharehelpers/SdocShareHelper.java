/*
 * Connects a ShareSingleTask to an outer ShareCallback. The helper is itself the task's callback
 * and forwards each event to the listener set through setListener. On end or error it sets state
 * back to 1 and unbinds the share service if it is bound. onAccountIdReceived starts the work: it
 * builds a ShareSingleTask for spaceId, sets state to 3 and runs the task on executor. Every
 * callback locks on the helper, so the listener can be swapped while the task runs.
 */
package com.samsung.android.app.notes.sync.contentsharing.sharehelpers;

import android.content.Context;

import com.samsung.android.app.notes.sync.contentsharing.sharecore.strategy.ShareCallback;
import com.samsung.android.app.notes.sync.contentsharing.sharecore.strategy.ShareSingleTask;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.ArrayList;

import shareerror.ShareError;

/**
 * Share helper that shares a single SDoc.
 */
public final class SdocShareHelper extends ShareHelper implements ShareCallback {
    public ShareCallback listener = null;
    public ShareSingleTask shareTask;

    public SdocShareHelper(Context context, Class serviceClass) {
        super(context, serviceClass);
    }

    @Override
    public final void onShareStarted() {
    }

    @Override
    public final void onShareEnded2() {
        Debugger.d("SdocShareHelper", "onShareEnded()");
        synchronized (this) {
            // This is 1, the value state starts with in ShareHelper. The serviceBound check means
            // a later end or error call does not unbind a second time.
            state = 1;

            if (listener != null) {
                listener.onShareEnded2();
            }
            if (serviceBound) {
                context.unbindService(serviceConnection);
                serviceBound = false;
            }
        }
    }

    @Override
    public final void onShareProgress(String uuid) {
        synchronized (this) {
            if (listener != null) {
                listener.onShareProgress(uuid);
            }
        }
    }

    @Override
    public final void onShareErrors(ArrayList errors) {
        synchronized (this) {
            // The error path resets state and unbinds in the same way as the end path, so both
            // outcomes leave the helper in the same state.
            state = 1;
            if (listener != null) {
                listener.onShareErrors(errors);
            }
            if (serviceBound) {
                context.unbindService(serviceConnection);
                serviceBound = false;
            }
        }
    }

    @Override
    public final void onShareError(ShareError err) {
        ShareError error = err;
        // A single error is wrapped in a one-element list so it follows the same forward, reset
        // and unbind path as onShareErrors.
        ArrayList errors = new ArrayList(1);
        errors.add(error);
        onShareErrors(errors);
    }

    @Override
    public final void onAccountIdReceived(String accountId) {
        Debugger.s("SdocShareHelper", "Finish getting account id : ".concat(accountId));
        synchronized (this) {
            // Uses the spaceId and executor already set on the helper; the new task reports back
            // to this helper, which forwards to the listener.
            shareTask = new ShareSingleTask(context, SdocShareHelper.this, spaceId);
            state = 3;
            shareTask.executeOnExecutor(executor);
        }
    }

    public final void setListener(ShareCallback listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

}
