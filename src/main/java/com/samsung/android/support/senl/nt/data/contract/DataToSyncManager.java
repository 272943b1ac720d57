/*
 * Singleton relay that forwards data-layer events (tag updates, saved documents, cover and
 * mapped-document changes, co-edit saves) to the single DataObserver registered through init.
 * Until init has been called, each notification method silently drops its event.
 */
package com.samsung.android.support.senl.nt.data.contract;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.Collection;

public class DataToSyncManager {

    private static DataToSyncManager sInstance;
    private DataObserver mObserver;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private DataToSyncManager() {
        // empty
    }

    public static synchronized DataToSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataToSyncManager();
        }
        return sInstance;
    }

    /**
     * Overwrites any previous observer, so only the last registered one receives events; several
     * observers cannot be attached at once.
     */
    public void init(@NonNull DataObserver observable) {
        mObserver = observable;
    }

    public void onTagUpdated(Collection<String> tagUuidList) {
        if (mObserver != null) {
            mObserver.onTagUpdated(tagUuidList);
        }
    }

    public void onPostDocumentSaved(@NonNull NotesDocumentEntity entity) {
        if (mObserver != null) {
            mObserver.onPostDocumentSaved(entity);
        }
    }

    public void onCoverUpdated(String coverUuid) {
        if (mObserver != null) {
            mObserver.onCoverUpdated(coverUuid);
        }
    }

    public void onMappedDocumentChanged(String entityUuid) {
        if (mObserver != null) {
            mObserver.onMappedDocumentChanged(entityUuid);
        }
    }

    public void onCoeditDocumentSaved(String uuid, long serverUpdatedTime) {
        if (mObserver != null) {
            mObserver.onCoeditDocumentSaved(uuid, serverUpdatedTime);
        }
    }

    /**
     * Callback set implemented by the receiver; each method matches one relay method above and
     * receives its arguments unchanged.
     */
    public interface DataObserver {
        void onTagUpdated(Collection<String> uuidList);

        void onPostDocumentSaved(@NonNull NotesDocumentEntity entity);

        void onCoverUpdated(String coverUuid);

        void onMappedDocumentChanged(String entityUuid);

        void onCoeditDocumentSaved(String uuid, long serverUpdatedTime);
    }
}
