/*
 * Reacts to system time and time zone change broadcasts by raising SyncTimeManager's shared
 * sTimeChanged flag and then asking a new SyncTimeManager to update the sync time; any other
 * action is logged and ignored.
 */
package com.samsung.android.support.senl.nt.app.sync.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import h2.SyncTimeManager;

public class SyncTimeReceiver extends BroadcastReceiver {
    private static final String TAG = "SyncTimeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Debugger.d(TAG, "onReceive");

        String msg = "";
        if (context == null) {
            msg = "invalid context!";
            Debugger.e(TAG, msg);
            return;
        }

        if (intent == null || intent.getAction() == null) {
            msg = "invalid intent!";
            Debugger.e(TAG, msg);
            return;
        }

        // Starts true and is cleared only for an unrecognised action, so both time and time zone
        // changes lead to the update below.
        boolean isTimeChanged = true;
        if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
            msg = "ACTION_TIME_CHANGED!";
            Debugger.f(TAG, msg);
        } else if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            msg = "ACTION_TIMEZONE_CHANGED!";
            Debugger.f(TAG, msg);

        } else {
            msg = "invalid Action : " + intent.getAction();
            Debugger.e(TAG, msg);
            isTimeChanged = false;
        }

        if (isTimeChanged) {
            SyncTimeManager syncTimeManager = new SyncTimeManager();
            // The static flag is set while holding the class monitor and before updateSyncTime()
            // runs, so that call already sees it raised.
            synchronized (SyncTimeManager.class) {
                SyncTimeManager.sTimeChanged = true;
            }
            syncTimeManager.updateSyncTime();
        }
    }
}
