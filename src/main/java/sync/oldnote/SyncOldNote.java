/*
 * Reconciles one kind of note metadata, categories when syncType is 0 and tags otherwise, between
 * the local database and the server file listings held by the SyncSession. syncCategories is the
 * entry point and hands non-zero types to syncTags; both collect local items into localItems,
 * parse the server listings into serverItemMap, then call compareLists to sort items into four
 * to-do lists. Those lists are worked in a fixed order: local deletions, server deletions,
 * uploads, downloads, with the cancel token checked between items. Uploads and downloads pass
 * through zipped JSON files in the session temp directory, written by makeCategoryJson or
 * makeTagJson and read back by readCategoryJson or readTagJson. When the session's success flag
 * for the type is still set at the end, the run's start time minus ten minutes is stored as the
 * last sync time preference.
 */
package sync.oldnote;

import android.content.Context;
import android.text.TextUtils;

import autosync.AutoSyncManager;

import syncdao.AccountDeleteDao;

import cancel.CancelToken;

import contract.AppContextHolder;

import model.CategoryItem;
import model.TagItem;

import prefs.SyncPreferences;

import sync.document.SyncSession;

import app.sync.util.SyncUtils;

import com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyManager;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.support.notes.sync.R;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one sync pass. The four to-do lists are only appended to within this class,
 * and serverItemMap is emptied of matched entries by compareLists, so one instance serves a single
 * run.
 */
public final class SyncOldNote {
    /**
     * Supplies the context, server info, start time, optional uuid lists, raw server listings and
     * the success flags that uploads clear on failure.
     */
    public final SyncSession session;
    // 0 syncs categories, any other value syncs tags
    public final int syncType;
    /**
     * Every check casts this to NetworkCancelSignal, so the object passed in must be of that type
     * or a ClassCastException is thrown at the first check.
     */
    public final CancelToken cancelToken;
    /**
     * File names are appended to this path with no separator added. With a path of "/t/" and
     * "abc.category" the working file is "/t/abc.category".
     */
    public final String mTempDirPath;
    /**
     * Holds CategoryItem or TagItem objects depending on syncType; filled by syncCategories or
     * syncTags before compareLists reads it, and null until then, so compareLists must not run
     * first.
     */
    public ArrayList localItems;
    /**
     * Local items that are not deleted and are either newer than the server copy or missing from
     * the server.
     */
    public final ArrayList toUploadList = new ArrayList();
    /**
     * Server items whose timestamp is newer than the local one, or that exist only on the server
     * and are not deleted.
     */
    public final ArrayList toDownloadList = new ArrayList();
    /**
     * Mixes server items (server newer and deleted) with local items (both sides deleted, local
     * newer), plus deleted server-only items that still exist locally.
     */
    public final ArrayList toDeleteLocalList = new ArrayList();
    /**
     * Local items marked deleted whose server copy is either absent or older and not deleted.
     */
    public final ArrayList toDeleteServerList = new ArrayList();
    /**
     * Server items keyed by uuid; a later listing entry with the same uuid replaces an earlier
     * one.
     */
    public final HashMap serverItemMap;

    /**
     * Both switch branches assign the same fields, so the type only decides which path the later
     * methods dispatch to.
     */
    public SyncOldNote(SyncSession syncSession, CancelToken cancelToken, int type) {
        this.serverItemMap = new HashMap();
        this.syncType = type;
        switch (type) {
            case 0:
                this.session = syncSession;
                this.cancelToken = cancelToken;
                this.mTempDirPath = SyncSession.getTempDirPath();
                return;
            default:
                this.session = syncSession;
                this.cancelToken = cancelToken;
                this.mTempDirPath = SyncSession.getTempDirPath();
                return;
        }
    }

    /**
     * Returns true once the pass finishes, even when some uploads failed with code 312 or 501, and
     * false when a cancel is seen at a checkpoint. Other failures escape as SyncException. For any
     * syncType other than 0 the whole work is done by syncTags.
     */
    public final boolean syncCategories() throws SyncException {
        switch (this.syncType) {
            case 0:
                // 600000 ms is ten minutes. A session start of 5,000,000 gives 4,400,000, which is
                // written as the last sync time at the end only if categorySyncSuccess is still
                // true.
                long currentTimeMillis = this.session.syncStartTime - 600000;
                Debugger.d("SyncOldNote$SyncCategory", "nextSyncTime: " + currentTimeMillis);
                boolean result = true;
                Debugger.d("SyncOldNote$SyncCategory", "Start to get local category");
                ArrayList localList = new ArrayList();
                SyncSession syncSession = this.session;
                // A uuid list already on the session is used as is; otherwise categories whose
                // dirty flag equals the Yes contract value are queried.
                List uuidList = syncSession.categoryUuidList;
                if (uuidList == null) {
                    uuidList = AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryUUIDListByDirty(syncSession.context, AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
                }
                // A failed query is treated as no local changes, so server-only categories can
                // still be downloaded.
                if (uuidList == null) {
                    uuidList = new ArrayList();
                    Debugger.d("SyncOldNote$SyncCategory", "Failed to GetLocalCategoryArray");
                }
                Iterator uuidIterator = uuidList.iterator();
                while (uuidIterator.hasNext()) {
                    String uuid = (String) uuidIterator.next();
                    String fileName = androidx.activity.result.MessageLogUtils.concat(uuid, ".category");
                    Context context = syncSession.context;
                    // The entity may be null, and every later field read guards against that with
                    // a default.
                    NotesCategoryTreeEntity categoryEntity = FolderManager.getInstance().getCategoryEntity(uuid);
                    String displayName = "";
                    // Fixed ids "1" (and a null uuid) and "2" get resource names instead of the
                    // stored name.
                    if (uuid == null || uuid.equals("1")) {
                        displayName = context.getResources().getString(R.string.uncategorised);
                    } else if (uuid.equals("2")) {
                        displayName = context.getResources().getString(R.string.string_screen_off_memo);
                    } else if (categoryEntity != null) {
                        displayName = categoryEntity.getDisplayName();
                    }
                    // A blank or missing stored name also falls back to the uncategorised label,
                    // so the item never carries an empty name.
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = context.getResources().getString(R.string.uncategorised);
                    }
                    // A null entity gives color 0, timestamp 0 and an isDeleted value of 0.
                    // deleted is true whenever that value differs from the No contract value.
                    localList.add(new CategoryItem(categoryEntity != null ? categoryEntity.getDisplayNameColor() : 0, uuid, fileName, categoryEntity != null ? categoryEntity.getServerTimeStamp().longValue() : 0, displayName, (categoryEntity != null ? categoryEntity.getIsDeleted() : 0) != AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo()));
                }
                Debugger.d("SyncOldNote$SyncCategory", "Finish to get local category " + localList.size());
                this.localItems = localList;
                SyncSession serverSession = this.session;
                Debugger.d("SyncOldNote$SyncCategory", "GetServerCategoryArray start");
                ArrayList serverList = new ArrayList();
                try {
                    // Each listing object must hold a "snote_list" array; a JSONException from any
                    // entry aborts the whole run with code 304 before any comparison or transfer.
                    Iterator responseIterator = serverSession.serverFileLists.iterator();
                    while (responseIterator.hasNext()) {
                        JSONArray noteList = ((JSONObject) responseIterator.next()).getJSONArray("snote_list");
                        int length = noteList.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject fileInfo = noteList.getJSONObject(index);
                            if (fileInfo.has("filepath")) {
                                String filePath = fileInfo.getString("filepath");
                                // Only ".category" paths are kept, and the two fixed names are
                                // skipped, so they never enter comparison, upload or deletion.
                                if (filePath.endsWith(".category") && !"1.category".equals(filePath) && !"UUID_UNCATEGORIZED.category".equals(filePath)) {
                                    serverList.add(new CategoryItem(fileInfo));
                                }
                            } else {
                                // Entries without a filepath are logged and skipped rather than
                                // failing the run.
                                Debugger.e("SyncOldNote$SyncCategory", "GetServerCategoryArray : no filepath!");
                            }
                        }
                    }
                } catch (JSONException e) {
                    String message = "GetServerCategoryArray - downloadList - " + e.getMessage();
                    Debugger.e("SyncOldNote$SyncCategory", message);
                    throw new SyncException(304, message);
                }
                Debugger.d("SyncOldNote$SyncCategory", "GetServerCategoryArray finish : " + serverList.size());
                // Indexing by uuid lets compareLists match each local item in one lookup.
                Iterator serverIterator = serverList.iterator();
                while (serverIterator.hasNext()) {
                    CategoryItem serverItem = (CategoryItem) serverIterator.next();
                    this.serverItemMap.put(serverItem.uuid, serverItem);
                }
                // A cancel here returns false before any list is built, so no local or server
                // state and no preference is changed.
                if (!((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                    compareLists();
                    // With nothing queued only a log line is written, but the last sync time below
                    // is still updated.
                    if ((this.toUploadList.size() + this.toDownloadList.size() + this.toDeleteLocalList.size() + this.toDeleteServerList.size()) > 0) {
                        // Local deletions run even when sync is restricted. Server deletions and
                        // uploads are skipped under AutoSyncManager restriction, while downloads
                        // still run.
                        if (!this.toDeleteLocalList.isEmpty()) {
                            deleteLocal();
                        }
                        if (!this.toDeleteServerList.isEmpty()) {
                            AutoSyncManager.getInstance();
                            // deleteServer throws on failure and returns false only when it
                            // stopped on a cancel, so this returns false just for that cancelled
                            // case; a false result without a cancel falls through to uploading.
                            if (!AutoSyncManager.isSyncRestricted() && !deleteServer() && ((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                                Debugger.d("SyncOldNote$SyncCategory", "Cancelled before uploading category!");
                                return false;
                            }
                        }
                        if (!this.toUploadList.isEmpty()) {
                            AutoSyncManager.getInstance();
                            if (!AutoSyncManager.isSyncRestricted()) {
                                SyncSession uploadSession = this.session;
                                ArrayList uploadList = this.toUploadList;
                                Debugger.d("SyncOldNote$SyncCategory", "Start to upload : " + uploadList.size());
                                boolean uploadFinished = true;
                                Iterator uploadIterator = uploadList.iterator();
                                while (uploadIterator.hasNext()) {
                                    CategoryItem categoryItem = (CategoryItem) uploadIterator.next();
                                    String uuid = categoryItem.uuid;
                                    String fileName = categoryItem.fileName;
                                    Debugger.s("SyncOldNote$SyncCategory", "Upload Files - " + uuid);
                                    // Checked before each item, so a cancel stops the loop between
                                    // files and leaves the remaining items unsent.
                                    if (((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                                        Debugger.d("SyncOldNote$SyncCategory", "Cancelled to upload category!");
                                        uploadFinished = false;
                                        break;
                                    }
                                    try {
                                        // The JSON object and the zipped file written next both
                                        // carry the timestamp the item had from compareLists. The
                                        // refreshed timestamp from the following lines goes only
                                        // into the string argument of uploadFile.
                                        JSONObject json = categoryItem.toJson();
                                        // The zip is written to this path, and a "<path>.json"
                                        // file is created beside it first.
                                        String filePath = this.mTempDirPath + fileName;
                                        makeCategoryJson(categoryItem, filePath);
                                        // Reads the category's stored server timestamp again, so
                                        // the value sent reflects the database at upload time.
                                        categoryItem.timestamp = AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryServerTimestamp(uploadSession.context, uuid);
                                        Debugger.s("SyncOldNote$SyncCategory", "uploadFile - uuid:  " + uuid + " , name: " + fileName);
                                        // An AccountDeleteDao built from this instance, the uuid,
                                        // the item, the file path and the constant 5 is passed as
                                        // the last argument; the tag path passes 7.
                                        SyncApi.uploadFile(uploadSession.serverInfo, filePath, uuid, String.valueOf(categoryItem.timestamp), json, new AccountDeleteDao(this, uuid, categoryItem, filePath, 5));
                                    } catch (JSONException e) {
                                        String message = "Failed to uploadFile -" + e.getMessage();
                                        Debugger.e("SyncOldNote$SyncCategory", message);
                                        throw new SyncException(304, message);
                                    } catch (SyncException e) {
                                        Debugger.e("SyncOldNote$SyncCategory", "Failed to uploadFile - " + e.getMessage());
                                        // Code 312 marks the category and overall sync as failed
                                        // but keeps uploading the rest. Code 501 does the same and
                                        // also resets the stored history and flags that another
                                        // sync is needed. Any other code is rethrown and ends the
                                        // run.
                                        if (e.getExceptionCode() == 312) {
                                            uploadSession.categorySyncSuccess = false;
                                            uploadSession.syncSuccess = false;
                                        } else if (e.getExceptionCode() == 501) {
                                            uploadSession.categorySyncSuccess = false;
                                            uploadSession.syncSuccess = false;
                                            Debugger.e("SyncOldNote$SyncCategory", "Recover the previous history for category");
                                            // resets the last sync time to a fixed early timestamp so that everything is synced again
                                            SyncPreferences.setStringPreference("CategoryLastSyncTime", "CategoryLastSyncTimeKey", Long.toString(Long.parseLong("1464416139847")));
                                            // Because categorySyncSuccess is now false, the end of
                                            // this method skips its own write, so the reset value
                                            // stays stored.
                                            SyncPreferences.setNeededToSync2(uploadSession.context, Boolean.TRUE);
                                        } else {
                                            throw e;
                                        }
                                    }
                                }
                                // uploadFinished is only cleared by the cancel break, so the check
                                // below returns false exactly when uploading was cut short by a
                                // cancel.
                                if (uploadFinished) {
                                    Debugger.d("SyncOldNote$SyncCategory", "Finished upload");
                                }
                                if (!uploadFinished && ((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                                    Debugger.d("SyncOldNote$SyncCategory", "Cancelled before downloading category!");
                                    return false;
                                }
                            }
                        }
                        if (!this.toDownloadList.isEmpty()) {
                            Debugger.d("SyncOldNote$SyncCategory", "Start to download : " + this.toDownloadList.size());
                            boolean downloadFinished = true;
                            Iterator downloadIterator = this.toDownloadList.iterator();
                            while (downloadIterator.hasNext()) {
                                CategoryItem categoryItem = (CategoryItem) downloadIterator.next();
                                String uuid = categoryItem.uuid;
                                if (((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                                    Debugger.d("SyncOldNote$SyncCategory", "Cancelled Category");
                                    downloadFinished = false;
                                    break;
                                }
                                // Skips items whose local server timestamp is already newer. Equal
                                // timestamps still download, for example remaining items that
                                // compareLists queued because the stored value differed.
                                if (AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryServerTimestamp(this.session.context, uuid) > categoryItem.timestamp) {
                                    continue;
                                }
                                Debugger.s("SyncOldNote$SyncCategory", "Download Files - " + uuid);
                                try {
                                    // The downloaded zip is expected at the temp directory plus
                                    // the item's file name; its absence raises 307.
                                    String temporaryDirectory = app.sync.util.SyncUtils.getTempDirectory(this.mTempDirPath);
                                    SyncApi.downloadFile(this.session.serverInfo, this.session.context, uuid, temporaryDirectory);
                                    String completeFilePath = temporaryDirectory + categoryItem.fileName;
                                    File file = new File(completeFilePath);
                                    if (file.exists()) {
                                        // The timestamp is checked again under the category lock
                                        // because another writer may have updated the category
                                        // while the file downloaded. The continue inside releases
                                        // the lock and drops the file.
                                        synchronized (AppContextHolder.getInstance().sDocCategoryResolverContract.synchronizeCategory()) {
                                            if (AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryServerTimestamp(this.session.context, uuid) > categoryItem.timestamp) {
                                                if (!file.delete()) {
                                                    Debugger.e("SyncOldNote$SyncCategory", "failed to delete category completeFile");
                                                }
                                                continue;
                                            }
                                            // readCategoryJson unzips the file and returns its
                                            // name, color and timestamp, throwing 319, 312 or 304
                                            // on failure.
                                            CategoryItem readCategoryJson = readCategoryJson(completeFilePath);
                                            // An existing category only gets name and color
                                            // updated; a new one is added, and a null result from
                                            // addCategory is reported as code 323.
                                            if (AppContextHolder.getInstance().sDocCategoryResolverContract.isExistCategory(this.session.context, uuid)) {
                                                AppContextHolder.getInstance().sDocCategoryResolverContract.updateCategoryNameAndColor(this.session.context, uuid, readCategoryJson.name, readCategoryJson.color);
                                            } else if (AppContextHolder.getInstance().sDocCategoryResolverContract.addCategory(this.session.context, uuid, readCategoryJson.name, readCategoryJson.color, true) == null) {
                                                throw new SyncException(323, "disk space is full. can not add category.");
                                            }
                                            // The deleted flag is read after the write above. A
                                            // deleted local copy is recovered with the server
                                            // timestamp; otherwise the timestamp is stored and the
                                            // dirty flag set to No.
                                            if (AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryDeleted(uuid) == AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes()) {
                                                AppContextHolder.getInstance().sDocCategoryResolverContract.recoveryCategory(this.session.context, uuid, readCategoryJson.timestamp, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo());
                                            } else {
                                                AppContextHolder.getInstance().sDocCategoryResolverContract.setTimestampAndDirty(this.session.context, uuid, readCategoryJson.timestamp, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo());
                                            }
                                        }
                                        // The zip is removed after the lock is released; a failed
                                        // delete is only logged.
                                        if (!file.delete()) {
                                            Debugger.e("SyncOldNote$SyncCategory", "failed to delete completeFile");
                                        }
                                    } else {
                                        throw new SyncException(307, "There is no the completeFile.");
                                    }
                                } catch (SyncException e) {
                                    Debugger.e("SyncOldNote$SyncCategory", "Failed to downloadFile -" + e.getMessage());
                                    throw e;
                                }
                            }
                            if (downloadFinished) {
                                Debugger.d("SyncOldNote$SyncCategory", "Finished to download");
                            }
                            // As with uploads, downloadFinished is false only after a cancel
                            // break.
                            if (!downloadFinished && ((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                                Debugger.d("SyncOldNote$SyncCategory", "Cancelled before finishing downloading category!");
                                return false;
                            }
                        }
                    } else {
                        Debugger.i("SyncOldNote$SyncCategory", "There is no category to sync");
                    }
                    // Any 312 or 501 upload failure leaves the previous last sync time in place,
                    // so the same changes are considered again next time.
                    if (this.session.categorySyncSuccess) {
                        SyncPreferences.setStringPreference("CategoryLastSyncTime", "CategoryLastSyncTimeKey", Long.toString(currentTimeMillis));
                        Debugger.d("SyncOldNote$SyncCategory", "Update last syncTimeForCategory : " + currentTimeMillis);
                    }
                    return result;
                }
                Debugger.d("SyncOldNote$SyncCategory", "Cancelled Category");
                return false;
            default:
                return syncTags();
        }
    }

    /**
     * Follows the same steps as the category path. It adds no display name defaults, keeps every
     * ".tag" path, carries extraInfo and lastModifiedTime, and always returns true when it
     * finishes.
     */
    private boolean syncTags() throws SyncException {
        // Same ten-minute offset as categories: a start of 5,000,000 stores 4,400,000 when
        // tagSyncSuccess stays true.
        long currentTimeMillis = this.session.syncStartTime - 600000;
        Debugger.d("SyncOldNote$SyncTag", "nextSyncTime: " + currentTimeMillis);
        Debugger.d("SyncOldNote$SyncTag", "Start to get local tag");
        ArrayList localList = new ArrayList();
        List uuidList = this.session.tagUuidList;
        if (uuidList == null) {
            // Without a session-provided list, tags whose dirty flag equals Yes are queried.
            uuidList = AppContextHolder.getInstance().sDocTagResolverContract.getTagUUIDListByDirty(AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes());
        }
        if (uuidList == null) {
            uuidList = new ArrayList();
            Debugger.d("SyncOldNote$SyncTag", "Failed to GetLocalTagArray");
        }
        Iterator uuidIterator = uuidList.iterator();
        while (uuidIterator.hasNext()) {
            String uuid = (String) uuidIterator.next();
            String fileName = androidx.activity.result.MessageLogUtils.concat(uuid, ".tag");
            String tagName = AppContextHolder.getInstance().sDocTagResolverContract.getTagName(uuid);
            long tagServerTimestamp = AppContextHolder.getInstance().sDocTagResolverContract.getTagServerTimestamp(uuid);
            // deleted is true for any stored value other than the No contract value.
            boolean deleted = true;
            if (AppContextHolder.getInstance().sDocTagResolverContract.getTagDeleted(uuid) == AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo()) {
                deleted = false;
            }
            String tagExtraInfo = AppContextHolder.getInstance().sDocTagResolverContract.getTagExtraInfo(uuid);
            TagItem tagItem = new TagItem(uuid, fileName, tagName, deleted, tagServerTimestamp, tagExtraInfo);
            // Set after construction so the last modified time is written into the uploaded JSON
            // by makeTagJson.
            tagItem.lastModifiedTime = AppContextHolder.getInstance().sDocTagResolverContract.getTagLastModifiedTime(uuid);
            localList.add(tagItem);
        }
        Debugger.d("SyncOldNote$SyncTag", "Finish to get local tag " + localList.size());
        this.localItems = localList;
        SyncSession syncSession = this.session;
        Debugger.d("SyncOldNote$SyncTag", "GetServerTagArray start");
        ArrayList serverList = new ArrayList();
        try {
            Iterator responseIterator = syncSession.serverFileLists.iterator();
            while (responseIterator.hasNext()) {
                JSONArray noteList = ((JSONObject) responseIterator.next()).getJSONArray("snote_list");
                int length = noteList.length();
                for (int index = 0; index < length; index++) {
                    JSONObject fileInfo = noteList.getJSONObject(index);
                    if (fileInfo.has("filepath")) {
                        // Unlike categories, no tag file names are excluded.
                        if (fileInfo.getString("filepath").endsWith(".tag")) {
                            serverList.add(new TagItem(fileInfo));
                        }
                    } else {
                        Debugger.e("SyncOldNote$SyncTag", "GetServerTagArray : no filepath!");
                    }
                }
            }
        } catch (JSONException e) {
            String message = "GetServerTagArray - downloadList - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncTag", message);
            throw new SyncException(304, message);
        }
        Debugger.d("SyncOldNote$SyncTag", "GetServerTagArray finish : " + serverList.size());
        Iterator serverIterator = serverList.iterator();
        while (serverIterator.hasNext()) {
            TagItem serverItem = (TagItem) serverIterator.next();
            this.serverItemMap.put(serverItem.uuid, serverItem);
        }
        if (!((NetworkCancelSignal) this.cancelToken).isCancelled()) {
            compareLists();
            if ((this.toUploadList.size() + this.toDownloadList.size() + this.toDeleteLocalList.size() + this.toDeleteServerList.size()) > 0) {
                if (!this.toDeleteLocalList.isEmpty()) {
                    deleteLocal();
                }
                if (!this.toDeleteServerList.isEmpty()) {
                    AutoSyncManager.getInstance();
                    // Returns false only when deleteServer stopped on a cancel; a thrown
                    // SyncException ends the run instead.
                    if (!AutoSyncManager.isSyncRestricted() && !deleteServer() && ((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                        Debugger.d("SyncOldNote$SyncTag", "Cancelled before uploading tag!");
                        return false;
                    }
                }
                if (!this.toUploadList.isEmpty()) {
                    AutoSyncManager.getInstance();
                    if (!AutoSyncManager.isSyncRestricted()) {
                        SyncSession uploadSession = this.session;
                        ArrayList uploadList = this.toUploadList;
                        Debugger.d("SyncOldNote$SyncTag", "Start to upload : " + uploadList.size());
                        boolean uploadFinished = true;
                        Iterator uploadIterator = uploadList.iterator();
                        while (uploadIterator.hasNext()) {
                            TagItem tagItem = (TagItem) uploadIterator.next();
                            String uuid = tagItem.uuid;
                            String fileName = tagItem.fileName;
                            Debugger.s("SyncOldNote$SyncTag", "Upload Files - " + uuid);
                            if (((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                                Debugger.d("SyncOldNote$SyncTag", "Cancelled to upload tag!");
                                uploadFinished = false;
                                break;
                            }
                            try {
                                // As with categories, the JSON and zip use the compared timestamp,
                                // while the refreshed value below is only sent as the string
                                // argument.
                                JSONObject json = tagItem.toJson();
                                String filePath = this.mTempDirPath + fileName;
                                makeTagJson(tagItem, filePath);
                                tagItem.timestamp = AppContextHolder.getInstance().sDocTagResolverContract.getTagServerTimestamp(uuid);
                                Debugger.s("SyncOldNote$SyncTag", "uploadFile - uuid:  " + uuid + " , name: " + fileName);
                                // The tag upload passes 7 as the last AccountDeleteDao argument
                                // where categories pass 5.
                                SyncApi.uploadFile(uploadSession.serverInfo, filePath, uuid, String.valueOf(tagItem.timestamp), json, new AccountDeleteDao(this, uuid, tagItem, filePath, 7));
                            } catch (JSONException e) {
                                String message = "Failed to uploadFile -" + e.getMessage();
                                Debugger.e("SyncOldNote$SyncTag", message);
                                throw new SyncException(304, message);
                            } catch (SyncException e) {
                                Debugger.e("SyncOldNote$SyncTag", "Failed to uploadFile - " + e.getMessage());
                                // Same handling as categories: 312 and 501 clear tagSyncSuccess
                                // and continue, 501 also resets TagLastSyncTime and requests
                                // another sync, and other codes are rethrown.
                                if (e.getExceptionCode() == 312) {
                                    uploadSession.tagSyncSuccess = false;
                                    uploadSession.syncSuccess = false;
                                } else if (e.getExceptionCode() == 501) {
                                    uploadSession.tagSyncSuccess = false;
                                    uploadSession.syncSuccess = false;
                                    Debugger.e("SyncOldNote$SyncTag", "Recover the previous history for tag");
                                    // resets the last sync time to a fixed early timestamp so that everything is synced again
                                    SyncPreferences.setStringPreference("TagLastSyncTime", "TagLastSyncTimeKey", Long.toString(Long.parseLong("1464416139847")));
                                    SyncPreferences.setNeededToSync2(uploadSession.context, Boolean.TRUE);
                                } else {
                                    throw e;
                                }
                            }
                        }
                        if (uploadFinished) {
                            Debugger.d("SyncOldNote$SyncTag", "Finished upload");
                        }
                        if (!uploadFinished && ((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                            Debugger.d("SyncOldNote$SyncTag", "Cancelled before downloading tag!");
                            return false;
                        }
                    }
                }
                if (!this.toDownloadList.isEmpty()) {
                    Debugger.d("SyncOldNote$SyncTag", "Start to download : " + this.toDownloadList.size());
                    boolean downloadFinished = true;
                    Iterator downloadIterator = this.toDownloadList.iterator();
                    while (downloadIterator.hasNext()) {
                        TagItem tagItem = (TagItem) downloadIterator.next();
                        String uuid = tagItem.uuid;
                        if (((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                            Debugger.d("SyncOldNote$SyncTag", "Cancelled tag");
                            downloadFinished = false;
                            break;
                        }
                        // Skips tags whose stored server timestamp is already newer than the
                        // listed one.
                        if (AppContextHolder.getInstance().sDocTagResolverContract.getTagServerTimestamp(uuid) > tagItem.timestamp) {
                            continue;
                        }
                        Debugger.s("SyncOldNote$SyncTag", "Download Files - " + uuid);
                        try {
                            String temporaryDirectory = app.sync.util.SyncUtils.getTempDirectory(this.mTempDirPath);
                            SyncApi.downloadFile(this.session.serverInfo, this.session.context, uuid, temporaryDirectory);
                            String completeFilePath = temporaryDirectory + tagItem.fileName;
                            File file = new File(completeFilePath);
                            if (file.exists()) {
                                // Re-checks the timestamp under the tag lock, since the tag may
                                // have changed during the download.
                                synchronized (AppContextHolder.getInstance().sDocTagResolverContract.synchronizeTag()) {
                                    if (AppContextHolder.getInstance().sDocTagResolverContract.getTagServerTimestamp(uuid) > tagItem.timestamp) {
                                        if (!file.delete()) {
                                            Debugger.e("SyncOldNote$SyncTag", "failed to delete tag completeFile");
                                        }
                                        continue;
                                    }
                                    TagItem readTagJson = readTagJson(completeFilePath);
                                    // An existing tag only has its name updated; a new tag is
                                    // added, and a null result is reported as code 323.
                                    if (AppContextHolder.getInstance().sDocTagResolverContract.isExistTag(uuid)) {
                                        AppContextHolder.getInstance().sDocTagResolverContract.updateTagName(uuid, readTagJson.name);
                                    } else if (AppContextHolder.getInstance().sDocTagResolverContract.addTag(this.session.context, uuid, readTagJson.name, true) == null) {
                                        throw new SyncException(323, "disk space is full. can not add tag.");
                                    }
                                    // A locally deleted tag is recovered with the server timestamp
                                    // and the dirty flag set to No.
                                    if (AppContextHolder.getInstance().sDocTagResolverContract.getTagDeleted(uuid) == AppContextHolder.getInstance().sDocResolverContract.getSdocContractYes()) {
                                        AppContextHolder.getInstance().sDocTagResolverContract.recoveryTag(this.session.context, uuid, readTagJson.timestamp, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo());
                                    } else {
                                        // lastModifiedTime is read from the file only when
                                        // extra_info was present, so a zero here stores just the
                                        // server timestamp and leaves the modified time and extra
                                        // info untouched.
                                        if (readTagJson.lastModifiedTime == 0) {
                                            AppContextHolder.getInstance().sDocTagResolverContract.setTagServerTimestamp(uuid, readTagJson.timestamp);
                                        } else {
                                            AppContextHolder.getInstance().sDocTagResolverContract.setTagModifiedAndServerTimestampAndExtraInfo(uuid, readTagJson.lastModifiedTime, readTagJson.timestamp, readTagJson.extraInfo);
                                        }
                                        // The dirty flag is cleared after either branch so a later
                                        // pass does not queue the tag as a local change.
                                        AppContextHolder.getInstance().sDocTagResolverContract.setTagDirty(uuid, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo());
                                    }
                                }
                                if (!file.delete()) {
                                    Debugger.e("SyncOldNote$SyncTag", "failed to delete completeFile");
                                }
                            } else {
                                throw new SyncException(307, "There is no the completeFile.");
                            }
                        } catch (SyncException e) {
                            Debugger.e("SyncOldNote$SyncTag", "Failed to downloadFile -" + e.getMessage());
                            throw e;
                        }
                    }
                    if (downloadFinished) {
                        Debugger.d("SyncOldNote$SyncTag", "Finished to download");
                    }
                    if (!downloadFinished && ((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                        Debugger.d("SyncOldNote$SyncTag", "Cancelled before finishing downloading tag!");
                        return false;
                    }
                }
            } else {
                Debugger.i("SyncOldNote$SyncTag", "There is no tag to sync");
            }
            // Any 312 or 501 upload failure keeps the previous TagLastSyncTime, including the
            // reset value written for 501.
            if (this.session.tagSyncSuccess) {
                SyncPreferences.setStringPreference("TagLastSyncTime", "TagLastSyncTimeKey", Long.toString(currentTimeMillis));
                Debugger.d("SyncOldNote$SyncTag", "Update last syncTimeForTag : " + currentTimeMillis);
            }
            return true;
        }
        Debugger.d("SyncOldNote$SyncTag", "Cancelled Tag");
        return false;
    }

    /**
     * Applies a deletion only when the stored server timestamp is not newer than the item's.
     * Stored 120 against item 150 deletes; stored 200 is skipped. A tag not yet deleted is first
     * marked deleted with the item's timestamp, then deleteTagSync runs in both cases.
     */
    private void deleteLocalTags() {
        Debugger.d("SyncOldNote$SyncTag", "Start to delete Local tag : " + this.toDeleteLocalList.size());
        Iterator tagIterator = this.toDeleteLocalList.iterator();
        while (tagIterator.hasNext()) {
            TagItem tagItem = (TagItem) tagIterator.next();
            String uuid = tagItem.uuid;
            Debugger.s("SyncOldNote$SyncTag", "Tag : deleteSDoc - " + uuid);
            synchronized (AppContextHolder.getInstance().sDocTagResolverContract.synchronizeTag()) {
                if (AppContextHolder.getInstance().sDocTagResolverContract.getTagServerTimestamp(uuid) <= tagItem.timestamp) {
                    if (AppContextHolder.getInstance().sDocTagResolverContract.getTagDeleted(uuid) == AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo()) {
                        AppContextHolder.getInstance().sDocTagResolverContract.deleteTag(this.session.context, uuid, tagItem.timestamp, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo(), true);
                    }
                    AppContextHolder.getInstance().sDocTagResolverContract.deleteTagSync(uuid);
                }
            }
            // The lock is released before yielding, which gives other threads using the same lock
            // a chance between items.
            Thread.yield();
        }
        Debugger.d("SyncOldNote$SyncTag", "Finished to delete Local");
    }

    /**
     * Categories follow the same timestamp guard as tags; any non-zero syncType goes to
     * deleteLocalTags.
     */
    public final void deleteLocal() {
        switch (this.syncType) {
            case 0:
                Debugger.d("SyncOldNote$SyncCategory", "Start to delete Local : " + this.toDeleteLocalList.size());
                Iterator categoryIterator = this.toDeleteLocalList.iterator();
                while (categoryIterator.hasNext()) {
                    CategoryItem categoryItem = (CategoryItem) categoryIterator.next();
                    String uuid = categoryItem.uuid;
                    Debugger.s("SyncOldNote$SyncCategory", "Category : deleteSDoc - " + uuid);
                    // The read of the timestamp and the delete happen under one lock, so no other
                    // holder of that lock can change the category in between.
                    synchronized (AppContextHolder.getInstance().sDocCategoryResolverContract.synchronizeCategory()) {
                        Context context = this.session.context;
                        NotesCategoryTreeEntity categoryEntity = FolderManager.getInstance().getCategoryEntity(uuid);
                        // A missing entity counts as timestamp 0, so the guard passes for any item
                        // timestamp of zero or more.
                        long serverTimestamp = (categoryEntity != null ? categoryEntity.getServerTimeStamp().longValue() : 0);
                        if (serverTimestamp <= categoryItem.timestamp) {
                            // A missing entity counts as isDeleted 0; the category is soft-deleted
                            // with the item's timestamp only if that value equals the No contract
                            // value.
                            if ((categoryEntity != null ? categoryEntity.getIsDeleted() : 0) == AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo()) {
                                AppContextHolder.getInstance().sDocCategoryResolverContract.deleteCategory(this.session.context, uuid, categoryItem.timestamp, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo(), true);
                            }
                            // Runs whether or not the soft delete above happened, as long as the
                            // timestamp guard passed.
                            AppContextHolder.getInstance().sDocCategoryResolverContract.deleteCategorySync(this.session.context, uuid);
                        }
                    }
                    Thread.yield();
                }
                Debugger.d("SyncOldNote$SyncCategory", "Finished to delete Local");
                return;
            default:
                deleteLocalTags();
                return;
        }
    }

    /**
     * Returns true only after every queued item was sent, including when the list is empty, and
     * false when a cancel is seen first. Any SyncException from the network call is logged and
     * rethrown, leaving the rest unsent.
     */
    public final boolean deleteServer() throws SyncException {
        boolean result = false;
        switch (this.syncType) {
            case 0:
                Debugger.d("SyncOldNote$SyncCategory", "Start to delete Server : " + this.toDeleteServerList.size());
                Iterator categoryIterator = this.toDeleteServerList.iterator();
                while (true) {
                    if (categoryIterator.hasNext()) {
                        CategoryItem categoryItem = (CategoryItem) categoryIterator.next();
                        if (!((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                            String uuid = categoryItem.uuid;
                            Debugger.s("SyncOldNote$SyncCategory", "Delete Server Files - " + uuid);
                            try {
                                // Each delete sends the item's timestamp as a string, with a
                                // CountryPolicyManager built from this instance, the uuid and 8 as
                                // the last argument; tags pass 12.
                                SyncApi.deleteFile(this.session.serverInfo, uuid, String.valueOf(categoryItem.timestamp), new CountryPolicyManager(this, uuid, 8));
                            } catch (SyncException e) {
                                Debugger.e("SyncOldNote$SyncCategory", "Category : Failed to deleteFile - " + e.getMessage());
                                throw e;
                            }
                        } else {
                            Debugger.d("SyncOldNote$SyncCategory", "Cancelled Category");
                            break;
                        }
                    } else {
                        Debugger.d("SyncOldNote$SyncCategory", "Finished to delete server");
                        result = true;
                        break;
                    }
                }
                return result;
            default:
                Debugger.d("SyncOldNote$SyncTag", "Start to delete Server : " + this.toDeleteServerList.size());
                Iterator tagIterator = this.toDeleteServerList.iterator();
                while (true) {
                    if (tagIterator.hasNext()) {
                        TagItem tagItem = (TagItem) tagIterator.next();
                        if (!((NetworkCancelSignal) this.cancelToken).isCancelled()) {
                            String uuid = tagItem.uuid;
                            Debugger.s("SyncOldNote$SyncTag", "Delete Server Files - " + uuid);
                            try {
                                // Tag deletions pass 12 where categories pass 8.
                                SyncApi.deleteFile(this.session.serverInfo, uuid, String.valueOf(tagItem.timestamp), new CountryPolicyManager(this, uuid, 12));
                            } catch (SyncException e) {
                                Debugger.e("SyncOldNote$SyncTag", "Tag : Failed to deleteFile - " + e.getMessage());
                                throw e;
                            }
                        } else {
                            Debugger.d("SyncOldNote$SyncTag", "Cancelled Tag");
                            break;
                        }
                    } else {
                        Debugger.d("SyncOldNote$SyncTag", "Finished to delete server");
                        result = true;
                        break;
                    }
                }
                return result;
        }
    }

    /**
     * Requires localItems and serverItemMap to be filled. Each local item is matched by uuid: a
     * newer server copy is queued from the server side, equal timestamps only clear the dirty
     * flag, and an older or missing server copy queues the local item. Server entries left
     * unmatched are handled in a second loop.
     */
    public final void compareLists() {
        ArrayList targetList;
        switch (this.syncType) {
            case 0:
                Debugger.i("SyncOldNote$SyncCategory", "Start to compare");
                Iterator categoryIterator = this.localItems.iterator();
                while (categoryIterator.hasNext()) {
                    CategoryItem localItem = (CategoryItem) categoryIterator.next();
                    // A miss means the item is absent from the server listing, or was filtered out
                    // when the listing was read.
                    CategoryItem serverItem = (CategoryItem) this.serverItemMap.get(localItem.uuid);
                    if (serverItem != null) {
                        // Removing matched entries leaves only server-only items for the second
                        // loop.
                        this.serverItemMap.remove(serverItem.uuid);
                        long localTimestamp = localItem.timestamp;
                        long serverTimestamp = serverItem.timestamp;
                        boolean serverDeleted = serverItem.deleted;
                        if (serverTimestamp > localTimestamp) {
                            (serverDeleted ? this.toDeleteLocalList : this.toDownloadList).add(serverItem);
                            continue;
                        }
                        // Equal timestamps mean both sides agree, so the category is only marked
                        // clean and nothing is transferred.
                        if (serverTimestamp == localTimestamp) {
                            AppContextHolder.getInstance().sDocCategoryResolverContract.setCategoryDirty(this.session.context, localItem.uuid, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo());
                            continue;
                        }
                        // Local newer, for example local 200 against server 150: a live local item
                        // uploads, a local deletion matching a server deletion is applied locally,
                        // and a local deletion over a live server copy is sent to the server.
                        if (!localItem.deleted) {
                            targetList = this.toUploadList;
                        } else if (serverDeleted) {
                            targetList = this.toDeleteLocalList;
                        } else {
                            targetList = this.toDeleteServerList;
                        }
                    } else if (!localItem.deleted) {
                        targetList = this.toUploadList;
                    } else {
                        targetList = this.toDeleteServerList;
                    }
                    targetList.add(localItem);
                }
                Debugger.i("SyncOldNote$SyncCategory", "toUploadList: " + this.toUploadList.size() + " ,toDownloadList: " + this.toDownloadList.size());
                Debugger.d("SyncOldNote$SyncCategory", "toDeleteLocalList: " + this.toDeleteLocalList.size() + " ,toDeleteServerList : " + this.toDeleteServerList.size() + " ->");
                Debugger.d("SyncOldNote$SyncCategory", "Start to compare more");
                // Server-only items are skipped when the stored server timestamp already equals
                // theirs. A deleted one is queued for local deletion only if the category exists
                // locally; a live one is downloaded.
                for (Map.Entry entry : (Set<Map.Entry>) this.serverItemMap.entrySet()) {
                    CategoryItem remainingItem = (CategoryItem) entry.getValue();
                    if (AppContextHolder.getInstance().sDocCategoryResolverContract.getCategoryServerTimestamp(this.session.context, remainingItem.uuid) != remainingItem.timestamp) {
                        if (remainingItem.deleted) {
                            if (AppContextHolder.getInstance().sDocCategoryResolverContract.isExistCategory(this.session.context, remainingItem.uuid)) {
                                this.toDeleteLocalList.add(remainingItem);
                            }
                        } else {
                            this.toDownloadList.add(remainingItem);
                        }
                    }
                }
                Debugger.i("SyncOldNote$SyncCategory", "toDeleteLocalList: " + this.toDeleteLocalList.size() + " ,toDownloadList : " + this.toDownloadList.size());
                return;
            default:
                // Tags use the same rules as categories, with the tag resolver supplying dirty
                // flags, timestamps and existence.
                Debugger.i("SyncOldNote$SyncTag", "Start to compare");
                Iterator tagIterator = this.localItems.iterator();
                while (tagIterator.hasNext()) {
                    TagItem localItem = (TagItem) tagIterator.next();
                    TagItem serverItem = (TagItem) this.serverItemMap.get(localItem.uuid);
                    if (serverItem != null) {
                        this.serverItemMap.remove(serverItem.uuid);
                        long localTimestamp = localItem.timestamp;
                        long serverTimestamp = serverItem.timestamp;
                        boolean serverDeleted = serverItem.deleted;
                        if (serverTimestamp > localTimestamp) {
                            (serverDeleted ? this.toDeleteLocalList : this.toDownloadList).add(serverItem);
                            continue;
                        }
                        if (serverTimestamp == localTimestamp) {
                            // Equal timestamps only clear the tag's dirty flag.
                            AppContextHolder.getInstance().sDocTagResolverContract.setTagDirty(localItem.uuid, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo());
                            continue;
                        }
                        if (!localItem.deleted) {
                            targetList = this.toUploadList;
                        } else if (serverDeleted) {
                            targetList = this.toDeleteLocalList;
                        } else {
                            targetList = this.toDeleteServerList;
                        }
                    } else if (!localItem.deleted) {
                        targetList = this.toUploadList;
                    } else {
                        targetList = this.toDeleteServerList;
                    }
                    targetList.add(localItem);
                }
                Debugger.i("SyncOldNote$SyncTag", "toUploadList: " + this.toUploadList.size() + " ,toDownloadList: " + this.toDownloadList.size());
                Debugger.d("SyncOldNote$SyncTag", "toDeleteLocalList: " + this.toDeleteLocalList.size() + " ,toDeleteServerList : " + this.toDeleteServerList.size() + " ->");
                Debugger.d("SyncOldNote$SyncTag", "Start to compare more");
                for (Map.Entry entry : (Set<Map.Entry>) this.serverItemMap.entrySet()) {
                    TagItem remainingItem = (TagItem) entry.getValue();
                    // Server-only tags are skipped when the stored server timestamp matches;
                    // deleted ones are queued only if the tag exists locally.
                    if (AppContextHolder.getInstance().sDocTagResolverContract.getTagServerTimestamp(remainingItem.uuid) != remainingItem.timestamp) {
                        if (remainingItem.deleted) {
                            if (AppContextHolder.getInstance().sDocTagResolverContract.isExistTag(remainingItem.uuid)) {
                                this.toDeleteLocalList.add(remainingItem);
                            }
                        } else {
                            this.toDownloadList.add(remainingItem);
                        }
                    }
                }
                Debugger.i("SyncOldNote$SyncTag", "toDeleteLocalList: " + this.toDeleteLocalList.size() + " ,toDownloadList : " + this.toDownloadList.size());
                return;
        }
    }

    /**
     * Unzips the downloaded file into the temp directory and reads "<filePath>.json", so the
     * archive must hold a JSON entry that lands at that path; "/t/abc.category" reads
     * "/t/abc.category.json". The returned item's fileName is the full path. A missing file maps
     * to 319, other I/O errors to 312 and JSON errors to 304; FileNotFoundException is caught
     * first because it is a subclass of IOException.
     */
    public final CategoryItem readCategoryJson(String filePath) throws SyncException {
        InputStream inputStream = null;
        try {
            File file = new File(app.sync.util.SyncUtils.getTempDirectory(this.mTempDirPath));
            AppContextHolder.getInstance().zipUtilContract.unzip(new File(filePath), file, true, true);
            String jsonPath = filePath + ".json";
            inputStream = new FileInputStream(jsonPath);
            JSONObject readJsonStream = SyncUtils.readJsonStream(inputStream);
            // A null parse result is reported with the same code 304 as malformed JSON.
            if (readJsonStream == null) {
                Debugger.e("SyncOldNote$SyncCategory", "Failed to NoteServiceHelper.readIt");
                throw new SyncException(304, "Failed to NoteServiceHelper.readIt");
            }
            String uuid = readJsonStream.getString("category_uuid");
            String name = readJsonStream.getString("name");
            // Files without a color key give -1.
            int color = -1;
            if (readJsonStream.has("color")) {
                Debugger.d("SyncOldNote$SyncCategory", "categoryColor = " + color);
                color = readJsonStream.getInt("color");
            }
            // timestamp and deleted are required; getLong or getBoolean throw JSONException when
            // missing, which becomes code 304.
            CategoryItem categoryItem = new CategoryItem(color, uuid, filePath, readJsonStream.getLong("timestamp"), name, readJsonStream.getBoolean("deleted"));
            // Only the extracted JSON is removed; the zip at filePath is left for the caller to
            // delete.
            if (!new File(jsonPath).delete()) {
                Debugger.e("SyncOldNote$SyncCategory", "failed to delete unzipedFilePath");
            }
            return categoryItem;
        } catch (FileNotFoundException e) {
            String message = "Failed to getCategoryJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncCategory", message);
            throw new SyncException(319, message);
        } catch (IOException e) {
            String message = "Failed to getCategoryJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncCategory", message);
            throw new SyncException(312, message);
        } catch (JSONException e) {
            String message = "Failed to getCategoryJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncCategory", message);
            throw new SyncException(304, message);
        } finally {
            // The stream is closed on every path, and a close failure is only logged so it does
            // not replace the result or the original exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Debugger.e("SyncOldNote$SyncCategory", "InputStream close - Exception = " + e);
                }
            }
        }
    }

    /**
     * Reads a tag the same way as readCategoryJson, with tag_uuid, an optional extra_info and an
     * optional lastModifiedTime, and maps failures to the same codes 319, 312 and 304.
     */
    public final TagItem readTagJson(String filePath) throws SyncException {
        FileInputStream inputStream = null;
        try {
            File file = new File(app.sync.util.SyncUtils.getTempDirectory(this.mTempDirPath));
            AppContextHolder.getInstance().zipUtilContract.unzip(new File(filePath), file, true, true);
            String jsonPath = filePath + ".json";
            inputStream = new FileInputStream(jsonPath);
            JSONObject readJsonStream = SyncUtils.readJsonStream(inputStream);
            if (readJsonStream == null) {
                Debugger.e("SyncOldNote$SyncTag", "Failed to NoteServiceHelper.readIt");
                throw new SyncException(304, "Failed to NoteServiceHelper.readIt");
            }
            String uuid = readJsonStream.getString("tag_uuid");
            String name = readJsonStream.getString("name");
            // A missing extra_info becomes an empty string in the item.
            String extraInfo = readJsonStream.has("extra_info") ? readJsonStream.getString("extra_info") : null;
            String safeExtraInfo = extraInfo == null ? "" : extraInfo;
            long timestamp = readJsonStream.getLong("timestamp");
            boolean deleted = readJsonStream.getBoolean("deleted");
            TagItem tagItem = new TagItem(uuid, filePath, name, deleted, timestamp, safeExtraInfo);
            // lastModifiedTime is read only when extra_info exists; if extra_info is present
            // without lastModifiedTime, getLong throws and the read fails with 304. Without
            // extra_info the field stays as constructed.
            if (readJsonStream.has("extra_info")) {
                tagItem.lastModifiedTime = readJsonStream.getLong("lastModifiedTime");
            }
            if (!new File(jsonPath).delete()) {
                Debugger.e("SyncOldNote$SyncTag", "failed to delete unzipedFilePath");
            }
            return tagItem;
        } catch (FileNotFoundException e) {
            String message = "Failed to getTagJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncTag", message);
            throw new SyncException(319, message);
        } catch (IOException e) {
            String message = "Failed to getTagJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncTag", message);
            throw new SyncException(312, message);
        } catch (JSONException e) {
            String message = "Failed to getTagJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncTag", message);
            throw new SyncException(304, message);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Debugger.e("SyncOldNote$SyncTag", "InputStream close - Exception = " + e);
                }
            }
        }
    }

    /**
     * Writes the category fields that readCategoryJson reads back to "<filePath>.json", then zips
     * that file into filePath for upload.
     */
    public static void makeCategoryJson(CategoryItem categoryItem, String filePath) throws SyncException {
        try {
            JSONObject json = new JSONObject();
            json.put("category_uuid", categoryItem.uuid);
            json.put("name", categoryItem.name);
            json.put("color", categoryItem.color);
            json.put("timestamp", categoryItem.timestamp);
            json.put("deleted", categoryItem.deleted);
            String jsonPath = filePath + ".json";
            File file = new File(jsonPath);
            // An old JSON file is removed first so createNewFile can succeed; if that delete
            // fails, createNewFile returns false and the method throws 312.
            if (file.exists() && !file.delete()) {
                Debugger.e("SyncOldNote$SyncCategory", "failed to delete makeCategoryJSON");
            }
            if (!file.createNewFile()) {
                Debugger.e("SyncOldNote$SyncCategory", "Failed to create makeCategoryJSON");
                throw new SyncException(312, "Failed to create makeCategoryJSON");
            }
            FileOutputStream fileOutputStream = null;
            // The stream is closed before any failure is rethrown. On success it is closed below
            // before zipping, so the zip sees the complete file.
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(json.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Throwable th) {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                throw th;
            }
            fileOutputStream.close();
            // The first argument is the JSON source and the second the zip target, which
            // readCategoryJson later unzips from the same path.
            AppContextHolder.getInstance().zipUtilContract.zip(jsonPath, filePath);
        } catch (JSONException e) {
            String message = "Failed to makeCategoryJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncCategory", message);
            throw new SyncException(304, message);
        } catch (IOException e) {
            String message = "Failed to makeCategoryJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncCategory", message);
            throw new SyncException(312, message);
        }
    }

    /**
     * Writes the tag fields that readTagJson reads back. JSONObject.put with a null value removes
     * the key, so a null extraInfo leaves out extra_info, and readTagJson then ignores the
     * lastModifiedTime written here.
     */
    public static void makeTagJson(TagItem tagItem, String filePath) throws SyncException {
        try {
            JSONObject json = new JSONObject();
            json.put("tag_uuid", tagItem.uuid);
            json.put("name", tagItem.name);
            json.put("extra_info", tagItem.extraInfo);
            json.put("lastModifiedTime", tagItem.lastModifiedTime);
            json.put("deleted", tagItem.deleted);
            json.put("timestamp", tagItem.timestamp);
            String jsonPath = filePath + ".json";
            File file = new File(jsonPath);
            // Same as categories: a stale JSON file is replaced, and a failed delete leads to the
            // 312 thrown when creation fails.
            if (file.exists() && !file.delete()) {
                Debugger.e("SyncOldNote$SyncTag", "failed to delete makeTagJSON");
            }
            if (!file.createNewFile()) {
                Debugger.e("SyncOldNote$SyncTag", "Failed to create makeTagJSON");
                throw new SyncException(312, "Failed to create makeTagJSON");
            }
            FileOutputStream fileOutputStream = null;
            // The stream is closed before a write failure is rethrown, and closed below before
            // zipping on success.
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(json.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Throwable th) {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                throw th;
            }
            fileOutputStream.close();
            AppContextHolder.getInstance().zipUtilContract.zip(jsonPath, filePath);
        } catch (JSONException e) {
            String message = "Failed to makeTagJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncTag", message);
            throw new SyncException(304, message);
        } catch (IOException e) {
            String message = "Failed to makeTagJSON() - " + e.getMessage();
            Debugger.e("SyncOldNote$SyncTag", message);
            throw new SyncException(312, message);
        }
    }
}
