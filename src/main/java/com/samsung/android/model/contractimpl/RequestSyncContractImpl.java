/*
 * Implements the sync contract by turning each call into work on singletons and static helpers
 * looked up at call time, so the class holds no state of its own. Sync calls build a SyncRequest,
 * fill in the note they target and hand it to the sync manager's controller. Share deletions go to
 * a share controller and then broadcast the removed ids to widgets. Capability checks forward to
 * network, auto-sync and account helpers. The longest path, the coedit item update, reads the
 * local note and the shared item, compares title and time, and sends an update only when they
 * differ.
 */
package com.samsung.android.model.contractimpl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.coedit.controllers.CoeditShareController;
import com.samsung.android.app.notes.sync.contentsharing.controllers.ShareController;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.app.notes.sync.synchronization.controllers.OldSyncController;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.IServerNoteInfoListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestSyncContract;
import com.samsung.android.support.senl.nt.base.common.sync.ServerNoteInfo;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.base.common.sync.TemporalServerNoteInfo;
import com.samsung.android.support.senl.nt.base.common.sync.UserInfo;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteUpDownloader;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import util.SyncUtils;
import account.AccountManager;
import app.sync.task.NoteInfoRequestTask;
import sync.SyncManager;
import j2.SyncListenerRegistry;
import app.sync.misc.MultiTypeHolder;
import autosync.AutoSyncManager;
import sharing.ContentSharingManager;
import t2.SyncRequest;
import y.ShareRequestHelper;
import app.soldanor.CoeditNoteHelper;
import app.soldanor.CoeditUpdateCallback;
import app.soldanor.SoldaNorUtil;
import app.soldanor.TitleUpdateTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;

public class RequestSyncContractImpl implements RequestSyncContract {
    @Override
    public void requestSyncForConflictedNote(String uuid, int conflictStrategy) {
        SyncManager syncManager = SyncManager.getInstance();
        Debugger.i("SyncManager",
                "requestSyncForConflictedNote() : " + uuid + " , conflictStrategy = " + conflictStrategy);
        // The note and its strategy travel on the request itself; a conflict sync uses the same
        // request type 1 as the down-first and up-first calls and differs only in which field is
        // filled.
        SyncRequest request = new SyncRequest(1);
        request.conflictedUuid = uuid;
        request.conflictStrategy = conflictStrategy;
        syncManager.syncController.requestSync(request);
    }

    @Override
    public void requestSyncForServerPolling() {
        SyncManager syncManager = SyncManager.getInstance();
        Debugger.i("SyncManager", "requestSyncForServerPolling()");
        OldSyncController controller = syncManager.syncController;
        // Polling is the only sync request here guarded by canRequestSync. When that returns false
        // the call is dropped without any callback, while the other request methods submit
        // unconditionally.
        if (controller.canRequestSync()) {
            controller.requestSync(new SyncRequest(1));
        }
    }

    @Override
    public void requestSyncDownFirst(String uuid) {
        SyncManager syncManager = SyncManager.getInstance();
        Debugger.i("SyncManager", "requestSyncDownFirst() : " + uuid);
        SyncRequest request = new SyncRequest(1);
        request.downFirstUuid = uuid;
        syncManager.syncController.requestSync(request);
    }

    @Override
    public void requestSyncDownForRecovery(String uuid) {
        SyncManager syncManager = SyncManager.getInstance();
        Debugger.i("SyncManager", "requestSyncDownForRecovery() : " + uuid);
        // Uses type 1024 rather than 1 and names the note through a ServerNoteInfo wrapper instead
        // of a uuid field.
        SyncRequest request = new SyncRequest(1024);
        request.serverNoteInfo = new ServerNoteInfo(uuid);
        syncManager.syncController.requestSync(request);
    }

    @Override
    public void requestSyncDownForServerNoteTemporarily(TemporalServerNoteInfo info) {
        SyncManager syncManager = SyncManager.getInstance();
        // info must be non-null, because its fields are read for the log message before the
        // request is built.
        Debugger.i("SyncManager",
                "requestSyncDownForServerNoteTemporarily() : " + info.docUuid + ", fullFolderPath = "
                        + info.fullFolderPath);
        // The whole TemporalServerNoteInfo object is attached to a type 2048 request, not copied
        // field by field.
        SyncRequest request = new SyncRequest(2048);
        request.temporalServerNoteInfo = info;
        syncManager.syncController.requestSync(request);
    }

    @Override
    public void requestSyncWithoutCancel() {
        SyncManager syncManager = SyncManager.getInstance();
        Debugger.i("SyncManager", "requestSyncWithoutCancel()");
        // A type 16 request with no target fields set, so it names no single note.
        SyncRequest request = new SyncRequest(16);
        syncManager.syncController.requestSync(request);
    }

    @Override
    public void requestSyncUpFirst(String uuid) {
        SyncManager syncManager = SyncManager.getInstance();
        Debugger.i("SyncManager", "requestSyncUpFirst() : " + uuid);
        SyncRequest request = new SyncRequest(1);
        // Mirrors requestSyncDownFirst, but fills upFirstUuid instead of downFirstUuid.
        request.upFirstUuid = uuid;
        syncManager.syncController.requestSync(request);
    }

    @Override
    public boolean isWiFiAvailable(Context context) {
        return SyncUtils.isWiFiAvailable(context);
    }

    @Override
    public boolean isDataNetworkAvailable(Context context) {
        return SyncUtils.isDataNetworkAvailable(context);
    }

    @Override
    public boolean isCoeditFeatureSupported(Context context) {
        return AutoSyncManager.isCoeditSupported(context);
    }

    @Override
    public boolean isAccountLogined(Context context) {
        // The context argument is not used; the answer comes from the account manager singleton.
        return AccountManager.getInstance().isLogined();
    }

    @Override
    public boolean isCoeditWiFiSyncOnlyAndNotWiFiConnected(Context context) {
        return SyncUtils.isCoeditNoteSyncWiFiOnly(context);
    }

    @Override
    public boolean isWiFiSyncOnlyAndNotWiFiConnected(Context context) {
        // True only when both parts hold. For example, with the WiFi-only setting on and WiFi
        // connected, the second part is false, so the result is false.
        return SyncUtils.isWiFiSyncOnly(context) && !SyncUtils.isWiFiConnected(context);
    }

    @Override
    public void setSyncEnableByUserClick(boolean enabled) {
        SyncManager.getInstance().setSyncEnable(enabled);
    }

    @Override
    public void stopSyncBySmartSwitch(SyncProgressListener listener) {
        SyncManager syncManager = SyncManager.getInstance();
        // When no sync is running, the listener is told at once with onEnded(-1) and is never
        // registered.
        if (syncManager.isIdle()) {
            listener.onEnded(-1);
        } else {
            OldSyncController controller = syncManager.syncController;
            // The listener is added to the registry before the cancel is issued, so it is already
            // in place for whatever the cancel triggers.
            SyncListenerRegistry.addListener(listener);
            controller.cancelSync(110);
        }
    }

    @Override
    public void stopCoeditDownloadBySmartSwitch(SyncProgressListener listener) {
        CoeditNoteUpDownloader.getInstance().stopDownloadCoeditBySmartSwitch(listener);
    }

    @Override
    public boolean isAutoSyncPossible() {
        return AutoSyncManager.getInstance().isPossible();
    }

    @Override
    public boolean isSesAvailable(Context context) {
        return AutoSyncManager.isSesAvailable(context);
    }

    @Override
    public boolean isDataCallNotLimitedForApp() {
        return AutoSyncManager.getInstance().isDataCallNotLimited();
    }

    @Override
    public boolean requestSyncBackground() {
        // Passes a null request and returns true whatever happens, so the result does not report
        // whether a sync started.
        SyncManager.getInstance().requestSync(null);
        return true;
    }

    @Override
    public boolean requestSyncByModification() {
        SyncManager.getInstance().requestSyncByModification();
        return true;
    }

    @Override
    public boolean requestShareBackground(String from) {
        // Always returns true; the second argument is fixed to false for background requests.
        ContentSharingManager.getInstance().requestShare(from, false);
        return true;
    }

    @Override
    public void requestShareDelete(Context context, String groupId, List<String> uuids) {
        ContentSharingManager manager = ContentSharingManager.getInstance();
        // The server-side delete is skipped when the coedit WiFi-only check returns true. The
        // widget broadcast below is still sent in both cases.
        if (!SyncUtils.isCoeditNoteSyncWiFiOnly(BaseUtils.getApplicationContext())) {
            ((ShareController) manager.controller).deleteShare(groupId, uuids);
        }
        // The uuids are passed as a fresh ArrayList, so the caller's list object is not handed to
        // the broadcast.
        WidgetAccessHandler.getWidgetAccessContract().sendDeleteUUIDWidgetBroadcast(context, new ArrayList<>(uuids));
    }

    @Override
    public void notifyOnDocumentClosed() {
        SyncManager.getInstance();
        // Waits until no other thread holds the auto-sync lock.
        synchronized (AutoSyncManager.getInstance()) {}
    }

    @Override
    public void requestCoeditTitleUpdate(String docUuid, String itemUuid, String groupId) {
        // The title update runs on the shared executor, and this method returns before it
        // finishes. TitleUpdateTask takes groupId before itemUuid, the reverse of this method's
        // parameter order.
        SoldaNorUtil.EXECUTOR.execute(new TitleUpdateTask(docUuid, groupId, itemUuid));
    }

    @Override
    public void requestShareDeleteCoedit(Context context, String groupId, List<String> uuids) {
        ((CoeditShareController) MultiTypeHolder.getInstance().value).deleteShare(groupId, uuids);
        // Unlike requestShareDelete, this path deletes with no WiFi-only check before sending the
        // widget broadcast.
        WidgetAccessHandler.getWidgetAccessContract().sendDeleteUUIDWidgetBroadcast(context, new ArrayList<>(uuids));
    }

    @Override
    public void initPreferenceMDESupported() {
        NotesUtils.initPreferenceMDESupported();
    }

    @Override
    public void requestCoeditUpdateItemData(String groupId, String docUuid, String itemId) {
        Context applicationContext = BaseUtils.getApplicationContext();
        // Both itemId and groupId must be non-empty, or the method does nothing. docUuid may still
        // be null.
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(groupId)) {
            Debugger.d("Mde$SoldaNorUtil", "coeditUpdateItemData docUuid : " + docUuid);
            ArrayList<ShareApi.SharedItemRequest> requests = new ArrayList<>();
            SharedItem sharedItem = SesCoeditShareReadResolver.getInstance()
                    .getSharedItemByItemId(applicationContext, groupId, itemId);
            if (sharedItem != null) {
                NotesDocumentEntity entity;
                // With a null docUuid no document is read, so entity stays null and the title
                // below starts from an empty string.
                if (docUuid != null) {
                    entity = ComposerLogger.getDocument(applicationContext, docUuid);
                    ComposerLogger.release(applicationContext, applicationContext);
                } else {
                    entity = null;
                }
                String title = CoeditNoteHelper.normalizeTitle(entity != null ? entity.getTitle() : "");
                StringBuilder builder = new StringBuilder("coeditUpdateItemData title : ")
                        .append(LoggerBase.getEncode(title)).append(" , item title : ")
                        .append(LoggerBase.getEncode(sharedItem.getTitle())).append(" , time : ");
                Debugger.d("Mde$SoldaNorUtil",
                        builder.append(entity != null ? entity.getLastModifiedAt() : -1L).append(" , item time : ")
                                .append(sharedItem.getModifiedTime()).toString());
                // An update is sent when the title changed or the times differ. Without an entity
                // the local time is -1, so any shared item whose modified time is not -1 counts as
                // changed and is updated.
                if (CoeditNoteHelper.isTitleChanged(docUuid, sharedItem, title)
                        || sharedItem.getModifiedTime() != (entity != null ? entity.getLastModifiedAt() : -1L)) {
                    // An empty title is replaced by a generated default, built with the group and
                    // the shared item's creation time, so the update never sends a blank title.
                    if (TextUtils.isEmpty(title)) {
                        title = SoldaNorUtil.createDefaultTitle(applicationContext, title, groupId,
                                sharedItem.getCreatedTime());
                    }
                    ShareApi.SharedItemRequest request = new ShareApi.SharedItemUpdateWithUriListRequest(itemId, title);
                    // The shared item's existing memo is copied onto the request so the update
                    // keeps it.
                    request.setMemo(sharedItem.getMemo());
                    HashMap<String, Object> metaData = new HashMap<>();
                    metaData.put("uuid", docUuid);
                    // Fallbacks when no entity exists: lastModifiedAt becomes 0, while createdAt
                    // and DoclastModifiedAt become -1. This path also unboxes the server
                    // timestamp, so a null timestamp on a present entity would throw inside this
                    // method, outside the try block below.
                    metaData.put("lastModifiedAt", entity != null ? entity.getServerTimestamp().longValue() : 0L);
                    metaData.put("createdAt", entity != null ? entity.getCreatedAt() : -1L);
                    metaData.put("DoclastModifiedAt", entity != null ? entity.getLastModifiedAt() : -1L);
                    UserInfo coeditNoteUserInfo = SesCoeditShareReadResolver.getInstance()
                            .getCoeditNoteUserInfo(applicationContext, groupId, itemId);
                    // An empty string stands in for the creator name when no user info is found.
                    metaData.put("creatorName", coeditNoteUserInfo != null ? coeditNoteUserInfo.getCreatorName() : "");
                    request.setMetaData(metaData);
                    requests.add(request);
                    try {
                        CoeditUpdateCallback callback = new CoeditUpdateCallback(docUuid);
                        ShareRequestHelper.getInstance()
                                .requestSharedItemWithUriListUpdate(groupId, requests, callback, null, null);
                        if (SesCoeditShareReadResolver.getInstance().getStandAlone(groupId)) {
                            ConcurrentSkipListSet pendingUpdates = SoldaNorUtil.pendingUpdates;
                            String spaceTitle = "Group://Standalone " + title;
                            ShareRequestHelper.getInstance().requestSpaceUpdate(groupId, spaceTitle, "", null);
                        }
                    } catch (Exception e) {
                        // Any exception from either request is logged and swallowed, so the caller
                        // gets no signal that the update failed.
                        ComposerLogger.logException(e, new StringBuilder("coeditUpdateTitle"), "Mde$SoldaNorUtil");
                    }
                }
            }
        }
    }

    @Override
    public String getAccountGuid(Context applicationContext) {
        // Like isAccountLogined, the context argument is ignored.
        return AccountManager.getInstance().getGuid();
    }

    @Override
    public void requestDeleteCoeditNoteDataAllAndDownload(@NonNull Context context, @NonNull String docUuid,
            @NonNull String ownerId) {
        MainListEntry entry;
        if (docUuid != null) {
            entry = ComposerLogger.getDocument(context, docUuid);
            ComposerLogger.release(context, context);
        } else {
            entry = null;
        }
        // The item id is taken before the local coedit data is deleted; when no entry is found it
        // is an empty string, and the download is still requested with that empty id.
        String mdeItemId = entry != null ? entry.getMdeItemId() : "";
        SoldaNorUtil.deleteCoeditNoteData(context, docUuid);
        CoeditNoteUpDownloader.getInstance().requestDownloadAddedNoteFromComposer(ownerId, mdeItemId, null);
    }

    @Override
    public void setRootServerTimestamp(long fromMillis) {
        // Saves the value as a long preference under the given preference names.
        SyncUtils.saveLongPreference(fromMillis, "sync_v2_pref", "folderLastRootServerTimestamp");
    }

    @Override
    public void setCategoryOrderModifiedTime(long time) {
        // Saves the value as a long preference under the given preference names.
        SyncUtils.saveLongPreference(time, "CategoryOrderTime", "CategoryOrderTimeKey");
    }

    @Override
    public void requestServerNoteInfo(String uuid, IServerNoteInfoListener iServerNoteInfoListener) {
        SyncManager.getInstance();
        // The signal carries the listener, so errors and results both reach the caller through it.
        NetworkCancelSignal signal = new NetworkCancelSignal(8);
        Debugger.i("SyncServerNoteInfoHelper", "start requestNoteInfo()");
        // -1 means the request may go on; otherwise it is the error reported to the listener.
        int errorCode;
        // The national disaster net check runs first, so it takes precedence: error 4096 is
        // reported even when there is also no data network, which would otherwise give 4.
        if (SystemPropertiesCompat.getInstance().isNationalDisasterNet()) {
            Debugger.i("SyncServerNoteInfoHelper", "checkValidRequestState() : National disaster net!");
            errorCode = 4096;
        } else if (!SyncUtils.isDataNetworkAvailable(BaseUtils.getApplicationContext())) {
            Debugger.i("SyncServerNoteInfoHelper", "checkValidRequestState() : Not available data network!");
            errorCode = 4;
        } else {
            errorCode = -1;
        }
        // On a blocked state the listener hears onError synchronously on the calling thread, and
        // no task is created.
        if (errorCode != -1) {
            signal.listener = iServerNoteInfoListener;
            signal.onError(errorCode);
        } else {
            // The task runs through the account manager's executor.
            signal.listener = iServerNoteInfoListener;
            Context applicationContext = BaseUtils.getApplicationContext();
            // On success the result arrives later through the signal's listener, after this method
            // has returned.
            AccountManager.getInstance().execute(new NoteInfoRequestTask(signal, applicationContext, uuid));
        }
    }
}
