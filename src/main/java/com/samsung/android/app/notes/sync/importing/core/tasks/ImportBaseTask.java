package com.samsung.android.app.notes.sync.importing.core.tasks;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.items.ImportItem;

import java.util.List;

/**
 * An import of notes of one document type (old notes, memos, scrapbook, SDoc) from a device folder
 * or the cloud, reporting to its Listener as it lists, downloads and imports them.
 */
public abstract class ImportBaseTask {
    /** Hears an import task: the list got, each download, progress, the end and errors. */
    public interface Listener {
        void onDownloaded(DocTypeConstants docType, ImportItem item, int count);

        void onGetListEnded(DocTypeConstants docType);

        void onImportEnded(DocTypeConstants docType);

        void onImportEnded(DocTypeConstants docType, List<ImportItem> list);

        void onImportError(DocTypeConstants docType, int errorCode, String fileName, Exception ex);

        void onImportStart(DocTypeConstants docType);

        void onItemImportFinished(DocTypeConstants docType, int processedCount, int importedCount, int totalCount);

        void onUpdated(DocTypeConstants docType, int current, int total, ImportItem item);
    }
}
