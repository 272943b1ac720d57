/*
 * Queues launch-time work for the main activity with PostLaunchManager. The work covers network
 * setup (a permission gate, an update check, server time and quota), restoring the database from
 * saved paths, clearing duplicated databases and deleting unused scan cache files. The constructor
 * schedules all four jobs through execute(), so building the object is enough. The restore job and
 * release() share the EmptyDatabaseDetector field and the "pending_path_set" entry in the
 * "APP_LAUNCH" preferences. Cancelling or releasing stores whatever the detector's cancel()
 * returns there, and the restore job restarts from that set on a later run. The update check keeps
 * its market connector in a field so release() can detach its listener.
 */
package com.samsung.android.support.senl.nt.app.main;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.samsung.android.app.notes.sync.quota.QuotaHelper;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.docscan.common.util.DocScanUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.badge.BadgeHelper;
import com.samsung.android.support.senl.nt.app.common.dialog.BtnProgressDialogFragment;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.main.common.view.AbsAppCompatActivity;
import com.samsung.android.support.senl.nt.app.settings.common.dialog.AllowAppPermissionDialogFragment;
import com.samsung.android.support.senl.nt.app.updater.UpdateManager;
import com.samsung.android.support.senl.nt.app.updater.connector.IMarketConnector;
import com.samsung.android.support.senl.nt.app.updater.connector.INewVersionCheckResetListener;
import com.samsung.android.support.senl.nt.app.updater.connector.MarketConnectorFactory;
import com.samsung.android.support.senl.nt.app.updater.restore.DuplicatedDatabaseDetector;
import com.samsung.android.support.senl.nt.app.updater.restore.EmptyDatabaseDetector;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;

import autosync.AutoSyncManager;
import servertime.ServerTimeManager;
import util.SyncUtils;

import java.io.File;
import java.util.Set;

public class AppLaunchManager {
    private final static String TAG = "AppLaunchManager";

    /**
     * Supplies the fragment manager, the toolbar, the post-launch token and the application
     * context used by every job.
     */
    private final AbsAppCompatActivity mMainActivity;
    /**
     * Created on the first restore run and reused after that, so later runs keep the same listener
     * objects.
     */
    private EmptyDatabaseDetector.OnRestoreListener mRestoreListener;
    private BtnProgressDialogFragment.IAddonsInstallDialog mRestoreDatabaseListener;
    /**
     * Set only when an update check starts; release() passes null to its setListener and drops the
     * reference.
     */
    private IMarketConnector mMarketConnector;

    private final IMainView mIMainView;

    private EmptyDatabaseDetector mEmptyDatabaseDetector;
    /**
     * True once the restore job has started a pending-path restore itself. Cancel and back reset
     * it, so a later confirm can start the pending set again.
     */
    private boolean mPendingRestoreStarted;

    /**
     * execute() runs here, so every job is queued as soon as the manager is built. IMainView is
     * used later, only by the badge update.
     */
    public AppLaunchManager(AbsAppCompatActivity mainActivity, IMainView iMainView) {
        this.mMainActivity = mainActivity;
        this.mIMainView = iMainView;
        execute();
    }

    /**
     * If a restore detector exists, the set its cancel() returns is stored as the pending path
     * set. A restore cut short by teardown can therefore resume from it on the next run.
     */
    public void release() {
        if (this.mMarketConnector != null) {
            this.mMarketConnector.setListener(null);
            this.mMarketConnector = null;
        }
        if (this.mEmptyDatabaseDetector != null) {
            savePendingRestorePath(mEmptyDatabaseDetector.cancel());
            this.mEmptyDatabaseDetector = null;
        }
    }

    /**
     * Only registers the four jobs; none of them runs inside this call.
     */
    private void execute() {
        checkNetworkOperation();
        restoreDatabase();
        deleteDuplicatedDB();
        deleteScanCache();
    }

    private void checkNetworkOperation() {
        // This job is tied to the activity's post-launch token, unlike the other three, which use
        // addBaseLogic without a token.
        PostLaunchManager.getInstance().addLogic(mMainActivity.getPostLaunchToken(), 104, new Runnable() {
            @Override
            public void run() {
                MainLogger.d(TAG, "checkNetworkOperation#");
                // The launch counter is bumped on every run of this job, before the permission
                // gate, so launches where the user then cancels still count.
                countReviewRequest();

                // Only China models without the stored permit flag are gated; everywhere else the
                // analytics setup, update check and sync init run straight away.
                if (SystemPropertiesCompat.getInstance().isChinaModel()
                        && !SyncUtils.isAppPermitted(mMainActivity.getApplicationContext())) {
                    // China models ask for the app permission before going online
                    AllowAppPermissionDialogFragment allowAppPermissionDialogFragment = (AllowAppPermissionDialogFragment) mMainActivity.getSupportFragmentManager()
                            .findFragmentByTag("AllowAppPermissionDialogFragment");
                    // A dialog already present under this tag is reused instead of adding a second
                    // one, and its callback is replaced below so it reports to this manager.
                    if (allowAppPermissionDialogFragment == null) {
                        allowAppPermissionDialogFragment = AllowAppPermissionDialogFragment.newInstance();
                    }

                    allowAppPermissionDialogFragment.setAllowAppPermissionDialogCallback(new AllowAppPermissionDialogFragment.AllowAppPermissionDialogCallback() {
                        @Override
                        public void onAppPermissionConfirm() {
                            MainLogger.i(TAG, "onAppPermissionConfirm.");
                            // Stores the permit so later launches skip the dialog, then runs the
                            // same three steps as the ungated branch.
                            SyncUtils.setAppPermitted(mMainActivity.getApplicationContext(), Boolean.TRUE);
                            setupSamsungAnalyticsForChina();
                            onCheckNewVersion();
                            performSyncInitialization();
                        }

                        @Override
                        public void onAppPermissionCancel() {
                            MainLogger.i(TAG, "onAppPermissionCancel.");
                            // Declining closes the activity, so none of the network steps start.
                            mMainActivity.finish();
                        }
                    });

                    // The callback is set before this check, so a dialog that is already showing
                    // still reports to the current manager.
                    if (allowAppPermissionDialogFragment.isAdded() && allowAppPermissionDialogFragment.isResumed()) {
                        MainLogger.d(TAG, "checkNetworkOperation# already show");
                        return;
                    }

                    allowAppPermissionDialogFragment.showAllowingStateLoss(mMainActivity.getSupportFragmentManager(), "AllowAppPermissionDialogFragment");
                } else {
                    setupSamsungAnalyticsForChina();
                    onCheckNewVersion();
                    performSyncInitialization();
                    // Waits until the auto sync lock is free
                    synchronized (AutoSyncManager.getLock()) {
                    }
                }
            }

            // Analytics is set up here only on China models, and only once the permit is granted
            // or was already stored.
            private void setupSamsungAnalyticsForChina() {
                if (SystemPropertiesCompat.getInstance().isChinaModel()) {
                    NotesSamsungAnalytics.setup(mMainActivity.getApplication());
                }
            }
        });
    }

    /**
     * The count starts from 0 when the key is missing; a stored 4 becomes 5.
     */
    private void countReviewRequest() {
        SharedPreferencesCompat sp = SharedPreferencesCompat.getInstance("APP_LAUNCH");
        int count = sp.getInt("review_request_count", 0);
        sp.putInt("review_request_count", count + 1);
    }

    /**
     * Returns early when UpdateManager reports no store package or no check due. getResult checks
     * needToCheck again, because the answer comes back later through the listener.
     */
    private void onCheckNewVersion() {
        if (!UpdateManager.getInstance().isGalaxyAppStorePackageExist()) {
            MainLogger.i(TAG, "onCheckNewVersion# skip - isGalaxyAppStorePackageExist() false.");
            return;
        }

        if (!UpdateManager.getInstance().needToCheck()) {
            return;
        }

        mMarketConnector = MarketConnectorFactory.createMarketConnector();
        MainLogger.i(TAG, "onCheckNewVersion# Start to check update");
        mMarketConnector.checkNewVersionOnMarket(new INewVersionCheckResetListener() {
            @Override
            public void getResult(int versionCode) {
                MainLogger.i(TAG, "onCheckNewVersion# getResult, marketVersionCode : " + versionCode);

                if (!UpdateManager.getInstance().needToCheck()) {
                    MainLogger.e(TAG, "onCheckNewVersion# getResult, needToCheck() : false");
                    return;
                }

                // A result of 3 calls setNeedToCheckOneHourLater and leaves the check pending. Any
                // other value resets the check first, so even a code below 10 that is then dropped
                // counts as a completed check.
                if (versionCode == 3) {
                    MainLogger.e(TAG, "onCheckNewVersion# getResult, setNeedToCheckOneHourLater");
                    UpdateManager.getInstance().setNeedToCheckOneHourLater();
                    return;
                } else {
                    UpdateManager.getInstance().resetNeedToCheck();
                }

                if (10 > versionCode) {
                    MainLogger.e(TAG, "onCheckNewVersion# getResult, smaller than MINIMUM_EXPECTED_NOTES_VERSION");
                    return;
                }

                // Worked case: installed 120 and market 120 count as latest. The tip card is set
                // to 120, the badge is cleared, and the app-update-needed sync flag is cleared if
                // it was set.
                if (UpdateManager.getInstance().getCurrentVersionCode() >= versionCode) {
                    MainLogger.e(TAG, "onCheckNewVersion# getResult, It is latest version");
                    UpdateManager.getInstance().setHasTipCard(versionCode);
                    UpdateManager.getInstance().setHasBadge(false);

                    if (SyncState.isAppUpdateNeeded(mMainActivity.getApplicationContext())) {
                        SyncState.setAppUpdateNeeded(mMainActivity.getApplicationContext(), false);
                    }
                    return;
                }

                // From here the market version is newer than the installed one. An existing badge
                // stops the method before the tip card and the saved version are touched.
                if (UpdateManager.getInstance().hasBadge()) {
                    MainLogger.e(TAG, "onCheckNewVersion# getResult, already hasBadge");
                    return;
                }

                int savedVersionCode = UpdateManager.getInstance().getPrefUserCheckedVersion();
                int closeTipCardVersionCode = UpdateManager.getInstance().getPrefCloseTipCardVersion();
                MainLogger.i(TAG, "onCheckNewVersion# getResult savedVersionCode : " + savedVersionCode + ", closeTipCardVersionCode : " + closeTipCardVersionCode);
                // Example: market 130 with closed tip card 125 sets the tip card to -1. A saved
                // version of 130 then raises no badge; a saved 125 raises it and stores 130.
                if (versionCode > closeTipCardVersionCode) {
                    UpdateManager.getInstance().setHasTipCard(-1);
                }

                if (versionCode > savedVersionCode) {
                    UpdateManager.getInstance().setHasBadge(true);
                    UpdateManager.getInstance().setPrefUserCheckedVersion(versionCode);

                    // The toolbar and drawer updates are posted to the UI thread and skipped when
                    // CommonUtil reports the activity unavailable.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtil.isNotAvailableActivity(mMainActivity)) {
                                return;
                            }

                            MainLogger.d(TAG, "onCheckNewVersion# getResult, badge update");
                            BadgeHelper.updateDrawerIconWithBadge((Toolbar) mMainActivity.findViewById(R.id.toolbar));
                            mIMainView.updateDrawerDisplayData();
                        }
                    });
                } else {
                    MainLogger.i(TAG, "onCheckNewVersion# getResult, Detected marketVersionCode : " + versionCode + ", closeTipCardVersionCode : " + closeTipCardVersionCode
                            + ", savedVersionCode : " + savedVersionCode);
                }
            }
        });
    }

    /**
     * Runs only once network use is allowed: it requests server time, then initializes QuotaHelper
     * with the application context.
     */
    private void performSyncInitialization() {
        Context context = mMainActivity.getApplicationContext();
        initServerTime();
        QuotaHelper.getInstance().initialize(context);
    }

    private void initServerTime() {
        new ServerTimeManager().requestServerTime();
    }

    /**
     * Does nothing unless the "restore_db" flag is set. The flag is cleared when the detector
     * finishes, or when a confirm finds nothing to restore.
     */
    private void restoreDatabase() {
        PostLaunchManager.getInstance().addBaseLogic(4, new Runnable() {
            @Override
            public void run() {
                SharedPreferencesCompat sp = SharedPreferencesCompat.getInstance("APP_LAUNCH");
                if (sp.getBoolean("restore_db", false)) {
                    MainLogger.d(TAG, "restoreDatabase");

                    // The detector and listeners are kept in fields, so cancel, back and release
                    // act on the same detector that started the restore.
                    if (mEmptyDatabaseDetector == null) {
                        mEmptyDatabaseDetector = new EmptyDatabaseDetector(mMainActivity.getApplicationContext());
                    }

                    if (mRestoreListener == null) {
                        mRestoreListener = new EmptyDatabaseDetector.OnRestoreListener() {
                            @Override
                            public void onStart() {
                                MainLogger.i(TAG, "restoreDatabase# onStart");

                            }

                            @Override
                            public void onFinish() {
                                MainLogger.i(TAG, "restoreDatabase# onFinish");

                                mMainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissRestoreDatabaseDialog();
                                    }
                                });
                                // A finished restore clears the pending set and the flag, so a
                                // later launch does not show the dialog again.
                                savePendingRestorePath(null);
                                SharedPreferencesCompat.getInstance("APP_LAUNCH")
                                        .putBoolean("restore_db", false);
                            }
                        };
                    }

                    if (mRestoreDatabaseListener == null) {
                        mRestoreDatabaseListener = new BtnProgressDialogFragment.IAddonsInstallDialog() {
                            @Override
                            public void onConfirm(String dialogType) {
                                MainLogger.d(TAG, "restoreDatabase# onConfirm, dialogType : " + dialogType);
                                // The restore listener is attached on confirm as well, because
                                // without pending paths the restore job never attached it.
                                mEmptyDatabaseDetector.setOnRestoreListener(mRestoreListener);

                                Set<String> pendingPath = SharedPreferencesCompat.getInstance("APP_LAUNCH")
                                        .getStringSet("pending_path_set", null);
                                // Without saved paths the detector runs execute() on its own list.
                                // A false result clears the flag and is handled like back, which
                                // dismisses the dialog and cancels.
                                if (pendingPath == null || pendingPath.isEmpty()) {
                                    if (!mEmptyDatabaseDetector.execute()) {
                                        MainLogger.d(TAG, "restoreDatabase#, restore list is empty");
                                        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean("restore_db", false);
                                        onBackPressed();
                                    }
                                } else if (!mPendingRestoreStarted) {
                                    mEmptyDatabaseDetector.execute(pendingPath);
                                }
                            }

                            @Override
                            public void onCancel(String dialogType) {
                                dismissRestoreDatabaseDialog();
                                // The paths the detector had not restored are kept and the
                                // "restore_db" flag stays set, so the dialog comes back on a later
                                // run.
                                savePendingRestorePath(mEmptyDatabaseDetector.cancel());
                                mPendingRestoreStarted = false;
                            }

                            @Override
                            public void onBackPressed() {
                                // Same as cancel: leaving with back also keeps the remaining
                                // paths.
                                dismissRestoreDatabaseDialog();
                                savePendingRestorePath(mEmptyDatabaseDetector.cancel());
                                mPendingRestoreStarted = false;
                            }
                        };
                    }
                    // The dialog is shown first; a restart from pending paths below then runs
                    // while it is up.
                    showRestoreDatabaseDialog(mRestoreDatabaseListener);

                    // If an earlier run left paths, the restore restarts at once without waiting
                    // for confirm. onConfirm then does not run execute(pendingPath) a second time
                    // on the same detector.
                    Set<String> pendingPath = SharedPreferencesCompat.getInstance("APP_LAUNCH")
                            .getStringSet("pending_path_set", null);
                    if (pendingPath != null && !pendingPath.isEmpty()) {
                        MainLogger.i(TAG, "restoreDatabase# restart pendingPath");
                        // The boolean that execute returns is stored here. If it is false, a later
                        // confirm can still start the pending set.
                        mPendingRestoreStarted = mEmptyDatabaseDetector.setOnRestoreListener(mRestoreListener)
                                .execute(pendingPath);
                    }
                }
            }
        });
    }

    /**
     * Runs a DuplicatedDatabaseDetector behind a non-cancelable progress dialog that is shown on
     * start and dismissed by tag on finish.
     */
    private void deleteDuplicatedDB() {
        PostLaunchManager.getInstance().addBaseLogic(5, new Runnable() {
            @Override
            public void run() {
                new DuplicatedDatabaseDetector().setOnArrangeListener(new DuplicatedDatabaseDetector.OnArrangeListener() {
                    private static final String DUPLICATED_DB_DELETE_PROGRESS_DIALOG = "DuplicatedDBDeleteProgress";

                    @Override
                    public void onStart() {
                        MainLogger.d(TAG, "deleteDuplicatedDB# start()");

                        DialogUtils.ProgressDialogFragment deleteProgressDialog = (DialogUtils.ProgressDialogFragment) DialogUtils.createProgressDialogFragment();
                        deleteProgressDialog.setCancelable(false);
                        deleteProgressDialog.showAllowingStateLoss(mMainActivity.getSupportFragmentManager(), DUPLICATED_DB_DELETE_PROGRESS_DIALOG);
                    }

                    @Override
                    public void onFinish() {
                        MainLogger.d(TAG, "deleteDuplicatedDB# finish()");
                        DialogUtils.ProgressDialogFragment deleteProgressDialog = (DialogUtils.ProgressDialogFragment) mMainActivity
                                .getSupportFragmentManager().findFragmentByTag(DUPLICATED_DB_DELETE_PROGRESS_DIALOG);
                        // The dialog is looked up by tag rather than kept from onStart; when none
                        // is found, nothing is dismissed.
                        if (deleteProgressDialog != null) {
                            deleteProgressDialog.dismissAllowingStateLoss();
                        }
                    }

                }).execute();
            }
        });
    }

    /**
     * Deletes each entry in the scan cache folder unless ComposerManager reports its name as open.
     * listFiles returns null when the path is missing or is not a directory, and that ends the
     * job.
     */
    private void deleteScanCache() {
        PostLaunchManager.getInstance().addBaseLogic(203, new Runnable() {
            @Override
            public void run() {
                try {
                    String folderPath = DocScanUtils.getScanCacheDir();
                    File folder = new File(folderPath);
                    File[] files = folder.listFiles();
                    if (files == null) {
                        return;
                    }

                    for (File file : files) {
                        String fileName = file.getName();
                        if (!ComposerManager.getInstance().isOpen(fileName, null)) {
                            FileUtils.deleteFile(file);
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops the loop, so files not yet reached stay until a later
                    // run.
                    MainLogger.e(TAG, "deleteScanCache# " + e.getMessage());
                }
            }
        });
    }

    /**
     * Reuses a dialog with the same tag and sets its contract to the given listener. The dialog is
     * shown only when it is not already both resumed and added.
     */
    private void showRestoreDatabaseDialog(BtnProgressDialogFragment.IAddonsInstallDialog dialogListener) {
        BtnProgressDialogFragment fragment = (BtnProgressDialogFragment) mMainActivity.getSupportFragmentManager()
                .findFragmentByTag("db_restore_dialog");
        if (fragment == null) {
            fragment = new BtnProgressDialogFragment("db_restore_dialog", false);
        }
        fragment.setContract(dialogListener);

        if (fragment.isResumed() && fragment.isAdded()) {
            MainLogger.i(TAG, "showRestoreDatabaseDialog# already showing");
            return;
        }

        fragment.showAllowingStateLoss(mMainActivity.getSupportFragmentManager(), "db_restore_dialog");
    }

    /**
     * Dismisses with state loss allowed, so the call does not fail after the activity's state has
     * been saved.
     */
    private void dismissRestoreDatabaseDialog() {
        DialogFragment dialogFragment = (BtnProgressDialogFragment) mMainActivity.getSupportFragmentManager()
                .findFragmentByTag("db_restore_dialog");
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Overwrites the stored set with the given one, including the null that onFinish passes.
     */
    private void savePendingRestorePath(Set<String> leftUrlList) {
        SharedPreferencesCompat sp = SharedPreferencesCompat.getInstance("APP_LAUNCH");
        sp.putStringSet("pending_path_set", leftUrlList);
    }

    /**
     * MainView interface
     */
    public interface IMainView {
        /**
         * Called on the UI thread after a new badge is set, so the drawer can refresh its data.
         */
        void updateDrawerDisplayData();
    }
}
