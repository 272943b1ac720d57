package importer;

import com.samsung.android.app.notes.sync.importing.controllers.ImportController;
import com.samsung.android.app.notes.sync.importing.core.types.AbstractImportType;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * The one place the screens hand imports to: it holds the import controller that runs them.
 */
public final class ImportManagerProvider {
    private static final String TAG = "ImportManager";
    private static final ImportManagerProvider sInstance = new ImportManagerProvider();

    public final ImportController importController = new ImportController();

    private ImportManagerProvider() {
    }

    public static ImportManagerProvider getInstance() {
        return sInstance;
    }

    public void startImport(AbstractImportType importType) {
        Debugger.i(TAG, "startImport() : " + importType.items.size());
        importController.requestImport(importType);
    }

    public void importNotes(AbstractImportType importType) {
        startImport(importType);
    }

    public void requestImport(AbstractImportType importType) {
        startImport(importType);
    }

    /** Once a network is back, the import that stopped for the lack of one goes on. */
    public void startImport(boolean dataNetworkAvailable, boolean wifiConnected) {
        Debugger.i(TAG, "startImport() : data " + dataNetworkAvailable + ", wifi " + wifiConnected);
        if (dataNetworkAvailable || wifiConnected) {
            importController.retry();
        }
    }

    public void retryImporting() {
        importController.retry();
    }
}
