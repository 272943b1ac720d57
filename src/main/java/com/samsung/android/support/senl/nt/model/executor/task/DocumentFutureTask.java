/*
 * Wraps a Callable or a Runnable in a FutureTask and keeps the object it was built from, so the
 * object can be read back and shown by toString. The getter for the other kind returns null. With
 * a Runnable, get returns the given result once it completes.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DocumentFutureTask<V> extends FutureTask<V> {
    private Callable<V> mCallable;
    private Runnable mRunnable;

    public DocumentFutureTask(@NonNull Callable<V> callable) {
        super(callable);
        mCallable = callable;
    }

    public DocumentFutureTask(@NonNull Runnable runnable, V result) {
        super(runnable, result);
        mRunnable = runnable;
    }

    public Callable<V> getCallable() {
        return mCallable;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (getRunnable() != null) {
            sb.append(" runnable : ").append(getRunnable());
        }
        if (getCallable() != null) {
            sb.append(" callable : ").append(getCallable());
        }
        sb.append("]");
        return sb.toString();
    }
}
