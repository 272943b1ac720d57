/*
 * Callers always go through getInstance, which builds the single instance on first use and returns
 * that same one afterwards. The one query is passed straight to the implementation picked at that
 * moment, so the device type is read only once per process.
 */
package com.samsung.android.support.senl.cm.base.framework.app;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.sem.app.AbsAiActionStatusCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.app.AiActionStatusCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

/**
 * Process-wide singleton over the AI action status implementation that
 * AiActionStatusCompatImplFactory chooses from the device type.
 */
public class AiActionStatusCompat {
    private static AiActionStatusCompat sInstance;
    private final AbsAiActionStatusCompatImplFactory.IAiActionStatusCompatImpl mImpl;

    private AiActionStatusCompat(AbsAiActionStatusCompatImplFactory.IAiActionStatusCompatImpl impl) {
        mImpl = impl;
    }

    public static synchronized AiActionStatusCompat getInstance() {
        // The check and the assignment both happen inside the synchronized method, so concurrent
        // first calls still create only one instance.
        if (sInstance == null) {
            sInstance = new AiActionStatusCompat(new AiActionStatusCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return sInstance;
    }

    public boolean showToastIfOnlineProcessingDisallowed(Context context) {
        return mImpl.showToastIfOnlineProcessingDisallowed(context);
    }
}
