/*
 * A Task whose run only writes a debug log entry and starts nothing.
 */
package com.samsung.android.support.senl.nt.app.labs.createnote.task;

import com.samsung.android.support.senl.addons.base.utils.Logger;

public class InvalidTask extends Task {
    private static final String TAG = "InvalidTask";

    @Override
    public void run() {
        Logger.d(TAG, "run");
    }
}
