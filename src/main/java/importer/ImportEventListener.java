/*
 * Receives callbacks from the convert tasks and passes the relevant ones to the
 * ImportDocumentManager's outer listener. Download, list, start and per-item update events are
 * only logged. Import end, import error and item-finished events go through the manager's notify
 * methods, with totals taken from the manager's items, counters and error map. These callbacks
 * never change the manager's counters, so they never reach checkFinished.
 */
package importer;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.tasks.ImportBaseTask;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.List;

public final class ImportEventListener implements ImportBaseTask.Listener {
    public final ImportDocumentManager manager;

    public ImportEventListener(ImportDocumentManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void onDownloaded(DocTypeConstants docType, ImportItem item, int count) {
        String msg = "onDownloaded, type : " + docType;
        Debugger.d(ImportDocumentManager.TAG, msg);
    }

    @Override
    public final void onGetListEnded(DocTypeConstants docType) {
        String msg = "onGetListEnded, type : " + docType;
        Debugger.d(ImportDocumentManager.TAG, msg);
    }

    @Override
    public final void onImportEnded(DocTypeConstants docType) {
        String msg = "onImportEnded, type : " + docType;
        Debugger.d(ImportDocumentManager.TAG, msg);

        // The total is the manager's items list size, and the error and success counts are the
        // manager's own counters rather than counts from the convert task.
        manager.notifyFinish(manager.items.size(), manager.errorCount.get(), manager.errorCodes, manager.endCount.get());
    }

    @Override
    public final void onImportEnded(DocTypeConstants docType, List<ImportItem> list) {
        String msg = "onImportEnded, type : " + docType +
                ", count : " + list.size();
        Debugger.d(ImportDocumentManager.TAG, msg);

        // Uses the returned list's size as the total; the other values come from the manager.
        manager.notifyFinish(list.size(), manager.errorCount.get(), manager.errorCodes, manager.endCount.get());
    }

    @Override
    public final void onImportError(DocTypeConstants docType, int errorCode, String fileName, Exception ex) {
        String msg = "onError, " + docType + ", " + fileName;
        Debugger.e(ImportDocumentManager.TAG, msg);

        // No uuid or path is known here, so both are null and the file name goes in the message
        // slot; errorCount and errorCodes are not changed.
        manager.notifyError(errorCode, null, null, fileName);
    }

    @Override
    public final void onImportStart(DocTypeConstants docType) {
        String msg = "onImportStart, type : " + docType;
        Debugger.d(ImportDocumentManager.TAG, msg);
    }

    @Override
    public final void onItemImportFinished(DocTypeConstants docType, int enableList, int importList, int importTotalCount) {
        String msg = "onItemImportFinished, type : " + docType +
                " processedCount : " + enableList + " successListSize : " + importList +
                " allListSize : " + importTotalCount;
        Debugger.d(ImportDocumentManager.TAG, msg);

        // Reports the processed count against the overall count; the success count is only logged.
        manager.notifyProgress(enableList, importTotalCount);
    }

    @Override
    public final void onUpdated(DocTypeConstants docType, int current, int total, ImportItem item) {
        String msg = "onUpdated, type : " + docType + ", " + current + " / " + total;
        Debugger.d(ImportDocumentManager.TAG, msg);
    }
}
