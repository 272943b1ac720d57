/*
 * Creates named threads for an executor by joining a base name and a counter, so base "Sync" gives
 * Sync-1, then Sync-2, and so on.
 */
package com.samsung.android.support.senl.cm.base.common.thread;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SenlThreadFactory implements ThreadFactory {
    private static final String TAG = "SenlThreadFactory";

    /**
     * Set once in the constructor. A null or empty name is replaced by the name of the thread that
     * built the factory.
     */
    private final String mName;
    /**
     * Starts at 1. Because the counter is atomic, threads created at the same time still get
     * distinct numbers.
     */
    private final AtomicInteger mThreadNumber = new AtomicInteger(1);

    public SenlThreadFactory(String name) {
        mName = TextUtils.isEmpty(name) ? Thread.currentThread().getName() : name;
    }

    @Override
    public Thread newThread(Runnable r) {
        String newName = mName + "-" + mThreadNumber.getAndIncrement();
        LoggerBase.d(TAG, "newThread# mName " + newName);
        return new Thread(r, newName);
    }
}
