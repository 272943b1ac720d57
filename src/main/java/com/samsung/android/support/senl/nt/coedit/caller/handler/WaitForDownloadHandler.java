/*
 * Collects co-edit download requests keyed by space id and debounces them through a main-looper
 * Handler: each request posts a fresh message 500 ms out, replacing any pending one. When that
 * message fires and the data network and account auth succeed, the queue is drained one request at
 * a time on a background executor, inside a session that the contract connects and disconnects.
 * For each space, the code syncs shared-item and member metadata and refreshes notes that already
 * exist locally. Each new item gets a dummy list entry and an ExternalSnapState whose wake
 * callback starts the file download through the contract. The download callbacks then save the
 * note, publish a COEDIT_LINK_ event and clean up. After each space is walked, local co-edit notes
 * whose items have left the space are deleted, and a local sDoc trim runs at most once an hour
 * once the queue is empty.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import contract.AppContextHolder;

import app.soldanor.CoeditNoteHelper;
import app.soldanor.SoldaNorUtil;
import app.sync.util.SyncUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.coedit.sharecore.CoeditTrimLocalSDoc;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditGroupReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditMemberSync;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.db.SyncSaveDocumentManager;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.mobileservice.social.share.Space;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.startmanager.CoeditStartManager;
import com.samsung.android.support.senl.nt.base.common.sync.CoeditResolverContract;
import com.samsung.android.support.senl.nt.base.common.sync.IAuthInfoReqListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteEventManager;
import com.samsung.android.support.senl.nt.coedit.caller.Event;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadNoteCallback;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadRequest;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadResponse;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.control.ExternalSnapState;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.ShareSyncEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.sync.resolver.NoteDbResolver;
import com.samsung.android.support.senl.nt.model.collector.recognition.extractor.EventManager;
import com.samsung.android.support.senl.nt.model.service.RestoreCacheManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import group.CoeditGroupHelper;

import y.ShareRequestHelper;

/**
 * Owns the request queue and the cancel flag, and relies on the contract for session handling, the
 * set of running note uuids and the actual note download.
 */
public class WaitForDownloadHandler {
    private static final String TAG = "WaitForDownloadHandler";

    /*
     * Pending download requests, one per space.
     * They are taken off this list and handled one after another on mExecutor.
     */
    private final List<DownloadRequest> mDownloadList = new CopyOnWriteArrayList<>();
    /**
     * Supplied by the caller and used from the executor thread and from download callbacks; it is
     * the only route to the session, running-uuid tracking and downloadSpenWNote.
     */
    private final UpDownloaderContract mContract;
    /**
     * Taken only around the check-and-remove of the queue head in the drain loop; adds and clear()
     * go straight to the copy-on-write list without it.
     */
    private final Object mDownloadListLock = new Object();
    /**
     * The trim task started by the last hourly trim, or null once cancelled; read and written only
     * under mTrimLock.
     */
    private CoeditTrimLocalSDoc mCoeditTrimLocalSDoc = null;
    private final Object mTrimLock = new Object();
    // Runs the queued download requests off the main thread
    private final Executor mExecutor = ComposerLogger.newExecutor(TAG + "_handler");
    /**
     * Set by cancelRequestedDownload to make the item loop of the request being processed break at
     * its next item. Any newly added request resets it to false, and the loop also resets it when
     * it breaks on it.
     */
    private boolean mIsCancelDownloadRequested = false;

    /**
     * Only message code 0 is used. Every request method removes a pending 0 before posting a new
     * one with a 500 ms delay, so a burst of calls collapses into one drain 500 ms after the last
     * call.
     */
    private final Handler mWaitForDownload = new Handler(Looper.getMainLooper()) {
        // elapsedRealtime of the last trim request
        private long mTrimRequestTime = 0;

        @Override
        public void handleMessage(@NonNull Message msg) {
            CoeditLogger.i(TAG, "[CS7] handleMessage");
            cancelCoeditTrimLocalSDoc();
            // Returning here leaves the queue untouched; the requests wait until some later call
            // posts another message.
            if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
                CoeditLogger.e(TAG, "[CS7-2] handleMessage fail : wifi only mode restrict");
                return;
            }
            RequestToSamsungAccountManager.requestAuthInfo(new IAuthInfoReqListener() {
                @Override
                public void onReceived(String userId, String accessToken) {
                    CoeditLogger.i(TAG, "[CS7] handleMessage, onReceived()");
                    // All network and database work for the queue happens on this executor, so the
                    // main thread only schedules it.
                    mExecutor.execute(() -> {
                        try {
                            // Cancels again because a trim started by an earlier drain on this
                            // executor can still be running when the auth callback arrives.
                            cancelCoeditTrimLocalSDoc();
                            // The session is opened before the first request. The finally block
                            // closes it whether the drain completes, throws or returns through the
                            // trim branch.
                            mContract.requestConnectSession();
                            // Keeps looping while requests remain, including ones added during the
                            // drain. The size is checked again under the lock because
                            // cancelRequestedDownload can clear the list between the outer check
                            // and the remove.
                            while (mDownloadList.size() > 0) {
                                DownloadRequest downloadRequest = null;
                                synchronized (mDownloadListLock) {
                                    if (mDownloadList.size() > 0) {
                                        // Takes from the head, so requests added at index 0 (push
                                        // and composer requests) are processed before ones
                                        // appended at the tail.
                                        downloadRequest = mDownloadList.remove(0);
                                    }
                                }
                                if (downloadRequest != null) {
                                    requestDownloadInternal(downloadRequest);
                                }
                            }

                            // Trim local sDoc files at most once an hour
                            long elapseTime = SystemClock.elapsedRealtime() - mTrimRequestTime;
                            // 3600000 ms is one hour, measured from the last trim that this
                            // handler started.
                            if (elapseTime >= 3600000L) {
                                mTrimRequestTime = SystemClock.elapsedRealtime();
                                synchronized (mTrimLock) {
                                    mCoeditTrimLocalSDoc = new CoeditTrimLocalSDoc();
                                    mCoeditTrimLocalSDoc.execute();
                                }
                                // Returning skips the no-trim log but still runs the finally
                                // block, so the session is disconnected either way.
                                return;
                            }
                            CoeditLogger.i(TAG, "[CS9] handleMessage, onReceived() : No trim, et = " + elapseTime);
                        } catch (Exception e) {
                            CoeditLogger.e(TAG, "[CS7-2] handleMessage, onReceived() : " + e.getMessage());
                        } finally {
                            mContract.requestDisconnectSession();
                        }
                    });
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    // On an auth error nothing is drained, and the queue is kept for a later
                    // message.
                    CoeditLogger.e(TAG, "[CS7-2] handleMessage, onError() : errCode = " + errCode + " , errMsg = " + errMsg);
                }
            });
        }
    };

    public WaitForDownloadHandler(UpDownloaderContract contract) {
        mContract = contract;
    }

    /**
     * Appends a space-only request at the tail, so it runs after anything already queued.
     */
    public void requestDownload(String spaceId, DownloadResponse response) {
        SepVersionLogger.logDebug("[CS2] requestDownload : ", spaceId, TAG);
        mWaitForDownload.removeMessages(0);
        addOnlyNewSpaceIdToDownloadList(new DownloadRequest(spaceId, null, response), false);
        mWaitForDownload.sendMessageDelayed(Message.obtain(mWaitForDownload, 0), 500);
    }

    /**
     * Queues at the head with the item id stored. mRequestFirst stays false, so every item of the
     * space is still processed, not just this one.
     */
    public void requestDownloadAddedNoteByPush(String spaceId, String itemId, DownloadResponse response) {
        SepVersionLogger.logDebug("[CS2] requestDownloadAddedNoteByPush : spaceId = ", spaceId, TAG);
        mWaitForDownload.removeMessages(0);
        addOnlyNewSpaceIdToDownloadList(new DownloadRequest(spaceId, itemId, response), true);
        mWaitForDownload.sendMessageDelayed(Message.obtain(mWaitForDownload, 0), 500);
    }

    /**
     * The only path that sets mRequestFirst. It limits the item loop to the matching item (and to
     * items whose id is null), and it deduplicates by space and item rather than by space alone.
     */
    public void requestDownloadAddedNoteFromComposer(@NonNull String spaceId, @NonNull String itemId, @Nullable DownloadResponse response) {
        SepVersionLogger.logDebug("[CS2] requestDownloadAddedNoteFromComposer : spaceId = ", spaceId, TAG);
        mWaitForDownload.removeMessages(0);
        DownloadRequest downloadRequest = new DownloadRequest(spaceId, itemId, response);
        downloadRequest.mRequestFirst = true;
        addOnlyNewSpaceIdToDownloadListFromComposer(downloadRequest);
        mWaitForDownload.sendMessageDelayed(Message.obtain(mWaitForDownload, 0), 500);
    }

    /**
     * A push for a whole space goes to the head of the queue, ahead of ordinary requests.
     */
    public void requestDownloadByPush(String spaceId, DownloadResponse response) {
        SepVersionLogger.logDebug("[CS2] requestDownloadByPush() : spaceId = ", spaceId, TAG);
        mWaitForDownload.removeMessages(0);
        addOnlyNewSpaceIdToDownloadList(new DownloadRequest(spaceId, null, response), true);
        mWaitForDownload.sendMessageDelayed(Message.obtain(mWaitForDownload, 0), 500);
    }

    /**
     * Only the first queued request with the same space id is examined. The new request is dropped
     * only when both it and that entry have a null mRunnable. For example, with [A(null runnable)]
     * queued, a new A with a null runnable is dropped. If either has a runnable, or no entry for A
     * exists (orElse(false)), the new one is added.
     */
    private void addOnlyNewSpaceIdToDownloadList(@NonNull DownloadRequest downloadRequest, boolean requestFirst) {
        // The first queued request of the same space decides
        boolean isContained = mDownloadList
                .stream()
                .filter(item -> downloadRequest.mSpaceId.equals(item.mSpaceId))
                .findFirst()
                .map(item -> item.mRunnable == null && downloadRequest.mRunnable == null)
                .orElse(false);

        if (!isContained) {
            if (requestFirst) {
                CoeditLogger.d(TAG, "[CS7] addOnlyNewSpaceIdToDownloadList " + downloadRequest.mSpaceId + " first");
                mDownloadList.add(0, downloadRequest);
            } else {
                CoeditLogger.d(TAG, "[CS7] addOnlyNewSpaceIdToDownloadList " + downloadRequest.mSpaceId);
                mDownloadList.add(downloadRequest);
            }
            // Clears a cancel that was issued before this request, so the new request is not
            // stopped by it.
            mIsCancelDownloadRequested = false;
        } else {
            CoeditLogger.d(TAG, "[CS7] addOnlyNewSpaceIdToDownloadList : exist!");
        }
    }

    /**
     * A match needs the same space and an equal, non-null item id, so a composer request with a
     * null item id is never treated as a duplicate. When added, it always goes to the head.
     */
    private void addOnlyNewSpaceIdToDownloadListFromComposer(@NonNull DownloadRequest downloadRequest) {
        // The first queued request of the same space and item decides
        boolean isContained = mDownloadList
                .stream()
                .filter(item -> downloadRequest.mSpaceId.equals(item.mSpaceId)
                        && downloadRequest.mItemId != null && downloadRequest.mItemId.equals(item.mItemId))
                .findFirst()
                .map(item -> item.mRunnable == null && downloadRequest.mRunnable == null)
                .orElse(false);

        if (!isContained) {
            CoeditLogger.d(TAG, "[CS7] addOnlyNewSpaceIdToDownloadListFromComposer " + downloadRequest.mSpaceId);
            mDownloadList.add(0, downloadRequest);
            mIsCancelDownloadRequested = false;
        } else {
            CoeditLogger.d(TAG, "[CS7] addOnlyNewSpaceIdToDownloadListFromComposer : exist!");
        }
    }

    /**
     * Handles one queued space: metadata sync, then a walk over the shared items, then
     * finishRequestDownloadInternal and a check for waiting snaps. Downloads registered here
     * complete later through the snap callbacks.
     */
    private void requestDownloadInternal(@NonNull DownloadRequest downloadRequest) {
        final String spaceId = downloadRequest.mSpaceId;

        CoeditLogger.d(TAG, "[CS7] requestDownloadInternal : spaceId = " + spaceId);
        // An empty space id returns before the finish step, so no failure event is sent and no
        // local note is deleted.
        if (TextUtils.isEmpty(spaceId)) {
            CoeditLogger.d(TAG, "[CS7] requestDownloadInternal : spaceId is empty");
            return;
        }

        final Context context = BaseUtils.getApplicationContext();

        // A sync failure publishes a failure event but does not stop the request; the item list is
        // still read from the resolver below.
        try {
            CoeditLogger.d(TAG, "requestSharedItemSync start");
            ShareRequestHelper.requestSync(spaceId);
            String groupId = CoeditGroupHelper.getGroupId(spaceId);
            if (!TextUtils.isEmpty(groupId)) {
                final SesCoeditGroupReadResolver sesCoeditGroupReadResolver = SesCoeditGroupReadResolver.getInstance();
                final List<CoeditResolverContract.MemberInfo> memberInfoList = sesCoeditGroupReadResolver.getMemberInfoList(groupId);
                // One member with no name, or a null member, is enough to trigger a single member
                // sync for the whole group, after which the check stops.
                for (CoeditResolverContract.MemberInfo memberInfo : memberInfoList) {
                    if (memberInfo == null || TextUtils.isEmpty(memberInfo.getMemberName())) {
                        SesCoeditMemberSync memberSync = new SesCoeditMemberSync(groupId, 0);
                        memberSync.sync();
                        break;
                    }
                }
            }
            CoeditLogger.d(TAG, "requestSharedItemSync end");
        } catch (Exception e) {
            SepVersionLogger.logException(e, new StringBuilder("[CS7] requestSharedItemSync failed "), TAG);
            publishLinkSharingFailedEvent(spaceId);
        }

        List<SharedItem> sharedItemList = SesCoeditShareReadResolver.getInstance().requestSharedItemList(context, spaceId);
        // A null list abandons the request before the finish step. An empty list publishes a
        // failure but still reaches the finish step, where local notes of the space can be
        // deleted.
        if (sharedItemList == null) {
            CoeditLogger.e(TAG, "[CS7-2] sharedItemListResult is null");
            publishLinkSharingFailedEvent(spaceId);
            return;
        } else if (sharedItemList.isEmpty()) {
            CoeditLogger.e(TAG, "[CS7-2] sharedItemListResult is empty");
            publishLinkSharingFailedEvent(spaceId);
        } else {
            CoeditLogger.d(TAG, "[CS7-1] sharedItemListResult size : " + sharedItemList.size());
        }

        SyncNoteDataRepository syncNoteDataRepository = new SyncNoteDataRepository();

        // The stored read-all time, or -1 when none is stored. It is compared with a note's
        // first-opened time further down.
        long readAllTime = SharedPreferencesCompat.getInstance("CoeditPref").getLong("CoeditPrefKeyReadAllTime", -1);
        // Number of dummy items queued for download
        int[] downloadCount = {0};
        // Becomes true when an item's uuid is already running. That alone suppresses the finish
        // step's failure event, even if nothing new is queued.
        boolean isDownloadStarted = false;

        // The checks run in a fixed order. Unmatched, non-co-edit, restoring, locally changed and
        // already-running items are skipped with continue. Network loss, a blocked co-edit start
        // or a cancel breaks the loop for all remaining items.
        for (SharedItem sharedItem : sharedItemList) {
            // skip if request is requestFirst and item is not match;
            if (downloadRequest.mRequestFirst && sharedItem.getItemId() != null
                    && !sharedItem.getItemId().equals(downloadRequest.mItemId)) {
                continue;
            }
            // Assumes the item's metadata map is non-null; the uuid it holds decides every later
            // check for this item.
            String uuid = (String) sharedItem.getMetaData().get("uuid");
            if (!UUIDUtils.isCoeditUuid(uuid)) {
                CoeditLogger.w(TAG, "[CS7] requestDownloadInternal, ignore, not coeditUuid, uuid: [" + uuid + "]");
                continue;
            }
            if (RestoreCacheManager.isRestoring(uuid)) {
                CoeditLogger.w(TAG, "[CS7-2] requestDownloadInternal, ignore, isRestoring, uuid: [" + uuid + "]");
                continue;
            }
            if (CoeditCacheUtils.isLocalDataChanged(uuid)) {
                CoeditLogger.w(TAG, "[CS7-2] requestDownloadInternal, isLocalDataChanged " + uuid);
                continue;
            }
            // A uuid the contract already marks as running is not downloaded again, but it counts
            // as a download in progress.
            if (mContract.isRunningNoteUuids(uuid)) {
                CoeditLogger.w(TAG, "[CS7-2] requestDownloadInternal, ignore, uuid: [" + uuid + "] is running");
                isDownloadStarted = true;
                continue;
            }
            if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
                // stop here, no more download
                CoeditLogger.w(TAG, "[CS7-2] requestDownloadInternal, stop, data network failed or wifi mode enabled");
                break;
            }
            if (!CoeditStartManager.canStartCoedit()) {
                // stop here, smart switch started.
                CoeditLogger.w(TAG, "[CS7-2] requestDownloadInternal, stop, Smart Switch started");
                break;
            }
            // The flag is consumed here, so one cancel stops only the loop that sees it.
            if (mIsCancelDownloadRequested) {
                CoeditLogger.w(TAG, "[CS7-2] requestDownloadInternal, stop, mIsCancelDownloadRequested");
                mIsCancelDownloadRequested = false;
                break;
            }

            MainListEntry targetEntry = null;
            if (uuid != null) {
                // The lookup and list refresh happen only for a non-null uuid; a null uuid leaves
                // targetEntry null and the item goes on toward download.
                targetEntry = ComposerLogger.getMainListEntry(context, uuid);
                ComposerLogger.refreshMainList(context, context);
            }
            // If the note already exists
            if (targetEntry != null) {
                // The refresh happens when the title differs or the remote time is newer. For
                // example, a remote modified time of 2000 against a local lastModifiedAt of 1500
                // updates the note; equal times with an unchanged title leave it alone.
                if (SoldaNorUtil.isTitleChanged(uuid, sharedItem, sharedItem.getTitle())
                        || sharedItem.getModifiedTime() > targetEntry.getLastModifiedAt()) {
                    long memoTime = CoeditNoteHelper.parseMemoTime(sharedItem.getMemo());
                    long checkpoint = syncNoteDataRepository.getCheckpoint(uuid);

                    // If the memo is newer than the checkpoint, reset the first opened time.
                    if (memoTime != -1
                            && checkpoint != -1
                            && checkpoint < memoTime
                            && readAllTime != targetEntry.getFirstOpendAt()) {
                        // For example, with memoTime 5000, checkpoint 4000 and a first-opened time
                        // different from readAllTime, first-opened is reset to 0. If either time
                        // is -1, the checkpoint is not older, or first-opened equals readAllTime,
                        // nothing is reset.
                        syncNoteDataRepository.updateFirstOpenedAt(uuid, 0L);
                    }

                    // Only 'title' and 'lastModifiedAt' are updated.
                    NoteDbResolver resolver = new NoteDbResolver(uuid);
                    resolver.updateTitleAndModifiedTime(sharedItem.getTitle(), sharedItem.getModifiedTime());
                }
                CoeditLogger.w(TAG, "[CS7-1] requestDownloadInternal, ignore, uuid: [" + uuid + "] exists");
                // Notes that exist locally are never re-downloaded here; only their title and time
                // can change.
                continue;
            }

            // Unlike the earlier network check, this one also publishes a failure event before
            // stopping.
            if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
                // stop here, no more download
                CoeditLogger.w(TAG, "[CS7-2] requestDownloadInternal, stop, data network failed or wifi mode enabled");
                publishLinkSharingFailedEvent(spaceId);
                break;
            }

            final String tempFilePath = SyncUtils.joinPath(WDocUtils.getNoteFilePath(context), sharedItem.getItemId() + sharedItem.getSpaceId() + ".sdocx" + ".temp");
            String groupId = CoeditGroupHelper.getGroupId(sharedItem.getSpaceId());
            // Without a group id, the item is skipped before any dummy entry or count, so it does
            // not count toward downloadCount.
            if (TextUtils.isEmpty(groupId)) {
                CoeditLogger.w(TAG, "[CS7-2] requestDownloadInternal, groupId is empty, uuid: " + uuid);
                continue;
            }

            /*
             * Save a dummy entry in the item map of CoeditNoteHelper to display the note in the note list.
             */
            String itemId = sharedItem.getItemId();
            // Dummy entries are kept per space in CoeditNoteHelper's shared map; an empty map is
            // created for a space seen for the first time.
            ConcurrentMap<String, CoeditMainListEntry> itemMap = CoeditNoteHelper.itemMaps.get(spaceId);
            if (itemMap == null) {
                itemMap = new ConcurrentHashMap<>();
                CoeditNoteHelper.itemMaps.put(spaceId, itemMap);
            }

            {
                final Context context1 = BaseUtils.getApplicationContext();
                // Reads the space's item list again and searches it for this item id. If the item
                // is not found or the read fails, no dummy is stored, but the event below is still
                // published and the count still incremented.
                final List<SharedItem> result = SesCoeditShareReadResolver.getInstance().requestSharedItemList(context1, spaceId);
                CoeditMainListEntry coeditMainListEntry = null;
                if (result != null) {
                    for (final SharedItem sharedItem1 : result) {
                        if (sharedItem1.getItemId().equals(itemId)) {
                            coeditMainListEntry = new CoeditMainListEntry();

                            final List<CoeditResolverContract.MemberInfo> memberInfoList = SesCoeditGroupReadResolver.getInstance().getMemberInfoList(groupId);
                            MainListEntry mainListEntry = new MainListEntry();

                            final String metaUuid = (String) sharedItem1.getMetaData().get("uuid");

                            // The dummy uuid is itemId + "Dummy_COEDIT" and its id is the hash of
                            // the item id, so both stay stable for the same item.
                            mainListEntry.setUuid(itemId + "Dummy_COEDIT");
                            mainListEntry.setContent("");
                            mainListEntry.setId((long) itemId.hashCode());
                            mainListEntry.setLastModifiedAt(sharedItem1.getModifiedTime());
                            mainListEntry.setCreatedAt(sharedItem1.getCreatedTime());
                            String title = sharedItem1.getTitle();
                            // A title equal to the metadata uuid is shown as an empty title.
                            if (title.equals(metaUuid)) {
                                title = "";
                            }
                            mainListEntry.setTitle(title);
                            mainListEntry.setMdeSpaceId(spaceId);
                            mainListEntry.setMdeItemId(itemId);
                            mainListEntry.setMdeGroupId(groupId);
                            mainListEntry.setCategoryUuid("coedit:///");
                            // The member count comes from the group's member list read just above.
                            coeditMainListEntry.setMainListEntry(mainListEntry, memberInfoList.size());
                            coeditMainListEntry.setType(2);
                            coeditMainListEntry.setAuthority("r/w");
                            break;
                        }
                    }
                } else {
                    Debugger.d("Coedit$SesCoeditUtil", "[CS7] result null");
                }
                if (coeditMainListEntry != null) {
                    itemMap.put(itemId, coeditMainListEntry);
                }
                // Published on every pass through this block, whether or not a dummy entry was
                // stored.
                EventManager.getEventBus().publish(new com.samsung.android.support.senl.nt.model.collector.recognition.extractor.Event("COEDIT_DUMMY_ITEM_EVENT"));
            }
            // Incremented for each item that reaches this point, even when no dummy entry was
            // found.
            downloadCount[0]++;

            // The snap is registered with CoeditHandlerManager. isExceedExternalSnap asks the
            // contract whether its running set is over the limit, and wakeExternalSnap starts the
            // real download.
            ExternalSnapState externalSnapState = new ExternalSnapState(uuid, new ExternalSnapState.ExternalSnapContract() {
                @Override
                public boolean isExceedExternalSnap() {
                    return mContract.isExceedRunningNoteUuids();
                }

                @Override
                public void wakeExternalSnap() {
                    // Marks the uuid as running before the download starts, so a later drain skips
                    // it at the isRunningNoteUuids check. Both callbacks remove the mark.
                    mContract.addToRunningNoteUuids(uuid, "requestDownloadInternal");
                    mContract.downloadSpenWNote(context, tempFilePath, uuid, groupId, sharedItem.getResourceId(), new DownloadNoteCallback() {
                        @Override
                        public void onFailed() {
                            downloadSpenWNoteOnFailed(sharedItem, uuid, tempFilePath, spaceId, downloadRequest);
                        }

                        @Override
                        public void onFinished(String fetchUuid) {
                            downloadSpenWNoteOnFinished(fetchUuid, context, sharedItem, spaceId, groupId, tempFilePath, uuid, downloadRequest);
                        }
                    });
                }
            }, true);
            // Registration only hands the snap to the manager; the download starts when the
            // manager calls wakeExternalSnap.
            CoeditHandlerManager.getInstance().registerExternalSnap(externalSnapState);
        }

        // Runs even when the loop ended early through a break; the downloads registered above may
        // still be pending at this point.
        finishRequestDownloadInternal(downloadCount, spaceId, isDownloadStarted);
        // Asks the manager to check its waiting snaps once all of this space's snaps are
        // registered.
        CoeditHandlerManager.getInstance().checkWaitingExternalSnap();
    }

    /**
     * Undoes everything a started download set up: the temp file, the running mark and the dummy
     * entry. It also sends the failure event and notifies the request with the original uuid.
     */
    private void downloadSpenWNoteOnFailed(@NonNull SharedItem sharedItem, String uuid, String tempFilePath, String spaceId, @NonNull DownloadRequest downloadRequest) {
        CoeditLogger.e(TAG, "[CS7-2] downloadSpenWNote, onFailed(), itemId : " + sharedItem.getItemId() + ", uuid : " + uuid);
        CoeditConnectionUtils.deleteTempFile(tempFilePath);
        mContract.removeFromRunningNoteUuids(uuid, "requestDownloadInternal-onFailed");
        publishLinkSharingFailedEvent(spaceId);
        downloadRequest.onFailed(uuid);
        CoeditNoteHelper.removeDummyItem(spaceId, sharedItem.getItemId());
    }

    /**
     * Saves the fetched file between begin() and end() of a SyncSaveDocumentManager. Success is
     * judged only by whether a note row exists for fetchUuid after the save.
     */
    private void downloadSpenWNoteOnFinished(@NonNull String fetchUuid, Context appContext, @NonNull SharedItem sharedItem, String spaceId, String groupId, String tempFilePath, String uuid, DownloadRequest downloadRequest) {
        CoeditLogger.i(TAG, "[CS7-1] requestDownloadInternal, onFinished() saveCoeditNote : uuid = " + fetchUuid);
        SyncSaveDocumentManager syncSaveDocumentManager = new SyncSaveDocumentManager(appContext);
        // This is the final file path, matching the temp path without the ".temp" suffix.
        final String sDocxFilePath = SyncUtils.joinPath(WDocUtils.getNoteFilePath(AppContextHolder.getInstance().appInfoContract.getAppContext()), sharedItem.getItemId() + sharedItem.getSpaceId() + ".sdocx");
        syncSaveDocumentManager.begin();
        try {
            Map<String, Object> metaData = sharedItem.getMetaData();
            long lastModifiedAt = 0;
            // Falls back to 0 when the metadata or its lastModifiedAt entry is missing. The cast
            // expects a Long value.
            if (metaData != null && metaData.get("lastModifiedAt") != null) {
                lastModifiedAt = (long) metaData.get("lastModifiedAt");
            }
            long createdTime = sharedItem.getCreatedTime();
            long modifiedTime = sharedItem.getModifiedTime();
            // The item id is passed as the title at save time; the real title is written
            // afterwards through updateTitleAndModifiedTime.
            String title = sharedItem.getItemId();
            String ownerId = sharedItem.getLeaderId();
            String resourceId = sharedItem.getResourceId();

            SoldaNorUtil.saveCoeditNote2(appContext, false, fetchUuid, createdTime, lastModifiedAt, modifiedTime,
                    spaceId, title, groupId, ownerId, sDocxFilePath, tempFilePath, syncSaveDocumentManager);
            NoteDbResolver noteResolver = new NoteDbResolver(fetchUuid);
            // The save call reports nothing back, so a missing note row is treated as a failed
            // save.
            if (!noteResolver.exists()) {
                CoeditLogger.e(TAG, "[CS7-2] requestDownloadInternal, fail to save : " + sharedItem.getResourceId());
                publishLinkSharingFailedEvent(spaceId);
                downloadRequest.onFailed(uuid);
            } else {
                // The dummy entry is dropped as soon as the real note exists, and removeDummyItem
                // in the finally block removes it again.
                Map<String, CoeditMainListEntry> downloadItemMap = CoeditNoteHelper.getItemMap(spaceId);
                if (downloadItemMap != null) {
                    downloadItemMap.remove(sharedItem.getItemId());
                }
                noteResolver.setWorkspaceId(sharedItem.getResourceId());
                noteResolver.updateTitleAndModifiedTime(sharedItem.getTitle(), sharedItem.getModifiedTime());
                CoeditLogger.i(TAG, "[CS7-1] requestDownloadInternal, workspaceId = " + CoeditLogger.pii(sharedItem.getResourceId()));

                // The success event carries the saved uuid, while publishLinkSharingFailedEvent
                // sends the same event name with null data; listeners tell the two apart by the
                // data.
                Event event = new Event("COEDIT_LINK_" + groupId);
                event.setEventData(fetchUuid);
                CoeditNoteEventManager.getEventBus().publish(event);
                // onSuccess is only called when the saved note exists.
                downloadRequest.onSuccess(uuid);
            }
        } catch (IOException e) {
            CoeditLogger.e(TAG, "[CS7-2] requestDownloadInternal, onFinished() : " + e.getMessage());
            publishLinkSharingFailedEvent(spaceId);
            downloadRequest.onFailed(uuid);
        } finally {
            // Runs on every outcome: the temp file is deleted, the save manager is ended, the
            // running mark is removed and the dummy entry is cleared.
            CoeditConnectionUtils.deleteTempFile(tempFilePath);
            syncSaveDocumentManager.end();
            mContract.removeFromRunningNoteUuids(uuid, "requestDownloadInternal-onFinished");
            CoeditNoteHelper.removeDummyItem(spaceId, sharedItem.getItemId());
        }
    }

    /**
     * Returns the local co-edit documents that belong to the given space and have a non-empty item
     * id. These are the candidates for deletion in finishRequestDownloadInternal.
     */
    private List<ShareSyncEntry> getLocalCoeditDocItemsBySpaceId(Context context, String spaceId) {
        CoeditLogger.d(TAG, "Start to get local coedit list ");
        List<ShareSyncEntry> localCoeditDocUuidList = new ArrayList<>();

        List<ShareSyncEntry> coeditDocUuidList;
        final SyncNoteDataRepository syncNoteDataRepository = ComposerLogger.getSyncNoteDataRepository(context, context);
        NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository();
        NotesDataRepositoryFactory.newInstance(context).createNotesDocumentPageRepository();
        NotesDataRepositoryFactory.newInstance(context).createMappedDocumentRepository();

        coeditDocUuidList = syncNoteDataRepository.getCoeditDocUuidList();
        for (ShareSyncEntry localCoeditDoc : coeditDocUuidList) {
            // Only the docs of this space that have an item id are retrieved.
            if (localCoeditDoc.getSpaceId().equals(spaceId) && !TextUtils.isEmpty(localCoeditDoc.getItemId())) {
                localCoeditDocUuidList.add(localCoeditDoc);
            }
        }

        return localCoeditDocUuidList;
    }

    /**
     * Reads the space's item list once more. It sends a failure event when nothing was started or
     * queued, and deletes local notes whose items are gone, but only when the list could be read.
     */
    private void finishRequestDownloadInternal(int[] downloadCount, final String spaceId, boolean isDownloadStarted) {
        Context context = BaseUtils.getApplicationContext();
        List<ShareSyncEntry> localCoeditDocUuidList = getLocalCoeditDocItemsBySpaceId(context, spaceId);

        List<SharedItem> sharedItemList = SesCoeditShareReadResolver.getInstance().requestSharedItemList(context, spaceId);
        boolean isSharedItemListRead = sharedItemList != null;
        if (sharedItemList == null) {
            CoeditLogger.e(TAG, "[CS8] finishRequestDownloadInternal() : requestSharedItemList Failed");
            // A failed read is handled as an empty item list, and no local note is deleted.
            sharedItemList = new ArrayList<>();
        }
        CoeditLogger.d(TAG, "[CS8] finishRequestDownloadInternal() : requestSharedItemSync current size : " + sharedItemList.size());

        // Send a failure event only if there is no document to download in that spaceId.
        if (downloadCount[0] == 0) {
            // For example, with a count of 0, no running uuid and an empty or missing dummy map, a
            // failure event is published. A running uuid or a leftover dummy entry suppresses it.
            Map<String, CoeditMainListEntry> itemMap = CoeditNoteHelper.getItemMap(spaceId);
            if (!isDownloadStarted && (itemMap == null || itemMap.size() == 0)) {
                publishLinkSharingFailedEvent(spaceId);
            }
        }

        // An unreadable list ends here, so a failed read never leads to deletion.
        if (!isSharedItemListRead) {
            return;
        }
        List<String> sharedItemIds = new ArrayList<>();
        for (SharedItem sharedItem : sharedItemList) {
            sharedItemIds.add(sharedItem.getItemId());
        }
        // Local coedit notes whose item no longer exists in the space are deleted.
        for (ShareSyncEntry localCoeditDoc : localCoeditDocUuidList) {
            if (TextUtils.isEmpty(localCoeditDoc.getItemId())) {
                continue;
            }
            // For example, with local item ids {a, b} and remote ids {a}, note b is deleted,
            // unless its isDeleted value is already 1.
            if (!sharedItemIds.contains(localCoeditDoc.getItemId())) {
                if (localCoeditDoc.getIsDeleted() != 1) {
                    CoeditLogger.i(TAG, "[CS8] finishRequestDownloadInternal() : delete " + localCoeditDoc.getItemId());
                    CoeditNoteHelper.deleteEntry(context, localCoeditDoc.getUuid());
                } else {
                    CoeditLogger.d(TAG, "[CS8] finishRequestDownloadInternal() : " + localCoeditDoc.getItemId() + " is already deleted!");
                }
            }
        }
    }

    /**
     * Signals failure by publishing COEDIT_LINK_ plus the space's group id with null event data.
     */
    private void publishLinkSharingFailedEvent(String spaceId) {
        Event event = new Event("COEDIT_LINK_" + CoeditGroupHelper.getGroupId(spaceId));
        event.setEventData(null);
        CoeditNoteEventManager.getEventBus().publish(event);

    }

    /**
     * Safe to call when no trim is running; the task is cancelled with interruption allowed and
     * the reference is dropped, so a later call does nothing.
     */
    public void cancelCoeditTrimLocalSDoc() {
        synchronized (mTrimLock) {
            if (mCoeditTrimLocalSDoc != null) {
                CoeditLogger.i(TAG, "[CS9] handleMessage : cancel the coedit trim");
                mCoeditTrimLocalSDoc.cancel(true);
                mCoeditTrimLocalSDoc = null;
            }
        }
    }

    /**
     * Drops the pending message and every queued request, and flags the request in progress to
     * stop at its next item. Snaps already registered are not touched here.
     */
    public void cancelRequestedDownload() {
        CoeditLogger.d(TAG, "cancelRequestedDownload");
        removeMessages();
        mDownloadList.clear();
        mIsCancelDownloadRequested = true;
    }

    public void removeMessages() {
        mWaitForDownload.removeMessages(0);
    }

    /**
     * Queues, at the tail, each standalone space whose group has at least one member. It returns
     * early without posting a message when there are no standalone spaces.
     */
    public void requestDownloadStandalone(DownloadResponse response) {
        mWaitForDownload.removeMessages(0);
        List<Space> coEditStandAloneSpaceList = SesCoeditShareReadResolver.getInstance().requestCoEditStandAloneSpaceList();
        if (coEditStandAloneSpaceList == null || coEditStandAloneSpaceList.isEmpty()) {
            CoeditLogger.d(TAG, "[CS7] requestDownloadStandalone() : No standalone spaces!");
            return;
        }
        CoeditLogger.d(TAG, "[CS7-1] requestDownloadStandalone() : # of coedit standalone : " + coEditStandAloneSpaceList.size());
        for (Space space : coEditStandAloneSpaceList) {
            int groupNumber = SesCoeditGroupReadResolver.getInstance().getGroupCount(space.getGroupId());
            CoeditLogger.d(TAG, "# of group member : " + groupNumber);
            if (groupNumber > 0) {
                addOnlyNewSpaceIdToDownloadList(new DownloadRequest(space.getSpaceId(), null, response), false);
            }
        }
        // The logged size also counts requests that were queued before this call.
        CoeditLogger.d(TAG, "[CS7] # of valid coedit standalone : " + mDownloadList.size());
        mWaitForDownload.sendMessageDelayed(Message.obtain(mWaitForDownload, 0), 500);
    }
}
