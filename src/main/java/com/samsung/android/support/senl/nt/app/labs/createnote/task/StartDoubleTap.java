/*
 * A Task that starts the app's popup note service with the double-tap action, through
 * ServiceManager on the application context.
 */
package com.samsung.android.support.senl.nt.app.labs.createnote.task;

import android.content.Intent;

import com.samsung.android.support.senl.addons.base.utils.Logger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;

public class StartDoubleTap extends Task {
    private static final String TAG = "StartDoubleTap";
    private static final String ACTION_POPUP_NOTE_DOUBLETAB = "com.samsung.action.POPUP_NOTE_DOUBLETAB";

    @Override
    public void run() {
        Logger.d(TAG, "run");
        Intent intent = new Intent(ACTION_POPUP_NOTE_DOUBLETAB);
        // This uses the same explicit component as the air command task; only the intent action
        // differs.
        intent.setComponent(createComponentName());
        ServiceManager.getInstance().startServiceAsUser(BaseUtils.getApplicationContext(), intent);
    }
}
