/*
 * Receives a restore broadcast and starts the migration service to process it. On a KMemo package
 * or an other-corp device it logs and returns before doing anything, and it also stops on a null
 * intent or action. Otherwise it runs the base post-launch logic, stores the intent in the shared
 * holder, and starts MigrationService through ServiceManager.
 */
package com.samsung.android.support.senl.nt.app.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.notes.sync.migration.MigrationService;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;

import smartswitch.SmartSwitchIntentHolder;

public class MigrationReceiver extends BroadcastReceiver {
    private static final String TAG = "SS$MigrationReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The package and device checks run before the intent check, so on those builds even a
        // null intent is only logged as unsupported.
        if (PackageManagerCompat.getInstance().isKMemoPackage(context)) {
            Debugger.d(TAG, "onReceive NOT support PostMemo");
            return;
        }
        if (DeviceInfo.isOtherCorpDevice()) {
            Debugger.d(TAG, "onReceive NOT support otherCorpDevice");
            return;
        }
        if (intent == null || intent.getAction() == null) {
            Debugger.e(TAG, "onReceive intent or action is null.");
            return;
        }

        // Runs the base post-launch logic before the intent is stored and the service started.
        PostLaunchManager.getInstance().executeBaseLogics();

        // keep the received intent for the migration service
        SmartSwitchIntentHolder.getInstance().mRestoreIntent = intent;

        // start service
        ServiceManager.getInstance().startService(BaseUtils.getApplicationContext(),
                new Intent(BaseUtils.getApplicationContext(), MigrationService.class));
    }
}
