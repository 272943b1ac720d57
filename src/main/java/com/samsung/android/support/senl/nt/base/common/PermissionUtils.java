package com.samsung.android.support.senl.nt.base.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.support.senl.nt.base.common.constants.Constants;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * False only when the memo app is installed and may not read storage, so that its memos can't
     * be imported from the phone.
     */
    public static boolean hasMemoStoragePermission(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(Constants.MEMO_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        return packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Constants.MEMO_PACKAGE_NAME)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the system page where the user lets this app manage all files; the result comes with requestCode. */
    public static void showAllFilesAccessPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the system page of this app's details, where its permissions are set. */
    public static void showDetailsSettingsDialog(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
