/*
 * Process-wide holder for the app's two result listeners. One eagerly created instance stores at
 * most one init listener and one push listener. Each set call replaces the earlier listener, and
 * the matching remove call clears it to null.
 */
package com.samsung.android.sdk.smp.common.interfaces;

import com.samsung.android.sdk.smp.SmpListeners;

/**
 * Holds the app's init and push result listeners for the process.
 */
public class ListenerManager {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final ListenerManager sInstance = new ListenerManager();

    /**
     * Both fields are volatile, so a listener set on one thread is seen by readers on other
     * threads. Nothing else is locked, so a get that races with a remove may return either the old
     * listener or null.
     */
    private volatile SmpListeners.SmpInitResultListener mInitResultListener;
    private volatile SmpListeners.SmpPushResultListener mPushResultListener;

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        return sInstance;
    }

    public SmpListeners.SmpInitResultListener getSmpInitResultListener() {
        return mInitResultListener;
    }

    public void setSmpInitResultListener(SmpListeners.SmpInitResultListener listener) {
        mInitResultListener = listener;
    }

    public void removeSmpInitResultListener() {
        mInitResultListener = null;
    }

    public SmpListeners.SmpPushResultListener getSmpPushResultListener() {
        return mPushResultListener;
    }

    public void setSmpPushResultListener(SmpListeners.SmpPushResultListener listener) {
        mPushResultListener = listener;
    }

    public void removeSmpPushResultListener() {
        mPushResultListener = null;
    }
}
