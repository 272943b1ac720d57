/*
 * Runs work on a lazily created four-thread pool or posts it to a Handler on the main looper.
 * initUiThreadHandler must run before runOnUIThread or the delayed worker call does anything, and
 * releaseUiThreadHandler tears both down.
 */
package com.samsung.android.support.senl.nt.coedit.control.presenter;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHandler {
    private static final String TAG = "coedit#ThreadHandler";
    private ExecutorService mWorkerExecutor;
    private final Object mWorkerLock = new Object();
    private final Object mUIThreadLock = new Object();
    private Handler mUIThreadHandler;

    /**
     * Only calls made on the main thread go to the pool; a call from any other thread runs the
     * task inline, serialized with other inline calls by locking this.
     */
    public void runOnWorkerThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            synchronized (this) {
                runnable.run();
            }
        } else {
            synchronized (mWorkerLock) {
                if (mWorkerExecutor == null) {
                    mWorkerExecutor = Executors.newFixedThreadPool(4, new SenlThreadFactory(TAG));
                }

                mWorkerExecutor.execute(runnable);
            }
        }
    }

    /**
     * The delay is timed on the main looper; when it fires, the wrapper runs on the main thread,
     * so the task goes to the pool. The call is dropped silently if no UI handler exists.
     */
    public void runOnWorkerThread(final Runnable runnable, long delayMillis) {
        synchronized (mUIThreadLock) {
            if (mUIThreadHandler == null) {
                return;
            }

            mUIThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnWorkerThread(runnable);
                }
            }, delayMillis);
        }
    }

    public void initUiThreadHandler() {
        synchronized (mUIThreadLock) {
            if (mUIThreadHandler != null) {
                return;
            }

            mUIThreadHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * shutdown lets already submitted tasks finish but rejects new ones, and nulling the field
     * makes the next main-thread call build a new pool. All pending UI posts, including delayed
     * worker calls, are removed.
     */
    public void releaseUiThreadHandler() {
        synchronized (mWorkerLock) {
            if (mWorkerExecutor != null) {
                mWorkerExecutor.shutdown();
                mWorkerExecutor = null;
            }
        }

        synchronized (mUIThreadLock) {
            if (mUIThreadHandler == null) {
                return;
            }

            mUIThreadHandler.removeCallbacksAndMessages((Object) null);
            mUIThreadHandler = null;
        }
    }

    /**
     * Always posts, even from the main thread, so the task runs later rather than inline.
     */
    public void runOnUIThread(Runnable runnable) {
        synchronized (mUIThreadLock) {
            if (mUIThreadHandler == null) {
                return;
            }

            mUIThreadHandler.postDelayed(runnable, 0L);
        }
    }
}
