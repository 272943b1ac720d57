package k0;

import com.samsung.android.app.notes.sync.importing.controllers.ImportController;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * What the network warning dialog hands the import controller once the user lets the import go on
 * over the connection it warned of: the import that stopped for the network runs again.
 * (content.ObjectCounter, the object count of a synced document, is another class.)
 */
public class ObjectCounter implements Runnable {
    private static final int SYNC_TYPE_IMPORT = 2;
    private final ImportController mController;
    private final int mConnectionType;
    private final int mSyncType;

    public ObjectCounter(ImportController controller, int connectionType, int syncType) {
        mController = controller;
        mConnectionType = connectionType;
        mSyncType = syncType;
    }

    @Override
    public void run() {
        Debugger.d("ImportManager", "network resolved : " + mConnectionType + ", " + mSyncType);
        if (mSyncType == SYNC_TYPE_IMPORT) {
            mController.retry();
        }
    }
}
