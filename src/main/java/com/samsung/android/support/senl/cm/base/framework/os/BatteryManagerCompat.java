package com.samsung.android.support.senl.cm.base.framework.os;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery state from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryManagerCompat {

    /**
     * Returns one of the BatteryManager.BATTERY_STATUS_* values, or BATTERY_STATUS_UNKNOWN when no
     * battery broadcast has been sent yet.
     */
    public static int getBatteryStatus(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return BatteryManager.BATTERY_STATUS_UNKNOWN;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }
}
