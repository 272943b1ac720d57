// Stand-in for the on-device AI service SDK (SCS): the outcome of one request, completed once
// with a result or an exception; listeners added before or after completion are called once.
package com.samsung.android.sdk.scs.base.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Task<TResult> {
    private static final AtomicInteger sNextId = new AtomicInteger();

    private final int mTaskId = sNextId.incrementAndGet();
    private final List<OnCompleteListener<TResult>> mListeners = new ArrayList<>();
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;

    public int getTaskId() {
        return mTaskId;
    }

    public synchronized boolean isComplete() {
        return mComplete;
    }

    public synchronized boolean isSuccessful() {
        return mComplete && mException == null;
    }

    public synchronized TResult getResult() {
        return mResult;
    }

    public synchronized Exception getException() {
        return mException;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!mComplete) {
                mListeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    public Task<TResult> addOnCompleteListener(java.util.concurrent.Executor executor, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(task -> executor.execute(() -> listener.onComplete(task)));
    }

    void complete(TResult result, Exception exception) {
        List<OnCompleteListener<TResult>> listeners;
        synchronized (this) {
            if (mComplete) {
                return;
            }
            mComplete = true;
            mResult = result;
            mException = exception;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (OnCompleteListener<TResult> listener : listeners) {
            listener.onComplete(this);
        }
    }
}
