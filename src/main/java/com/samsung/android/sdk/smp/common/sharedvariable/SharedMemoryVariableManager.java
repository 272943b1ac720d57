/*
 * Keeps one process-wide instance, created lazily under double-checked locking, that holds a set
 * of marketing ids, a display id and a cleared flag. Every accessor is synchronized on that
 * instance, so a value written on one thread is seen by the next call on any other thread, and the
 * contains and count checks read the id set under the same lock as add and remove.
 */
package com.samsung.android.sdk.smp.common.sharedvariable;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * State shared by the SDK's components in one process: the marketings being handled in real time
 * by the push service, the popup on screen, and whether the app cleared the SDK's data.
 */
public class SharedMemoryVariableManager {
    /**
     * Volatile so that the unlocked first null check sees either null or a fully built instance,
     * never a half-constructed one.
     */
    private static volatile SharedMemoryVariableManager sInstance;

    /**
     * A set, so adding the same id twice stores it once; one remove then clears it, and the count
     * never counts an id twice.
     */
    private final Set<String> mRunningRealtimeMids = new HashSet<>();
    /**
     * Holds -1 until a display id is set; the setter stores any value it is given.
     */
    private int mCurrentDisplayId = -1;
    private boolean mDataCleared;

    private SharedMemoryVariableManager() {
    }

    /**
     * The context is not used; the first caller creates the instance and every later caller gets
     * that same one.
     */
    public static SharedMemoryVariableManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SharedMemoryVariableManager.class) {
                if (sInstance == null) {
                    sInstance = new SharedMemoryVariableManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addRunningRealtimeMidInFcmService(String mid) {
        mRunningRealtimeMids.add(mid);
    }

    public synchronized void removeRunningRealtimeMidInFcmService(String mid) {
        mRunningRealtimeMids.remove(mid);
    }

    public synchronized boolean isRunningRealtimeMidInFcmService(String mid) {
        return mRunningRealtimeMids.contains(mid);
    }

    public synchronized int countRunningRealtimeMidsInFcmService() {
        return mRunningRealtimeMids.size();
    }

    public synchronized int getCurrentDisplayId() {
        return mCurrentDisplayId;
    }

    public synchronized void setCurrentDisplayId(int displayId) {
        mCurrentDisplayId = displayId;
    }

    public synchronized boolean isDataCleared() {
        return mDataCleared;
    }

    public synchronized void setDataCleared(boolean cleared) {
        mDataCleared = cleared;
    }
}
