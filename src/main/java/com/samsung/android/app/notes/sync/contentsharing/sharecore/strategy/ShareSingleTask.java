/*
 * Runs one share synchronisation pass for a single space, or for every space when no space id is
 * set, and then starts the coedit controller. It first wipes local shared notes if the signed-in
 * account has changed. It then builds a local list from share sync entries and a server list from
 * the share service, and matches them by uuid and timestamp into delete, upload and download lists
 * held on mShareSDoc. The phases run in that order. Cancellation is polled through the task
 * contact, and errors and success flags collect on mDocShareInfo.
 */
package com.samsung.android.app.notes.sync.contentsharing.sharecore.strategy;

import docshare.DocShareInfo;
import docshare.DocShareOperation;
import docshare.ShareSDoc;
import docshare.ShareTaskContact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import contract.AppContextHolder;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;
import com.samsung.android.app.notes.sync.coedit.sharecore.strategy.CoeditShareBaseTask;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.mobileservice.SeMobileService;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.DocSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.ShareSyncEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.soldanor.SoldaNorUtil;
import app.soldanor.SyncServiceUtil;
import app.soldanor.UploadItem;

import shareerror.ShareErrorItem;
import shareerror.SpaceShareError;

import shareitem.SyncItem;

import app.sync.util.SyncUtils;

import y.SoldaNorApi;

/**
 * Share task that drives one full pass through shareProgress. The context, callback and space id
 * it reads as mContext, mSpaceId and the share info fields come through the base class.
 */
public class ShareSingleTask extends CoeditShareBaseTask {
    private static final String TAG = "ShareSingleTask";

    /**
     * The contact is built around this task and passed to both ShareSDoc and CoeditController2, so
     * both report to the same object and poll cancellation from it.
     */
    private ShareTaskContact mShareTaskContact = new ShareTaskContactImpl(this);
    /**
     * Holds the work lists and the server item map for the current pass. It is replaced on every
     * call to shareProgress.
     */
    private ShareSDoc mShareSDoc;

    /**
     * Returns null without doing anything when no account id is known. Otherwise it returns
     * mDocShareInfo.errorList after a finished or cancelled pass. Failures in storage, the local
     * uuid query, the session, the sync request or the server query are thrown as ShareException
     * with a result code instead.
     */
    @Override
    public ArrayList<ShareErrorItem> shareProgress() throws SyncException, ShareException {
        Debugger.d(TAG, "shareProgress() [" + hashCode() + "]");
        // The account id keys the account-change check below. A null id means no signed-in
        // account, so the pass stops before any share state is created.
        String userId = AccountManager.getInstance().accountInfo.accountId;
        if (userId == null) {
            Debugger.e(TAG, "emailID is null");
            return null;
        }

        // Fresh share info and operation objects are made on each call, so error lists and success
        // flags never carry over from an earlier pass.
        mDocShareInfo = new DocShareInfo(mContext, mSpaceId);
        mDocShareOperation = new DocShareOperation(mDocShareInfo);
        boolean isAllSuccess = false;

        Debugger.d(TAG, "Share : Agent v." + SeMobileService.getAgentVersion(mContext) + ", SDK v." + SeMobileService.getSdkVersionName() + " , Server Time : " + TimeManager.getCurrentTime(mContext) + " , Device Time : " + System.currentTimeMillis());

        DocShareInfo operationInfo = mDocShareOperation.docShareInfo;
        // The UserId stored in the ShareService preferences is compared with the current account.
        // When they differ, including the first run where nothing is stored yet, every local
        // shared note is deleted before the new id is saved, so notes of the previous account
        // never mix with the new one.
        if (!userId.equals(operationInfo.context.getSharedPreferences("ShareService", 0).getString("UserId", null))) {
            Debugger.i("ShareSingleTask$SDocShareOperation", "Account changed!");
            Context appContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
            NotesDataRepositoryFactory.newInstance(appContext).createDocumentDataRepository();
            NotesDataRepositoryFactory.newInstance(appContext).createSyncNoteDataRepository();
            NotesDataRepositoryFactory.newInstance(appContext).createDocumentDataRepository();
            SyncNoteDataRepository accountSyncRepository = NotesDataRepositoryFactory.newInstance(appContext).createSyncNoteDataRepository();
            NotesDataRepositoryFactory.newInstance(appContext).createDocumentTagRepository();
            NotesDataRepositoryFactory.newInstance(appContext).createNotesDocumentPageRepository();
            NotesDataRepositoryFactory.newInstance(appContext).createMappedDocumentRepository();
            // getUUIDListMde takes no space filter here, so the wipe covers shared notes of all
            // spaces, not just mSpaceId.
            List<String> localUuidList = accountSyncRepository.getUUIDListMde();
            for (String uuid : localUuidList) {
                MainListEntry entry;
                if (uuid != null) {
                    entry = ComposerLogger.getMainListEntry(appContext, uuid);
                    ComposerLogger.prepareRepositories(appContext, appContext);
                } else {
                    entry = null;
                }
                // A null uuid or a uuid without a main list entry counts as already deleted
                // (isDeleted = 1), so only entries that exist and are not flagged deleted reach
                // deleteAllNoteData.
                int isDeleted;
                if (entry != null) {
                    isDeleted = entry.getIsDeleted();
                } else {
                    isDeleted = 1;
                }
                if (isDeleted != 1) {
                    Debugger.f("WDocWriteResolver", "[SyncDelete] deleteAllNoteData, docUUID: " + uuid + " by SDocShareOperation, callee: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
                    DocumentWriteResolver.deleteAllNoteData(appContext, uuid);
                } else {
                    Debugger.d("ShareSingleTask$SDocShareOperation", uuid + " is already deleted!");
                }
            }
            Debugger.d("ShareSingleTask$SDocShareOperation", "deleteAllLocalSharedItem. deleted : " + localUuidList.size());
            Context operationContext = operationInfo.context;
            // If the operation context is null, the new id is not stored, so the next pass sees
            // the same mismatch and runs the wipe again.
            if (operationContext == null) {
                Debugger.e("SDocShareData", "setUserID() : context is null!");
            } else {
                // apply writes the preference asynchronously; the in-memory value is visible to
                // the next read at once.
                SharedPreferences.Editor editor = operationContext.getSharedPreferences("ShareService", 0).edit();
                editor.putString("UserId", userId);
                editor.apply();
            }
        }

        mShareSDoc = new ShareSDoc(mDocShareInfo, mShareTaskContact);
        Debugger.d("ShareSingleTask$ShareSDoc", "[Start sharing sdoc]");

        // One-time repair of the category uuid of older shared notes. The flag is written before
        // the repair runs, so the repair is attempted at most once per preference file, even if it
        // fails partway.
        SharedPreferencesCompat sharedPreferences = SharedPreferencesCompat.getInstance("repair_category_uuid_pref_file");
        if (sharedPreferences != null && !sharedPreferences.getBoolean("repair_category_uuid_pref_key_is_fixed", false)) {
            sharedPreferences.putBoolean("repair_category_uuid_pref_key_is_fixed", true);
            Debugger.d("ShareSingleTask$ShareSDoc", "repairSharedNotesCategoryUuid executed");
            SyncNoteDataRepository syncNoteDataRepository = new SyncNoteDataRepository();
            syncNoteDataRepository.repairOldSharedNotesCategoryUuid();
        }

        // Start of the elapsed time logged as "et" when the pass finishes without cancellation.
        long startShareTime = SystemClock.elapsedRealtime();
        // The cast relies on the contact held by mShareSDoc being the ShareTaskContactImpl given
        // to its constructor. isCancelled is polled here, again before matching, and before each
        // item of each phase.
        ShareTaskContactImpl contact = (ShareTaskContactImpl) mShareSDoc.contact;
        if (!contact.isCancelled()) {
            DocShareInfo docShareInfo = mShareSDoc.docShareInfo;
            // Storage is checked before any data is read. Both success flags are cleared so the
            // result stays marked as failed, then the pass aborts with the storage-full code.
            if (!SyncUtils.hasEnoughStorageSpace()) {
                docShareInfo.isShareSuccess = false;
                docShareInfo.isDownloadSuccess = false;
                throw new ShareException(ShareConstants.ResultCode.FAIL_DEVICE_STORAGE_FULL_EXCEPTION, "device storage is full!");
            }
            Debugger.d("ShareSingleTask$ShareSDoc", "Start to get local list ");
            Context context = docShareInfo.context;
            // The local side is read through repositories built from the share info context, the
            // same context later used for deletes, uploads and downloads.
            SyncNoteDataRepository resolver = ComposerLogger.createSyncNoteDataRepository(context, context);
            NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository();
            NotesDataRepositoryFactory.newInstance(context).createNotesDocumentPageRepository();
            NotesDataRepositoryFactory.newInstance(context).createMappedDocumentRepository();
            // A null or empty spaceId means all spaces; otherwise only notes of that space are
            // listed. The same rule picks the server query further down, so both sides cover the
            // same scope.
            String targetSpaceId = docShareInfo.spaceId;
            List<String> uuidList = null;
            if (targetSpaceId != null && !targetSpaceId.isEmpty()) {
                uuidList = resolver.getUUIDListBySpaceIdOld(targetSpaceId);
            } else {
                uuidList = resolver.getUUIDListMde();
            }
            // A null list means the query failed, unlike an empty list, which just leaves the
            // local side empty.
            if (uuidList == null) {
                Debugger.e("ShareSingleTask$ShareSDoc", "Failed to get all uuid List for MDE");
                throw new ShareException(ShareConstants.ResultCode.FAIL_DB_EXCEPTION, "Failed to get all uuid List for MDE");
            }

            ArrayList<SyncItem> mdeItems = new ArrayList<SyncItem>();
            SyncNoteDataRepository syncNoteResolver = new SyncNoteDataRepository();
            // Builds one local SyncItem per uuid from its share sync entry. The fourth constructor
            // argument is the stored server timestamp, which the matching step compares. itemId is
            // the server-side item id and is empty for notes never uploaded.
            for (String uuid : uuidList) {

                ShareSyncEntry shareSyncEntry = syncNoteResolver.getShareSyncEntry(uuid);

                String noteVersion = shareSyncEntry.getFileName();
                long serverTimeStamp = shareSyncEntry.getServerTimestamp();
                String spaceId = shareSyncEntry.getSpaceId();
                long createdAt = shareSyncEntry.getCreatedAt();
                long lastModifiedAt = shareSyncEntry.getLastModifiedAt();

                SyncItem item = new SyncItem(spaceId, uuid, noteVersion, serverTimeStamp, createdAt, lastModifiedAt);
                item.itemId = shareSyncEntry.getItemId();

                // The entry stores dirty as an int; only 1 counts as dirty, meaning local edits
                // not yet sent.
                boolean isDirty = shareSyncEntry.getIsDirty() == 1;
                item.isDirty = isDirty;

                mdeItems.add(item);
            }
            Debugger.d("ShareSingleTask$ShareSDoc", "Finish to get local list " + mdeItems.size());

            Debugger.d("ShareSingleTask$ShareSDoc", "Start to get server list ");
            // The server is contacted only through a connected session; without one, the pass
            // stops before any request.
            if (!SesSession.getInstance().isConnected()) {
                throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, "Ses Session is not connected");
            }

            // A server sync is requested before the shared item list is read. A false result and
            // any exception inside the block, including the one thrown for a false result, all end
            // as the same FAIL_NOT_SUCCEEDED_API_EXCEPTION.
            try {
                if (SoldaNorApi.requestSync().getResult()) {
                    Debugger.i("ShareSingleTask$ShareSDoc", "succeed to SoldaNorApi.requestSync()");
                } else {
                    throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SUCCEEDED_API_EXCEPTION, "fail to SoldaNorApi.requestSync()");
                }
            } catch (Exception e) {
                throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SUCCEEDED_API_EXCEPTION, "fail to SoldaNorApi.requestSync()");
            }

            ArrayList<SyncItem> mdsItems = new ArrayList<SyncItem>();

            List<SharedItem> queryResult;
            Context appContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
            if (targetSpaceId != null && !targetSpaceId.isEmpty()) {
                queryResult = SesShareReadResolver.getInstance().requestSharedItemList(appContext, targetSpaceId);
            } else {
                queryResult = SesShareReadResolver.getInstance().requestSharedItemList(appContext);
            }

            // A null result is a server failure. An empty list is accepted: it leaves every local
            // item that has an item id unmatched, so those are deleted locally below.
            if (queryResult == null) {
                throw new ShareException(ShareConstants.ResultCode.FAIL_SERVER_EXCEPTION, "requestSharedItemList queryResult is null");
            }

            final int itemListSize = queryResult.size();

            // Maps each server item's metadata onto a SyncItem. Missing keys leave the defaults, 0
            // for the times and null for the uuid, while a uuid key present with a null value
            // skips the item. A value of another type makes the Long cast throw, which the catch
            // turns into FAIL_SERVER_EXCEPTION, ending the whole pass.
            for (int i = 0; i < itemListSize; i++) {
                try {
                    SharedItem sitem = queryResult.get(i);
                    Object o = null;
                    String newUuid = null;
                    Long lId = 0L;
                    Long lLastModifiedAt = 0L;
                    Long lCreatedAt = 0L;

                    if (sitem.getMetaData().containsKey("uuid")) {
                        o = sitem.getMetaData().get("uuid");
                        if (o == null) {
                            Debugger.f("ShareSingleTask$ShareSDoc", "Exception while getting server sdoc item uuid");
                            continue;
                        }
                        newUuid = o.toString();
                    }

                    if (sitem.getMetaData().containsKey("lastModifiedAt")) {
                        lLastModifiedAt = (Long) sitem.getMetaData().get("lastModifiedAt");
                    }

                    if (sitem.getMetaData().containsKey("createdAt")) {
                        lCreatedAt = (Long) sitem.getMetaData().get("createdAt");
                    }

                    if (sitem.getMetaData().containsKey("DoclastModifiedAt")) {
                        lId = (Long) sitem.getMetaData().get("DoclastModifiedAt");
                    }

                    // The title fills the slot that holds the file name in the local list, and
                    // lastModifiedAt fills the slot of the stored server timestamp, so the two
                    // lists compare like for like. The download step later checks this name's
                    // extension.
                    SyncItem item = new SyncItem(sitem.getSpaceId(), newUuid, sitem.getTitle(), lLastModifiedAt, lCreatedAt, lId);
                    item.itemId = sitem.getItemId();
                    sitem.getCreatedTime();
                    mdsItems.add(item);

                } catch (Exception e) {
                    Debugger.e("ShareSingleTask$ShareSDoc", "Exception while getting server sdoc items.");
                    throw new ShareException(ShareConstants.ResultCode.FAIL_SERVER_EXCEPTION, e.getMessage());
                }
            }

            // Server items are keyed by uuid. A later item with the same uuid replaces an earlier
            // one, and items without a uuid share the null key.
            HashMap<String, SyncItem> mdsMap = mShareSDoc.serverItemMap;
            for (SyncItem mdsItem : mdsItems) {
                mdsMap.put(mdsItem.getUuid(), mdsItem);
            }


            // Second cancellation check, after both lists are built and before any local or server
            // change.
            if (!contact.isCancelled()) {
                Debugger.d("ShareSingleTask$ShareSDoc", "makeListsForShare()");

                SyncNoteDataRepository modelResolver = ComposerLogger.createSyncNoteDataRepository(context, context);
                SyncNoteDataRepository syncNoteResolver_ = new SyncNoteDataRepository();

                ArrayList<SyncItem> toUploadList = mShareSDoc.toUploadList;
                ArrayList<SyncItem> toDownloadList = mShareSDoc.toDownloadList;
                ArrayList<SyncItem> toDeleteLocalList = mShareSDoc.toDeleteLocalList;

                // Each local item is matched with the server item of the same uuid. Worked
                // example: local 1000 and server 1200 means the server is newer, so the note is
                // downloaded. Server 1000 and local 1000 means the note is in step. Server 900 and
                // local 1000 means the note is uploaded if owned, writable and dirty.
                for (SyncItem mdeItem : mdeItems) {
                    SyncItem serverItem = mdsMap.get(mdeItem.getUuid());
                    String uuid;
                    boolean isDirty;
                    if (serverItem != null) {
                        // Removing matched entries leaves only server-only items in the map; after
                        // this loop they are all queued for download.
                        mdsMap.remove(serverItem.getUuid());

                        long localTime = mdeItem.getTimestamp();
                        long serverTime = serverItem.getTimestamp();
                        if (serverTime > localTime) {
                            Debugger.d("ShareSingleTask$ShareSDoc", "makeListsForShare() uuid : " + mdeItem.getUuid() + " server - serverTimestamp :" + serverTime + " localTime : " + localTime);
                            toDownloadList.add(serverItem);

                        } else {
                            uuid = mdeItem.getUuid();
                            ShareSyncEntry shareSyncEntry = syncNoteResolver_.getShareSyncEntry(uuid);

                            // The outer else already means serverTime <= localTime, so this branch
                            // is the equal case. The note only takes the server item id when it
                            // has none, and its dirty flag is cleared.
                            if (serverTime >= localTime) {
                                if (TextUtils.isEmpty(shareSyncEntry.getItemId())) {
                                    modelResolver.setMdeItemId(uuid, serverItem.itemId);
                                    mdeItem.itemId = serverItem.itemId;
                                }

                                isDirty = shareSyncEntry.getIsDirty() == 1;
                                if (isDirty) {
                                    modelResolver.updateDirty(uuid, 0);
                                }
                            } else {
                                // Here the local copy is newer. A missing item id is still filled
                                // from the server item, so the upload goes to the update path for
                                // that item instead of creating a new one.
                                if (TextUtils.isEmpty(shareSyncEntry.getItemId())) {
                                    modelResolver.setMdeItemId(uuid, serverItem.itemId);
                                    mdeItem.itemId = serverItem.itemId;
                                }
                                // Only dirty notes owned by this account and not read-only are
                                // queued. Notes owned by someone else are left untouched and only
                                // logged.
                                if (SyncServiceUtil.isItemOwnedByMe2(context, uuid)) {
                                    if (!SyncServiceUtil.isReadOnly(context, uuid)) {
                                        if (mdeItem.isDirty) {
                                            toUploadList.add(mdeItem);
                                        }
                                    }
                                } else {
                                    Debugger.e("ShareSingleTask$ShareSDoc", "owner id is different");
                                }
                            }
                        }
                    } else {
                        // A local-only note with an item id existed on the server and is gone
                        // there, so it is removed locally. One without an item id was never
                        // uploaded, and it is uploaded if this account owns it.
                        if (mdeItem.itemId != null && !mdeItem.itemId.isEmpty()) {
                            toDeleteLocalList.add(mdeItem);
                        } else {
                            if (SyncServiceUtil.isItemOwnedByMe2(context, mdeItem.getUuid())) {
                                toUploadList.add(mdeItem);
                            } else {
                                Debugger.e("ShareSingleTask$ShareSDoc", "owner id is different (only local)");
                            }
                        }
                    }
                }

                Set<Map.Entry<String, SyncItem>> mdsSet = mdsMap.entrySet();
                // Everything still in the map had no local counterpart and is downloaded.
                for (Map.Entry<String, SyncItem> serverItem : mdsSet) {
                    toDownloadList.add(serverItem.getValue());
                }

                Debugger.d("ShareSingleTask$ShareSDoc", "toDeleteLocalList: " + toDeleteLocalList.size());
                Debugger.d("ShareSingleTask$ShareSDoc", "toUploadList: " + toUploadList.size() + " ,toDownloadList: " + toDownloadList.size());

                // Set when the sharing was cancelled between the steps below
                String cancelMessage = null;

                // When all three lists are empty, the phases are skipped and the pass still counts
                // as successful.
                if ((toUploadList.size()) + (toDownloadList.size()) + (toDeleteLocalList.size()) > 0) {

                    if (!toDeleteLocalList.isEmpty()) {
                        Debugger.d("ShareSingleTask$ShareSDoc", "Start to delete local : " + toDeleteLocalList.size());
                        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
                        NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
                        SyncNoteDataRepository deleteResolver = new SyncNoteDataRepository();
                        boolean isDeleteFinished = true;
                        // Deletes run one at a time and stop at the first cancellation. Notes
                        // already flagged deleted in their share sync entry are only logged.
                        for (SyncItem deleteItem : toDeleteLocalList) {
                            if (contact.isCancelled()) {
                                Debugger.d("ShareSingleTask$ShareSDoc", "Cancelled deleteLocal");
                                isDeleteFinished = false;
                                break;
                            }
                            if (deleteResolver.getShareSyncEntry(deleteItem.getUuid()).getIsDeleted() != 1) {
                                String deleteUuid = deleteItem.getUuid();
                                Debugger.f("WDocWriteResolver", "[SyncDelete] deleteAllNoteData, docUUID: " + deleteUuid + " by RemoteShare, callee: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
                                DocumentWriteResolver.deleteAllNoteData(context, deleteUuid);
                            } else {
                                Debugger.d("ShareSingleTask$ShareSDoc", deleteItem.itemId + " is already deleted!");
                            }
                        }
                        // cancelMessage is set only when the loop broke and isCancelled still
                        // reports true. It gates both later phases, so a cancel here skips upload
                        // and download.
                        if (isDeleteFinished) {
                            Debugger.d("ShareSingleTask$ShareSDoc", "Finished to delete local");
                        } else if (contact.isCancelled()) {
                            cancelMessage = "Cancelled before deleting sDocs in a server!";
                        }
                    }

                    // Nothing is sent item by item. The loop only checks canUpload2 and groups
                    // uuids per space id: into updateItemMap when the note already has a server
                    // item id, and into newItemMap otherwise. Requests go out after the loop, and
                    // only if it was not cancelled.
                    if (cancelMessage == null && !toUploadList.isEmpty()) {
                        int totalUploadCount = toUploadList.size();
                        Debugger.d("ShareSingleTask$ShareSDoc", "Start to upload : " + totalUploadCount);
                        Context uploadContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
                        long startUploadTime = SystemClock.elapsedRealtime();
                        HashMap<String, ArrayList<String>> newItemMap = new HashMap<>();
                        HashMap<String, ArrayList<UploadItem>> updateItemMap = new HashMap<>();
                        SyncNoteDataRepository uploadResolver = new SyncNoteDataRepository();
                        int uploadCount = 0;
                        String blockedSpaceTitle = null;
                        int blockedCount = 0;
                        long totalUploadTime = 0L;
                        boolean isUploadFinished = true;
                        for (SyncItem uploadItem : toUploadList) {
                            if (contact.isCancelled()) {
                                Debugger.d("ShareSingleTask$ShareSDoc", "Cancelled uploadSdoc");
                                isUploadFinished = false;
                                break;
                            }
                            uploadCount++;
                            long startItemTime = SystemClock.elapsedRealtime();
                            String uploadUuid = uploadItem.getUuid();
                            String filePath = uploadResolver.getShareSyncEntry(uploadUuid).getFilePath();
                            boolean canUpload;
                            // A SyncException from the check counts as not uploadable instead of
                            // ending the pass.
                            try {
                                canUpload = SyncUtils.canUpload2(filePath);
                            } catch (SyncException e) {
                                Debugger.e("ShareSingleTask$ShareSDoc", "SyncException while checking canUpload. " + e.getMessage());
                                canUpload = false;
                            }
                            String itemSpaceId = uploadItem.spaceId;
                            // Blocked items are counted, and the space title of the first blocked
                            // item is kept for the error reported after the upload.
                            if (!canUpload) {
                                blockedCount++;
                                if (blockedSpaceTitle == null) {
                                    blockedSpaceTitle = SesShareReadResolver.getInstance().getSpaceTitle(itemSpaceId);
                                }
                            } else {
                                String itemId = uploadItem.itemId;
                                if (itemId != null && !itemId.isEmpty()) {
                                    if (updateItemMap.containsKey(itemSpaceId)) {
                                        updateItemMap.get(itemSpaceId).add(new UploadItem(uploadUuid, itemId));
                                    } else {
                                        ArrayList<UploadItem> updateItems = new ArrayList<>();
                                        updateItems.add(new UploadItem(uploadUuid, itemId));
                                        updateItemMap.put(itemSpaceId, updateItems);
                                    }
                                } else if (newItemMap.containsKey(itemSpaceId)) {
                                    newItemMap.get(itemSpaceId).add(uploadUuid);
                                } else {
                                    ArrayList<String> newItems = new ArrayList<>();
                                    newItems.add(uploadUuid);
                                    newItemMap.put(itemSpaceId, newItems);
                                }
                                // This time covers only the check and grouping for one item, not a
                                // network transfer.
                                long itemUploadTime = SystemClock.elapsedRealtime() - startItemTime;
                                totalUploadTime += itemUploadTime;
                                Debugger.d("ShareSingleTask$ShareSDoc", "uploadSdoc() [0 / " + uploadCount + " / " + totalUploadCount + "] ut = " + itemUploadTime);
                            }
                        }
                        // Nothing is sent if the grouping loop was cancelled.
                        if (isUploadFinished) {
                            SyncNoteDataRepository dirtyResolver = ComposerLogger.createSyncNoteDataRepository(uploadContext, uploadContext);
                            for (Map.Entry<String, ArrayList<String>> entry : newItemMap.entrySet()) {
                                // New notes are sent per space in batches made by partitionList
                                // with 100 as the size argument. If a batch's success count
                                // differs from its size, no note of that batch has its dirty flag
                                // cleared, so they stay dirty and come up again in a later pass.
                                for (List<String> uuids : (ArrayList<List<String>>) SyncServiceUtil.partitionList(100, entry.getValue())) {
                                    ArrayList<String> uploadedList = SoldaNorUtil.uploadMdeSdoc(context, entry.getKey(), uuids).successUuids;
                                    if (uploadedList.size() != uuids.size()) {
                                        Debugger.e("ShareSingleTask$ShareSDoc", "fail to upload some notes");
                                    } else {
                                        for (String uploadedUuid : uploadedList) {
                                            long serverTimestamp = uploadResolver.getShareSyncEntry(uploadedUuid).getServerTimestamp();
                                            SyncItem localItem = ShareSDoc.findItem(uploadedUuid, toUploadList);
                                            // The dirty flag is cleared only when the stored
                                            // server timestamp is not newer than the one captured
                                            // when the local list was built. For example, stored
                                            // 1000 against captured 1200 clears it, while stored
                                            // 1300 keeps it. A uuid not found in toUploadList is
                                            // compared against Long.MAX_VALUE, so it is always
                                            // cleared.
                                            if (serverTimestamp <= (localItem != null ? localItem.getTimestamp() : Long.MAX_VALUE)) {
                                                dirtyResolver.updateDirty(uploadedUuid, 0);
                                            }
                                        }
                                    }
                                }
                            }
                            // Existing server items are updated the same way, with their item ids,
                            // in batches. A short result skips that batch through continue and
                            // leaves its notes dirty.
                            for (Map.Entry<String, ArrayList<UploadItem>> entry : updateItemMap.entrySet()) {
                                for (List<UploadItem> items : (ArrayList<List<UploadItem>>) SyncServiceUtil.partitionList(100, entry.getValue())) {
                                    ArrayList<String> updatedList = SoldaNorUtil.updateMdeSdoc(context, entry.getKey(), items).successUuids;
                                    if (updatedList.size() != items.size()) {
                                        Debugger.e("ShareSingleTask$ShareSDoc", "fail to update some notes");
                                        continue;
                                    }
                                    for (String updatedUuid : updatedList) {
                                        long serverTimestamp = uploadResolver.getShareSyncEntry(updatedUuid).getServerTimestamp();
                                        SyncItem localItem = ShareSDoc.findItem(updatedUuid, toUploadList);
                                        if (serverTimestamp <= (localItem != null ? localItem.getTimestamp() : Long.MAX_VALUE)) {
                                            dirtyResolver.updateDirty(updatedUuid, 0);
                                        }
                                    }
                                }
                            }
                            // The blocked count itself is not reported. One SpaceShareError with
                            // code 5 and the first blocked space title is added, and only when the
                            // upload phase ran to its end.
                            if (blockedCount > 0) {
                                docShareInfo.errorList.add(new SpaceShareError(5, blockedSpaceTitle));
                            }
                            long uploadElapsedTime = SystemClock.elapsedRealtime() - startUploadTime;
                            Debugger.d("ShareSingleTask$ShareSDoc", "uploadSdoc() finish : tut = " + totalUploadTime + " , tt = " + uploadElapsedTime);
                        } else if (contact.isCancelled()) {
                            cancelMessage = "Cancelled before downloading sDocs!";
                        }
                    }

                    // As in the upload phase, the loop only filters and groups item ids per space;
                    // the actual fetch and save run per space after it.
                    if (cancelMessage == null && !toDownloadList.isEmpty()) {
                        Debugger.d("ShareSingleTask$ShareSDoc", "Start to download : " + toDownloadList.size());
                        long startDownloadTime = SystemClock.elapsedRealtime();
                        SyncNoteDataRepository downloadResolver = new SyncNoteDataRepository();
                        HashMap<String, ArrayList<String>> downloadItemMap = new HashMap<>();
                        HashMap<String, String> fileNameMap = new HashMap<>();
                        Set<String> skipFileNames;
                        // Reading the skip set under the SyncServiceUtil class lock keeps it
                        // consistent with other code locking the same class. Its entries are keys
                        // made of the space id followed by the item id.
                        synchronized (SyncServiceUtil.class) {
                            SharedPreferences skipPreferences = context.getSharedPreferences("SesSkipItemManagerPref", 0);
                            if (skipPreferences != null) {
                                skipFileNames = skipPreferences.getStringSet("SesSkipItemManagerPref_Key_FileNames", null);
                            } else {
                                skipFileNames = null;
                            }
                        }
                        int downloadCount = 0;
                        boolean isDownloadFinished = true;
                        for (SyncItem downloadItem : toDownloadList) {
                            if (contact.isCancelled()) {
                                Debugger.d("ShareSingleTask$ShareSDoc", "Cancelled downloadSdoc");
                                isDownloadFinished = false;
                                break;
                            }
                            downloadCount++;
                            // Storage is checked before each item. Running out mid-phase marks the
                            // download failed and ends the pass with the storage-full code.
                            if (!SyncUtils.hasEnoughStorageSpace()) {
                                docShareInfo.isDownloadSuccess = false;
                                throw new ShareException(ShareConstants.ResultCode.FAIL_DEVICE_STORAGE_FULL_EXCEPTION, "device storage is full!");
                            }
                            String downloadUuid = downloadItem.getUuid();
                            long startItemTime = SystemClock.elapsedRealtime();
                            try {
                                DocSyncEntry docSyncEntry = downloadResolver.getShareSyncEntry(downloadUuid);
                                // An item is skipped when the local stored server timestamp is
                                // already at or past the server's. For example, local 1500 against
                                // server 1500 is skipped. No local entry gives 0, so any positive
                                // server time is downloaded.
                                long newTime = docSyncEntry == null ? 0L : docSyncEntry.getServerTimestamp().longValue();
                                if (newTime >= downloadItem.getTimestamp()) {
                                    Debugger.i("ShareSingleTask$ShareSDoc", "ignore this file : newTime = " + newTime + " , item.getLastModifiedAt = " + downloadItem.getTimestamp());
                                    continue;
                                }
                                String fileName = downloadItem.fileName;
                                // Only names ending in .sdocx or .sdoc are fetched. A null name
                                // throws, which the catch below logs and rethrows.
                                if (!fileName.endsWith(".sdocx") && !fileName.endsWith(".sdoc")) {
                                    Debugger.i("ShareSingleTask$ShareSDoc", "not supported this file : newTime = " + newTime + " , item.getLastModifiedAt = " + downloadItem.getTimestamp());
                                    continue;
                                }
                                String itemSpaceId = downloadItem.spaceId;
                                if (skipFileNames != null && skipFileNames.contains(itemSpaceId + downloadItem.itemId)) {
                                    Debugger.i("ShareSingleTask$ShareSDoc", "previous broken file : newTime = " + newTime + " , item.getLastModifiedAt = " + downloadItem.getTimestamp());
                                    continue;
                                }
                                Debugger.i("ShareSingleTask$ShareSDoc", "download an item : " + downloadItem.getUuid());
                                if (downloadItemMap.containsKey(itemSpaceId)) {
                                    downloadItemMap.get(itemSpaceId).add(downloadItem.itemId);
                                } else {
                                    ArrayList<String> itemIds = new ArrayList<>();
                                    itemIds.add(downloadItem.itemId);
                                    downloadItemMap.put(itemSpaceId, itemIds);
                                }
                                // The file name is stored under the same space-id-plus-item-id key
                                // that the skip set uses, for the save call to look up per item.
                                fileNameMap.put(itemSpaceId + downloadItem.itemId, fileName);
                            } catch (Exception e) {
                                ComposerLogger.logException(e, new StringBuilder("Failed to downloadSDocFile -"), "ShareSingleTask$ShareSDoc");
                                throw e;
                            }
                            long itemDownloadTime = SystemClock.elapsedRealtime() - startItemTime;
                            Debugger.d("ShareSingleTask$ShareSDoc", "downloadSdoc() [0 / " + downloadCount + " / " + toDownloadList.size() + "] dct = " + itemDownloadTime);
                        }
                        if (isDownloadFinished) {
                            Debugger.d("ShareSingleTask$ShareSDoc", "downloadSdoc() download real " + downloadItemMap.size());
                            for (Map.Entry<String, ArrayList<String>> entry : downloadItemMap.entrySet()) {
                                ArrayList<String> itemIds = entry.getValue();
                                // Each batch is saved under the app's external files directory.
                                // onItemDownloaded is reported for the saved uuids only when the
                                // whole batch succeeded. A partial batch or a missing directory is
                                // only logged and does not fail the pass.
                                for (List<String> chunk : (ArrayList<List<String>>) SyncServiceUtil.partitionList(100, itemIds)) {
                                    File externalFilesDir = context.getExternalFilesDir(null);
                                    String errorMessage;
                                    if (externalFilesDir != null) {
                                        ArrayList<String> savedList = SoldaNorUtil.downloadAndSaveMdeSdoc(context, entry.getKey(), chunk, fileNameMap, externalFilesDir.getAbsolutePath()).successUuids;
                                        if (savedList.size() == chunk.size()) {
                                            for (String savedUuid : savedList) {
                                                contact.onItemDownloaded(savedUuid);
                                            }
                                            continue;
                                        }
                                        errorMessage = "fail to save(update) some notes";
                                    } else {
                                        errorMessage = "fail to save(update) some notes due to null ExternalFilesDir!";
                                    }
                                    Debugger.e("ShareSingleTask$ShareSDoc", errorMessage);
                                }
                            }
                            Debugger.d("ShareSingleTask$ShareSDoc", "downloadSdoc() finish : tdct = " + (SystemClock.elapsedRealtime() - startDownloadTime));
                        } else if (contact.isCancelled()) {
                            cancelMessage = "Cancelled before finishing downloading sDocs!";
                        }
                    }

                } else {
                    Debugger.d("ShareSingleTask$ShareSDoc", "There is no item to share!");
                }

                // isAllSuccess becomes true only when no phase was cut short by cancellation.
                // Entries in the error list, such as blocked uploads, do not change it.
                if (cancelMessage == null) {
                    long endTime = SystemClock.elapsedRealtime();
                    Debugger.d("ShareSingleTask$ShareSDoc", "[Finish sharing sdoc]" + " et = " + (endTime - startShareTime));
                    isAllSuccess = true;
                } else {
                    Debugger.d("ShareSingleTask$ShareSDoc", cancelMessage);
                }
            } else {
                // Cancelled after both lists were built and before any matching or change.
                Debugger.d("ShareSingleTask$ShareSDoc", "Cancelled Sharing");
                isAllSuccess = false;
            }
        } else {
            Debugger.d("ShareSingleTask$ShareSDoc", "Cancelled sharing!");
        }

        // A cancelled pass returns the errors gathered so far and skips both the success-time
        // record and the coedit step.
        if (!isAllSuccess) {
            return mDocShareInfo.errorList;
        }

        // The success time is recorded only when neither success flag was cleared during the pass.
        if (mDocShareInfo.isShareSuccess && mDocShareInfo.isDownloadSuccess) {
            long currentTimeMillis = System.currentTimeMillis();
            if (mContext == null) {
                Debugger.e("SDocShareData", "setSuccessfulShareTime() : context is null!");
            } else {
                SharedPreferences.Editor editor = mContext.getSharedPreferences("ShareService", 0).edit();
                editor.putLong("SyncSuccessTime", currentTimeMillis);
                editor.apply();
            }
            Debugger.d(TAG, "setSuccessfulShareTime : " + mContext.getSharedPreferences("ShareService", 0).getLong("SyncSuccessTime", 0L));
        }

        // coedit process
        CoeditController2 coeditController = new CoeditController2(mShareTaskContact);

        // The coedit step runs after every pass that was not cancelled, using the same contact as
        // the share pass.
        coeditController.execute();

        return mDocShareInfo.errorList;
    }

    /**
     * Passes context, callback and space id to the base task. A null or empty space id makes
     * shareProgress cover all spaces.
     */
    public ShareSingleTask(Context context, ShareCallback callback, String spaceId) {
        super(context, callback, spaceId);
    }
}
