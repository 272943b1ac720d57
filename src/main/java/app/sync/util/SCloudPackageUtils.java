package app.sync.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import util.SyncUtils;

/**
 * What cloud sync needs to know about the device's cloud app and network: whether the cloud app is
 * installed, whether note sync is on, and the network and user-agent values sent to the server.
 */
public class SCloudPackageUtils {
    private static final String SCLOUD_PACKAGE = "com.samsung.android.scloud";

    public static boolean isSCloudInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SCLOUD_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNotInstalled(Context context) {
        return !isSCloudInstalled(context);
    }

    /** Sync is on by default where the cloud app is installed. */
    public static boolean getDefaultSyncState(Context context) {
        return isSCloudInstalled(context);
    }

    /** The setting that SyncUtils.setSyncEnableMode writes. */
    public static boolean getSyncEnableMode(Context context) {
        return context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .getBoolean("settings_sync_notes", getDefaultSyncState(context));
    }

    public static String getNetworkInfo(Context context) {
        if (SyncUtils.isWiFiConnected(context)) {
            return "wifi";
        }
        return SyncUtils.isMobileConnected(context) ? "mobile" : "none";
    }

    public static String getUserAgent() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + "; " + Build.MODEL + ")";
    }
}
