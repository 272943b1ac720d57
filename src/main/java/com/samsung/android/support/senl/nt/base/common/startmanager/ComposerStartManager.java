/*
 * Decides whether a composer may open, using one global block deadline plus optional per-UUID
 * deadlines, all compared with the wall clock in milliseconds. Callers register deadlines through
 * the setters, ask canStartComposer before opening, and remove or clear per-UUID entries when
 * done; closeAllComposer hands off to ComposerManager.
 */
package com.samsung.android.support.senl.nt.base.common.startmanager;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;

import java.util.HashMap;

/** Class for composer start control */
public class ComposerStartManager {
    private static final String TAG = "ComposerStartManager";
    private static ComposerStartManager sInstance;

    /** time(ms) until which starting composer is blocked */
    private long mFinalBlockTime = 0L;
    /**
     * Maps a note UUID to the time in milliseconds before which that note's composer stays
     * blocked; an entry whose time has passed stays here until it is removed or cleared.
     */
    private final HashMap<String, Long> mUuids = new HashMap<>();

    private ComposerStartManager() {
        // Private constructor to prevent instantiation
    }

    public static synchronized ComposerStartManager getInstance() {
        if (sInstance == null) {
            sInstance = new ComposerStartManager();
        }
        return sInstance;
    }

    /**
     * The global deadline is checked first, so it blocks even an empty UUID: with mFinalBlockTime
     * 5000 and the clock at 4000 the result is false whatever the UUID.
     */
    public boolean canStartComposer(String uuid) {
        long time = System.currentTimeMillis();
        if (time < mFinalBlockTime) {
            LoggerBase.w(TAG, "canStartComposer# false / time = " + mFinalBlockTime);
            return false;
        }

        if (TextUtils.isEmpty(uuid)) {
            return true;
        }

        Long blockTime = mUuids.get(uuid);
        // A UUID with no entry is allowed, and so is one whose deadline equals the current time,
        // since only a strictly later deadline blocks.
        if (blockTime == null || time >= blockTime) {
            return true;
        }

        LoggerBase.w(TAG, "canStartComposer# false / uuid = " + uuid + " / time = " + blockTime);
        return false;
    }

    public void clearUuidsToStartComposer() {
        mUuids.clear();
    }

    public boolean closeAllComposer(ComposerManager.IClosedListener listener) {
        LoggerBase.i(TAG, "closeAllComposer# ");
        return ComposerManager.getInstance().closeAllComposer(listener);
    }

    public void removeUuidToStartComposer(String uuid) {
        mUuids.remove(uuid);
    }

    /**
     * Set final block time to prevent starting composer
     *
     * @param blockTime block time(ms) to start composer
     */
    public void setFinalBlockTimeToStartComposer(long blockTime) {
        mFinalBlockTime = blockTime;
        LoggerBase.i(TAG, "setFinalBlockTimeToStartComposer# time = " + mFinalBlockTime);
    }

    public void setUuidWithBlockTimeToStartComposer(String uuid, long blockTime) {
        this.mUuids.put(uuid, blockTime);
    }
}
