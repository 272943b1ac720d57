/*
 * isKeyguardLocked does not use the chosen implementation: it asks the system KeyguardManager
 * directly on every call. The two pending-intent setters forward to the implementation built on
 * the first getInstance call from DeviceInfo.isSemDevice, not from the device type.
 */
package com.samsung.android.support.senl.cm.base.framework.app;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.sem.app.AbsKeyguardManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.app.KeyguardManagerCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * Process-wide singleton over the keyguard implementation that KeyguardManagerCompatImplFactory
 * chooses for this device.
 */
public class KeyguardManagerCompat {
    private static KeyguardManagerCompat sInstance;
    private final AbsKeyguardManagerCompatImplFactory.IKeyguardManagerCompatImpl mImpl;

    private KeyguardManagerCompat(AbsKeyguardManagerCompatImplFactory.IKeyguardManagerCompatImpl impl) {
        mImpl = impl;
    }

    public static synchronized KeyguardManagerCompat getInstance() {
        if (sInstance == null) {
            // The factory gets a boolean here instead of a device type, so that flag alone decides
            // which implementation is used.
            sInstance = new KeyguardManagerCompat(new KeyguardManagerCompatImplFactory().create(DeviceInfo.isSemDevice()));
        }
        return sInstance;
    }

    public boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A context with no keyguard service reads as unlocked: a null manager returns false
        // instead of throwing.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public void setKeyguardPendingIntent(Context context, Intent intent) {
        mImpl.setKeyguardPendingIntent(context, intent);
    }

    public void setKeyguardPendingIntentByActivity(Context context, Intent intent) {
        mImpl.setKeyguardPendingIntentByActivity(context, intent);
    }
}
