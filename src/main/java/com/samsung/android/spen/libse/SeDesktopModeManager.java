/*
 * Reports desktop mode by reading the resource configuration flag on Android 7.1 and later, and by
 * asking SemDesktopModeManager on older releases.
 */
package com.samsung.android.spen.libse;

import android.content.Context;
import android.os.Build;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.spen.libinterface.DesktopModeManagerInterface;

public class SeDesktopModeManager implements DesktopModeManagerInterface {
Context mContext;
    public SeDesktopModeManager(Context context) {
        mContext = context;
    }
    public boolean isDesktopMode() {
        // Only a flag value of 1 counts as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            return mContext.getResources().getConfiguration().semDesktopModeEnabled == 1;
        else
            return SemDesktopModeManager.isDesktopMode();
    }

}
