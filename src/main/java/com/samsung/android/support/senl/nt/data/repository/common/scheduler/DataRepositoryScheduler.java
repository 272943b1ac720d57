/*
 * Builds and runs one background data task, with optional result delivery. A caller creates a
 * RequestBuilder from a Runnable or a Callable and may set the executor that runs it, the executor
 * that delivers callbacks and a completion listener. It then calls execute, which submits the
 * builder itself as a Runnable. Inside run, the task's outcome goes to success or fail. These move
 * to the observer executor when one is set and then reach the listener, if there is one.
 */
package com.samsung.android.support.senl.nt.data.repository.common.scheduler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback.OnCompletionListener;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class DataRepositoryScheduler {
    
    /**
     * The type parameter is unconstrained here because a Runnable yields no result; the listener
     * receives null.
     */
    public static <T> RequestBuilder<T> callable(final Runnable runnable) {
        return RequestBuilder.build(runnable);
    }
    
    public static <T> RequestBuilder<T> callable(Callable<? extends T> supplier) {
        return RequestBuilder.build(supplier);
    }
    
    /**
     * Exactly one of mSupplier and mRunnable is non-null, depending on the constructor used; the
     * executors and listener stay null until set.
     */
    public static class RequestBuilder<T> implements Runnable {
        private static final String TAG = DataLogger.createTag("RequestBuilder");
        private Callable<? extends T> mSupplier;
        private OnCompletionListener<T> mOnCompletionListener;
        private Runnable mRunnable;
        private Executor mDelegate;
        private Executor mObserverDelegate;
        
        public RequestBuilder(@NonNull Callable<? extends T> supplier) {
            Objects.requireNonNull(supplier, "supplier is null!");
            mSupplier = supplier;
            mRunnable = null;
        }
        
        public RequestBuilder(@NonNull Runnable runnable) {
            Objects.requireNonNull(runnable, "runnable is null!");
            mSupplier = null;
            mRunnable = runnable;
        }
        
        public static <T> RequestBuilder<T> build(@NonNull Runnable runnable) {
            LoggerBase.i(TAG, "request, runnable : " + runnable);
            return new RequestBuilder<>(runnable);
        }
        
        public static <T> RequestBuilder<T> build(@NonNull Callable<? extends T> callable) {
            LoggerBase.i(TAG, "request, supplier : " + callable);
            return new RequestBuilder<>(callable);
        }
        
        public RequestBuilder<T> executeOn(Executor executor) {
            mDelegate = executor;
            return this;
        }
        
        public RequestBuilder<T> observeOn(Executor executor) {
            LoggerBase.i(TAG, "observeOn, executor : " + executor);
            mObserverDelegate = executor;
            return this;
        }
        
        public RequestBuilder<T> observe(final OnCompletionListener<T> listener) {
            LoggerBase.i(TAG, "observe, listener : " + listener);
            mOnCompletionListener = listener;
            return this;
        }
        
        @Override
        public void run() {
            LoggerBase.d(TAG, "run - start");
            try {
                // Both helpers are called, but each returns at once when its own field is null, so
                // only the task this builder was made with runs.
                executeRunnable();
                executeCallable();
            } catch (Exception e) {
                // Any Exception from the task ends up here. When no observer executor is set,
                // success calls the listener inside this try, so an exception thrown by onComplete
                // is also reported through onFail.
                fail(e);
            }
            LoggerBase.d(TAG, "run - end");
        }
        
        private void executeRunnable() {
            if (mRunnable == null) {
                return;
            }
            mRunnable.run();
            // A Runnable has no result, so completion is signalled with null.
            success(null);
        }
        
        private void executeCallable() throws Exception {
            if (mSupplier == null) {
                return;
            }
            LoggerBase.d(TAG, "executeCallable");
            success(mSupplier.call());
        }
        
        private void fail(@NonNull final Exception e) {
            LoggerBase.i(TAG, "fail, e : " + e);
            // Without an observer executor the listener runs on the thread that ran the task,
            // which by default is an IO executor thread.
            if (mObserverDelegate != null) {
                mObserverDelegate.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailListener(e);
                    }
                });
            } else {
                notifyFailListener(e);
            }
        }
        
        private void success(@Nullable final T result) {
            LoggerBase.d(TAG, "success");
            if (mObserverDelegate != null) {
                mObserverDelegate.execute(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccessListener(result);
                    }
                });
            } else {
                notifySuccessListener(result);
            }
        }
        
        private void notifyFailListener(@NonNull final Exception e) {
            // With no listener the outcome is dropped, though the task still runs.
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onFail(e);
            }
        }
        
        private void notifySuccessListener(@Nullable final T result) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onComplete(result);
            }
        }
        
        private void setDefaultExecutor() {
            // Fills in the IO executor only when none was set, which also covers executeOn having
            // been called with null.
            if (mDelegate == null) {
                executeOn(NotesDataTaskExecutor.getIOThreadExecutor());
            }
        }
        
        public void execute() {
            setDefaultExecutor();
            // Submits this builder, whose run method performs the task; calling execute twice
            // submits it twice.
            mDelegate.execute(this);
        }
        
    }
    
}
