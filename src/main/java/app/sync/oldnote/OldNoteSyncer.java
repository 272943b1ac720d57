/*
 * Runs one pass of the legacy note synchronization and returns -1 for failure, 0 when the pass is
 * skipped, and 1 when it finished or found nothing to exchange. execute works through a fixed
 * order of steps: optional deletion of legacy server data, repair of stored last-sync times,
 * account-change detection, a one-time check of locked notes, password settings sync, a decision
 * whether sync is needed, fetching server changes, and a chain of category, tag, extra-list,
 * merge, category-order and note steps. Each step in that chain runs only if the one before
 * returned true. Steps share state through the SyncContext, whose server time, dirty lists and
 * server change list are written here and read by the step objects.
 */
package app.sync.oldnote;

import android.os.SystemClock;
import android.text.TextUtils;

import util.SyncUtils;

import contract.AppContextHolder;

import account.AccountManager;

import com.samsung.android.app.notes.sync.coedit.controllers.CategoryOrderController;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SyncClock;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.PasswordSync;
import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.support.senl.cm.base.common.util.HashUtils;
import com.samsung.android.support.senl.document.SDocLocker;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import contract.CategoryDao;

import syncdao.AccountDeleteDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import cancel.CancelToken;

import sync.oldnote.ExtraListSync;
import sync.oldnote.MergeSync;
import sync.oldnote.OldNoteSync;
import sync.oldnote.SyncOldNote;

import o2.SyncContext;
import o2.SyncSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import autosync.AutoSyncManager;

import app.sync.util.DocumentServiceHelper;

public final class OldNoteSyncer {
    /**
     * Shared by every instance; when set, the next execute call first deletes all live legacy
     * notes on the server, and the flag is cleared only after that loop completes without an
     * exception.
     */
    public static boolean needToDeleteLegacyData;
    /**
     * Context whose syncMsg, serverTime, dirty lists and serverChangeList are read and written
     * throughout execute and handed to each step object.
     */
    public final SyncContext syncContext;
    /**
     * Session used to enable full sync, check for server files and fetch server items; its own
     * syncContext, not the field above, supplies the network client for legacy deletion and the
     * app context for the locked-note check.
     */
    public final SyncSession syncSession;
    public final CancelToken cancelToken;

    /**
     * Stores the three references as given with no checks, so a null argument only fails when
     * execute first uses it.
     */
    public OldNoteSyncer(SyncContext syncContext, SyncSession syncSession, CancelToken cancelToken) {
        this.syncContext = syncContext;
        this.syncSession = syncSession;
        this.cancelToken = cancelToken;
    }

    /**
     * Returns -1 when there is no account hash, when password sync was cancelled or unreadable, or
     * when any chained step returns false. Returns 0 when the recency check skips sync, and 1 when
     * nothing changed on either side or the whole chain succeeded. Network, parse and
     * password-apply failures surface as SyncException.
     */
    public final int execute() throws SyncException {
        Debugger.i("SyncOldNote", "Start syncOldNote : SyncMsgType = " + this.syncContext.syncMsg.type);
        // An empty hash means no signed-in account, so nothing is synced; a non-empty hash is
        // later compared with the stored account guid.
        String ownerGuidHash = AccountManager.getInstance().getAccountGuidHash();
        if (TextUtils.isEmpty(ownerGuidHash)) {
            Debugger.e("SyncOldNote", "accountGuidHash is null");
            return -1;
        }
        // Start time is used only for the elapsed-time log written on success.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (needToDeleteLegacyData) {
            // Remove every legacy note that is not yet marked as deleted on the server
            SyncContext legacyContext = this.syncSession.syncContext;
            // Any exception in this block, including a SyncException rethrown by the inner catch
            // and JSON errors, reaches the caller as a SyncException with code 1.
            try {
                // One server time is read before the loop and sent with every delete request.
                long serverTime = SyncClock.getServerTime();
                // Each element from getFileList is a JSON object whose "snote_list" array holds
                // entries with "deleted" and "datakey" fields.
                Iterator iterator = SyncApi.getFileList(legacyContext.networkClient, null, false).iterator();
                while (iterator.hasNext()) {
                    JSONArray noteList = ((JSONObject) iterator.next()).getJSONArray("snote_list");
                    int length = noteList.length();
                    for (int i = 0; i < length; i++) {
                        noteList.getJSONObject(i).getLong("clientTimestamp");
                        Long.valueOf("1464416139847").longValue();
                        // Entries already flagged as deleted are skipped, so only live entries get
                        // a delete call.
                        if (noteList.getJSONObject(i).getBoolean("deleted")) {
                            continue;
                        }
                        String dataKey = noteList.getJSONObject(i).getString("datakey");
                        try {
                            SyncApi.deleteFile(legacyContext.networkClient, dataKey, String.valueOf(serverTime), null);
                        } catch (SyncException e) {
                            // The failure is logged here and rethrown; the outer catch then
                            // replaces it with code 1.
                            Debugger.e("SyncOldNote$SyncOperationSDoc", "deleteAllLegacyServerData - deleteFile" + e.getMessage());
                            throw e;
                        }
                    }
                }
            } catch (Exception e) {
                throw new SyncException(1, "deleteAllLegacyServerData");
            }
            // Reached only when the whole loop succeeded; after an exception the flag stays set,
            // so the next run retries the deletion. The class lock guards the write because the
            // field is static.
            synchronized (OldNoteSyncer.class) {
                needToDeleteLegacyData = false;
            }
        }
        TimeManager timeManager = TimeManager.getInstance();
        // The server time stored here is used again when nothing changed, where the last sync time
        // is set to this value minus 600000 ms.
        this.syncContext.serverTime = SyncClock.getServerTime();
        timeManager.updateSettingsUsingServer(this.syncContext.serverTime);
        this.syncSession.getClass();
        // Each of the three stored last-sync times (category, tag, SDoc) that is negative is reset
        // to the same fixed default string that is also used when no value is stored.
        if (Long.parseLong(SyncUtils.getStringPreference("CategoryLastSyncTime", "CategoryLastSyncTimeKey", "1464416139847")) < 0) {
            Debugger.i("SyncOldNote$SyncOperationSDoc", "LastSyncTimeForCategory is minus");
            SyncUtils.saveStringPreference("CategoryLastSyncTime", "CategoryLastSyncTimeKey", Long.toString(Long.parseLong("1464416139847")));
        }
        if (Long.parseLong(SyncUtils.getStringPreference("TagLastSyncTime", "TagLastSyncTimeKey", "1464416139847")) < 0) {
            Debugger.i("SyncOldNote$SyncOperationSDoc", "LastSyncTimeForTag is minus");
            SyncUtils.saveStringPreference("TagLastSyncTime", "TagLastSyncTimeKey", Long.toString(Long.parseLong("1464416139847")));
        }
        if (SyncUtils.getSDocLastSyncTime() < 0) {
            Debugger.i("SyncOldNote$SyncOperationSDoc", "LastSyncTimeForSDoc is minus");
            SyncUtils.setSDocLastSyncTime(Long.parseLong("1464416139847"));
        }
        SyncSession session = this.syncSession;
        session.getClass();
        // The stored guid may be raw or already hashed. A non-empty value that is not 64
        // characters long, the length of a hex SHA-256 digest, is hashed before the comparison.
        String stringPreference = SyncUtils.getStringPreference("AccountGuid", "AccountGuidKey", null);
        if (!TextUtils.isEmpty(stringPreference) && stringPreference.length() != 64) {
            stringPreference = HashUtils.generateSha256(stringPreference);
        }
        // A null or empty stored guid never equals the non-empty owner hash, so the first run,
        // like any account switch, enables full sync and stores the current hash for later runs.
        if (!ownerGuidHash.equals(stringPreference)) {
            Debugger.f("SyncOldNote$SyncOperationSDoc", "Account changed!");
            session.enableFullSync();
            SyncUtils.saveStringPreference("AccountGuid", "AccountGuidKey", ownerGuidHash);
        }
        session.getClass();
        SyncClock.refresh();

        SyncSession lockSession = this.syncSession;
        lockSession.getClass();
        Debugger.d("SyncOldNote$SyncOperationSDoc", "checkLockedNotes()");
        SyncContext lockContext = lockSession.syncContext;
        // The locked-note check runs only when SDocLocker reports 64-bit code is available, and
        // only until the finished flag below has been saved.
        if (new SDocLocker(lockContext.appContext).is64bitCodeAvailable()) {
            if (!SyncUtils.getBooleanPreference("CheckLockedNotes", "CheckLockedNotesFinishedKey", false)) {
                String sDocPath = null;
                long serverTimestamp = 0;
                List<String> uUIDListByLocked;
                try {
                    // Each locked note is marked done in its own preference. The finished flag is
                    // written only after the loop, so a run stopped by an exception resumes next
                    // time with the notes not yet marked.
                    uUIDListByLocked = AppContextHolder.getInstance().sDocResolverContract.getUUIDListByLocked(lockContext.appContext, true);
                    Debugger.i("SyncOldNote$SyncOperationSDoc", "checkLockedNotes() : uuidList = " + uUIDListByLocked.size());
                    if (!uUIDListByLocked.isEmpty()) {
                        for (String uuid : uUIDListByLocked) {
                            if (!SyncUtils.getBooleanPreference("CheckLockedNotes", uuid, false)) {
                                // When the loader has no entity, sDocPath stays null, because it
                                // is reset to null at the end of each handled note.
                                AccountDeleteDao documentLoader = uuid != null ? new AccountDeleteDao(lockContext.appContext, uuid) : null;
                                Object documentEntity = documentLoader.entity;
                                if (documentEntity != null) {
                                    sDocPath = ((NotesDocumentEntity) documentEntity).getFilePath();
                                }
                                serverTimestamp = 0;
                                // First tries converting the file to 32-bit encryption with the
                                // user code; on success the resolver records the conversion, and
                                // otherwise the file's modified time is refreshed instead.
                                if (Boolean.valueOf(SpenSDocFile.convertTo32bitEncryption(sDocPath, new SDocLocker(lockContext.appContext).getUserCode())).booleanValue()) {
                                    AppContextHolder.getInstance().sDocResolverContract.convertTo32bitEncrypt(lockContext.appContext, uuid);
                                } else {
                                    long modifiedTime = SpenSDocFile.getModifiedTime(sDocPath, false);
                                    // When the modified time is updated, the note's server
                                    // timestamp from the database plus one is written and the note
                                    // is flagged dirty. For example, a stored 5000 becomes 5001,
                                    // and a note with no entity gets 1.
                                    if (Boolean.valueOf(SpenSDocFile.updateModifiedTime(sDocPath, new SDocLocker(lockContext.appContext).getUserCode())).booleanValue()) {
                                        long modifiedTime2 = SpenSDocFile.getModifiedTime(sDocPath, false);
                                        Object documentEntity2 = documentLoader.entity;
                                        if (documentEntity2 != null) {
                                            serverTimestamp = ((NotesDocumentEntity) documentEntity2).getServerTimestamp();
                                        }
                                        // The time gap between the two modified-time reads is only
                                        // logged; it affects nothing else.
                                        Debugger.i("SyncOldNote$SyncOperationSDoc", "time gap = " + (modifiedTime2 - modifiedTime) + " , timeFromDb = " + serverTimestamp);
                                        AppContextHolder.getInstance().sDocResolverContract.setNoteServerTimeAndDirty(lockContext.appContext, uuid, serverTimestamp + 1, AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                                    }
                                }
                                // The note is marked as handled whether or not the conversion or
                                // the time update succeeded, so it is not retried.
                                SyncUtils.saveBooleanPreference("CheckLockedNotes", uuid, true);
                                sDocPath = null;
                            }
                        }
                    }
                    Debugger.i("SyncOldNote$SyncOperationSDoc", "Succeed to Check the locked notes");
                    SyncUtils.saveBooleanPreference("CheckLockedNotes", "CheckLockedNotesFinishedKey", true);
                } catch (Exception e) {
                    Debugger.e("SyncOldNote$SyncOperationSDoc", "Failed to Check the locked notes");
                }
            }
        }

        // Stale local copies of the backup and content files are deleted first, so the existence
        // checks below reflect only what this run downloads.
        DocumentServiceHelper.markStep("Password");
        PasswordSync passwordSync = new PasswordSync(this.syncContext, this.syncSession, this.cancelToken);
        String lockSettingsPath = passwordSync.workingDir + "LockSettings_backup.xml";
        File lockSettingsFile = new File(lockSettingsPath);
        if (lockSettingsFile.exists() && !lockSettingsFile.delete()) {
            Debugger.e("SyncOldNote$SyncServerPassword", "Failed to delete1");
        }
        String contentPath = passwordSync.workingDir + "content.sync";
        File contentFile = new File(contentPath);
        if (contentFile.exists() && !contentFile.delete()) {
            Debugger.e("SyncOldNote$SyncServerPassword", "Failed to delete2");
        }
        // When the server holds the backup file, "server_password" is downloaded into the working
        // dir; otherwise the local settings are marked for upload.
        if (((SyncSession) passwordSync.syncSession).hasServerFile("LockSettings_backup.xml")) {
            Debugger.i("SyncOldNote$SyncServerPassword", "There is p!");
            SyncContext downloadContext = (SyncContext) passwordSync.syncContext;
            SyncApi.downloadFile(downloadContext.networkClient, downloadContext.appContext, "server_password", passwordSync.workingDir);
        } else {
            Debugger.i("SyncOldNote$SyncServerPassword", "There is no p!");
            passwordSync.needToUpload = true;
        }
        // Set to false on cancellation or an unreadable content file, which makes execute return
        // -1 right after this step.
        boolean passwordSynced = true;
        if (((NetworkCancelSignal) (CancelToken) passwordSync.cancelToken).isCancelled()) {
            Debugger.d("SyncOldNote$SyncServerPassword", "Cancelled SyncServerPassword");
            passwordSynced = false;
        } else {
            if (contentFile.exists()) {
                // Compare the downloaded password info with the locally stored modification time
                InputStream stream = null;
                try {
                    stream = new FileInputStream(contentPath);
                    JSONObject object = app.sync.util.SyncUtils.readJsonStream(stream);
                    if (object != null) {
                        // The server copy wins under full sync or when its ModifiedTime is newer,
                        // and an older server time triggers an upload. Equal times leave
                        // needToUpload unchanged. For example, local 100 and server 150 applies
                        // the server settings and stores 150, while local 200 and server 150
                        // uploads.
                        long localModifiedTime = SyncUtils.getLongPreference("serverPassword", "serverPasswordKey");
                        long serverModifiedTime = object.getLong("ModifiedTime");
                        if (((SyncSession) passwordSync.syncSession).isFullSyncEnabled() || serverModifiedTime > localModifiedTime) {
                            passwordSync.needToUpload = false;
                            // Server settings are applied only when the backup xml is present.
                            // Saving its time afterward means a later run with the same server
                            // time does not apply it again.
                            if (new File(lockSettingsPath).exists()) {
                                Debugger.d("SyncOldNote$SyncServerPassword", "Server is latest.");
                                // A failed apply aborts the whole pass with code 312, before the
                                // owner guid or the time is stored.
                                if (!AppContextHolder.getInstance().lockUtilsContract.updateUserAuthInfo(((SyncContext) passwordSync.syncContext).appContext, lockSettingsPath, true)) {
                                    Debugger.e("SyncOldNote$SyncServerPassword", "Failed to updateUserAuthInfo()");
                                    throw new SyncException(312, "Failed to updateUserAuthInfo()");
                                }
                                String passwordOwnerGuid = AccountManager.getInstance().getAccountGuidHash();
                                LockPrefUtils.setLocalPasswordOwnerGuid(((SyncContext) passwordSync.syncContext).appContext, passwordOwnerGuid);
                                SyncUtils.saveLongPreference(serverModifiedTime, "serverPassword", "serverPasswordKey");
                            }
                        } else if (serverModifiedTime < localModifiedTime) {
                            passwordSync.needToUpload = true;
                        }
                    } else {
                        Debugger.e("SyncOldNote$SyncServerPassword", "json obj is null");
                        passwordSynced = false;
                    }
                } catch (FileNotFoundException e) {
                    String message = "Failed to getJSONObject - " + e.getMessage();
                    Debugger.e("SyncOldNote$SyncServerPassword", message);
                    throw new SyncException(319, message);
                } catch (IOException e) {
                    String message = "Failed to getJSONObject - " + e.getMessage();
                    Debugger.e("SyncOldNote$SyncServerPassword", message);
                    throw new SyncException(312, message);
                } catch (JSONException e) {
                    String message = "Failed to getJSONObject - " + e.getMessage();
                    Debugger.e("SyncOldNote$SyncServerPassword", message);
                    throw new SyncException(304, message);
                } finally {
                    // The stream is closed whether parsing succeeded or threw; a failure to close
                    // is only logged.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Debugger.e("SyncOldNote$SyncServerPassword", "InputStream close - Exception = " + e);
                        }
                    }
                }
            }
            // Upload happens only when this step has not failed, an upload is needed, full sync is
            // off, uploads are not blocked and a password is set.
            if (passwordSynced && passwordSync.needToUpload && !((SyncSession) passwordSync.syncSession).isFullSyncEnabled()) {
                AutoSyncManager.getInstance().getClass();
                if (!AutoSyncManager.isUploadBlocked()) {
                    if (AppContextHolder.getInstance().lockUtilsContract.isSetPassword(((SyncContext) passwordSync.syncContext).appContext)) {
                        String backupPath = AppContextHolder.getInstance().lockUtilsContract.backupSettings(((SyncContext) passwordSync.syncContext).appContext);
                        // A null backup path aborts with code 312; an existing path with no file
                        // behind it skips the upload quietly.
                        if (backupPath == null) {
                            Debugger.e("SyncOldNote$SyncServerPassword", "Failed to bs");
                            throw new SyncException(312, "Failed to bs");
                        }
                        if (ExceptionLogger.fileExists(backupPath)) {
                            Debugger.i("SyncOldNote$SyncServerPassword", "Need to uploadServer");
                            try {
                                long passwordModifiedTime = SyncUtils.getLongPreference("serverPassword", "serverPasswordKey");
                                // A stored modified time of 0 means no time was ever recorded, and
                                // the upload is skipped without error.
                                if (passwordModifiedTime != 0L) {
                                    AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo();
                                    JSONObject object = new JSONObject();
                                    object.put("syncname", "LockSettings_backup.xml");
                                    object.put("syncpath", "LockSettings_backup.xml");
                                    object.put("ModifiedTime", passwordModifiedTime);
                                    object.put("IsFolder", "0");
                                    object.put("category", "category");
                                    // Cancellation is checked again right before the network call,
                                    // and here it also makes execute return -1.
                                    if (((NetworkCancelSignal) (CancelToken) passwordSync.cancelToken).isCancelled()) {
                                        Debugger.d("SyncOldNote$SyncServerPassword", "Cancelled uploadServerPasswordInfo");
                                        passwordSynced = false;
                                    } else {
                                        SyncContext uploadContext = (SyncContext) passwordSync.syncContext;
                                        SyncApi.uploadFile(uploadContext.networkClient, backupPath, "server_password", Long.toString(passwordModifiedTime), object, new NetworkCancelSignal(passwordSync, 11));
                                    }
                                }
                            } catch (JSONException e) {
                                // Building the metadata object can only fail with JSONException,
                                // which is reported as code 304.
                                Debugger.e("SyncOldNote$SyncServerPassword", "Failed to make json");
                                throw new SyncException(304, "Failed to upload category");
                            } catch (SyncException e) {
                                Debugger.e("SyncOldNote$SyncServerPassword", "Failed to upload p file");
                                throw e;
                            }
                        }
                    }
                }
            }
        }
        if (!passwordSynced) {
            Debugger.e("SyncOldNote", "SyncServerPassword failed!");
            return -1;
        }

        // Message types 64 and 32 always sync, and type 4 records the server push flag and then
        // syncs. Other types are skipped when the last SDoc sync is 0 to 600 seconds old. For
        // example, 300 seconds since the last sync sets needSync to false, while a negative gap
        // from a clock moved back does not skip.
        boolean needSync = true;
        int type = this.syncContext.syncMsg.type;
        if (type != 64 && type != 32) {
            if (type == 4) {
                SyncUtils.saveBooleanPreference("SDocServerPush", "SDocServerPushKey", true);
            } else if (SyncUtils.getSDocLastSyncTime() != 0) {
                // The millisecond difference is divided by 1000, so the comparisons below are in
                // whole seconds.
                long currentTime = (TimeManager.getCurrentTime(this.syncContext.appContext) - SyncUtils.getSDocLastSyncTime()) / 1000;
                if (currentTime <= 600 && currentTime >= 0) {
                    Debugger.i("SyncOldNote", "isOldNoteSyncNeeded() : false due to timeDifferenceSec = " + currentTime);
                    needSync = false;
                }
            } else {
                // With no last sync time, dirty data is checked in order: notes, tags, the
                // category order flag, categories, notes with dirty categories, then extra info.
                // The first non-empty result stops the chain and keeps hasDirtyData true. The
                // lists found are stored in the context.
                boolean hasDirtyData = true;
                List<String> uUIDListByDirty = AppContextHolder.getInstance().sDocResolverContract.getUUIDListByDirty(this.syncContext.appContext, AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                SyncContext dirtyContext = this.syncContext;
                dirtyContext.dirtyNoteList = uUIDListByDirty;
                if (uUIDListByDirty == null || uUIDListByDirty.isEmpty()) {
                    List uUIDListByDirty2 = AppContextHolder.getInstance().sDocTagResolverContract.getTagUUIDListByDirty(AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                    this.syncContext.dirtyTagList = uUIDListByDirty2;
                    if ((uUIDListByDirty2 == null || uUIDListByDirty2.isEmpty()) && !SyncUtils.getBooleanPreference("CategoryOrderTime", "CategoryOrderDirtyKey", false)) {
                        CategoryDao categoryDao = AppContextHolder.getInstance().sDocCategoryResolverContract;
                        int sdocContractYes = AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes();
                        SyncContext categoryContext = this.syncContext;
                        List categoryUUIDListByDirty = categoryDao.getCategoryUUIDListByDirty(categoryContext.appContext, sdocContractYes);
                        categoryContext.dirtyCategoryList = categoryUUIDListByDirty;
                        if (categoryUUIDListByDirty == null || categoryUUIDListByDirty.isEmpty()) {
                            List uUIDListByCategoryDirty = AppContextHolder.getInstance().sDocResolverContract.getUUIDListByCategoryDirty(this.syncContext.appContext, AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                            if (uUIDListByCategoryDirty == null || uUIDListByCategoryDirty.isEmpty()) {
                                List uUIDListByDirtyForExtraInfo = AppContextHolder.getInstance().sDocResolverContract.getUUIDListByDirtyForExtraInfo(this.syncContext.appContext, AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                                SyncContext extraInfoContext = this.syncContext;
                                extraInfoContext.dirtyExtraInfoList = uUIDListByDirtyForExtraInfo;
                                if (uUIDListByDirtyForExtraInfo == null || uUIDListByDirtyForExtraInfo.isEmpty()) {
                                    hasDirtyData = false;
                                }
                            }
                        }
                    }
                }
                // Without dirty data and within an hour of the last sync, the pass runs only if a
                // server push was recorded earlier.
                if (!hasDirtyData) {
                    long currentTime2 = (TimeManager.getCurrentTime(this.syncContext.appContext) - SyncUtils.getSDocLastSyncTime()) / 1000;
                    if (currentTime2 <= 3600 && currentTime2 >= 0) {
                        needSync = SyncUtils.getBooleanPreference("SDocServerPush", "SDocServerPushKey", false);
                    }
                }
            }
        }
        if (!needSync) {
            Debugger.i("SyncOldNote", "Don't need SyncOldNote!");
            return 0;
        }
        SyncSession fetchSession = this.syncSession;
        // Retries until the fetch succeeds. Error code 325 switches to full sync and tries again,
        // and any other SyncException propagates to the caller.
        while (true) {
            try {
                this.syncContext.serverChangeList = fetchSession.fetchServerItems();
                break;
            } catch (SyncException e) {
                // A too old timestamp is answered with a full synchronization and a new attempt
                if (e.getExceptionCode() != 325) {
                    throw e;
                }
                Debugger.e("SyncOldNote", "call enableFullSynchronization() due to the too old timestamp error");
                fetchSession.enableFullSync();
            }
        }
        // The dirty lists are cleared so that the check below queries them again after the fetch
        // instead of reusing earlier results.
        this.syncContext.dirtyCategoryList = null;
        this.syncContext.dirtyTagList = null;
        this.syncContext.dirtyNoteList = null;
        boolean hasChanges = true;
        // The extra check runs only when the server sent no changes, the category last sync time
        // is not later than the SDoc one, and the category order is not dirty. Here a null list
        // counts as a change, while the check above treats null as empty.
        if (this.syncContext.serverChangeList.isEmpty() && Long.parseLong(SyncUtils.getStringPreference("CategoryLastSyncTime", "CategoryLastSyncTimeKey", "1464416139847")) <= SyncUtils.getSDocLastSyncTime() && !SyncUtils.getBooleanPreference("CategoryOrderTime", "CategoryOrderDirtyKey", false)) {
            List categoryUUIDListByDirty2 = AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryUUIDListByDirty(this.syncContext.appContext, AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
            this.syncContext.dirtyCategoryList = categoryUUIDListByDirty2;
            if (categoryUUIDListByDirty2 != null && categoryUUIDListByDirty2.isEmpty()) {
                List uUIDListByDirty3 = AppContextHolder.getInstance().sDocTagResolverContract.getTagUUIDListByDirty(AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                this.syncContext.dirtyTagList = uUIDListByDirty3;
                if (uUIDListByDirty3 != null && uUIDListByDirty3.isEmpty()) {
                    List<String> uUIDListByDirty4 = AppContextHolder.getInstance().sDocResolverContract.getUUIDListByDirty(this.syncContext.appContext, AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                    this.syncContext.dirtyNoteList = uUIDListByDirty4;
                    if (uUIDListByDirty4 != null && uUIDListByDirty4.isEmpty()) {
                        List uUIDListByDirtyForExtraInfo2 = AppContextHolder.getInstance().sDocResolverContract.getUUIDListByDirtyForExtraInfo(this.syncContext.appContext, AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                        this.syncContext.dirtyExtraInfoList = uUIDListByDirtyForExtraInfo2;
                        if (uUIDListByDirtyForExtraInfo2 != null && uUIDListByDirtyForExtraInfo2.isEmpty()) {
                            hasChanges = false;
                        }
                    }
                }
            }
        }
        if (!hasChanges) {
            Debugger.i("SyncOldNote", "Don't need old sync!");
            // With nothing to exchange, the last sync time is set to 600000 ms (ten minutes)
            // before the server time, and the pass counts as a success.
            SyncUtils.setSDocLastSyncTime(this.syncContext.serverTime - 600000);
            return 1;
        }
        // From here each step is created and run only when the previous one returned true. The
        // first false leaves synced false and execute returns -1. SyncOldNote gets 0 under the
        // "Category" marker and 1 under the "Tag" marker.
        DocumentServiceHelper.markStep("Category");
        SyncOldNote syncOldNote = new SyncOldNote(this.syncContext, this.cancelToken, 0);
        boolean synced = false;
        if (syncOldNote.syncCategories()) {
            DocumentServiceHelper.markStep("Tag");
            SyncOldNote syncOldNote2 = new SyncOldNote(this.syncContext, this.cancelToken, 1);
            synced = false;
            if (syncOldNote2.syncCategories()) {
                DocumentServiceHelper.markStep("ExtraList (DownSync)");
                // This instance is kept and used again for a second upSync after the note sync, as
                // is extraListSync2 below.
                ExtraListSync extraListSync = new ExtraListSync(this.syncContext, this.syncSession, this.cancelToken, 0);
                synced = false;
                if (extraListSync.downSync()) {
                    DocumentServiceHelper.markStep("ExtraList (UpSync)");
                    synced = false;
                    if (extraListSync.upSync()) {
                        DocumentServiceHelper.markStep("MergeCategory");
                        MergeSync mergeSync = new MergeSync(this.syncContext, 0);
                        synced = false;
                        if (mergeSync.merge()) {
                            DocumentServiceHelper.markStep("CategoryOrder");
                            CategoryOrderController categoryOrderController = new CategoryOrderController(this.syncContext, this.cancelToken);
                            synced = false;
                            if (categoryOrderController.syncCategoryOrder()) {
                                DocumentServiceHelper.markStep("ExtraListTag (DownSync)");
                                ExtraListSync extraListSync2 = new ExtraListSync(this.syncContext, this.syncSession, this.cancelToken, 2);
                                synced = false;
                                if (extraListSync2.downSync()) {
                                    DocumentServiceHelper.markStep("ExtraListTag (UpSync)");
                                    synced = false;
                                    if (extraListSync2.upSync()) {
                                        DocumentServiceHelper.markStep("MergeTag");
                                        MergeSync mergeSync2 = new MergeSync(this.syncContext, 1);
                                        synced = false;
                                        if (mergeSync2.merge()) {
                                            DocumentServiceHelper.markStep("ExtraInfoList (DownSync)");
                                            ExtraListSync extraListSync3 = new ExtraListSync(this.syncContext, this.syncSession, this.cancelToken, 1);
                                            synced = false;
                                            if (extraListSync3.downSync()) {
                                                DocumentServiceHelper.markStep("ExtraInfoList (UpSync)");
                                                synced = false;
                                                if (extraListSync3.upSync()) {
                                                    DocumentServiceHelper.markStep("Old Note");
                                                    // The timestamp is taken before the note sync starts
                                                    // and moved back 600000 ms; it becomes the stored
                                                    // last sync time only if the whole chain succeeds.
                                                    long currentTime3 = TimeManager.getCurrentTime(this.syncContext.appContext) - 600000;
                                                    OldNoteSync oldNoteSync = new OldNoteSync(this.syncContext, this.syncSession, this.cancelToken);
                                                    synced = false;
                                                    if (oldNoteSync.sync()) {
                                                        // After the note sync, the extra list and extra list
                                                        // tag instances upload again, and a fresh extra info
                                                        // instance downloads and uploads.
                                                        DocumentServiceHelper.markStep("ExtraList (UpSync)");
                                                        synced = false;
                                                        if (extraListSync.upSync()) {
                                                            DocumentServiceHelper.markStep("ExtraListTag (UpSync)");
                                                            synced = false;
                                                            if (extraListSync2.upSync()) {
                                                                DocumentServiceHelper.markStep("ExtraInfoList (DownSync)");
                                                                ExtraListSync extraListSync4 = new ExtraListSync(this.syncContext, this.syncSession, this.cancelToken, 1);
                                                                synced = false;
                                                                if (extraListSync4.downSync()) {
                                                                    DocumentServiceHelper.markStep("ExtraInfoList (UpSync)");
                                                                    synced = false;
                                                                    if (extraListSync4.upSync()) {
                                                                        synced = true;
                                                                        // The last sync time advances only when both success
                                                                        // flags in the context are true, so execute can
                                                                        // return 1 while the stored time stays unchanged.
                                                                        if (this.syncContext.categorySyncSuccess && this.syncContext.syncSuccess) {
                                                                            SyncUtils.setSDocLastSyncTime(currentTime3);
                                                                            Debugger.d("SyncOldNote", "Update last syncTimeForSDoc : " + currentTime3);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // synced is true only when the final upSync returned true, whatever the two success flags
        // say.
        if (synced) {
            Debugger.i("SyncOldNote", "Finish syncOldNote : et = " + (SystemClock.elapsedRealtime() - elapsedRealtime));
            return 1;
        }
        return -1;
    }

}
