/*
 * Copies notes into a co-edit space and, for a list of notes, uploads each copy through a bound
 * CoeditService, reporting the outcome as an ImportResult. Each copy gets a fresh UUID and a new
 * .sdocx path, and a copy code of 100 marks a copied document. After that, composer state, network
 * and a valid ShareSyncEntry decide whether the copy is kept or released from the SyncItemStore
 * and co-edit cache. The list path uploads copies one at a time inside a SessionManager session,
 * blocking on a future that service callbacks complete, and it counts copy and upload failures.
 * generateImportResult turns the collected values into a result holding at most the first new UUID
 * and path.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.sync.db.SyncItemStore;
import com.samsung.android.sdk.composer.pdf.ExceptionLogHelper;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.R;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.CoeditServiceConnection;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ExternalCoeditUploadItem;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ImportResult;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ImportReturnValues;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;
import com.samsung.android.support.senl.nt.coedit.service.task.ExternalBaseTask;
import com.samsung.android.support.senl.nt.coedit.service.task.ExternalSnapUploadTask;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentFileUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.ShareSyncEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentServiceIntent;
import com.samsung.android.support.senl.nt.model.utils.DocumentCopyUtils;
import com.samsung.scsp.common.FutureCompleter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import account.AccountHelper;
import app.soldanor.CoeditNoteHelper;
import futures.FutureWaiter;
import group.CoeditGroupHelper;
import importer.ImportCallback;

/**
 * Holds no instance fields, so every method works only from its arguments and shared singletons,
 * and one instance can serve repeated imports.
 */
public class InternalImportHandler {

    private static final String TAG = "InternalImportHandler";

    /**
     * Returns the status code from DocumentCopyUtils, and callers count only 100 as a successful
     * copy. If the space resolves to no group id or there is no owner id, it returns 110 without
     * copying; for example, a spaceId with no group gives an empty groupId and so 110.
     */
    private int copyToCoeditSpace(@NonNull Context context, @NonNull String resMemoUuid, @NonNull String coeditDestMemoUuid, @NonNull String spaceId) {
        String groupId = CoeditGroupHelper.getGroupId(spaceId);
        String ownerId = AccountHelper.getInstance().getOwnerId();
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(ownerId)) {
            CoeditLogger.e(TAG, "copyToCoeditSpace, failed : empty Id exists, group id: " + groupId + ", ownerId: " + ownerId);
            return 110;
        }

        // A new .sdocx path is created for every call, so each copy is written to its own file.
        String destPath = NotesDocumentFileUtils.createSavedPath(context, ".sdocx");
        // reads the shared set so its holder is loaded before copying
        ConcurrentSkipListSet<?> sharedSet = CoeditNoteHelper.sharedSet;
        return DocumentCopyUtils.copyCoEditNote(context, resMemoUuid, coeditDestMemoUuid, destPath, spaceId, groupId, ownerId);
    }

    /**
     * Copies one note and builds its upload item but does not upload it; 200 with the new UUID and
     * path means the copy is ready. Other results are 204 when composer co-editing is running, the
     * copy code when it is not 100, 203 without network, and 202 when no valid upload item can be
     * built.
     */
    private ImportReturnValues importNoteToCoeditInternal(@NonNull Context context, @NonNull String resMemoUuid, @NonNull String spaceId) {
        ImportReturnValues value = new ImportReturnValues();
        SpenSdkInitializer.initialize(context);

        // Checked before copying, so a 204 here leaves no copy behind.
        if (CoeditHandlerManager.getInstance().isCoeditWithComposerRunning()) {
            CoeditLogger.w(TAG, "importNoteToCoeditInternal, stop, isRunningOnCoeditMode");
            value.ret = 204;
            return value;
        }

        // The destination UUID is new for each call and later has to pass UUIDUtils.isCoeditUuid
        // in isValidUploadEntry.
        String coeditDestMemoUuid = UUIDUtils.newUUID(context, true);
        value.ret = copyToCoeditSpace(context, resMemoUuid, coeditDestMemoUuid, spaceId);
        CoeditLogger.d(TAG, "importNoteToCoeditInternal, copyResult : " + value.ret);
        if (value.ret != 100) {
            return value;
        }

        try {
            SyncItemStore itemStore = new SyncItemStore(context);
            // The composer state is read again after the copy; if it is now running, the new copy
            // is released and 204 returned.
            boolean runningOnCoeditMode = CoeditHandlerManager.getInstance().isCoeditWithComposerRunning();
            if (runningOnCoeditMode) {
                value.ret = 204;
                // Releasing deletes the copy's sync item and its co-edit cache, so a rejected copy
                // does not stay registered.
                releaseFailedImportItem(coeditDestMemoUuid, itemStore, context);
                return value;
            }

            boolean isDataNetworkAvailable = CoeditUtils.isCoeditDataNetworkAvailable();
            if (!isDataNetworkAvailable) {
                value.ret = 203;
                releaseFailedImportItem(coeditDestMemoUuid, itemStore, context);
                return value;
            }

            // The entry is looked up by the new UUID, so its space id, UUID and file path are
            // those of the copy.
            ShareSyncEntry entry = new SyncNoteDataRepository().getShareSyncEntry(coeditDestMemoUuid);
            ExternalCoeditUploadItem uploadItem = createExternalCoeditUploadItem(entry);
            if (uploadItem == null) {
                value.ret = 202;
                releaseFailedImportItem(coeditDestMemoUuid, itemStore, context);
                return value;
            }

            value.ret = 200;
            value.newUuidList.add(coeditDestMemoUuid);
            // The path comes from the upload item's entry, that is, the file stored for the copy.
            value.newPathList.add(uploadItem.getEntry().getFilePath());
        } catch (Exception e) {
            ExceptionLogHelper.logException(e, new StringBuilder("importNoteToCoeditInternal, exception : "), TAG);
        }
        return value;
    }

    /**
     * Copies a note into the co-edit space of the given space.
     *
     * @param context       {@link Context}
     * @param resMemoUuid   res memo_uuid
     * @param spaceId       space id
     * @return the import result
     */
    public ImportResult importNoteToCoedit(@NonNull Context context, @NonNull String resMemoUuid, @NonNull String spaceId) {
        ImportReturnValues importReturnValues = importNoteToCoeditInternal(context, resMemoUuid, spaceId);
        return generateImportResult(importReturnValues);
    }

    /**
     * Copies notes into the co-edit space of the given space and uploads them.
     *
     * @param context           {@link Context}
     * @param resMemoUuidList   res memo UUID list
     * @param spaceId           space id
     * @return the import result
     */
    public ImportResult importNoteToCoedit(@NonNull Context context, @NonNull List<String> resMemoUuidList, @NonNull String spaceId, @Nullable ImportCallback importCallback) {
        // The callback, when given, receives progress once per copied note during the upload loop.
        ImportReturnValues importReturnValues = importNoteToCoeditInternal(context, resMemoUuidList, spaceId, importCallback);
        return generateImportResult(importReturnValues);
    }

    /**
     * Copies each source note under its own new UUID and returns the new UUIDs of successful
     * copies in order, plus a map from source UUID to its code other than 100. With an empty group
     * or owner id nothing is copied and both are empty. A duplicate source UUID is copied twice
     * but keeps one map key, so a later failure code replaces an earlier one.
     */
    private Pair<List<String>, Map<String, Integer>> copyToCoeditSpace(@NonNull final Context context, @NonNull List<String> resMemoUUIDList, @NonNull String spaceId) {
        ArrayList<String> copiedUUIDList = new ArrayList<>();
        Map<String, Integer> copyFailedItemMap = new HashMap<>();
        String groupId = CoeditGroupHelper.getGroupId(spaceId);
        String ownerId = AccountHelper.getInstance().getOwnerId();

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(ownerId)) {
            CoeditLogger.e(TAG, "copyToCoeditSpace, failed : empty Id exists, group id: " + groupId + ", ownerId: " + ownerId);
            return new Pair<>(copiedUUIDList, copyFailedItemMap);
        }
        // Each per-item call resolves the group and owner ids again before copying.
        for (int i = 0; i < resMemoUUIDList.size(); i++) {
            String coeditDestMemoUuid = UUIDUtils.newUUID(context, true);
            int result = copyToCoeditSpace(context, resMemoUUIDList.get(i), coeditDestMemoUuid, spaceId);
            if (result == 100) {
                copiedUUIDList.add(coeditDestMemoUuid);
            } else {
                copyFailedItemMap.put(resMemoUUIDList.get(i), result);
            }
        }
        if (!copyFailedItemMap.isEmpty()) {
            CoeditLogger.d(TAG, "copyToCoeditSpace, failed : " + Arrays.toString(copyFailedItemMap.keySet().toArray()));
        }
        return new Pair<>(copiedUUIDList, copyFailedItemMap);
    }

    private ImportReturnValues importNoteToCoeditInternal(@NonNull Context context, @NonNull List<String> resMemoUuidList, @NonNull String spaceId, @Nullable ImportCallback importCallback) {
        ImportReturnValues value = new ImportReturnValues();
        SpenSdkInitializer.initialize(context);

        Pair<List<String>, Map<String, Integer>> copyResult = copyToCoeditSpace(context, resMemoUuidList, spaceId);
        List<String> copiedUUIDList = copyResult.first;
        Map<String, Integer> copyFailedItemMap = copyResult.second;
        int copyFailedItemCnt = copyFailedItemMap.size();
        int uploadFailedItemCnt;

        CoeditLogger.d(TAG, "importNoteToCoeditInternal, requestDocUuidSize : " + resMemoUuidList.size() +
                ", copiedUuidSize : " + copiedUUIDList.size() + ", copyFailedDocSize : " + copyFailedItemCnt);
        // Entered only when every request failed to copy. The map holds only codes other than 100,
        // so the first value visited is returned, and HashMap order decides which code that is
        // when codes differ. An empty request list passes the size test but has no values, so it
        // falls through to the 202 branch with copyFailedCount 0.
        if (resMemoUuidList.size() == copyFailedItemCnt) {
            for (Integer result : copyFailedItemMap.values()) {
                if (result != 100) {
                    // All documents failed to import.
                    value.ret = result;
                    value.uploadFailedCount = 0;
                    value.copyFailedCount = copyFailedItemCnt;
                    return value;
                }
            }
        }

        // Reached when some requests were not in the failure map but nothing was copied, as when
        // the group or owner id is empty; every request then counts as a copy failure.
        if (copiedUUIDList.isEmpty()) {
            value.ret = 202;
            value.uploadFailedCount = 0;
            value.copyFailedCount = resMemoUuidList.size();
            return value;
        }

        List<String> uploadFailedItemList = new ArrayList<>();
        int resultCnt = 0;
        try {
            SyncItemStore itemStore = new SyncItemStore(context);
            // One session wraps all uploads, and the finally block ends it whether the loop
            // finishes or throws.
            SessionManager.getInstance().startSession();
            // value.ret is overwritten for each copy, so after the loop it holds the last item's
            // code while newUuidList collects every success. Example: with two copies, the first
            // uploads (200) and the second finds no network (203), so newUuidList holds the first
            // UUID, ret ends as 203, and generateImportResult returns no UUID.
            for (String newMemoUuid : copiedUUIDList) {
                // Network is checked per item, so losing it mid-batch marks each remaining copy
                // 203 without trying to upload it.
                boolean isDataNetworkAvailable = CoeditUtils.isCoeditDataNetworkAvailable();
                if (!isDataNetworkAvailable) {
                    value.ret = 203;
                    processFailedImportItem(uploadFailedItemList, newMemoUuid, itemStore, context);
                } else {
                    ShareSyncEntry entry = new SyncNoteDataRepository().getShareSyncEntry(newMemoUuid);
                    ExternalCoeditUploadItem uploadItem = createExternalCoeditUploadItem(entry);
                    if (uploadItem == null) {
                        value.ret = 202;
                        processFailedImportItem(uploadFailedItemList, newMemoUuid, itemStore, context);
                    } else {
                        // Blocks until the service reports back or the wait in
                        // connectServiceToUploadNote ends.
                        value.ret = uploadSpenWNote(context, uploadItem);
                        if (value.ret == 200) {
                            MainListEntry listCoeditEntry = null;
                            if (newMemoUuid != null) {
                                // After a 200 upload, the document row must have a non-empty
                                // getMdeItemId for the import to count; a missing row or empty id
                                // turns the item into a 202 failure and releases it.
                                listCoeditEntry = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().get(newMemoUuid);
                                NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
                                NotesDataRepositoryFactory.newInstance(context).createDocumentCoverRepository();
                            }
                            String documentSyncEntry = listCoeditEntry != null ? listCoeditEntry.getMdeItemId() : "";
                            if (TextUtils.isEmpty(documentSyncEntry)) {
                                value.ret = 202;
                                processFailedImportItem(uploadFailedItemList, newMemoUuid, itemStore, context);
                            } else {
                                value.newUuidList.add(newMemoUuid);
                                value.newPathList.add(uploadItem.getEntry().getFilePath());
                            }
                        } else {
                            processFailedImportItem(uploadFailedItemList, newMemoUuid, itemStore, context);
                        }
                    }
                }

                // Progress counts every processed copy, failed or not, against the number copied
                // rather than requested. Example: 5 requested and 4 copied gives onProgress(1,4)
                // through onProgress(4,4).
                if (importCallback != null) {
                    resultCnt++;
                    importCallback.onProgress(resultCnt, copiedUUIDList.size());
                }
            }
        } catch (Exception e) {
            // An exception ends the loop; copies after the failing one land in neither newUuidList
            // nor the failed list.
            CoeditLogger.e(TAG, "importNoteToCoeditInternal, exception : " + e.getMessage());
        } finally {
            SessionManager.getInstance().endSession(3, null);
        }

        if (!uploadFailedItemList.isEmpty()) {
            CoeditLogger.d(TAG, "importNoteToCoeditInternal, failed : " + Arrays.toString(uploadFailedItemList.toArray()));
        }

        uploadFailedItemCnt = uploadFailedItemList.size();
        value.uploadFailedCount = uploadFailedItemCnt;
        // Derived from counts. Example: 5 requested and 4 copied gives a copyFailedCount of 1,
        // whatever the map holds.
        value.copyFailedCount = resMemoUuidList.size() - copiedUUIDList.size();

        return value;
    }

    /**
     * Saves a temporary note from the space name, waits for it to appear in the repository,
     * imports it into the space through the list path and then deletes it. It returns the result
     * of that import, which describes the new copy. An empty userName or spaceId gives 201 at
     * once.
     */
    private ImportResult createEmptyNoteToCoeditInternal(@NonNull Context context, @NonNull String userName, @NonNull String spaceId, @NonNull String spaceName) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(spaceId)) {
            ImportReturnValues value = new ImportReturnValues();
            value.ret = 201;
            return generateImportResult(value);
        }

        CountDownLatch countDownLatch;
        final SyncNoteDataRepository repository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
        if (spaceName.startsWith("Group://Standalone")) {
            spaceName = spaceName.replace("Group://Standalone" + " ", "");
        }
        countDownLatch = new CountDownLatch(1);
        // saveMemo returns the UUID of the saved note, which the poller and the import below both
        // use.
        final String resMemoUuid = NotesWordDocumentServiceIntent.saveMemo(context, spaceName, "", "coedit:///", BaseUtils.getApplicationContext().getResources().getColor(R.color.base_background_color_white, null), false);
        // The poller checks up to three times, 500 ms apart, and counts the latch down on the
        // first success; if the note is not found in about 1.5 s, the latch stays at 1. After an
        // interrupt it restores the flag, so the remaining sleeps throw at once and the loop ends
        // quickly.
        new SenlThreadFactory("createEmptyNoteToCoeditInternal-wait").newThread(() -> {
            for (int i = 0; i < 3; i++) {
                try {
                    Thread.sleep(500);
                    boolean success = repository.isExist(resMemoUuid);
                    if (success) {
                        countDownLatch.countDown();
                        break;
                    }
                } catch (InterruptedException e) {
                    CoeditLogger.d(TAG, "Exception : " + e.getMessage());
                    Thread.currentThread().interrupt();
                }
            }
        }).start();

        // This 202 result is kept when the note never appears or the wait is interrupted.
        ImportReturnValues errorValue = new ImportReturnValues();
        errorValue.ret = 202;
        ImportResult result = generateImportResult(errorValue);
        try {
            // The 5000 ms bound is longer than the poller's roughly 1500 ms, so when the poller
            // gives up, await returns false only after the full 5 s.
            boolean isReady = countDownLatch.await(5000L, TimeUnit.MILLISECONDS);
            if (isReady) {
                // Uses the list variant with no callback; the result carries the first new UUID
                // and path when the import ends with 200.
                result = importNoteToCoedit(context, Collections.singletonList(resMemoUuid), spaceId, null);
            }
        } catch (InterruptedException e) {
            CoeditLogger.d(TAG, "createEmptyNoteToCoeditInternal," + e);
        } finally {
            // Delete the temporary note
            DocumentWriteResolver.deleteAllNoteData(context, resMemoUuid);
        }
        return result;
    }

    /**
     * Returns null when the entry fails isValidUploadEntry or its space has no group id; otherwise
     * it returns an item tagged with that group id.
     */
    private ExternalCoeditUploadItem createExternalCoeditUploadItem(ShareSyncEntry entry) {
        boolean isValidUploadEntry = isValidUploadEntry(entry);
        if (!isValidUploadEntry) {
            return null;
        }

        String groupId = CoeditGroupHelper.getGroupId(entry.getSpaceId());
        if (TextUtils.isEmpty(groupId)) {
            CoeditLogger.w(TAG, "createExternalCoeditUploadItem, groupId not exist " + entry.getUuid());
            return null;
        }

        ExternalCoeditUploadItem item = new ExternalCoeditUploadItem(entry);
        item.setGroupId(groupId);
        return item;
    }

    /**
     * Carries a UUID and path only when ret is 200 and both lists are non-empty, and then only
     * index 0 of each; every other case keeps only the code.
     */
    private ImportResult generateImportResult(ImportReturnValues value) {
        if (value.ret == 200 && !value.newUuidList.isEmpty() && !value.newPathList.isEmpty()) {
            String uuid = value.newUuidList.get(0);
            String path = value.newPathList.get(0);
            return new ImportResult(uuid, path, value.ret);
        }
        return new ImportResult(null, null, value.ret);
    }

    /**
     * Picks a failure code in order of precedence: composer running gives 204, then no network
     * gives 203, and anything else gives 202.
     */
    private int getSnapError() {
        if (CoeditHandlerManager.getInstance().isCoeditWithComposerRunning()) {
            return 204;
        }

        if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            return 203;
        }

        return 202;
    }

    /**
     * Runs three checks in order (space id present, UUID in co-edit form, file present on disk)
     * and logs and returns false at the first that fails; the path is logged through getEncode.
     */
    private boolean isValidUploadEntry(ShareSyncEntry entry) {
        if (TextUtils.isEmpty(entry.getSpaceId())) {
            CoeditLogger.w(TAG, "[5-2] isValidUploadEntry, spaceId not exist " + entry.getUuid());
            return false;
        }

        if (!UUIDUtils.isCoeditUuid(entry.getUuid())) {
            CoeditLogger.w(TAG, "[5-2] isValidUploadEntry, old uuid " + entry.getUuid());
            return false;
        }

        File objectFile = new File(entry.getFilePath());
        if (!objectFile.exists()) {
            CoeditLogger.w(TAG, "[5-2] isValidUploadEntry, stop, file does not exist, path : " + CoeditLogger.getEncode(entry.getFilePath()));
            return false;
        }
        return true;
    }

    /**
     * Records the UUID as failed before releasing it, so the failed list also covers items whose
     * release throws.
     */
    private void processFailedImportItem(List<String> failedList, String uuid, SyncItemStore itemStore, @NonNull Context context) {
        failedList.add(uuid);
        releaseFailedImportItem(uuid, itemStore, context);
    }

    private void releaseFailedImportItem(String uuid, SyncItemStore itemStore, @NonNull Context context) {
        itemStore.deleteItem(uuid, "LocalCoedit FailedImportItem");
        CoeditCacheUtils.removeCoeditCache(context, uuid);
    }

    /**
     * Returns whatever connectServiceToUploadNote returns; an interrupted or failed wait is turned
     * into a getSnapError code, so the caller always gets a status code.
     */
    private int uploadSpenWNote(Context context, ExternalCoeditUploadItem uploadItem) {
        int ret = 200;
        try {
            ret = connectServiceToUploadNote(context, uploadItem);
        } catch (InterruptedException | ExecutionException e) {
            CoeditLogger.e(TAG, "uploadSpenWNote, fail to upload wNote, e : " + e.getMessage());
            ret = getSnapError();
        } finally {
            CoeditLogger.i(TAG, "uploadSpenWNote, ret : " + ret);
        }
        return ret;
    }

    /**
     * Binds to CoeditService, runs an ExternalSnapUploadTask once connected and blocks until a
     * callback completes the future or the wait times out. It returns 200, the task's error code,
     * a getSnapError code, or 202 after a timeout, and unsubscribes and unbinds in the finally
     * block on every path.
     */
    @SuppressLint("NewApi")
    public int connectServiceToUploadNote(Context appContext, ExternalCoeditUploadItem item) throws InterruptedException, ExecutionException {
        CoeditLogger.d(TAG, "connectServiceToUploadNote, CoeditService");
        org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
        // The future is the only channel from the binder and task callbacks to the blocking wait
        // below.
        final CompletableFuture<Integer> future = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
        final String uuid = item.getEntry().getUuid();
        // Enum name() gives "UpDownloader", so the subscriber is "UpDownloader_up_" plus the UUID;
        // the same name is used to subscribe and to unsubscribe.
        final String userName = CoeditConstants.User.UpDownloader.name() + "_up_" + uuid;

        Intent intent = new Intent(appContext, CoeditService.class);
        intent.putExtra("document_uuid", uuid);

        CoeditServiceConnection externalCoeditServiceConnection = new CoeditServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // A null binder completes the future with a failure code at once instead of
                // leaving the wait to time out.
                if (service != null) {
                    CoeditLogger.d(TAG, "connectServiceToUploadNote, onServiceConnected()");
                    CoeditService.LocalBinder binder = (CoeditService.LocalBinder) service;
                    // mService must be set before uploadCoeditNote, which runs the task through
                    // it.
                    mService = binder.getService();
                    mService.subscribe(userName);
                    uploadCoeditNote();
                } else {
                    CoeditLogger.e(TAG, "connectServiceToUploadNote, onServiceConnected() CoeditService is unavailable");
                    FutureCompleter.complete(future, getSnapError());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                CoeditLogger.e(TAG, "connectServiceToUploadNote, onServiceDisconnected()");
                // Only clears the service reference and does not complete the future, so the wait
                // goes on until a task callback or the timeout.
                mService = null;
            }

            @Override
            public void onNullBinding(ComponentName name) {
                CoeditLogger.e(TAG, "connectServiceToUploadNote, onNullBinding()");
                // Android calls this when the service's onBind returns null; the future is
                // completed with a failure code so the caller does not wait.
                FutureCompleter.complete(future, getSnapError());
            }

            @SuppressLint("NewApi")
            private void uploadCoeditNote() {
                CoeditLogger.d(TAG, "[CS5] uploadCoeditNote() uuid : " + item.getEntry().getUuid());
                String filePath = item.getEntry().getFilePath();
                String uuid = item.getEntry().getUuid();
                String groupId = item.getGroupId();
                String spaceId = item.getEntry().getSpaceId();
                // The task's onError completes the future with its own error code, and onCompleted
                // completes it with 200.
                mService.executeExternalTask(new ExternalSnapUploadTask(appContext, filePath, uuid, groupId, "", spaceId, new ExternalBaseTask.UpDownloadCallback() {

                    @Override
                    @SuppressLint("NewApi")
                    public void onError(int errorCode) {
                        CoeditLogger.e(TAG, "[CS5-2] uploadCoeditNote() fail to upload, errorCode: " + errorCode + ", uuid : " + uuid);
                        FutureCompleter.complete(future, errorCode);
                    }

                    @Override
                    @SuppressLint("NewApi")
                    public void onCompleted() {
                        CoeditLogger.i(TAG, "[CS5-1] uploadCoeditNote() uuid : " + uuid);
                        FutureCompleter.complete(future, 200);
                    }
                }));
            }
        };

        // BIND_AUTO_CREATE starts the service if needed; if binding fails, the future is completed
        // at once with a failure code.
        boolean isBind = appContext.bindService(intent, externalCoeditServiceConnection, Context.BIND_AUTO_CREATE);
        if (!isBind) {
            CoeditLogger.e(TAG, "connectServiceToUploadNote, fail to bind!");
            FutureCompleter.complete(future, getSnapError());
        }

        // The default of 202 survives only when the wait times out.
        Integer result = 202;
        try {
            result = (Integer) FutureWaiter.awaitResult(future, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            CoeditLogger.e(TAG, "connectServiceToUploadNote, TimeoutException");
            // On timeout, the co-edit work for this UUID is force-cancelled before the connection
            // is torn down.
            CoeditHandlerManager.getInstance().forceCancel(uuid, "connectServiceToUploadNote-Timeout");
        } finally {
            // Runs on every path, including a failed bind, so the subscription made in
            // onServiceConnected is dropped and the connection released.
            externalCoeditServiceConnection.unsubscribe(userName);
            CoeditConnectionUtils.unbindService(appContext, externalCoeditServiceConnection);
        }
        return result;
    }
}
