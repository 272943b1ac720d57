/*
 * Broadcasts app-wide data events to each registered observer through one lazily created shared
 * instance. Observers join through addObserver into a set guarded by the instance monitor. Each
 * notify method takes a snapshot copy of that set under the lock, then calls the matching callback
 * on every observer in the copy outside the lock, on the caller's thread.
 */
package com.samsung.android.support.senl.nt.base.common.data;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.constants.DataBaseConstants;

import java.util.HashSet;
import java.util.Set;

public class DataUpdateManager {
    private static DataUpdateManager sInstance;
    /**
     * A hash set, so adding an observer that is already present (by equals) has no effect, and
     * notification order is unspecified.
     */
    private final Set<DataUpdateObserver> mObservers = new HashSet<>();

    public interface DataUpdateObserver {
        void onDataUpdated(@DataBaseConstants.Source int from, @DataBaseConstants.EventType int to);
        void onDocumentFileDeleted(String documentId);
        void onDocumentLocked(String documentId);
        void onDocumentUnlocked(String documentId);
        void onSearchDataCollected(String documentId);
    }

    private DataUpdateManager() {
        // Do nothing.
    }

    /**
     * Static synchronized, so two threads calling this at once cannot each create their own
     * instance.
     */
    public static synchronized DataUpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataUpdateManager();
        }
        return sInstance;
    }

    /**
     * Copying under the lock lets callbacks run unlocked, so an observer may add observers during
     * a callback without a ConcurrentModificationException; ones added then are not notified in
     * the current round.
     */
    private synchronized Set<DataUpdateObserver> getObserversToNotify() {
        return new HashSet<>(mObservers);
    }

    public synchronized void addObserver(DataUpdateObserver observer) {
        mObservers.add(observer);
    }

    public void onDataUpdated(@DataBaseConstants.EventType int type) {
        onDataUpdated(0, type);
    }

    public void onDataUpdated(@DataBaseConstants.Source int from, @DataBaseConstants.EventType int to) {
        for (DataUpdateObserver observer : getObserversToNotify()) {
            observer.onDataUpdated(from, to);
        }
    }

    public void onDocumentFileDeleted(@NonNull String documentId) {
        for (DataUpdateObserver observer : getObserversToNotify()) {
            observer.onDocumentFileDeleted(documentId);
        }
    }

    public void onDocumentLocked(@NonNull String documentId) {
        for (DataUpdateObserver observer : getObserversToNotify()) {
            observer.onDocumentLocked(documentId);
        }
    }

    public void onDocumentUnlocked(@NonNull String documentId) {
        for (DataUpdateObserver observer : getObserversToNotify()) {
            observer.onDocumentUnlocked(documentId);
        }
    }

    public void onSearchDataCollected(@NonNull String documentId) {
        for (DataUpdateObserver observer : getObserversToNotify()) {
            observer.onSearchDataCollected(documentId);
        }
    }
}
