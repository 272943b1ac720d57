/*
 * Thin wrapper forwarding background-sync requests and the sync enable switch to the SyncManager
 * singleton, passing null and false for the extra arguments.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import sync.SyncManager;

public class SyncManagerContractImpl {
    public void requestSyncBackground() {
        SyncManager.getInstance().requestBackgroundSync(null);
    }

    public void setSyncEnable(boolean isEnable, boolean isJustForWidget) {
        SyncManager.getInstance().syncController.setEnabled(isEnable, isJustForWidget, false);
    }
}
