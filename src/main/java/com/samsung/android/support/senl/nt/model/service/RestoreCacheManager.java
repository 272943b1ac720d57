/*
 * Records which document UUIDs are being restored and holds at most one callback per UUID. Every
 * method is synchronized on the class, so the set and the map change together. A callback can be
 * registered only while its UUID is marked as restoring, and remove clears the mark and runs the
 * callback once.
 */
package com.samsung.android.support.senl.nt.model.service;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A {@link RestoreCacheManager} provides the state of restoring documents.
 */
public class RestoreCacheManager {
    private static final String TAG = ModelLogger.createTag("RestoreCacheManager");

    /**
     * Adding a UUID twice leaves one entry, so a single remove clears it.
     */
    private static final Set<String> sRestoringDocuments = new HashSet<>();
    private static final Map<String, Callback> sCallbacks = new HashMap<>();

    public synchronized static void add(@NonNull String uuid) {
        LoggerBase.d(TAG, "add, uuid: " + uuid);
        sRestoringDocuments.add(uuid);
    }

    public synchronized static boolean isRestoring(@NonNull String uuid) {
        return sRestoringDocuments.contains(uuid);
    }

    /**
     * Register a callback
     *
     * @param uuid     A document uuid
     * @param callback A callback
     * @return If the document is being restored, return true, otherwise false.
     */
    public synchronized static boolean registerCallback(@NonNull String uuid, @NonNull Callback callback) {
        // Returns false when the UUID is not being restored, and nothing is stored. A second
        // registration for the same UUID replaces the first callback.
        if (isRestoring(uuid)) {
            sCallbacks.put(uuid, callback);
            return true;
        }
        return false;
    }

    /**
     * The callback runs while the class lock is held. Removing a UUID that is not present only
     * logs.
     */
    public synchronized static void remove(@NonNull String uuid) {
        LoggerBase.d(TAG, "remove, uuid: " + uuid);
        sRestoringDocuments.remove(uuid);
        Callback callback = sCallbacks.remove(uuid);
        if (callback != null) {
            callback.onRestored();
        }
    }

    // ********************************************************************************************
    // Callback
    // ********************************************************************************************

    public interface Callback {
        void onRestored();
    }
}
