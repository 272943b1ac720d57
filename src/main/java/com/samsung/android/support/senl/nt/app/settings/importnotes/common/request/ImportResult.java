package com.samsung.android.support.senl.nt.app.settings.importnotes.common.request;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.List;

/**
 * Request from requester to manager
 * Callback
 */
public interface ImportResult {

    /**
     * called when everything is over
     *
     * @param type type of import item
     */
    void onSyncEnded(DocTypeConstants type);

    /*
     * called when get itemList
     *
     * @param type type of import item
     */
    void onGetListEnded(DocTypeConstants type);

    /**
     * called when sync is failed
     *
     * @param type     type of import item
     * @param messageId messageId to display if any
     * @param message   message
     * @param throwable a throwable object
     */
    void onError(DocTypeConstants type, int messageId, String message, @Nullable Exception throwable);

    /**
     * called when import is finished but some import item is importing
     *
     * @param type  type of import item
     * @param list: itemList to notify list to importing fragment
     */
    void onImportEnded(DocTypeConstants type, List<ImportItem> list);

    /**
     * called by item when new progress has been updated
     *
     * @param type  type of import item
     * @param now   index of progress
     * @param total total number of the import
     * @param item  updated item
     */
    void onUpdated(DocTypeConstants type, int now, int total, ImportItem item);

    /**
     * called by item when item has downloaded
     *
     * @param type     type of import item
     * @param item     ImportItem
     * @param position position of item
     */
    void onDownloaded(DocTypeConstants type, ImportItem item, int position);
}
