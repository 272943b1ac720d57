/*
 * Keeps observers per document id and notifies only those registered for a given id when its
 * co-edit document closes. All three instance methods synchronize on the one shared instance.
 * removeObserver deletes a document's entry once its set empties, so the map holds no empty sets.
 */
package com.samsung.android.support.senl.nt.base.common.data;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DocumentUpdateManager {
    private static DocumentUpdateManager sInstance;
    /**
     * ConcurrentHashMap rejects null keys, so a null documentId throws NullPointerException from
     * get in each method.
     */
    private final Map<String, Set<DocumentUpdateObserver>> mObserverMap = new ConcurrentHashMap<>();

    public interface DocumentUpdateObserver {
        void onCoeditDocumentClosed(String documentId);
    }

    private DocumentUpdateManager() {
        // Do nothing.
    }

    public static synchronized DocumentUpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new DocumentUpdateManager();
        }
        return sInstance;
    }

    public synchronized void addObserver(String documentId, DocumentUpdateObserver observer) {
        Set<DocumentUpdateObserver> observerSet = mObserverMap.get(documentId);
        if (observerSet == null) {
            observerSet = new HashSet<>();
            mObserverMap.put(documentId, observerSet);
        }
        observerSet.add(observer);
    }

    public synchronized void removeObserver(String documentId, DocumentUpdateObserver observer) {
        Set<DocumentUpdateObserver> observerSet = mObserverMap.get(documentId);
        if (observerSet == null) {
            return;
        }

        observerSet.remove(observer);

        if (observerSet.isEmpty()) {
            mObserverMap.remove(documentId);
        }
    }

    public synchronized void onCoeditDocumentClosed(String documentId) {
        Set<DocumentUpdateObserver> observerSet = mObserverMap.get(documentId);
        if (observerSet == null) {
            return;
        }
        // Iterates a copy so an observer can call removeObserver on itself from the callback; the
        // callbacks run while this instance's lock is held.
        for (DocumentUpdateObserver observer : new HashSet<>(observerSet)) {
            observer.onCoeditDocumentClosed(documentId);
        }
    }
}
