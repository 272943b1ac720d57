/*
 * Fallback for unrecognized actions: execute writes a debug log and ignores both its arguments.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class NoneExecutor extends AbsExecutor {
    private static final String TAG = SOLogger.createTag("NoneExecutor");

    @Override
    public void execute(Context context, Intent intent) {
        LoggerBase.d(TAG, "execute to do nothing");
    }
}
