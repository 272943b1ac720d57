/*
 * Does for iris what the fingerprint receiver does: on a broadcast with an action, flags the iris
 * lock setting as changed if iris unlock is on, then records the handling time in milliseconds
 * since boot.
 */
package com.samsung.android.support.senl.nt.app.biometrics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

public class IrisChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "Biometrics$IrisChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerBase.d(TAG, "onReceive");
        // A missing context, intent or action ends handling before any preference is read or
        // written.
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        if (LockPrefUtils.getPrefUseIris(context)) {
            LoggerBase.d(TAG, "Iris disabled");
            LockPrefUtils.setPrefIrisChanged(context, true);
        }
        LockPrefUtils.setPrefIrisUniqueTime(context, SystemClock.elapsedRealtime());
    }
}
