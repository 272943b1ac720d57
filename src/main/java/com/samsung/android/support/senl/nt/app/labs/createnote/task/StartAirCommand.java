/*
 * A Task that opens the app's popup note service with the air command action, started through
 * ServiceManager on the application context.
 */
package com.samsung.android.support.senl.nt.app.labs.createnote.task;

import android.content.Intent;

import com.samsung.android.support.senl.addons.base.utils.Logger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;

public class StartAirCommand extends Task {
    private static final String TAG = "StartAirCommand";
    private static final String ACTION_MEMO_AIRCOMMAND = "com.samsung.action.ACTION_MEMO_AIRCOMMAND";

    @Override
    public void run() {
        Logger.d(TAG, "run");
        Intent intent = new Intent(ACTION_MEMO_AIRCOMMAND);
        // The component makes the intent explicit, aiming it at the popup note service in this
        // app's package.
        intent.setComponent(createComponentName());
        ServiceManager.getInstance().startServiceAsUser(BaseUtils.getApplicationContext(), intent);
    }
}
