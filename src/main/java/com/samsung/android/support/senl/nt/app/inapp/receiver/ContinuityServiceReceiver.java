/*
 * Catches the continuity notification broadcast and forwards the same intent to the in-app
 * collaboration trigger activity as a new document task. It reads whether the device is
 * interactive before launching, and if it was not, it takes a wake lock through PowerManagerCompat
 * and drops it again straight away.
 */
package com.samsung.android.support.senl.nt.app.inapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.os.PowerManagerCompat;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;

public class ContinuityServiceReceiver extends BroadcastReceiver {
    public static final String TAG = "ContinuityServiceReceiver";

    private static final int SCREEN_ON_TIMEOUT = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            InAppLogger.e(TAG, "onReceive# context is null!");
            return;
        } else if (intent == null) {
            InAppLogger.e(TAG, "onReceive# intent is null!");
            return;
        }

        String action = intent.getAction();
        InAppLogger.d(TAG, "onReceive# action : " + action);
        if (!"ContinuityService.NOTIFICATION".equals(action)) {
            InAppLogger.e(TAG, "onReceive# action is not notification");
            return;
        }

        // Read before startActivity so the wake-lock decision below reflects the screen state from
        // before the launch.
        boolean screenOn = PowerManagerCompat.getInstance(context).isInteractive();
        InAppLogger.d(TAG, "onReceive# screenOn : " + screenOn);

        // Reuses the received intent, so its extras travel with it; the explicit component
        // replaces whatever target it had.
        intent.setClassName("com.samsung.android.app.notes", "com.samsung.android.support.senl.nt.app.inapp.InAppCollaborationTriggerActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(intent);

        if (!screenOn) {
            PowerManagerCompat.getInstance(context).acquireWakeLock(TAG, SCREEN_ON_TIMEOUT);
            PowerManagerCompat.getInstance(context).releaseWakeLock();
        }
    }
}
