/*
 * Abstract callback that delivers an asynchronous result to onComplete and reports an exception to
 * onFail, which subclasses may override but need not.
 */
package com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * To handle asynchronous results
 */
public abstract class OnCompletionListener<T> {
    public abstract void onComplete(@Nullable T result);

    public void onFail(@NonNull Exception e) {

    }
}
