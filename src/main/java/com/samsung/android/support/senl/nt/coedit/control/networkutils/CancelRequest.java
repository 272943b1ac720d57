/*
 * Lets a request be cancelled from another thread. cancel marks the request cancelled and, if a
 * future is already set, cancels it with interruption. get waits up to the given timeout only
 * while a future exists and no cancel has happened.
 */
package com.samsung.android.support.senl.nt.coedit.control.networkutils;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CancelRequest {

    @SuppressLint("NewApi")
    private CompletableFuture<Object> mCompletableFuture;
    private boolean mIsCanceled;

    public CancelRequest() {
        // Empty
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void cancel() {
        // Setting the flag and cancelling the future under one lock means isCanceled sees the flag
        // as soon as cancel returns.
        synchronized (this) {
            mIsCanceled = true;
            if (mCompletableFuture != null) {
                mCompletableFuture.cancel(true);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public Object get(long timeout, TimeUnit unit)
        throws InterruptedException, ExecutionException, TimeoutException {
        if (mCompletableFuture != null && !mIsCanceled) {
            return mCompletableFuture.get(timeout, unit);
        }
        // Null is returned both when no future has been set and after cancel.
        return null;
    }

    public boolean isCanceled() {
        synchronized (this) {
            return mIsCanceled;
        }
    }

    public void setFuture(CompletableFuture<Object> objectCompletableFuture) {
        mCompletableFuture = objectCompletableFuture;
    }
}
