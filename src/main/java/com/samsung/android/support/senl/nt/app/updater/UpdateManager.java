/*
 * Coordinates the app's work around its own version changes and store update checks, through a
 * lazily created singleton. handleAppUpdate asks a VersionChecker how the app was started, runs
 * one-time migration and cleanup work after an upgrade, and then starts the revision executor.
 * needToCheck, resetNeedToCheck and setNeedToCheckOneHourLater share two values in the "Settings"
 * preferences: the last check time and the last seen SEP platform version. Together these limit
 * store version checks to once per 48 hours, or to whenever the platform version changes. Badge
 * and tip-card state also live in those preferences, and the goTo methods open a store page for
 * this package.
 */
package com.samsung.android.support.senl.nt.app.updater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.activity.result.MessageLogUtils;

import com.bumptech.glide.Glide;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.quota.QuotaHelper;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.trash.EmptyTrashNotifier;
import com.samsung.android.support.senl.nt.app.updater.restore.RestoreDatabaseManager;
import com.samsung.android.support.senl.nt.app.updater.version.VersionChecker;
import com.samsung.android.support.senl.nt.base.common.diagmon.DiagMonLogger;
import com.samsung.android.support.senl.nt.base.common.displaydata.ContentUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;
import com.samsung.android.support.senl.nt.composer.main.cover.model.CoverData;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;

import java.util.ArrayList;
import java.util.List;

import util.SyncUtils;

public class UpdateManager {
    /**
     * Preference key holding the time in milliseconds of the last store check; zero means no time
     * was ever recorded, which needToCheck treats as a first launch.
     */
    private static final String GALAXY_APPS_CHECK_TWICE_A_DAY = "galaxy_apps_check_once_a_day";
    /**
     * Preference key holding the SEP platform version seen at the last check; zero means none is
     * stored yet.
     */
    private static final String GALAXY_APPS_CHECK_WHEN_SEP_CHANGED = "galaxy_apps_check_when_sep_changed";
    /**
     * Value of close_tipcard_version that makes hasTipCard return true.
     */
    public static final int SHOW_TIPCARD_VERSION = -1;
    private static final String TAG = "UpdateManager";
    private static UpdateManager mInstance;
    private final String GALAXY_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";
    /**
     * 48 hours in milliseconds (2 × 24 × 3,600,000), the minimum gap between store version checks.
     */
    private final long UPDATE_CHECK_PERIOD = 172800000;
    private final long UPDATE_CHECK_ONE_HOUR = 3600000;
    private final VersionChecker mVersionChecker = new VersionChecker();
    /**
     * Stays Normal until handleAppUpdate stores the result of checkVersionStart.
     */
    private VersionChecker.StartType mStartType = VersionChecker.StartType.Normal;

    public UpdateManager() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls produce one instance.
     */
    public static UpdateManager getInstance() {
        synchronized (UpdateManager.class) {
            if (mInstance == null) {
                mInstance = new UpdateManager();
            }
        }
        return mInstance;
    }

    /**
     * Runs on a background executor because Glide only allows clearing its disk cache off the main
     * thread.
     */
    private void clearGlideDiskCache(Context appContext) {
        ComposerLogger.newExecutor("UpdateManager").execute(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "clearGlideDiskCache# start");
                Glide.get(appContext).clearDiskCache();
                LoggerBase.d(TAG, "clearGlideDiskCache# end");
            }
        });
    }

    private int getPrefLatestSepVersion() {
        return SharedPreferencesCompat.getInstance("Settings").getInt(GALAXY_APPS_CHECK_WHEN_SEP_CHANGED, 0);
    }

    private long getUpdatePeriod() {
        return SharedPreferencesCompat.getInstance("Settings").getLong(GALAXY_APPS_CHECK_TWICE_A_DAY, 0);
    }

    /**
     * One-time migration work for the first launch after an upgrade, called from handleAppUpdate
     * only when the start type is FirstTimeAfterVersionUpdate. The database restore runs first,
     * before version preferences and settings are rewritten.
     */
    private void handleFirstTimeAfterVersionUpdate(Context context) {
        RestoreDatabaseManager.restore(context);

        revisionOperation(VersionChecker.getCurrentVersionCode(), VersionChecker.getLastVersionCode());

        if (SyncState.isAppUpdateNeeded(context)) {
            SyncState.setAppUpdateNeeded(context, false);
        }

        // Update ViewMode
        updateViewModeIfNeeded();

        // clear preferences for diag mon logger
        DiagMonLogger.clearPreferencesForLogger();

        final QuotaHelper quotaHelper = QuotaHelper.getInstance();
        quotaHelper.getClass();
        Debugger.i("QT/QuotaHelper", "clear()");
        // Each quota preference is reset to its default only when it differs, so an already reset
        // state causes no writes.
        if (SyncUtils.getBooleanPreference("QUOTA_PREFERENCE", "quota_ui_checked", false)) {
            SyncUtils.saveBooleanPreference("QUOTA_PREFERENCE", "quota_ui_checked", false);
        }
        if (!TextUtils.isEmpty(SyncUtils.getStringPreference("QUOTA_PREFERENCE", "quota_od_link_status", ""))) {
            SyncUtils.saveStringPreference("QUOTA_PREFERENCE", "quota_od_link_status", "");
        }
        if (!TextUtils.isEmpty(SyncUtils.getStringPreference("QUOTA_PREFERENCE", "quota_eof_status", ""))) {
            SyncUtils.saveStringPreference("QUOTA_PREFERENCE", "quota_eof_status", "");
        }
        new EmptyTrashNotifier().execute(true);
        // This step is skipped inside saveCoverPreviewJpg when the previous version code is above
        // its threshold.
        saveCoverPreviewJpg(context);
    }

    /**
     * Unlike the first-time handler, this runs on every handleAppUpdate call and acts on the
     * checker's own version-updated flag. It resets that flag, so the restore, store disconnect
     * and cache clear happen once per flagged update.
     */
    private void handleFirstTimeAfterVersionUpdateGuaranteed(Context context) {
        if (mVersionChecker.isVersionUpdated()) {
            RestoreDatabaseManager.restoreGuaranteed(context);
            SyncState.setStoreConnected(false);
            mVersionChecker.resetVersionUpdated();

            clearGlideDiskCache(context);
        }
    }

    /**
     * True once getInstance has created the singleton.
     */
    public static boolean isValid() {
        return mInstance != null;
    }

    /**
     * Reads the installed version code of this package from the package manager and clamps a
     * negative result to 0.
     */
    public int getCurrentVersionCode() {
        Context appContext = BaseUtils.getApplicationContext();
        return Math.max(PackageManagerCompat.getInstance().getVersionCode(appContext, appContext.getPackageName()), 0);
    }

    public int getLastCheckedMarketVersionCode() {
        return mVersionChecker.getLastCheckedMarketVersionCode();
    }

    public int getPrefCloseTipCardVersion() {
        return SharedPreferencesCompat.getInstance("Settings").getInt("close_tipcard_version", 0);
    }

    public int getPrefUserCheckedVersion() {
        return SharedPreferencesCompat.getInstance("Settings").getInt("user_checked_version", 0);
    }

    public VersionChecker.StartType getStartType() {
        return mStartType;
    }

    /**
     * Uses this app's own package name as the product whose store page is shown.
     */
    public void goToGalaxyAppStore() {
        goToGalaxyAppStore(BaseUtils.getApplicationContext().getPackageName());
    }

    /**
     * Opens the store detail page for storePackageName through a deep link. resolveActivity
     * returns null when no app handles the link, and then nothing is started; the catch covers a
     * handler that goes away between the check and the launch. FLAG_ACTIVITY_NEW_TASK is needed
     * because the launch uses the application context, not an activity.
     */
    public void goToGalaxyAppStore(String storePackageName) {
        MainLogger.i(TAG, "goToGalaxyAppStore# ");
        Context appContext = BaseUtils.getApplicationContext();

        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + storePackageName + "/?source=SamsungNotes&fsOrigin=stubUpdateCheck&fsUpdateType=self"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (intent.resolveActivity(appContext.getPackageManager()) != null) {
            try {
                appContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MainLogger.e(TAG, "goToGalaxyAppStore# " + e.getMessage());
            }
        }
    }

    public void goToGooglePlayStore() {
        MainLogger.i(TAG, "goToGooglePlayStore# ");
        Context appContext = BaseUtils.getApplicationContext();
        String packageName = appContext.getPackageName();
        Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        try {
            appContext.startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            Intent goMarket2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            goMarket2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            appContext.startActivity(goMarket2);
        }
    }

    /**
     * Opens the Play Store when DeviceUtils.isSupportedPlatform is true, and otherwise the
     * deep-link store page for this app.
     */
    public void goToStore() {
        if (DeviceUtils.isSupportedPlatform(BaseUtils.getApplicationContext())) {
            goToGooglePlayStore();
        } else {
            goToGalaxyAppStore();
        }
    }

    /**
     * Entry point for startup version handling, and the order of steps matters. checkVersionStart
     * runs first so mStartType is current before it is tested. The guaranteed handler runs next
     * whatever the start type, the first-time work runs only after an upgrade, and the revision
     * executor is started on every call.
     */
    public void handleAppUpdate() {
        Context appContext = BaseUtils.getApplicationContext();

        mStartType = mVersionChecker.checkVersionStart();
        LoggerBase.d(TAG, "handleAppUpdate, startType: " + mStartType);

        handleFirstTimeAfterVersionUpdateGuaranteed(appContext);

        if (mStartType == VersionChecker.StartType.FirstTimeAfterVersionUpdate) {
            LoggerBase.f(TAG, "App version changed! - last: " + VersionChecker.getLastVersionCode() + " current: " + VersionChecker.getCurrentVersionCode());
            handleFirstTimeAfterVersionUpdate(appContext);
        }

        new RevisionOperationExecutor().execute(appContext);
    }

    /**
     * The badge shows only while the stored flag is set and the installed version is still below
     * the version the user last checked. For example, installed 100 with checked 120 shows it,
     * while after updating to 120 it hides without the flag being cleared.
     */
    public boolean hasBadge() {
        return SharedPreferencesCompat.getInstance("Settings").getBoolean("has_new_version_badge", false) && getCurrentVersionCode() < getPrefUserCheckedVersion();
    }

    /**
     * True only when the stored close version equals SHOW_TIPCARD_VERSION (-1); the default 0 or
     * any real version code hides the card.
     */
    public boolean hasTipCard() {
        return getPrefCloseTipCardVersion() == -1;
    }

    public void initLastCheckedMarketVersionCode() {
        mVersionChecker.initLastCheckedMarketVersionCode();
    }

    public boolean isGalaxyAppStorePackageExist() {
        Context appContext = BaseUtils.getApplicationContext();
        return PackageManagerCompat.getInstance().isPackageInstalled(appContext, GALAXY_APPS_PACKAGE_NAME);
    }

    /**
     * Decides whether to ask the store for a newer version. A changed SEP platform version returns
     * true at once, unless nothing was stored yet; in that case the current value is saved and the
     * time rule applies. The true path does not save the SEP value, so it keeps returning true
     * until resetNeedToCheck records it.
     */
    public boolean needToCheck() {
        boolean isCheck = false;
        String log = "";
        int prefLatestSepVersion = getPrefLatestSepVersion();
        int currentSepVersion = DeviceInfo.getSemPlatformVersionInt(0);
        if (currentSepVersion != prefLatestSepVersion) {
            if (prefLatestSepVersion != 0) {
                isCheck = true;
                log = "needToCheck(). true - SEP version is changed.";
                MainLogger.i(TAG, log);
                return isCheck;
            }
            setPrefLatestSepVersion(currentSepVersion);
        }

        long currentTime = System.currentTimeMillis();
        // diffTime equals currentTime only when the stored time is 0, that is, when no check time
        // was ever saved.
        long diffTime = currentTime - getUpdatePeriod();
        if (diffTime != currentTime) {
            // Less than 48 hours elapsed means no check: a check stored 10 hours ago gives
            // 36,000,000 < 172,800,000. A stored time in the future gives a negative value and
            // also skips.
            if (diffTime < UPDATE_CHECK_PERIOD) {
                log = "needToCheck(). false - operate only once every two days.. So skip. " + (currentTime - diffTime);
            } else {
                isCheck = true;
                log = "needToCheck(). true";
            }
        } else {
            // First launch: recording the time now makes the first real check happen 48 hours
            // later.
            log = "needToCheck(). false - do not check server app version at the first app launch.";
            setUpdatePeriod(currentTime);
        }
        MainLogger.i(TAG, log);
        return isCheck;
    }

    /**
     * Called after a check. It stamps the current time, so needToCheck returns false for 48 hours,
     * and saves the current SEP version, so the version-change path stops firing. The log shows
     * the old stored value and the current value.
     */
    public void resetNeedToCheck() {
        long currentTime = System.currentTimeMillis();
        setUpdatePeriod(currentTime);

        int prefLatestSepVersion = getPrefLatestSepVersion();
        int currentSepVersion = DeviceInfo.getSemPlatformVersionInt(0);
        if (currentSepVersion != prefLatestSepVersion) {
            setPrefLatestSepVersion(currentSepVersion);
        }
        SepVersionLogger.logTwoValues("resetNeedToCheck# latestSepVersion : ", prefLatestSepVersion, ", currentSepVersion : ", currentSepVersion, TAG);
    }

    /**
     * Applies settings migrations keyed on the version being upgraded from. It first saves that
     * version as the previous version and writes the current code to the tip-card preference. Each
     * threshold applies on its own: a last code of 410000000 on a tablet is below both, so both
     * run, while 430000000 runs neither.
     */
    private void revisionOperation(int currentVersionCode, int lastVersionCode) {
        setPreviousVersionCode(lastVersionCode);
        setHasTipCard(currentVersionCode);
        SharedPreferencesCompat perferences = SharedPreferencesCompat.getInstance("Settings");

        if (lastVersionCode < 400220000
                && DeviceUtils.isTabletModel()) {
            perferences.remove("settings_hide_navigation_bar_when_writing");
        }

        if (lastVersionCode < 420206000) {
            perferences.putBoolean("settings_anchor_to_text_enabled", false);
        }
    }

    /**
     * Regenerates cover preview JPGs when upgrading from a version code at or below 441400000. The
     * work runs on a background executor. It first gathers the uuids of every category from
     * CoverData.createCategoryList, then writes a preview for each cover whose entity is enabled.
     */
    private void saveCoverPreviewJpg(Context appContext) {
        if (VersionChecker.getLastVersionCode() > 441400000) {
            LoggerBase.d(TAG, "saveCoverPreviewJpg# last version code : " + VersionChecker.getLastVersionCode());
            return;
        }
        ComposerLogger.newExecutor("UpdateManager").execute(new Runnable() {
            @Override
            public void run() {
                LoggerBase.d(TAG, "saveCoverPreviewJpg# start");
                List<Pair<String, Integer>> typeAndLabelList = CoverData.createCategoryList();
                NotesDocumentCoverRepository repository = NotesDataRepositoryFactory.newInstance(appContext).createDocumentCoverRepository();
                ArrayList<String> coverUuidList = new ArrayList<>();
                for (Pair<String, Integer> pair : typeAndLabelList) {
                    ArrayList<String> uuidList = new ArrayList(repository.getUuidList(pair.first, 0));
                    coverUuidList.addAll(uuidList);
                    LoggerBase.d(TAG, "saveCoverPreviewJpg# category : " + pair + ", size : " + uuidList.size());
                }

                // Disabled covers are skipped and get no preview written.
                for (String uuid : coverUuidList) {
                    NotesDocumentCoverEntity coverEntity = repository.getCoverStateTuple(uuid);
                    if (coverEntity.isEnabled()) {
                        CoverEditorUtils.savePreviewJpg(appContext, coverEntity.getSummary(), coverEntity.getCategoryUuid(), coverEntity.getTemplateUuid(), coverEntity.getBackgroundColor(), uuid);
                    }
                }
            }
        });
    }

    public void setHasBadge(boolean hasBadge) {
        MainLogger.i(TAG, "updateBadge : " + hasBadge);
        SharedPreferencesCompat.getInstance("Settings").putBoolean("has_new_version_badge", hasBadge);
    }

    public void setHasTipCard(int currentVersion) {
        SepVersionLogger.logValue("setHasTipCard : ", currentVersion, TAG);
        setPrefCloseTipCardVersion(currentVersion);
    }

    public void setLastCheckedMarketVersionCode(int lastCheckedMarketVersionCode) {
        mVersionChecker.setLastCheckedMarketVersionCode(lastCheckedMarketVersionCode);
    }

    /**
     * Back-dates the stored check time so that one hour remains of the 48-hour period. Called at
     * time T, it stores T − 47 h, so needToCheck first returns true at T + 1 h.
     */
    public void setNeedToCheckOneHourLater() {
        setUpdatePeriod(System.currentTimeMillis() - UPDATE_CHECK_PERIOD + 3600000);
    }

    private void setPrefCloseTipCardVersion(int version) {
        SharedPreferencesCompat.getInstance("Settings").putInt("close_tipcard_version", version);
    }

    private void setPrefLatestSepVersion(int version) {
        SharedPreferencesCompat.getInstance("Settings").putInt(GALAXY_APPS_CHECK_WHEN_SEP_CHANGED, version);
    }

    public void setPrefUserCheckedVersion(int version) {
        SharedPreferencesCompat.getInstance("Settings").putInt("user_checked_version", version);
    }

    /**
     * Stored under setting_previous_version; revisionOperation writes the version being upgraded
     * from.
     */
    public void setPreviousVersionCode(int versionCode) {
        MainLogger.i(TAG, "setPreviousVersionCode : " + versionCode);
        SharedPreferencesCompat.getInstance("Settings").putInt("setting_previous_version", versionCode);
    }

    private void setUpdatePeriod(long currentTime) {
        SharedPreferencesCompat.getInstance("Settings").putLong(GALAXY_APPS_CHECK_TWICE_A_DAY, currentTime);
    }

    /**
     * Migrates the stored list view mode after an upgrade. Mode 3 becomes 6 when
     * needNoThumbnailSimpleList is on. Mode 2 becomes 5 only when the grid-medium default feature
     * is on, an APP_LAUNCH view_mode preference exists, and the previous version is old enough.
     * Every other mode, and any failed condition, returns without writing.
     */
    private void updateViewModeIfNeeded() {
        int viewMode = ContentUtils.getViewMode();
        androidx.room.util.ValueLogUtils.logValue("updateViewModeIfNeeded# viewMode : ", viewMode, TAG);
        // Update ViewMode
        switch (viewMode) {
            case 3:
                if (!ModelFeature.getFeature().needNoThumbnailSimpleList()) {
                    LoggerBase.e(TAG, "updateViewModeIfNeeded# no MODEL_FEATURE_NO_THUMBNAIL_SIMPLE_LIST");
                    return;
                }
                viewMode = 6;
                break;
            case 2:
                if (!ModelFeature.getFeature().isDefaultViewModeGridMedium()) {
                    LoggerBase.e(TAG, "updateViewModeIfNeeded# no MODEL_FEATURE_DEFAULT_VIEW_MODE_GRID_MEDIUM");
                    return;
                }
                int viewModePreference = SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt("view_mode", -1);
                if (-1 == viewModePreference) {
                    LoggerBase.e(TAG, "updateViewModeIfNeeded# preference value is VIEW_MODE_NONE");
                    return;
                }

                // Integer division drops the last five digits. A last code of 430199999 gives
                // 4301, below 4302, so mode 5 is applied; 430200000 gives 4302 and leaves the mode
                // alone.
                int lastVersion = VersionChecker.getLastVersionCode() / 100000;
                if (lastVersion < 4302) {
                    viewMode = 5;
                } else {
                    LoggerBase.e(TAG, MessageLogUtils.concat("updateViewModeIfNeeded# lastVersion : ", lastVersion));
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only from the two converting branches.
        ContentUtils.setViewMode(viewMode);

    }
}
