package com.samsung.android.support.senl.nt.app.updater.version;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/**
 * Tells a start after an app update from a normal one, by the version code that the last start
 * stored, and keeps the version code last seen in the market.
 */
public class VersionChecker {
    private static final String TAG = "VersionChecker";
    private static final String PREF_LAST_VERSION_CODE = "last_version_code";
    private static final String PREF_VERSION_UPDATED = "version_updated";
    private static final String PREF_LAST_CHECKED_MARKET_VERSION_CODE = "last_checked_market_version_code";

    public enum StartType {
        Normal,
        FirstTimeAfterVersionUpdate
    }

    public static int getCurrentVersionCode() {
        Context appContext = BaseUtils.getApplicationContext();
        return Math.max(PackageManagerCompat.getInstance().getVersionCode(appContext, appContext.getPackageName()), 0);
    }

    /**
     * The version code of the previous start, or 0 before the first one.
     */
    public static int getLastVersionCode() {
        return SharedPreferencesCompat.getInstance("Settings").getInt(PREF_LAST_VERSION_CODE, 0);
    }

    /**
     * Stores the current version code, so only the first start after an update (or install)
     * reports FirstTimeAfterVersionUpdate, and marks the update until resetVersionUpdated.
     */
    public StartType checkVersionStart() {
        int current = getCurrentVersionCode();
        int last = getLastVersionCode();
        if (current == last) {
            return StartType.Normal;
        }
        LoggerBase.i(TAG, "checkVersionStart# last : " + last + ", current : " + current);
        SharedPreferencesCompat preferences = SharedPreferencesCompat.getInstance("Settings");
        preferences.putInt(PREF_LAST_VERSION_CODE, current);
        preferences.putBoolean(PREF_VERSION_UPDATED, true);
        return StartType.FirstTimeAfterVersionUpdate;
    }

    public boolean isVersionUpdated() {
        return SharedPreferencesCompat.getInstance("Settings").getBoolean(PREF_VERSION_UPDATED, false);
    }

    public void resetVersionUpdated() {
        SharedPreferencesCompat.getInstance("Settings").putBoolean(PREF_VERSION_UPDATED, false);
    }

    public int getLastCheckedMarketVersionCode() {
        return SharedPreferencesCompat.getInstance("Settings").getInt(PREF_LAST_CHECKED_MARKET_VERSION_CODE, 0);
    }

    public void setLastCheckedMarketVersionCode(int versionCode) {
        SharedPreferencesCompat.getInstance("Settings").putInt(PREF_LAST_CHECKED_MARKET_VERSION_CODE, versionCode);
    }

    public void initLastCheckedMarketVersionCode() {
        setLastCheckedMarketVersionCode(0);
    }
}
