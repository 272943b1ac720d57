/*
 * Runs one GUIDManager static step with the held manager: type 0 loads the GUID, type 1 updates
 * it, and any other value clears it.
 */
package com.samsung.android.support.senl.nt.app.account;

public final class GuidManagerTask implements Runnable {
    // selects which GUIDManager step run() performs
    public final int taskType;
    public final GUIDManager manager;

    public GuidManagerTask(GUIDManager manager, int taskType) {
        this.taskType = taskType;
        this.manager = manager;
    }

    @Override
    public final void run() {
        int type = this.taskType;
        GUIDManager guidManager = this.manager;
        // Any taskType other than 0 or 1, including negative values, falls through to clearGuid.
        switch (type) {
            case 0:
                GUIDManager.loadGuid(guidManager);
                return;
            case 1:
                GUIDManager.updateGuid(guidManager);
                return;
            default:
                GUIDManager.clearGuid(guidManager);
                return;
        }
    }
}
