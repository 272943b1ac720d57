/*
 * Stand-in for the Material Components class that tells whether the system's dynamic (wallpaper)
 * colors can be used; the Material release that has it is not served here, the one in the build
 * (1.4.0) predates it. The system palette comes with Android 12.
 */
package com.google.android.material.color;

import android.os.Build;

public class DynamicColors {
    public static boolean isDynamicColorAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
