/*
 * Handles the broadcast that deactivates the SDK. Null inputs are dropped, and nothing happens
 * unless the host app passes DeviceInfoUtil's push-service package check. The deactivate action
 * updates preferences and, when an SMP id exists, queues a DEACTIVATE task.
 */
package com.samsung.android.sdk.smp.spsclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

public class SpsReceiver extends BroadcastReceiver {
    private static final String TAG = SpsReceiver.class.getSimpleName();

    private static final String ACTION_DEACTIVATE = "com.samsung.android.sdk.smp.DEACTIVATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            SmpLog.e(TAG, "onReceive. context is null");
            return;
        }
        if (intent == null) {
            SmpLog.e(TAG, "onReceive. intent is null");
            return;
        }
        if (!DeviceInfoUtil.isSamsungPushService(context)) {
            SmpLog.e(TAG, "onReceive. This receiver is only for spp. pkg : " + context.getPackageName());
            return;
        }

        String action = intent.getAction();
        // Any other action is ignored.
        if (ACTION_DEACTIVATE.equals(action)) {
            deactivateSmp(context);
        }
    }

    /**
     * Three cases: a stored SMP id sets the deactivated flag and dispatches a DEACTIVATE task; no
     * id with the flag already set does nothing; no id and no flag sets the flag only, because
     * nothing was initialized that needs tearing down.
     */
    private void deactivateSmp(Context context) {
        SmpLog.hi(TAG, "deactivate smp");

        PrefManager prefManager = PrefManager.getInstance(context);
        if (!TextUtils.isEmpty(prefManager.getSmpID())) {
            prefManager.deactivateSmp(true);
            STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.DEACTIVATE, null));
        } else {
            if (prefManager.isSmpDeactivated()) {
                SmpLog.hi(TAG, "smp is already deactivated. finish deactivation");
            } else {
                SmpLog.hi(TAG, "smp has never been initialized. finish deactivation");
                prefManager.deactivateSmp(true);
            }
        }
    }
}
