/*
 * Decides whether the "com.samsung.android.mobileservice" agent must be updated for co-editing,
 * and limits server checks to one per hour. The hourly limit uses a timestamp kept in the shared
 * "Settings" preferences. The class is a lazily created singleton: checkForceUpdateSESAgentVersion
 * is the entry point, isBlockedToCheckVersion owns the timestamp, and releaseUpdatePeriod clears
 * it so the next check goes through.
 */
package com.samsung.android.support.senl.nt.app.common.updater;

import android.content.Context;
import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;

import autosync.AutoSyncManager;

public class CoeditUpdater extends BaseUpdater {
    private static final String TAG = "CoeditUpdater";

    // COEDIT RELATED
    private static final int COEDIT_SUPPORT_SES_AGENT_VERSION_CODE = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? 1080900003 : 1311000025;
    private static final String GALAXY_APPS_CHECK_EVERY_HOUR = "galaxy_apps_check_ses_agent_version_every_hour";

    private static CoeditUpdater sInstance;

    public static synchronized CoeditUpdater getInstance() {
        if (sInstance == null) {
            sInstance = new CoeditUpdater();
        }

        return sInstance;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    // COEDIT RELATED
    private long getUpdatePeriod() {
        return SharedPreferencesCompat.getInstance("Settings")
                .getLong(GALAXY_APPS_CHECK_EVERY_HOUR, 0);
    }

    /**
     * Calling this uses up the window, because an allowed call stamps the current time. With a
     * stamp at time t, a call at t+30 min is blocked and leaves the stamp alone, while a call at
     * t+61 min passes and moves the stamp to t+61 min. A stamp later than now gives a negative
     * gap, which also blocks.
     */
    private boolean isBlockedToCheckVersion() {
        long prefTime = getUpdatePeriod();
        if (prefTime == 0) {
            MainCoeditLogger.i(TAG, "isBlockedToCheckVersion(). false / first time");

            setUpdatePeriod(System.currentTimeMillis());
            return false;
        }

        long gapTime = System.currentTimeMillis() - prefTime;
        if (gapTime < UPDATE_CHECK_PERIOD) {
            MainCoeditLogger.i(TAG, "isBlockedToCheckVersion(). true " + gapTime);
            return true;
        }

        MainCoeditLogger.i(TAG, "isBlockedToCheckVersion(). false");
        setUpdatePeriod(System.currentTimeMillis());
        return false;
    }

    /**
     * Writing 0 sends the next isBlockedToCheckVersion through its first-time branch, so that
     * check is allowed.
     */
    public void releaseUpdatePeriod() {
        MainCoeditLogger.i(TAG, "releaseUpdatePeriod()");

        SharedPreferencesCompat.getInstance("Settings")
                .putLong(GALAXY_APPS_CHECK_EVERY_HOUR, 0);
    }

    private void setUpdatePeriod(long millis) {
        SharedPreferencesCompat.getInstance("Settings")
                .putLong(GALAXY_APPS_CHECK_EVERY_HOUR, millis);
    }

    /**
     * Returns true only when the context is non-null, the agent is not both at the required
     * version and auto-sync supported, and the hourly window is open. A true result has already
     * started a new one-hour window.
     */
    public boolean checkForceUpdateSESAgentVersion(Context context) {
        // need to check context first
        if (context == null) {
            MainCoeditLogger.i(TAG, "checkForceUpdateSESAgentVersion() false - context is null");
            return false;
        }

        int versionCode = PackageManagerCompat.getInstance().getVersionCode(context, "com.samsung.android.mobileservice");
        if (versionCode >= COEDIT_SUPPORT_SES_AGENT_VERSION_CODE
                && AutoSyncManager.isSupported(context)) {
            MainCoeditLogger.i(TAG, "checkForceUpdateSESAgentVersion() false - this is coedit supported SES version. " + versionCode);
            return false;
        }

        if (isBlockedToCheckVersion()) {
            // blocked to check server
            MainCoeditLogger.i(TAG, "checkForceUpdateSESAgentVersion() false - blocked to check server");
            return false;
        }

        MainCoeditLogger.i(TAG, "checkForceUpdateSESAgentVersion() true");
        return true;
    }
}
