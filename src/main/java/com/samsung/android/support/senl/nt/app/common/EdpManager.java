/*
 * Holds in-memory EDP device state in a process-wide singleton and decides which EDP notifications
 * and tip cards to show. Callers set the key-error and unsupported states, and each setter
 * re-evaluates and may post a notification through EdpNotificationHelper. getEdpNotiType turns the
 * state into one EdpNotiType code. The has... queries combine that code with the post-notification
 * permission, in-memory already-posted flags and flags stored as ints in the "Settings"
 * preferences.
 */
package com.samsung.android.support.senl.nt.app.common;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.PermissionCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.updater.BaseUpdater;
import com.samsung.android.support.senl.nt.app.common.updater.EdpUpdater;
import com.samsung.android.support.senl.nt.app.sync.ui.notification.EdpNotificationHelper;
import com.samsung.android.support.senl.nt.base.winset.app.permission.PermissionHelper;

public class EdpManager {
    public static final String TAG = "EdpManager";
    private static final boolean EDP_ENABLE_DEVICE = false;
    private static final String EDP_FTU_NOTIFY = "EDP__NOTIFY_WARNING";
    private static final String EDP_NOTIFY_APP_UPDATE = "EDP_NOTIFY_APP_UPDATE";
    private static final String EDP_NOTIFY_UNSUPPORTED = "EDP_NOTIFY_UNSUPPORTED";
    private static EdpManager mInstance;

    private boolean mIsUnsupportedEdpDevice = false;
    private boolean mHasLatestSupportedEdpVersion = false;
    private boolean mHasKeyErrorEdpDevice = false;
    private boolean mNotifyEdpNotSupportedRemmendedAppUpdate = false;
    private boolean mNotifyEdpKeyError = false;
    private boolean mNotifyTipcardEdpKeyError = false;

    /**
     * Returns true unconditionally, which makes getEdpNotiType choose SUPPORTED over NEED_SHOW_FTU
     * when no error or unsupported state is set.
     */
    private boolean getEdpFtuNotify() {
        return true;
    }

    /**
     * Checks in priority order: a key error wins over everything, then the unsupported state split
     * by whether an update exists. Example: key error true and unsupported true gives
     * HAS_KEY_ERROR (3); key error false, unsupported true and an update found gives
     * NOT_SUPPORTED_AND_HAS_UPDATE (2).
     */
    private int getEdpNotiType() {
        if (mHasKeyErrorEdpDevice) {
            return EdpNotiType.HAS_KEY_ERROR;
        } else if (mIsUnsupportedEdpDevice) {
            if (mHasLatestSupportedEdpVersion) {
                return EdpNotiType.NOT_SUPPORTED_AND_HAS_UPDATE;
            } else {
                return EdpNotiType.NOT_SUPPORTED;
            }
        } else if (!getEdpFtuNotify()) {
            return EdpNotiType.NEED_SHOW_FTU;
        } else {
            return EdpNotiType.SUPPORTED;
        }
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized EdpManager getInstance() {
        if (mInstance == null) {
            mInstance = new EdpManager();
        }
        return mInstance;
    }

    /**
     * A stored 1 reads as true; an absent key defaults to 0 and reads as false.
     */
    private boolean getUnsupportNotify() {
        return SharedPreferencesCompat.getInstance("Settings").getInt(EDP_NOTIFY_UNSUPPORTED, 0) == 1 ? true : false;
    }

    private boolean getUpdateNotify() {
        return SharedPreferencesCompat.getInstance("Settings").getInt(EDP_NOTIFY_APP_UPDATE, 0) == 1 ? true : false;
    }

    public void checkLatestSupportedVersion() {
        if (mIsUnsupportedEdpDevice) {
            // The synchronous return value is used first; the listener may later overwrite it with
            // whether the store reported NEED_UPDATE, and then posts the update notification if it
            // is now due.
            mHasLatestSupportedEdpVersion = EdpUpdater.getInstance().hasLatestSupportedVersion(new BaseUpdater.AppStoreResultListener() {
                @Override
                public void onResult(BaseUpdater.AppStoreResult result) {
                    mHasLatestSupportedEdpVersion = result == BaseUpdater.AppStoreResult.NEED_UPDATE;
                    if (hasUpdateNotification()) {
                        notifyEdpNotSupportedRemmendedAppUpdate();
                    }

                }
            });
            // Checked again after the synchronous result; the posted flag set by
            // notifyEdpNotSupportedRemmendedAppUpdate stops this call and the listener from both
            // posting.
            if (hasUpdateNotification()) {
                notifyEdpNotSupportedRemmendedAppUpdate();
            }
        } else {
            // A supported device never reports an available update.
            mHasLatestSupportedEdpVersion = false;
        }
    }

    public boolean hasFtuNotification() {
        // Without the post-notification permission, no EDP notification is reported as due.
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(BaseUtils.getApplicationContext(), PermissionCompat.getPermissionsForPostNotification())) {
            return false;
        }
        return getEdpNotiType() == EdpNotiType.NEED_SHOW_FTU;
    }

    public boolean hasKeyErrorNotification() {
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(BaseUtils.getApplicationContext(), PermissionCompat.getPermissionsForPostNotification())) {
            return false;
        }
        if (getEdpNotiType() == EdpNotiType.HAS_KEY_ERROR) {
            // Posted at most once per process, since the posted flag lives only in memory.
            return !mNotifyEdpKeyError;
        }
        return false;
    }

    public boolean hasKeyErrorTipcard() {
        // Tip cards need no notification permission, unlike the notification queries.
        if (getEdpNotiType() == EdpNotiType.HAS_KEY_ERROR) {
            return !mNotifyTipcardEdpKeyError;
        }
        return false;
    }

    public boolean hasTipcard() {
        return hasUnsupportTipcard() || hasUpdateTipcard() || hasKeyErrorTipcard();
    }

    public boolean hasUnsupportTipcard() {
        if (getEdpNotiType() == EdpNotiType.NOT_SUPPORTED) {
            return !getUnsupportNotify();
        }
        return false;
    }

    public boolean hasUpdateNotification() {
        if (!PermissionHelper.isPermissionGrantedWithoutNotice(BaseUtils.getApplicationContext(), PermissionCompat.getPermissionsForPostNotification())) {
            return false;
        }
        if (getEdpNotiType() == EdpNotiType.NOT_SUPPORTED_AND_HAS_UPDATE) {
            // Past the permission and type checks, the notification is due only if it has not been
            // posted in this process and the persisted update flag is still 0.
            if (mNotifyEdpNotSupportedRemmendedAppUpdate) {
                return false;
            }
            return !getUpdateNotify();
        }
        return false;
    }

    public boolean hasUpdateTipcard() {
        if (getEdpNotiType() == EdpNotiType.NOT_SUPPORTED_AND_HAS_UPDATE) {
            return !getUpdateNotify();
        }
        return false;
    }

    public boolean isUnsupportedEdpDevice() {
        return mIsUnsupportedEdpDevice;
    }

    public void notifyEdpFtu() {
        EdpNotificationHelper noti = new EdpNotificationHelper();
        noti.notifyEdpFtu();
        // Persists the FTU flag as 1 after posting.
        setEdpFtuNotify(true);
    }

    public void notifyEdpKeyError() {
        EdpNotificationHelper noti = new EdpNotificationHelper();
        noti.notifyEdpKeyError();
        mNotifyEdpKeyError = true;
    }

    public void notifyEdpNotSupportedRemmendedAppUpdate() {
        EdpNotificationHelper noti = new EdpNotificationHelper();
        noti.notifyEdpNotSupportedRemmendedAppUpdate();
        mNotifyEdpNotSupportedRemmendedAppUpdate = true;
    }

    public void setEdpFtuNotify(boolean enabled) {
        SharedPreferencesCompat.getInstance("Settings").putInt(EDP_FTU_NOTIFY, enabled ? 1 : 0);
    }

    /**
     * Setting the key-error state posts the notification at once when it is due, so calling with
     * true twice posts only once.
     */
    public void setKeyErrorEdpDevice(boolean hasKeyErrorEdpDevice) {
        mHasKeyErrorEdpDevice = hasKeyErrorEdpDevice;
        if (hasKeyErrorNotification()) {
            notifyEdpKeyError();
        }
    }

    public void setNotifyTipcardEdpKeyError(boolean val) {
        mNotifyTipcardEdpKeyError = val;
    }

    public void setUnsupportNotify(boolean enabled) {
        SharedPreferencesCompat.getInstance("Settings").putInt(EDP_NOTIFY_UNSUPPORTED, enabled ? 1 : 0);
    }

    public void setUnsupportedEdpDevice(boolean unsupportedEdpDevice) {
        // Re-running the update check keeps mHasLatestSupportedEdpVersion consistent with the new
        // state and may post the update notification.
        mIsUnsupportedEdpDevice = unsupportedEdpDevice;
        checkLatestSupportedVersion();
    }

    public void setUpdateNotify(boolean enabled) {
        SharedPreferencesCompat.getInstance("Settings").putInt(EDP_NOTIFY_APP_UPDATE, enabled ? 1 : 0);
    }

    /**
     * Plain int codes returned by getEdpNotiType, with the values 0 through 4 all distinct.
     */
    public static class EdpNotiType {
        public static final int NOT_SUPPORTED_AND_HAS_UPDATE = 2;
        public static final int HAS_KEY_ERROR = 3;
        public static final int NEED_SHOW_FTU = 4;
        public static final int NOT_SUPPORTED = 1;
        public static final int SUPPORTED = 0;
    }
}
