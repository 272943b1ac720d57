/*
 * Runs one RevisionOperationExecutor launch method on a given context, chosen by an operation
 * code, so each task can be queued as a Runnable.
 */
package com.samsung.android.support.senl.nt.app.updater;

import android.content.Context;

public final class RevisionOperationRunnable implements Runnable {
    public final int operation;
    public final Context context;

    public RevisionOperationRunnable(Context context, int operation) {
        this.operation = operation;
        this.context = context;
    }

    @Override
    public final void run() {
        int operation = this.operation;
        Context context = this.context;
        // Codes 0 and 1 pick their own launch methods; any other value, negative included, falls
        // through to deleting dummy data.
        switch (operation) {
            case 0:
                RevisionOperationExecutor.launchRemoveSesSkipItems(context);
                break;
            case 1:
                RevisionOperationExecutor.launchCheckSdocXInOldFolder(context);
                break;
            default:
                RevisionOperationExecutor.launchDeleteDummyData(context);
                break;
        }
    }
}
