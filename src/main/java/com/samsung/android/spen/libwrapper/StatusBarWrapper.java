/*
 * Opens the vendor status bar only on a vendor device, then looks up the service anew on each
 * disable call.
 */
package com.samsung.android.spen.libwrapper;

import android.app.SemStatusBarManager;
import android.content.Context;

import com.samsung.android.spen.libwrapper.utils.PlatformException;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

/** The vendor status bar service ("sem_statusbar"). */
public class StatusBarWrapper {
    private StatusBarWrapper() {
    }

    public static StatusBarWrapper getStatusBar(Context context) throws PlatformException {
        PlatformUtils.requireSemDevice("StatusBarWrapper");
        return new StatusBarWrapper();
    }

    /** Disables the status bar features in what (0 enables them all again). */
    public void disable(Context context, int what) throws PlatformException {
        // Fetched from the given context on every call, not kept; a missing service becomes a
        // PlatformException instead of a null dereference.
        SemStatusBarManager manager = (SemStatusBarManager) context.getSystemService("sem_statusbar");
        if (manager == null) {
            throw new PlatformException("no sem_statusbar service");
        }
        manager.disable(what);
    }
}
