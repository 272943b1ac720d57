package com.samsung.android.spen.libwrapper;

import android.app.SemStatusBarManager;
import android.content.Context;

import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The vendor's status bar manager (which parts of the status bar work); PlatformException elsewhere. */
public class StatusBarWrapper {
    private final SemStatusBarManager mManager;

    private StatusBarWrapper(SemStatusBarManager manager) {
        mManager = manager;
    }

    public static StatusBarWrapper getStatusBar(Context context) {
        PlatformUtils.checkSemDevice("StatusBar");
        return new StatusBarWrapper((SemStatusBarManager) context.getSystemService("sem_statusbar"));
    }

    /** @param what the status bar features to disable (StatusBarManager.DISABLE_* flags), 0 for none */
    public void disable(Context context, int what) {
        if (mManager != null) {
            mManager.disable(what);
        }
    }
}
