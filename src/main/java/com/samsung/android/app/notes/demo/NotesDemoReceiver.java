/*
 * Wipes the app's own data when a demo device signals that a demo reset has started. onReceive
 * checks, in order, for an OS below Android 10 (API 29), a null context, a non-demo device, a null
 * intent and a missing or empty action. It logs and returns at the first check that fails. Only
 * the reset-started action leads to clearAppData, which runs the package manager's clear command
 * on this package. The reset-completed action and all other actions are only logged.
 */
package com.samsung.android.app.notes.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;

public class NotesDemoReceiver extends BroadcastReceiver {

    private static final String TAG = "NotesDemoReceiver";
    private static final String DEMO_RESET_STARTED = "com.samsung.sea.rm.DEMO_RESET_STARTED";
    private static final String DEMO_RESET_COMPLETED = "com.samsung.sea.rm.DEMO_RESET_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Debugger.i(TAG, "onReceive() : Receive noti.");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Debugger.i(TAG, "onReceive() : OS < 29");
            return;
        }

        if (context == null) {
            Debugger.e(TAG, "onReceive() : Invalid context");
            return;
        }

        if (!DeviceUtils.isDemoDevice(context)) {
            Debugger.e(TAG, "onReceive() : Not demo device!");
            return;
        }

        if (intent == null) {
            Debugger.e(TAG, "onReceive() : intent is null!");
            return;
        }

        String action = intent.getAction();
        if (action == null || action.isEmpty()) {
            Debugger.d(TAG, "onReceive() : action is null or empty");
            return;
        }

        if (DEMO_RESET_STARTED.equals(action)) {
            Debugger.d(TAG, "onReceive() : receive DEMO_RESET_STARTED");
            // The package name comes from the application context, so the clear command targets
            // this app's own package.
            Context applicationContext = context.getApplicationContext();
            String packageName = applicationContext.getPackageName();
            clearAppData(packageName);
        } else if (DEMO_RESET_COMPLETED.equals(action)) {
            Debugger.d(TAG, "onReceive() : receive DEMO_RESET_COMPLETED");
        } else {
            Debugger.d(TAG, "onReceive() : not handled action = " + action);
        }
    }

    private void clearAppData(String packageName) {
        InputStream stream = null;
        try {
            // Runtime.exec splits "pm clear <package>" on whitespace and starts it as a separate
            // process. It returns without waiting for that process to end.
            String cmd = "pm clear " + packageName;
            Process process = Runtime.getRuntime().exec(cmd);
            // The output stream is kept only so it can be closed in finally. The output is never
            // read and the exit code is never checked.
            stream = process.getInputStream();
            if (stream == null) {
                return;
            }
        } catch (Exception e) {
            // Any failure, such as exec throwing, is logged and swallowed, so the receiver still
            // returns normally.
            Debugger.e(TAG, "onReceive() : fail to clearAppData : " + e.getMessage());
        } finally {
            try {
                // This return inside finally leaves the method when no stream was obtained.
                // Otherwise the stream is closed, and a failure to close is only logged.
                if (stream == null) {
                    return;
                }
                stream.close();
            } catch (IOException e) {
                Debugger.e(TAG, "onReceive() : fail to close the stream : " + e.getMessage());
            }
        }
    }
}
