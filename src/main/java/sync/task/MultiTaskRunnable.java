package sync.task;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;
import com.samsung.android.app.notes.sync.coedit.sharehelpers.CoeditShareHelper;
import com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyManager;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.sync.contentsharing.sharehelpers.ShareHelper;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManager;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.app.notes.sync.migration.MigrationManager;
import com.samsung.android.app.notes.sync.migration.MigrationService;
import com.samsung.android.app.notes.sync.migration.RestoreTaskRunner;
import com.samsung.android.app.notes.sync.migration.restore.StrokeRecognizeTask;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.RequiredConsentTask;
import com.samsung.android.sdk.mobileservice.auth.AuthInfo;
import com.samsung.android.sdk.mobileservice.auth.result.AuthInfoResult;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.ConsentDataListener;
import com.samsung.android.support.senl.nt.base.common.sync.ResultConsentData;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import app.soldanor.SyncServiceUtil;
import app.sync.util.BackupProgressNotifier;
import app.sync.util.SyncUtils;
import contract.AppContextHolder;
import coedit.CoeditTask;
import foldersync.FolderSyncer;
import app.common.DeviceRestrictionChecker;
import migrationutil.MigrationState;
import migrationutil.SmartSwitchData;
import notes.restore.LayerNode;
import notes.restore.MemoCategoryRestorer;
import notes.restore.QuickMemoCategoryRestorer;
import notes.restore.RestoreParams;
import notes.restore.BaseSyncTask;
import prefs.SyncPreferences;
import categorytree.CategoryTreeRepository;
import shareerror.ShareError;
import sync.document.SyncOperationSDocx;
import synctime.SyncTimeHelper;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiTaskRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // A failure from getSyncProfile is only logged, and the task ends either way.
                try {
                    ((CloudRpcSetting) this.target).rpcClient.getSyncProfile();
                } catch (Exception ex) {
                    ComposerLogger.logCaughtException(ex, new StringBuilder("bindSamsungCloudRPC() : fail to getSyncProfile() = "), "SCRPCSettingV1");
                }
                return;
            case 1: {
                final CoeditShareHelper coeditShareHelper = (CoeditShareHelper) this.target;
                // set when this task opened the session, so it is closed again at the end
                boolean connectedHere = false;
                // Any exception in the checks below is reported once, as ShareError 7. The outer
                // finally still runs on that path. Each failed check reports ShareError 3 exactly
                // once and then leaves run().
                try {
                    try {
                        if (!SessionManager.getInstance().isConnected()) {
                            Debugger.e("CoeditAbsShareHelper", "checkAuthorization() : SesSession is not connected!");
                            SessionManager.getInstance().connect();
                            connectedHere = true;
                        }
                        // Checked again because connect() may leave the session closed. A session
                        // that is still closed reports ShareError 3 and the auth API is not
                        // called.
                        if (!SessionManager.getInstance().isConnected()) {
                            Debugger.e("CoeditAbsShareHelper", "checkAuthorization() : SesSession is not connected!!");
                            coeditShareHelper.notifyError(new ShareError(3, ""));
                            // Both return and break leave run() through the finally block, so a
                            // session opened at line 98 is disconnected on every exit path.
                            if (!connectedHere) {
                                return;
                            }
                            break;
                        } else {
                            final AuthInfoResult authInfo = SyncServiceUtil.getAuthApi().getAuthInfo();
                            if (authInfo == null) {
                                Debugger.e("CoeditAbsShareHelper", "Not logged in the samsung account!");
                                coeditShareHelper.notifyError(new ShareError(3, ""));
                                if (!connectedHere) {
                                    return;
                                }
                                break;
                            } else {
                                final AuthInfo result = authInfo.getResult();
                                if (result == null) {
                                    Debugger.e("CoeditAbsShareHelper", "authInfo is null!");
                                    coeditShareHelper.notifyError(new ShareError(3, ""));
                                    if (!connectedHere) {
                                        return;
                                    }
                                    break;
                                } else {
                                    final String accountId = result.getAccountId();
                                    // An empty account id counts as missing. Only a non-empty id
                                    // reaches onAccountIdReceived.
                                    if (accountId == null || accountId.isEmpty()) {
                                        Debugger.e("CoeditAbsShareHelper", "accountId is not valid!");
                                        coeditShareHelper.notifyError(new ShareError(3, ""));
                                        if (!connectedHere) {
                                            return;
                                        }
                                        break;
                                    } else {
                                        coeditShareHelper.onAccountIdReceived(accountId);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Debugger.e("CoeditAbsShareHelper", "Exception : " + ex.toString());
                        coeditShareHelper.notifyError(new ShareError(7, ""));
                    }
                } finally {
                    // Only a session this task opened is disconnected. A session that was already
                    // connected stays connected.
                    if (connectedHere) {
                        SessionManager.getInstance().disconnect(3, null);
                    }
                }
                break;
            }
            case 2: {
                final ShareHelper shareHelper = (ShareHelper) this.target;
                // set when this task opened the session, so it is closed again at the end
                boolean connectedHere = false;
                // Same checks as the case above, but on SesSession with a ShareHelper. A session
                // opened here is disconnected in the finally block on every path.
                try {
                    try {
                        if (!SesSession.getInstance().isConnected()) {
                            Debugger.e("AbsShareHelper", "checkAuthorization() : SesSession is not connected!");
                            SesSession.getInstance().connect();
                            connectedHere = true;
                        }
                        if (!SesSession.getInstance().isConnected()) {
                            Debugger.e("AbsShareHelper", "checkAuthorization() : SesSession is not connected!!");
                            shareHelper.onShareError(new ShareError(3, ""));
                            if (!connectedHere) {
                                return;
                            }
                            break;
                        } else {
                            final AuthInfoResult authInfo = SyncServiceUtil.getAuthApi().getAuthInfo();
                            if (authInfo == null) {
                                Debugger.e("AbsShareHelper", "Not logged in the samsung account!");
                                shareHelper.onShareError(new ShareError(3, ""));
                                if (!connectedHere) {
                                    return;
                                }
                                break;
                            } else {
                                final AuthInfo result = authInfo.getResult();
                                if (result == null) {
                                    Debugger.e("AbsShareHelper", "authInfo is null!");
                                    shareHelper.onShareError(new ShareError(3, ""));
                                    if (!connectedHere) {
                                        return;
                                    }
                                    break;
                                } else {
                                    final String accountId = result.getAccountId();
                                    if (accountId == null || accountId.isEmpty()) {
                                        Debugger.e("AbsShareHelper", "accountId is not valid!");
                                        shareHelper.onShareError(new ShareError(3, ""));
                                        if (!connectedHere) {
                                            return;
                                        }
                                        break;
                                    } else {
                                        shareHelper.onAccountIdReceived(accountId);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Debugger.e("AbsShareHelper", "Exception : " + ex.toString());
                        shareHelper.onShareError(new ShareError(7, ""));
                    }
                } finally {
                    if (connectedHere) {
                        SesSession.getInstance().disconnect(3, null);
                    }
                }
                break;
            }
            case 3: {
                final GraphManager graphManager = GraphManagerProvider.instance;
                ExceptionLogger.throwUninitialized(((CountryPolicyManager) this.target).policyData);
                throw null;
            }
            case 4: {
                Debugger.d(MigrationManager.TAG, "startSelfRestoreMigration");
                final Context appContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
                if (PackageManagerCompat.getInstance().isKMemoPackage(appContext)) {
                    Debugger.d(MigrationManager.TAG, "startSelfRestoreMigration don't support KMEMO");
                    return;
                }
                if (DeviceInfo.isOtherCorpDevice()) {
                    Debugger.d(MigrationManager.TAG, "startSelfRestoreMigration don't support other corp device");
                    return;
                }
                // More than 5 recorded exceptions, so 6 or more, ends self restore with no task
                // run. The counter is reset to 0, so a later call starts counting again.
                if (MigrationState.getExceptionCount() > 5) {
                    Debugger.d(MigrationManager.TAG, "startSelfRestoreMigration reached MAX_EXCEPTION_COUNT");
                    MigrationState.setExceptionCount(0);
                    MigrationManager.finishRestore((MigrationManager) this.target);
                    MigrationManager.clearRestoreState((MigrationManager) this.target);
                    return;
                }
                final MigrationService migrationService = ((MigrationManager) this.target).migrationService;
                // migrationService may be null. The restore then runs without starting the
                // foreground service.
                if (migrationService != null) {
                    migrationService.startForegroundService();
                }
                final String tag = DeviceRestrictionChecker.TAG;
                // starts from the current restore path and is replaced when Smart Switch data exists
                String restorePath = BackupProgressNotifier.restoreFilePath;
                try {
                    // The path is recomputed only when the checker is enabled. Otherwise
                    // restorePath still equals restoreFilePath, so line 264 keeps the current
                    // value and only logs it.
                    if (DeviceRestrictionChecker.isEnabled()) {
                        // A missing setting reads as 0. The Smart Switch folder is then not
                        // consulted, and the existing path is only given a trailing slash.
                        final int dataExist = Settings.Global.getInt(appContext.getContentResolver(), "smartswitch_data_exist_samsungnote", 0);
                        Debugger.i(tag, "getPromisedRestorePath data exist " + dataExist);
                        if (dataExist > 0) {
                            final ArrayList storageList = DeviceRestrictionChecker.getStoragePaths(appContext);
                            restorePath = DeviceRestrictionChecker.resolveRestorePath(appContext,
                                    DeviceRestrictionChecker.buildPath(appContext, "/SmartSwitch/Restore/", DeviceRestrictionChecker.selectStorage(appContext, storageList)),
                                    restorePath, storageList);
                        }
                        // Keeps the path ending in "/". For example, "/a/Restore" becomes
                        // "/a/Restore/".
                        if (!restorePath.endsWith("/")) {
                            restorePath = restorePath.concat("/");
                        }
                    }
                } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
                    Debugger.e(tag, "getPromisedRestorePath exception " + ex.getMessage());
                }
                Debugger.i(tag, "getPromisedRestorePath path " + Debugger.getEncode(restorePath));
                Debugger.d(MigrationManager.TAG, "startSelfRestoreMigration getPromisedRestorePath " + Debugger.getEncode(restorePath));
                // The compare, assignment and updateRestorePaths run as one step with respect to
                // other code locking BackupProgressNotifier.class.
                synchronized (BackupProgressNotifier.class) {
                    // An empty path, or one equal to the current path, leaves restoreFilePath
                    // unchanged. In that case updateRestorePaths is not called.
                    if (!TextUtils.isEmpty(restorePath) && !BackupProgressNotifier.restoreFilePath.equals(restorePath)) {
                        Debugger.d("SS$SmartSwitchUtils", "set RESTORE_FILE_PATH = " + Debugger.getEncode(restorePath));
                        BackupProgressNotifier.restoreFilePath = restorePath;
                        BackupProgressNotifier.updateRestorePaths();
                    } else {
                        Debugger.d("SS$SmartSwitchUtils", "failed to set invalid restore folder path : " + Debugger.getEncode(restorePath));
                        Debugger.d("SS$SmartSwitchUtils", "maintained RESTORE_FOLDER_PATH_ROOT : " + Debugger.getEncode(BackupProgressNotifier.restoreFilePath));
                    }
                }
                final int restoreCount = SmartSwitchData.getRestoreCount();
                // With no items there is nothing to restore. onNoRestoreData and finishRestore
                // run, and neither restore tasks nor stroke recognition start.
                if (restoreCount == 0) {
                    ((MigrationManager) this.target).onNoRestoreData();
                    MigrationManager.finishRestore((MigrationManager) this.target);
                    return;
                }
                // count is the Smart Switch restore count, which is at least 1 on this path.
                final app.sync.misc.MultiTypeHolder requestBuilder = new app.sync.misc.MultiTypeHolder(28);
                final Object request = requestBuilder.value;
                ((RestoreParams) request).callback = null;
                ((RestoreParams) request).appName = "SmartSwitch";
                ((RestoreParams) request).clientName = "SmartSwitchMobile";
                ((RestoreParams) request).extraInfo = "";
                ((RestoreParams) request).option = 0;
                ((RestoreParams) request).count = restoreCount;
                ((RestoreParams) request).isCancelled = false;
                ((RestoreParams) requestBuilder.value).intent = new Intent();
                requestBuilder.initConfig();
                final ArrayList tasks = LayerNode.createTasks((RestoreParams) requestBuilder.value);
                final Iterator iterator = tasks.iterator();
                // Every task gets the manager's listener before runTasks, so each one reports to
                // the same place.
                while (iterator.hasNext()) {
                    ((BaseSyncTask) iterator.next()).listener = ((MigrationManager) this.target).taskListener;
                }
                RestoreTaskRunner.runTasks(tasks);
                // finishRestore is called once runTasks returns.
                MigrationManager.finishRestore((MigrationManager) this.target);
                final int strokeRecognizeCount = AppContextHolder.getInstance().appInfoContract.getAppContext().getSharedPreferences("SAMSUNGNOTE_MIGRATION_PREFERENCES", 0).getInt("STROKE_RECOGNIZE_COUNT", 0);
                // Recognition starts only when the previous recognition is marked done and the
                // stored count is above 0. A missing preference reads as 0. Otherwise this only
                // logs, so a recognition still running is not started a second time.
                if (((MigrationManager) this.target).isStrokeRecognizeDone && strokeRecognizeCount > 0) {
                    new StrokeRecognizeTask(((MigrationManager) this.target).recognizeContext, ((MigrationManager) this.target).recognizeCallback).executeOnExecutor(((MigrationManager) this.target).executor, new Void[0]);
                } else {
                    Debugger.i(MigrationManager.TAG, "startSelfRestoreMigration checking StrokeRecognizeCount " + strokeRecognizeCount);
                    if (!((MigrationManager) this.target).isStrokeRecognizeDone) {
                        Debugger.i(MigrationManager.TAG, "startSelfRestoreMigration strokeRecognizeTask is still running");
                    }
                }
                return;
            }
            case 5: {
                // A missing memo.json makes FileInputStream throw. The catch at line 349 logs it
                // and no category is inserted.
                final String joinPath = SyncUtils.joinPath(((MemoCategoryRestorer) this.target).backupDir, "memo.json");
                Debugger.d(MemoCategoryRestorer.TAG, "restoreCategory. " + FileUtils.logPath(joinPath));
                final ArrayList<NotesCategoryTreeEntity> list = new ArrayList<NotesCategoryTreeEntity>();
                try (final FileInputStream fileInputStream = new FileInputStream(joinPath)) {
                    final JSONObject jsonStream = SyncUtils.readJsonStream(fileInputStream);
                    JSONArray jsonArray;
                    int length;
                    // A null result is handled like an empty list. The length is 0, the size error
                    // is logged, and jsonArray is never read.
                    if (jsonStream != null) {
                        // getJSONArray throws when "FolderList" is absent. That is caught below
                        // like any other read failure.
                        jsonArray = jsonStream.getJSONArray("FolderList");
                        length = jsonArray.length();
                    } else {
                        length = 0;
                        jsonArray = null;
                    }
                    if (length < 1) {
                        Debugger.e(MemoCategoryRestorer.TAG, "Size Error.");
                    } else {
                        for (int i = 0; i < length; ++i) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws when "uuid" or "title" is missing. One bad entry
                            // then aborts the whole file, and nothing is inserted, because the
                            // insert runs only after the loop.
                            final String uuid = jsonObject.getString("uuid");
                            final String title = jsonObject.getString("title");
                            String parentUuid;
                            // A missing or empty parentUuid maps to UNCATEGORIZED, so every
                            // restored category has a parent.
                            if (jsonObject.has("parentUuid")) {
                                final String savedParentUuid = jsonObject.getString("parentUuid");
                                if (TextUtils.isEmpty(savedParentUuid)) {
                                    parentUuid = PredefinedCategory.UNCATEGORIZED.getUuid();
                                } else {
                                    parentUuid = savedParentUuid;
                                }
                            } else {
                                parentUuid = PredefinedCategory.UNCATEGORIZED.getUuid();
                            }
                            Debugger.d(MemoCategoryRestorer.TAG, "restore category uuid : " + uuid);
                            list.add(new NotesCategoryTreeEntity(uuid, parentUuid, title, null));
                        }
                        // All categories from the file go to FolderManager in a single insert
                        // call.
                        if (!list.isEmpty()) {
                            FolderManager.getInstance().insert(list);
                        }
                    }
                }
                catch (Exception ex) {
                    ComposerLogger.logFailedException(ex, new StringBuilder("Failed to restoreCategory() - "), MemoCategoryRestorer.TAG);
                }
                return;
            }
            case 6: {
                // Same steps as the memo restore above, but the file read is
                // QuickMemoPlusBackup_rename.json.
                final String joinPath = SyncUtils.joinPath(((QuickMemoCategoryRestorer) this.target).backupDir, "QuickMemoPlusBackup_rename.json");
                Debugger.d(QuickMemoCategoryRestorer.TAG, "restoreCategory. " + FileUtils.logPath(joinPath));
                final ArrayList<NotesCategoryTreeEntity> list = new ArrayList<NotesCategoryTreeEntity>();
                try (final FileInputStream fileInputStream = new FileInputStream(joinPath)) {
                    final JSONObject jsonStream = SyncUtils.readJsonStream(fileInputStream);
                    JSONArray jsonArray;
                    int length;
                    // A null result means length 0 and only the size error is logged.
                    if (jsonStream != null) {
                        jsonArray = jsonStream.getJSONArray("FolderList");
                        length = jsonArray.length();
                    } else {
                        length = 0;
                        jsonArray = null;
                    }
                    if (length < 1) {
                        Debugger.e(QuickMemoCategoryRestorer.TAG, "Size Error.");
                    } else {
                        for (int j = 0; j < length; ++j) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(j);
                            // A missing "uuid" or "title" aborts the whole file through the catch,
                            // and nothing is inserted.
                            final String uuid = jsonObject.getString("uuid");
                            final String title = jsonObject.getString("title");
                            String parentUuid;
                            // A missing or empty parentUuid maps to UNCATEGORIZED.
                            if (jsonObject.has("parentUuid")) {
                                final String savedParentUuid = jsonObject.getString("parentUuid");
                                if (TextUtils.isEmpty(savedParentUuid)) {
                                    parentUuid = PredefinedCategory.UNCATEGORIZED.getUuid();
                                } else {
                                    parentUuid = savedParentUuid;
                                }
                            } else {
                                parentUuid = PredefinedCategory.UNCATEGORIZED.getUuid();
                            }
                            Debugger.d(QuickMemoCategoryRestorer.TAG, "restore category uuid : " + uuid);
                            list.add(new NotesCategoryTreeEntity(uuid, parentUuid, title, null));
                        }
                        if (!list.isEmpty()) {
                            FolderManager.getInstance().insert(list);
                        }
                    }
                }
                catch (Exception ex) {
                    ComposerLogger.logFailedException(ex, new StringBuilder("Failed to restoreCategory() - "), QuickMemoCategoryRestorer.TAG);
                }
                return;
            }
            case 7: {
                Debugger.d("TaskRequestRequiredConsent", "run() : start TaskRequestRequiredConsentThread");
                final RequiredConsentTask requestTask = (RequiredConsentTask) this.target;
                ResultConsentData resultConsentData = null;
                try {
                    // Blocks for at most timeoutSeconds. A timeout, an interruption or a failed
                    // future leaves resultConsentData null, which is reported below as error
                    // "402".
                    resultConsentData = requestTask.waitForConsentData.get(requestTask.timeoutSeconds, TimeUnit.SECONDS);
                }
                catch (Exception ex) {
                    ComposerLogger.logExceptionMessage("[SA] run() : fail to waitForConsentData.get(), ", ex, "TaskRequestRequiredConsent");
                }
                final RequiredConsentTask resultTask = (RequiredConsentTask) this.target;
                // With no listener the result is dropped and nothing is reported.
                if (resultTask.listener != null) {
                    if (resultConsentData == null) {
                        Debugger.e("TaskRequestRequiredConsent", "[SAE-6] run() : FAIL_CONSENT_INFO_TIMED_OUT");
                        resultTask.listener.onError("402", "402");
                    }
                    else if (resultConsentData.isError()) {
                        Debugger.e("TaskRequestRequiredConsent", "[SAE-7] run() : fail to get consentData, errorCode = " + resultConsentData.getErrorCode());
                        final String errorCode = resultConsentData.getErrorCode();
                        // The comparison ignores case, so "Unauthorized" and "UNAUTHORIZED" both
                        // mark the token expired. The expired state is saved before the listener
                        // gets the error.
                        if (!TextUtils.isEmpty(errorCode) && errorCode.equalsIgnoreCase("unauthorized")) {
                            Debugger.e("TaskRequestRequiredConsent", "[SA] prvHandleErrors() : setAccessTokenExpired");
                            final AccountInfoProvider accountInfoProvider = AccountInfoProvider.getInstance();
                            // expiredToken records which access token was rejected. isTokenExpired
                            // flags it.
                            accountInfoProvider.expiredToken = accountInfoProvider.accessToken;
                            accountInfoProvider.isTokenExpired = Boolean.TRUE;
                            accountInfoProvider.saveState();
                        }
                        resultTask.listener.onError(resultConsentData.getErrorCode(), resultConsentData.getErrorCode());
                    }
                    else {
                        resultTask.listener.onReceived(resultConsentData);
                    }
                }
                return;
            }
            case 8: {
                final CoeditController2 coeditController2 = (CoeditController2) ((CoeditTask) this.target).controller;
                com.samsung.scsp.framework.core.identity.CoeditControllerCalls.execute(coeditController2);
                return;
            }
            case 9:
                Debugger.i("SyncTimeHelper", "[Time] initServerTime() : thread start");
                // SystemClock.elapsedRealtime is monotonic and keeps counting in deep sleep. It is
                // taken just before the server time request starts.
                SyncTimeHelper.startElapsedRealtime = SystemClock.elapsedRealtime();
                SyncTimeHelper.requestServerTime();
                Debugger.i("SyncTimeHelper", "[Time] initServerTime() thread end");
                return;
            case 10: {
                final FolderSyncer folderSyncer = (FolderSyncer) this.target;
                folderSyncer.syncContext.context.getApplicationContext();
                final NotesDatabase instance = NotesDatabaseManager.getInstance();
                final SyncCategoryTreeDao syncCategoryTreeDao = instance.syncCategoryTreeDao();
                instance.syncDocumentDAO();
                new SyncNoteDataRepository();
                new SoftParentFolderChecker(instance.categoryTreeClosureDAO());
                // Each uuid returned is restored one by one through FolderManager. A null or empty
                // list skips the loop.
                final List<String> uuidListByTrashedUnCategorized = syncCategoryTreeDao.getUUIDListByTrashedUnCategorized();
                if (uuidListByTrashedUnCategorized != null && !uuidListByTrashedUnCategorized.isEmpty()) {
                    Debugger.i("SyncFolder", "repairTrashedFolders() : " + uuidListByTrashedUnCategorized.size());
                    folderSyncer.syncContext.context.getApplicationContext();
                    final NotesDatabase instance2 = NotesDatabaseManager.getInstance();
                    instance2.syncCategoryTreeDao();
                    instance2.syncDocumentDAO();
                    new SyncNoteDataRepository();
                    new SoftParentFolderChecker(instance2.categoryTreeClosureDAO());
                    for (final String s : uuidListByTrashedUnCategorized) {
                        FolderManager.getInstance().restore(s);
                    }
                }
                // The flag is saved even when no folder needed repair, so the repair is recorded
                // as done either way.
                SyncPreferences.saveBooleanPreference("sync_v2_pref", "repairTrashedFolderAfterAppUpdate", true);
                return;
            }
            default: {
                final SyncOperationSDocx syncOperationSDocx = (SyncOperationSDocx) this.target;
                syncOperationSDocx.syncSession.context.getApplicationContext();
                final NotesDatabase instance3 = NotesDatabaseManager.getInstance();
                final SyncCategoryTreeDao syncCategoryTreeDao2 = instance3.syncCategoryTreeDao();
                instance3.syncDocumentDAO();
                new SyncNoteDataRepository();
                new SoftParentFolderChecker(instance3.categoryTreeClosureDAO());
                final Collection<NotesFolder> values = new DocumentCategoryTree(syncCategoryTreeDao2.getAllNotesFoldersForSync()).getFolderMap().values();
                final ArrayList<String> list3 = new ArrayList<String>();
                for (final NotesFolder notesFolder : values) {
                    // Only folders with a non-null, non-empty parent other than OLD_NOTES are
                    // marked dirty. Top-level folders and direct children of OLD_NOTES keep their
                    // dirty state.
                    if (notesFolder.getParentUuid() != null && !notesFolder.getParentUuid().equals("") && !notesFolder.getParentUuid().equals(PredefinedCategory.OLD_NOTES.getUuid())) {
                        list3.add(notesFolder.getUuid());
                    }
                }
                if (!list3.isEmpty()) {
                    final Iterator<String> iterator2 = list3.iterator();
                    while (iterator2.hasNext()) {
                        ((CategoryTreeRepository) syncOperationSDocx.syncSession.dataHolder.repository).categoryTreeDao.updateIsDirty(iterator2.next(), 1);
                    }
                    // This return and the break below both end run(). With nothing to mark, no
                    // update is made.
                    return;
                }
                break;
            }
        }
    }

    /**
     * taskType selects the branch in run(). Any value outside 0 to 10 runs the default branch,
     * which expects a SyncOperationSDocx as target.
     */
    public MultiTaskRunnable(final Object target, final int taskType) {
        this.taskType = taskType;
        this.target = target;
    }
}
