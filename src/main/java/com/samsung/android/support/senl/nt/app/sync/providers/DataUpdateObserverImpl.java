/*
 * Reacts to data-change callbacks from DataUpdateManager by passing them on to other components:
 * emptying trash, broadcasting content-change notifications on a fixed authority, and requesting a
 * sync. Work from onDataUpdated and onSearchDataCollected is queued on a per-instance executor, so
 * the callback returns at once and the work runs off the caller's thread. onDocumentFileDeleted
 * runs inline instead. Lock and unlock callbacks do nothing.
 */
package com.samsung.android.support.senl.nt.app.sync.providers;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.trash.EmptyTrashNotifier;
import com.samsung.android.support.senl.nt.base.common.constants.DataBaseConstants;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.constants.ExternalDataConstants;

import java.util.concurrent.ExecutorService;

public class DataUpdateObserverImpl implements DataUpdateManager.DataUpdateObserver {
    private static final String TAG = "DataUpdateObserverImpl";
    private final Context mAppContext;
    /**
     * Tasks passed to notify run here rather than on the thread that reported the change.
     */
    private final ExecutorService mExecutor = ComposerLogger.createExecutor(TAG);

    public DataUpdateObserverImpl(
            Context appContext) {
        mAppContext = appContext;
    }

    /**
     * Bit test: true when eventType shares any set bit with value, so a value of 3 matches if
     * either of the two low bits is set.
     */
    private static boolean checkEvent(int eventType, int value) {
        return (eventType & value) != 0;
    }

    private void notify(Runnable task) {
        mExecutor.execute(task);
    }

    private void notifyEventToOtherApps() {
        Uri baseUri = ExternalDataConstants.URI_MULTIPLE_DOCUMENTS_UPDATED;
        // Keeps the base URI's scheme and path but swaps in the fixed authority, so observers
        // registered on that authority receive the change.
        Uri targetUri = baseUri.buildUpon().authority("com.samsung.android.app.notesforifpd").build();
        BaseUtils.getApplicationContext().getContentResolver().notifyChange(targetUri, null);
        LoggerBase.i(TAG, "notifyEventToOtherApps");
    }

    private void notifyToOtherApps(String uuid, ExternalDataConstants.Event event) {
        // Empty ids and coedit UUIDs produce no notification. Of the events, only UPDATE_DOCUMENT
        // and DELETE_DOCUMENT go out, compared by enum name.
        if (!TextUtils.isEmpty(uuid) && !UUIDUtils.isCoeditUuid(uuid)) {
            if (!ExternalDataConstants.Event.UPDATE_DOCUMENT.name().equals(event.name()) && !ExternalDataConstants.Event.DELETE_DOCUMENT.name().equals(event.name())) {
                return;
            }

            final Uri baseDocumentUri = ExternalDataConstants.URI_SINGLE_DOCUMENT_UPDATED;
            // Observers read the event name and the document id back from the event and docUUID
            // query parameters.
            final  Uri newDocumentUri = baseDocumentUri.buildUpon().authority("com.samsung.android.app.notesforifpd")
                .appendQueryParameter("event", event.name())
                .appendQueryParameter("docUUID", uuid).build();
            BaseUtils.getApplicationContext().getContentResolver().notifyChange(newDocumentUri, null);
            LoggerBase.i(TAG, "notifyToOtherApps, uuid " + uuid + ", event: " + event.name());
        }
    }

    @Override
    public void onDataUpdated(@DataBaseConstants.Source int source, @DataBaseConstants.EventType int eventType) {
        notify(() -> {
            // Example: eventType 2 skips the trash step because 2&1 is 0. It broadcasts to other
            // apps because 2&2 is non-zero. It requests a sync because 2&3 is 2, unless source is
            // 1.
            if (checkEvent(eventType, 1)) {
                new EmptyTrashNotifier().execute(false);
            }
            if (checkEvent(eventType, 2)) {
                notifyEventToOtherApps();
            }
            if (source != 1 && checkEvent(eventType, 3)) {
                RequestToSyncManager.requestSyncByModification();
            }
        });
    }

    @Override
    public void onDocumentLocked(String uuid) {
        // N/A
    }

    @Override
    public void onDocumentUnlocked(String uuid) {
        // N/A
    }

    @Override
    public void onDocumentFileDeleted(String uuid) {
        // Runs on the caller's thread, and only coedit documents have a cache to remove.
        if (UUIDUtils.isCoeditUuid(uuid)) {
            CoeditCacheUtils.removeCoeditCache(mAppContext, uuid);
        }
    }

    @Override
    public void onSearchDataCollected(String uuid) {
        // The uuid is not used; any collected search data triggers the same multiple-documents
        // broadcast as event bit 2.
        notify(() -> notifyEventToOtherApps());
    }
}
