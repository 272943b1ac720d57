/*
 * Stand-in for the vendor multi-window SDK's view of an activity's window, which stock Android
 * lacks. It asks the platform whether the activity is in multi-window mode; this host has no
 * scaled (pop-up) windows.
 */
package com.samsung.android.sdk.multiwindow;

import android.app.Activity;

public class SMultiWindowActivity {
    private final Activity mActivity;

    public SMultiWindowActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean isMultiWindow() {
        return mActivity.isInMultiWindowMode();
    }

    public boolean isScaleWindow() {
        return false;
    }
}
