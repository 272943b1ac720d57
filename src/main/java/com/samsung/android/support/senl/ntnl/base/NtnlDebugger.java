/*
 * Prints a native report on live instances, but only when native code says leak debugging is on.
 * checkLeakState waits one second on the main looper, then hands off to a new thread. That thread
 * calls System.gc() three times, 100 ms apart, and then calls the native print.
 */
package com.samsung.android.support.senl.ntnl.base;

import android.os.Handler;
import android.os.Looper;

public class NtnlDebugger {
    private static final String TAG = "NtnlDebugger";
    private static final int GC_CALL_TIMES = 3;
    private static final int GC_CALL_DURATION_MS = 100;
    private static final int LEAK_CHECK_DELAY_MS = 1000;
    private static NtnlDebugger sInstance;

    private NtnlDebugger() {
    }

    public static NtnlDebugger getInstance() {
        if (sInstance == null) {
            sInstance = new NtnlDebugger();
        }
        return sInstance;
    }

    public void checkLeakState() {
        if (NtnlDebugger_isEnabledLeakDebug()) {
            // The Handler only schedules the delay; the blocking GC and sleep loop runs on its own
            // thread in printCurrentInstancesInfo, so the main thread is never held.
            new Handler(Looper.getMainLooper()).postDelayed(this::printCurrentInstancesInfo, LEAK_CHECK_DELAY_MS);
        }
    }

    private void printCurrentInstancesInfo() {
        Thread thread = new Thread(() -> {
            for (int i = 0; i < GC_CALL_TIMES; i++) {
                System.gc();
                try {
                    Thread.sleep(GC_CALL_DURATION_MS);
                } catch (InterruptedException e) {
                    NtnlLogger.e(TAG, "Error GC sleep : " + e.getMessage());
                }
            }
            NtnlDebugger_printCurrentInstancesInfo();
        });
        thread.start();
    }

    private native boolean NtnlDebugger_isEnabledLeakDebug();

    private native void NtnlDebugger_printCurrentInstancesInfo();
}
