/*
 * Decides whether the installed app must be updated by comparing its version code with a version
 * code remembered from the app store. It refreshes that remembered code by asking the store only
 * when more than a day has passed since the last query. Both remembered values live in the shared
 * "Settings" preferences under fixed keys, so every subclass reads and writes the same state.
 * checkForceUpdateNotesVersion answers at once from the stored values. A store query reports back
 * later, only through the listener and through the code it stores for the next call.
 */
package com.samsung.android.support.senl.nt.app.common.updater;

import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.app.updater.connector.INewVersionCheckResetListener;
import com.samsung.android.support.senl.nt.app.updater.connector.MarketConnectorFactory;

public abstract class BaseUpdater {
    private static final String GALAXY_APPS_CHECK_NOTES_EVERY_DAY = "galaxy_apps_check_notes_every_day";
    private static final String LATEST_CHECKED_NOTES_VERSION_CODE = "latest_checked_notes_version_code";
    /**
     * Read by subclasses; CoeditUpdater uses it as its one-hour window. 60*60*1000 = 3,600,000 ms.
     */
    protected static final long UPDATE_CHECK_PERIOD = 60 * 60 * 1000; // 1 hours
    /**
     * 86,400,000 ms. A store query is made only when more than this has passed since the stamp
     * kept under the daily-check key.
     */
    private static final long UPDATE_CHECK_PERIOD_EVERY_DAY = 24 * 60 * 60 * 1000; // 1 days

    public enum AppStoreResult {
        ERROR,
        NEED_UPDATE,
        LATEST
    }

    /**
     * Falls back to the current version code when nothing is stored. The first call therefore sees
     * the two codes as equal and goes on to the daily store check.
     */
    private int getPrefLatestNotesVersion() {
        return SharedPreferencesCompat.getInstance("Settings")
                .getInt(LATEST_CHECKED_NOTES_VERSION_CODE, UpdateManager.getInstance().getCurrentVersionCode());
    }

    /**
     * Returns 0 when nothing is stored. The elapsed time then equals the current epoch time, far
     * above a day, so the first call always queries the store.
     */
    private long getPrefNotesCheckedPeriod() {
        return SharedPreferencesCompat.getInstance("Settings")
                .getLong(GALAXY_APPS_CHECK_NOTES_EVERY_DAY, 0);
    }

    private void setPrefLatestNotesVersion(int code) {
        SharedPreferencesCompat.getInstance("Settings")
                .putInt(LATEST_CHECKED_NOTES_VERSION_CODE, code);
    }

    private void setPrefNotesCheckedPeriod(long millis) {
        SharedPreferencesCompat.getInstance("Settings")
                .putLong(GALAXY_APPS_CHECK_NOTES_EVERY_DAY, millis);
    }

    public interface AppStoreResultListener {
        void onResult(AppStoreResult result);
    }

    public abstract String getTag();

    /**
     * Returns ERROR when the store package is absent, NEED_UPDATE when the stored code is ahead in
     * its major or minor part, and LATEST otherwise. LATEST does not mean the store agreed: a
     * query is only started here, and its answer reaches appStoreResultListener, which may be
     * null, in a later callback.
     */
    public AppStoreResult checkForceUpdateNotesVersion(final AppStoreResultListener appStoreResultListener) {
        if (!UpdateManager.getInstance().isGalaxyAppStorePackageExist()) {
            MainCoeditLogger.e(getTag(), "checkForceUpdateNotesVersion# GalaxyAppStorePackage not exist");
            return AppStoreResult.ERROR;
        }

        final int currentVersion = UpdateManager.getInstance().getCurrentVersionCode();
        final int checkedLatestVersion = getPrefLatestNotesVersion();
        MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion# currentVersion : " + currentVersion + ", checkedLatestVersion : " + checkedLatestVersion);

        // FORCE UPDATE TO LATEST VERSION
        if (currentVersion < checkedLatestVersion) {
            PackageManagerCompat.Version current = new PackageManagerCompat.Version(currentVersion);
            PackageManagerCompat.Version latest = new PackageManagerCompat.Version(checkedLatestVersion);

            // A stored code that is higher only below the major and minor parts does not force an
            // update. It also fails the next check and goes on to the daily store query.
            if (current.major < latest.major || current.minor < latest.minor) {
                MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion# currentVersion < checkedLatestVersion");
                return AppStoreResult.NEED_UPDATE;
            }
        }

        // The installed app is newer than what was remembered. For example, with 100 stored and
        // 110 installed, 110 is stored and no store query is made.
        if (currentVersion > checkedLatestVersion) {
            MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion# currentVersion > checkedLatestVersion");

            setPrefLatestNotesVersion(currentVersion);

            return AppStoreResult.LATEST;
        }

        // Example: a stamp 90,000,000 ms old exceeds 86,400,000, so the store is queried. A stamp
        // 3,600,000 ms old returns LATEST at once.
        long latestCheckedPeriod = System.currentTimeMillis() - getPrefNotesCheckedPeriod();
        MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion# currentVersion == checkedLatestVersion, latestCheckedPeriod : " + latestCheckedPeriod);

        if (latestCheckedPeriod > UPDATE_CHECK_PERIOD_EVERY_DAY) {
            MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion# App Store check");

            MarketConnectorFactory.createMarketConnector().checkNewVersionOnMarket(new INewVersionCheckResetListener() {
                @Override
                public void getResult(int marketVersionCode) {
                    MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion#getResult, marketVersionCode : " + marketVersionCode);

                    // 3 : no network
                    if (marketVersionCode == 3) {
                        MainCoeditLogger.e(getTag(), "checkForceUpdateNotesVersion#getResult, RESULT_CODE_NO_NETWORK");

                        if (appStoreResultListener == null) {
                            return;
                        }

                        appStoreResultListener.onResult(AppStoreResult.ERROR);
                        return;
                    }

                    // When the installed version is ahead of the store, the stored code stays as
                    // it is and the listener hears nothing. Only an exact match is recorded.
                    if (currentVersion >= marketVersionCode) {
                        if (currentVersion == marketVersionCode) {
                            MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion#getResult, currentVersion is latest");

                            updateLatestNotesVersion(BaseUpdater.this, marketVersionCode);
                        }
                        return;
                    }

                    PackageManagerCompat.Version current = new PackageManagerCompat.Version(currentVersion);
                    PackageManagerCompat.Version latest = new PackageManagerCompat.Version(marketVersionCode);

                    // A store build that differs only below the major and minor parts is stored
                    // but not reported. Because it shares the major and minor parts, the next
                    // synchronous call will not force it either.
                    if (current.major == latest.major && current.minor == latest.minor) {
                        MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion# skip");

                        updateLatestNotesVersion(BaseUpdater.this, marketVersionCode);
                        return;
                    }

                    MainCoeditLogger.i(getTag(), "checkForceUpdateNotesVersion#getResult, currentVersion < marketVersionCode");

                    // The code is stored before the listener is checked. Later synchronous calls
                    // therefore return NEED_UPDATE even when no listener was given.
                    updateLatestNotesVersion(BaseUpdater.this, marketVersionCode);

                    if (appStoreResultListener == null) {
                        return;
                    }

                    appStoreResultListener.onResult(AppStoreResult.NEED_UPDATE);
                }
            });

            // The stamp is written as soon as the query starts, not when it answers. A query that
            // ends with no network still holds off the next one for a day.
            setPrefNotesCheckedPeriod(System.currentTimeMillis());
        }
        return AppStoreResult.LATEST;
    }

    /**
     * Writes code as the remembered version through the given instance. The store and key are
     * shared, so a write from any subclass is seen by all of them.
     */
    public static void updateLatestNotesVersion(BaseUpdater baseUpdater, int code) {
        baseUpdater.setPrefLatestNotesVersion(code);
    }
}
