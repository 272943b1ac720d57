/*
 * Maps cloud-sync prerequisites to integer state codes and opens the related settings screens.
 * getSCloudSyncState and getSCloudSupportState each walk an ordered chain of checks and return the
 * code of the first one that fails, so the order decides which problem is reported when several
 * hold. Both query the SyncTaskManager singleton. isSyncInProgressByScloud and
 * launchSCloudRPCSetting call init on it before using its controller. launchSCloudSyncSetting
 * clears its weak fragment reference on every path and returns true only when it started an
 * activity.
 */
package com.samsung.android.support.senl.nt.app.settings.external;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import account.AccountManager;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.nt.app.common.EdpManager;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

import app.sync.util.SCloudPackageUtils;

import synctask.SyncTaskManager;

import java.lang.ref.WeakReference;

public class SCloudSetting {

    private static final String TAG = "SCloudSetting";

    private static final String SAMSUNG_NOTES_SETTINGS_ACTION =
            "com.samsung.android.scloud.SAMSUNG_NOTES_SETTINGS";

    /**
     * Minimum version code of the cloud package. When a cloud setting exists but the installed
     * package is older than this, getSCloudSupportState falls back to LOCAL_CLOUD_SETTING.
     */
    private static final int MIN_SUPPORT_SCLOUD_VERSION = 300300000;

    /**
     * All codes share one int space. Values 1 to 3 name the settings screen that
     * getSCloudSupportState picks, and 4 to 12 report a blocking condition or the auto-sync state.
     * Neither method here returns UNDEFINED_SETTING.
     */
    public static final int UNDEFINED_SETTING = 0;

    public static final int LOCAL_CLOUD_SETTING = 1;
    public static final int SAMSUNG_CLOUD_SETTING = 2;
    public static final int SC_RPC_SETTING = 3;

    public static final int FAILED_CONSENT_TO_USE_NETWORK = 4;
    public static final int NO_PERSONAL_INFO = 5;
    public static final int NO_PRIVACY_NOTICE = 6;

    public static final int INSTALL_SCLOUD = 7;
    public static final int NOT_LOGIN = 8;
    public static final int NO_PERMISSION = 9;

    public static final int AUTO_SYNC_ENABLED = 10;
    public static final int AUTO_SYNC_DISABLED = 11;
    public static final int EDP_NOT_SUPPORTED_DEVICE = 12;

    /**
     * The checks run in this order: installed, logged in, network flag, personal info, privacy
     * notice, permissions, master auto-sync, EDP support. For example, a logged-out user who also
     * lacks permissions gets NOT_LOGIN. AUTO_SYNC_ENABLED means every check passed.
     */
    public static int getSCloudSyncState(Context context) {
        if (!SCloudPackageUtils.isSCloudInstalled(context)) {
            return INSTALL_SCLOUD;
        }

        if (!AccountManager.getInstance().isLoggedIn()) {
            return NOT_LOGIN;
        }

        // A set 0x1000 controller flag is reported here as FAILED_CONSENT_TO_USE_NETWORK.
        if (isSyncInProgressByScloud(context)) {
            return FAILED_CONSENT_TO_USE_NETWORK;
        }

        if (SyncTaskManager.getInstance(context).isPersonalInfoMissing()) {
            return NO_PERSONAL_INFO;
        }

        if (SyncTaskManager.getInstance(context).isPrivacyNoticeMissing()) {
            return NO_PRIVACY_NOTICE;
        }

        if (!PermissionHelper.isPermissionGrantedWithoutNotice(context,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)) {
            return NO_PERMISSION;
        }

        // getMasterSyncAutomatically reads the device-wide auto-sync switch, not a per-account
        // one.
        if (!ContentResolver.getMasterSyncAutomatically()) {
            return AUTO_SYNC_DISABLED;
        }

        if (EdpManager.getInstance().isUnsupportedEdpDevice()) {
            return EDP_NOT_SUPPORTED_DEVICE;
        }
        return AUTO_SYNC_ENABLED;
    }

    /**
     * Unlike getSCloudSyncState, this checks permissions before any consent state. A VZW model
     * that is installed, logged in and permitted always gets LOCAL_CLOUD_SETTING.
     */
    public static int getSCloudSupportState(Context context) {
        if (!SCloudPackageUtils.isSCloudInstalled(context)) {
            return INSTALL_SCLOUD;
        }

        if (!AccountManager.getInstance().isLoggedIn()) {
            return NOT_LOGIN;
        }

        if (!PermissionHelper.isPermissionGrantedWithoutNotice(context,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE)) {
            return NO_PERMISSION;
        }

        if (SystemPropertiesCompat.getInstance().isVZWModel()) {
            return LOCAL_CLOUD_SETTING;
        }

        // A missing personal info, a missing privacy notice or a set network flag all route to the
        // RPC screen.
        if (SyncTaskManager.getInstance(context).isPersonalInfoMissing()
                || SyncTaskManager.getInstance(context).isPrivacyNoticeMissing()
                || isSyncInProgressByScloud(context)) {
            return SC_RPC_SETTING;
        }


        // When a cloud setting exists and isSamsungCloudUpper505 is true, the RPC screen is
        // chosen. Otherwise the package version compared with MIN_SUPPORT_SCLOUD_VERSION picks the
        // cloud or the local screen.
        if (CommonUtils.hasCloudSetting(context)) {
            if (CommonUtils.isSamsungCloudUpper505(context)) {
                return SC_RPC_SETTING;
            }

            return PackageManagerCompat.getInstance()
                    .isPackageInstalled(context, "com.samsung.android.scloud", MIN_SUPPORT_SCLOUD_VERSION)
                    ? SAMSUNG_CLOUD_SETTING : LOCAL_CLOUD_SETTING;
        }

        // Last option
        return LOCAL_CLOUD_SETTING;
    }

    @SuppressWarnings("deprecation")
    public static void launchSCloudRPCSetting(Activity activity) {
        if (activity == null) {
            return;
        }

        // The application context is passed so the singleton is not handed the activity. init runs
        // before controller is touched.
        SyncTaskManager manager = SyncTaskManager.getInstance(activity.getApplicationContext());
        manager.init();
        manager.controller.openRpcSetting(activity);
    }

    public static boolean launchSCloudSyncSetting(@NonNull WeakReference<Fragment> wrFragment) {
        final Fragment fragment = wrFragment.get();
        if (fragment == null) {
            MainLogger.w(TAG, "launchSCloudSyncSetting, fragment is null");
            wrFragment.clear();
            return false;
        }

        Context context = fragment.getContext();
        if (context == null) {
            MainLogger.w(TAG, "launchSCloudSyncSetting, context is null");
            wrFragment.clear();
            return false;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Pinning the package limits resolution to that app's handler.
        // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the opened screen out of the recents list.
        intent.setPackage("com.samsung.android.scloud");
        intent.setAction(SAMSUNG_NOTES_SETTINGS_ACTION);

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            MainLogger.w(TAG, "launchSCloudSyncSetting, intent do not have component");
            wrFragment.clear();
            return false;
        }
        fragment.startActivity(intent);
        wrFragment.clear();
        return true;
    }

    private static boolean isSyncInProgressByScloud(Context context) {
        SyncTaskManager manager = SyncTaskManager.getInstance(context);
        manager.init();

        // For example, flags 0x1001 gives true and 0x0001 gives false.
        int flags = manager.controller.getFlags();

        // -1 means no flags; bit 0x1000 marks that network sync is disabled
        return flags != -1 && (flags & 0x1000) == 0x1000;
    }
}
