/*
 * Thread that runs a ContinuousMessageRunnable and keeps its own reference so callers can fetch it
 * later; release clears only that reference, not the target the thread runs.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method.ContinuousMessageRunnable;

public class ContinuousMessageThread extends Thread {
    private ContinuousMessageRunnable mTarget;

    public ContinuousMessageThread(@Nullable ContinuousMessageRunnable target) {
        super(target);
        mTarget = target;
    }

    public ContinuousMessageRunnable getTargetRunnable() {
        return mTarget;
    }

    public void release() {
        mTarget = null;
    }
}
