package com.samsung.scsp.error;

import android.util.Log;

/** Runs code whose failure must not reach the caller: the failure is logged and dropped. */
public final class FaultBarrier {
    private static final String TAG = "FaultBarrier";

    private FaultBarrier() {
    }

    public interface ThrowableRunnable {
        void run() throws Throwable;
    }

    public interface ThrowableSupplier<T> {
        T get() throws Throwable;
    }

    /** What get supplied, or its default value when supplying failed. */
    public static final class Result<T> {
        public final T obj;

        Result(T obj) {
            this.obj = obj;
        }
    }

    public static void run(ThrowableRunnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            Log.e(TAG, "run: " + t);
        }
    }

    public static <T> Result<T> get(ThrowableSupplier<T> supplier, T defaultValue) {
        try {
            return new Result<>(supplier.get());
        } catch (Throwable t) {
            Log.e(TAG, "get: " + t);
            return new Result<>(defaultValue);
        }
    }
}
