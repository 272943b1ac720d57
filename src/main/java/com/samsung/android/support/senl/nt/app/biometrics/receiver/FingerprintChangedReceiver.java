/*
 * Marks the fingerprint lock setting as changed when a broadcast with an action arrives and
 * fingerprint unlock is turned on, then records when the broadcast was handled.
 */
package com.samsung.android.support.senl.nt.app.biometrics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

public class FingerprintChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "Biometrics$FingerprintChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerBase.d(TAG, "onReceive");
        if (context == null || intent == null) return;

        String action = intent.getAction();
        ComposerLogger.logValue("Action : ", action, TAG);
        if (action == null) return;

        // The changed flag is written only while fingerprint use is enabled; the timestamp below
        // is written either way.
        if (LockPrefUtils.getPrefUseFingerprint(context)) {
            LoggerBase.d(TAG, "Fingerprint disabled");
            LockPrefUtils.setPrefFingerprintChanged(context, true);
        }
        // Stores milliseconds since boot, deep sleep included, so the value starts over after a
        // reboot.
        LockPrefUtils.setPrefFingerprintUniqueTime(context, SystemClock.elapsedRealtime());
    }
}
