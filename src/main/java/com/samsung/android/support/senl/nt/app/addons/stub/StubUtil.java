/*
 * Static helpers for the notes add-ons package: checking whether it is installed, reading its
 * version, opening its store page through a deep link, and classifying stub result codes. Class
 * loading creates a download directory under the app's files folder, so the application context
 * must be available from ApplicationManager before any member is first touched. Version lookups
 * fall back to 0 or an empty string when the package is missing, and the result-code checks read
 * StubData through the StubCodes constants.
 */
package com.samsung.android.support.senl.nt.app.addons.stub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.provider.SettingsCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.AppUpdateUtil;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.io.File;

public class StubUtil {

    private static final String TAG = "StubManager$StubUtil";
    public static final String ADDONS_PAKAGE_NAME = "com.samsung.android.app.notes.addons";
    public static final int REQUEST_APK_INSTALL_TO_GALAXYAPPS = 1;
    public static final String DIRECTORY_NAME = "addonsDownload";
    /**
     * Stays null when makeDirectory fails in the static block below; it is not final, so other
     * code may reassign it.
     */
    public static File APK_DOWNLOAD_DIR;
    public static final String APK_FILE_PREFIX;
    public static final String APK_FILE_SUFFIX = ".apk";

    static {
        // Runs once, on first use of the class; the path is the app's internal files folder plus
        // DIRECTORY_NAME.
        final String DIRECTORYPATH = ApplicationManager.getInstance().getAppContext().getFilesDir().getPath() + File.separator + DIRECTORY_NAME;
        if (FileUtils.makeDirectory(DIRECTORYPATH)) {
            APK_DOWNLOAD_DIR = new File(DIRECTORYPATH);
        }

        APK_FILE_PREFIX = "com.samsung.android.app.notes.addons_";
    }

    public static boolean isAddonExist(Context context) {
        return PackageManagerCompat.getInstance().isPackageInstalled(context, ADDONS_PAKAGE_NAME);
    }

    public static void callGalaxyAppsClientAppUsingDeepLink(Activity activity) {
        // The QA-server switch only changes the log line; the intent built below is the same
        // either way.
        if(AppUpdateUtil.isQaServerEnabled()) {
            MainLogger.i(TAG, "callGalaxyAppsClientAppUsingDeepLink# in Pre-deployed or Pre-distributed status");
        } else {
            MainLogger.i(TAG, "callGalaxyAppsClientAppUsingDeepLink# in Deployed or For sale status");
        }
        Intent intent = new Intent();
        // The store URI points at the add-ons package's product page, and the extra and flags
        // travel with it.
        intent.setData(Uri.parse("samsungapps://ProductDetail/com.samsung.android.app.notes.addons/?source=SamsungNotes&fsOrigin=stubUpdateCheck&fsUpdateType=ond"));
        intent.putExtra("type", "cover");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // If no installed app can handle the URI, nothing is started and nothing is logged, so the
        // caller gets no signal. A started store activity reports back through onActivityResult
        // under REQUEST_APK_INSTALL_TO_GALAXYAPPS.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivityForResult(intent, REQUEST_APK_INSTALL_TO_GALAXYAPPS);
            } catch (ActivityNotFoundException e) {
                MainLogger.e(TAG, "goToGalaxyAppStore# " + e.getMessage());
            }
        }
    }

    public static boolean isError(StubData data) {
        String resultCode = data.getResultCode();
        MainLogger.i(TAG, "resultCode#"+" : " + resultCode + ", resultMsg#" + " " + data.getResultMsg());
        // True only when the code matches none of the listed constants; because the download codes
        // repeat "0" and "1", the valid set is just "0", "1" and "2". Example: "2" gives false,
        // while "3" or a null code gives true.
        return !(StubCodes.STUB_UPDATE_CHECK_NO_MATCHING_APPLICATION.equals(resultCode)
                || StubCodes.STUB_UPDATE_CHECK_UPDATE_NOT_NECESSARY.equals(resultCode)
                || StubCodes.STUB_UPDATE_CHECK_UPDATE_AVAILABLE.equals(resultCode)
                || StubCodes.STUB_DOWNLOAD_URI_NOT_AVAILABLE.equals(resultCode)
                || StubCodes.STUB_DOWNLOAD_URI_AVAILABLE.equals(resultCode));
    }

    public static boolean isNoMatchingApplication(StubData data) {
        return StubCodes.STUB_UPDATE_CHECK_NO_MATCHING_APPLICATION.equals(data.getResultCode());
    }

    public static boolean isUpdateNotNecessary(StubData data) {
        return StubCodes.STUB_UPDATE_CHECK_UPDATE_NOT_NECESSARY.equals(data.getResultCode());
    }

    public static boolean isUpdateAvailable(StubData data) {
        return StubCodes.STUB_UPDATE_CHECK_UPDATE_AVAILABLE.equals(data.getResultCode());
    }

    public static String getVersionCode() {
        int versionCode = getVersionIntCode();
        // A missing package leaves the int at 0, which becomes an empty string rather than "0".
        return versionCode > 0 ? String.valueOf(versionCode) : "";
    }

    public static int getVersionIntCode() {
        PackageManager packageManager = ApplicationManager.getInstance().getAppContext().getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ADDONS_PAKAGE_NAME, 0);
            // On NameNotFoundException the error is logged and the method returns 0.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MainLogger.e(TAG, e.getMessage());
        }

        return versionCode;
    }

    public static String getVersionName() {
        String versionName = "";
        PackageManager packageManager = ApplicationManager.getInstance().getAppContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ADDONS_PAKAGE_NAME, 0);
            // String.valueOf turns a null versionName into the text "null", so only a missing
            // package yields the empty string.
            versionName = String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MainLogger.e(TAG, e.getMessage());
        }

        return versionName;
    }

    public static String getExtuk() {
        // Returns the device ID read through SettingsCompat using the application context.
        return SettingsCompat.getInstance().getAndroidDeviceId(BaseUtils.getApplicationContext());
    }

    /**
     * Single-method callback reporting success; it has no failure method.
     */
    public interface OnDeviceIdListener {
        void success();
    }
}
