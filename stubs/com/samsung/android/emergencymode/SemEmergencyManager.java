/*
 * Stand-in for the vendor framework's emergency (ultra power saving) mode manager, which stock
 * Android lacks. This host has no emergency mode.
 */
package com.samsung.android.emergencymode;

import android.content.Context;

public class SemEmergencyManager {
    public static boolean isEmergencyMode(Context context) {
        return false;
    }
}
