/*
 * Process-wide wrapper that picks a side-panel implementation once, from the device type, and
 * forwards calls to it. Callers take the shared object from getInstance, call init with an
 * activity and a view, and later call closeSidePanel. Both calls go to the same implementation.
 */
package com.samsung.android.support.senl.cm.base.framework.view;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.sem.view.AbsAiResultViewOnSidePanelCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.view.AiResultViewOnSidePanelCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class AiResultViewOnSidePanelCompat {
    private static AiResultViewOnSidePanelCompat sInstance = null;
    private final AbsAiResultViewOnSidePanelCompatImplFactory.IAiResultViewOnSidePanelCompatImpl mImpl;

    private AiResultViewOnSidePanelCompat(AbsAiResultViewOnSidePanelCompatImplFactory.IAiResultViewOnSidePanelCompatImpl iAiResultViewOnSidePanelCompatImpl) {
        this.mImpl = iAiResultViewOnSidePanelCompatImpl;
    }

    public static synchronized AiResultViewOnSidePanelCompat getInstance() {
        AiResultViewOnSidePanelCompat aiResultViewOnSidePanelCompat;
        synchronized (AiResultViewOnSidePanelCompat.class) {
            if (sInstance == null) {
                // The factory runs only on the first call. The implementation it returns is kept
                // for the life of the process, so a later change in device type is not picked up.
                sInstance = new AiResultViewOnSidePanelCompat(new AiResultViewOnSidePanelCompatImplFactory().create(DeviceInfo.getDeviceType()));
            }
            aiResultViewOnSidePanelCompat = sInstance;
        }
        return aiResultViewOnSidePanelCompat;
    }

    public void init(Activity activity, View view) {
        this.mImpl.init(activity, view);
    }

    public void closeSidePanel() {
        this.mImpl.closeSidePanel();
    }
}
