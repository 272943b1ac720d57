/*
 * Debounces value updates on a Handler, so that the callback runs once, with the latest value,
 * after updates pause for the interval.
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

public class LazyUpdateHelper<T> {
    Handler mHandler;
    Callback mCallback;
    long mUpdateInterval = 100; //ms
    LazyUpdateRunnable mLazyUpdateRunnable;


    public interface Callback<T> {
        void onLazyUpdate(T value);
    }

    public class LazyUpdateRunnable<T> implements Runnable {
        AtomicReference<T> mInfo = new AtomicReference<>();

        @Override
        public void run() {
            mCallback.onLazyUpdate(mInfo.get());
        }

        public void setValue(T value) {
            mInfo.set(value);
        }
    }

    public LazyUpdateHelper(@NonNull Callback callback) {
        mCallback = callback;
        // The no-argument Handler binds to the Looper of the constructing thread, so the helper
        // must be built on a thread that has one, and callbacks run there.
        mHandler = new Handler();
        mLazyUpdateRunnable = new LazyUpdateRunnable();
    }

    public LazyUpdateHelper(long updateInterval, @NonNull Callback callback) {
        this(callback);
        mUpdateInterval = updateInterval;
    }

    public void updateValue(T info) {
        mHandler.removeCallbacks(mLazyUpdateRunnable);
        mLazyUpdateRunnable.setValue(info);
        // With a 100 ms interval, calls at 0, 50 and 120 ms move the delivery to 100, 150 and
        // finally 220 ms, and only the third value is delivered.
        mHandler.postDelayed(mLazyUpdateRunnable, mUpdateInterval);
    }
}
