package app.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The device-to-device transfer app (Smart Switch) and the notes: whether the device keeps it from
 * asking for the notes' permission (desktop mode), whether it takes a backup through its file
 * share, and where on the device's storages it leaves the notes to restore.
 */
public final class DeviceRestrictionChecker {
    public static final String TAG = "SS$SmartSwitchUtils";

    private DeviceRestrictionChecker() {
    }

    /** In desktop mode the transfer app does not ask the notes for their permission. */
    public static boolean isRestricted() {
        Context context = BaseUtils.getApplicationContext();
        return context != null && DesktopModeCompat.getInstance().isDexMode(context);
    }

    /** From Android 11 the transfer app leaves its restore files in its own folder of a storage. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** From Android 11 a backup reaches the transfer app through its file share, not a shared path. */
    public static boolean isFileShareAvailable() {
        return isEnabled();
    }

    /** The roots of the storages: the device's own first, then removable ones that are mounted. */
    public static ArrayList<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (File appFolder : context.getExternalFilesDirs(null)) {
            // Each storage's app folder lies under <root>/Android/data/<package>/files.
            int end = appFolder == null ? -1 : appFolder.getAbsolutePath().indexOf("/Android/");
            if (end > 0 && !paths.contains(appFolder.getAbsolutePath().substring(0, end))) {
                paths.add(appFolder.getAbsolutePath().substring(0, end));
            }
        }
        return paths;
    }

    /** The storage whose restore folder holds the notes, else the device's own. */
    public static String selectStorage(Context context, ArrayList<String> storagePaths) {
        for (String storage : storagePaths) {
            if (new File(buildPath(context, "/SmartSwitch/Restore/", storage)).isDirectory()) {
                return storage;
            }
        }
        return storagePaths.get(0);
    }

    public static String buildPath(Context context, String folder, String storage) {
        return storage + folder;
    }

    /** The transfer app's restore folder when it is there, else the current restore path. */
    public static String resolveRestorePath(Context context, String restoreFolder, String currentPath, ArrayList<String> storagePaths) {
        return new File(restoreFolder).isDirectory() ? restoreFolder : currentPath;
    }
}
