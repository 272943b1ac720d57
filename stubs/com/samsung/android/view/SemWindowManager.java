/*
 * Stand-in for the vendor framework's window manager extension (com.samsung.android.view), which
 * stock Android lacks. This host does not fold and routes no system keys to apps: fold listeners
 * are kept but never called, and key event requests are refused.
 */
package com.samsung.android.view;

import android.content.ComponentName;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class SemWindowManager {
    private static final SemWindowManager sInstance = new SemWindowManager();
    private final Map<FoldStateListener, Handler> mFoldStateListeners = new HashMap<>();

    public interface FoldStateListener {
        void onFoldStateChanged(boolean folded);

        void onTableModeChanged(boolean tableMode);
    }

    public static SemWindowManager getInstance() {
        return sInstance;
    }

    public void registerFoldStateListener(FoldStateListener listener, Handler handler) {
        mFoldStateListeners.put(listener, handler);
    }

    public void unregisterFoldStateListener(FoldStateListener listener) {
        mFoldStateListeners.remove(listener);
    }

    public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
        return false;
    }
}
