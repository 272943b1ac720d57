/*
 * Starts the screen-off memo service as if the pen were detached. run saves the pen detect
 * setting, writes 0 to it and puts the screen to sleep. It then posts to the main looper: after
 * START_DELAY_TIME_MILLS that runnable starts the memo service with the pen_detach extra and
 * writes back the saved value.
 */
package com.samsung.android.support.senl.nt.app.labs.screenoffmemo.task;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.support.senl.addons.base.utils.Logger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;

public class StartPenDetach extends Task {
    private static final String TAG = "StartPenDetach";

    private static final String EXTRA_VALUE_PEN_DETACH = "pen_detach";

    @Override
    public void run() {
        Logger.d(TAG, "run");

        // save current detect mode
        int penDetectMode = getPenDetectMode();

        // The saved value is only written back by the posted runnable, so the setting stays at 0
        // for the whole delay.
        setPenDetectMode(0);

        turnOffScreen();

        // start the screen off memo service after a delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceManager.getInstance().startServiceAsUser(
                        BaseUtils.getApplicationContext(),
                        createIntent(new ComponentName(SCREEN_OFF_MEMO_PACKAGE_NAME, SCREEN_OFF_MEMO_CLASS_NAME),
                                EXTRA_NAME_PEN_INTENT_COM, EXTRA_VALUE_PEN_DETACH));

                // restore detect mode
                setPenDetectMode(penDetectMode);
            }
        }, START_DELAY_TIME_MILLS);
    }
}
