/*
 * Keeps one process-wide count of open uses for each tree id and turns an open mode into a
 * numbered value. Each use() call adds one to the count for its id and returns the mode plus the
 * new count, and each disuse() call takes one away, removing the id when the count reaches zero.
 * Pairing every use with a disuse brings an id back to zero, so its next use is numbered 1 again.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.common;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.cm.base.spenwrapper.constants.SpenOpenMode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpenOpenModeManager {
    private static final String TAG = SpenOpenModeManager.class.getSimpleName();
    private static volatile SpenOpenModeManager sSpenOpenModeManager;

    private final Map<String, Integer> mUsedMap;

    private SpenOpenModeManager() {
        mUsedMap = new ConcurrentHashMap<>();
    }

    public static synchronized @NonNull SpenOpenModeManager getInstance() {
        if (sSpenOpenModeManager == null) {
            sSpenOpenModeManager = new SpenOpenModeManager();
        }
        return sSpenOpenModeManager;
    }

    @VisibleForTesting
    public void clear() {
        mUsedMap.clear();
    }

    /**
     * A null or empty id is not counted and gets the mode back unchanged. Example: COMPOSER (1000)
     * used twice for one id returns 1001, then 1002.
     */
    public int use(@SpenOpenMode int spenOpenMode, String treeId) {
        if (treeId == null || treeId.equals("")) {
            return spenOpenMode;
        }

        // Locking the map makes the read, increment and write one step, since the concurrent map
        // alone would let two callers read the same count and both return the same number.
        synchronized (mUsedMap) {
            Integer usedCount = mUsedMap.get(treeId);
            if (usedCount == null) {
                usedCount = 0;
            }

            usedCount++;
            mUsedMap.put(treeId, usedCount);
            return spenOpenMode + usedCount;
        }
    }

    public void disuse(String treeId) {
        if (treeId == null || treeId.equals("")) {
            return;
        }

        // An id that was never used is ignored; when the count falls to zero or below the entry is
        // removed, so the next use starts again from 1.
        synchronized (mUsedMap) {
            Integer usedCount = mUsedMap.get(treeId);
            if (usedCount != null) {
                mUsedMap.put(treeId, --usedCount);
                if (usedCount <= 0) {
                    mUsedMap.remove(treeId);
                }
            }
        }
    }
}
