/*
 * Deletes a list of shared notes from a shared space and then removes each deleted note's local
 * data, following the task lifecycle inherited from CoeditSDocTask. onPreExecute signals the
 * listener's start. doInBackground connects the session and splits the note UUIDs into batches.
 * For each note it looks up the server item id, sends one deletion request per batch, and deletes
 * locally every note the server confirms, reports as already removed, or that never had an item
 * id. onPostExecute reports the space id through onEnd unless stop() has cleared the listener, and
 * stop() also raises a volatile flag that the per-note loop checks.
 */
package com.samsung.android.app.notes.sync.coedit.deletecore;

import android.content.Context;
import android.os.SystemClock;

import contract.AppContextHolder;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.coedit.basecore.CoeditSDocTask;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.sdk.mobileservice.social.share.result.ItemListResult;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import app.soldanor.SyncServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import coeditevents.DeleteTaskListener;

import y.SoldaNorApi;

public class CoeditDeleteSDocTask extends CoeditSDocTask {
    private static final String TAG = "MdeDeleteSDocTask";
    /**
     * Failure code that doInBackground handles like a success: the note is deleted locally and
     * counted as removed.
     */
    private static final long ERROR_ITEM_WAS_ALREADY_REMOVED = 112601L;

    /**
     * Number of items sent in a single deletion request.
     */
    public static final int SPLIT_SIZE = 50;

    /**
     * stop() clears this field, so onPostExecute skips onEnd after a stop; onPreExecute calls it
     * directly, so it must be non-null when the task starts.
     */
    private DeleteTaskListener mListener;
    /**
     * Note UUIDs, not server item ids; its size is the Total in the summary log.
     */
    private List<String> mDeleteList;
    private String mSpaceId;
    /**
     * Declared volatile because stop() writes it on another thread while the background loop reads
     * it before each note.
     */
    private volatile boolean mCancelFlag = false;

    public CoeditDeleteSDocTask(String spaceId, List<String> deleteList, DeleteTaskListener listener) {
        super();
        this.mSpaceId = spaceId;
        this.mDeleteList = deleteList;
        this.mListener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        mListener.onStart();
    }

    @Override
    public Void doInBackground(Void... voids) {
        Thread.currentThread().setName("DeleteSharedSDocTask");

        Context context = AppContextHolder.getInstance().appInfoContract.getAppContext();
        SpenSdkInitializer.initialize(context);

        String spaceId = this.mSpaceId;

        try {
            // connect session manager
            SessionManager sessionManager = SessionManager.getInstance();
            sessionManager.connect();

            // Each sublist becomes one deletion request, so SPLIT_SIZE bounds how many ids one
            // request carries.
            List<List<String>> partitionList = SyncServiceUtil.partitionList(SPLIT_SIZE, mDeleteList); //split list
            // Collects the UUIDs whose local data was removed, whether the note had no item id,
            // the server deleted it, or the server reported it already removed; only its size is
            // used.
            List<String> successIdList = new ArrayList();
            SyncNoteDataRepository syncNoteDataRepository = new SyncNoteDataRepository();

            //group requests
            for (List<String> subUuidList : partitionList) {
                List<String> itemIdSubList = new ArrayList<>();
                // Server results report item ids, so this map turns them back into note UUIDs for
                // local deletion.
                HashMap<String, String> mapTempItemList = new HashMap<>();   //ItemID <-> DocUUID

                for (String docUuid : subUuidList) {
                    // Cancellation is checked once per note; the ids collected before the break
                    // are still sent in this batch's request below.
                    if (mCancelFlag) {
                        Debugger.d(TAG, "Deleting task cancelled.");
                        break;
                    }

                    Debugger.d(TAG, "Try to delete - " + docUuid);
                    String itemId = syncNoteDataRepository.getShareSyncEntry(docUuid).getItemId();
                    // A note without an item id has nothing to remove on the server, so it is
                    // deleted locally, counted as a success and kept out of the request.
                    if (itemId == null || itemId.isEmpty()) {
                        Debugger.d(TAG, "Item ID is null or empty. Delete local item.");
                        deleteLocal(context, docUuid);
                        successIdList.add(docUuid);
                        continue;
                    }
                    itemIdSubList.add(itemId);
                    mapTempItemList.put(itemId, docUuid);
                }

                //call api
                long st = SystemClock.elapsedRealtime();
                ItemListResult result = SoldaNorApi.requestItemDeletion(spaceId, itemIdSubList);
                // A null result skips the batch: none of its notes are deleted locally or counted.
                if (result == null) {
                    Debugger.d(TAG, "requestResult is null.");
                    continue;
                }
                if (result.getStatus() != null) {
                    Debugger.d(TAG, "requestSharedItemDeletion : error code = " + result.getStatus().getCode());
                }
                Debugger.d(TAG, "requestSharedItemDeletion : et = " + (SystemClock.elapsedRealtime() - st));

                // get request results
                List<ItemListResult.SharedItemListSuccessResult> successList = result.getSuccessList();

                List<ItemListResult.SharedItemListFailureResult> failureList = result.getFailureList();

                //check the request result by item number
                if (successList != null && !successList.isEmpty()) {
                    for (ItemListResult.SharedItemListSuccessResult successResult : successList) {
                        String docId = successResult.getItemId();
                        // Only ids this batch sent are accepted. For example, if items A and B are
                        // sent for notes n1 and n2 and only A comes back, n1 is deleted locally
                        // and n2 stays untouched and uncounted.
                        if (itemIdSubList.contains(docId)) {
                            Debugger.d(TAG, "Success to remove the item. : " + docId);
                            String docUuid = mapTempItemList.get(docId);
                            deleteLocal(context, docUuid);
                            successIdList.add(docUuid);
                        }
                    }
                }
                if (failureList != null && !failureList.isEmpty()) {
                    for (ItemListResult.SharedItemListFailureResult failureResult : failureList) {
                        Long errorCode = failureResult.getErrorCode();
                        // With this code the note is removed locally and counted as if the request
                        // had succeeded; any other code leaves the local note in place.
                        if (errorCode == ERROR_ITEM_WAS_ALREADY_REMOVED) {
                            Debugger.d(TAG, "The item was already removed.");
                            String docUuid = mapTempItemList.get(failureResult.getItemId());
                            deleteLocal(context, docUuid);
                            successIdList.add(docUuid);
                        } else {
                            Debugger.e(TAG, "Failed to delete item. errCode : " + errorCode);
                        }
                    }
                } else if (successList == null || successList.isEmpty()) {
                    Debugger.e(TAG, "Unknown Case.");
                }
            }

            Debugger.d(TAG, "DeleteSharedSDoc. Total : " + mDeleteList.size() + " / Success : " + successIdList.size());

        } catch (Exception e) {
            // Any exception, including one from a sync entry lookup, ends the whole run, and the
            // remaining batches are not sent.
            Debugger.e(TAG, "Exception while deleting item. " + e.getMessage());
        } finally {
            // disconnect session manager
            SessionManager.getInstance().disconnect(3, null);
        }
        return null;
    }

    /**
     * Removes all stored data of one note unless it is already gone. A null UUID, or an entry that
     * is missing or marked deleted, skips deleteAllNoteData and only logs.
     */
    private void deleteLocal(Context context, String docUuid) {
        // delete local item
        MainListEntry entry = null;
        if (docUuid != null) {
            entry = ComposerLogger.findEntry(context, docUuid);
            ComposerLogger.updateEntries(context, context);
        }

        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
        NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();

        // delete all related data for notes
        boolean isDeleted = entry == null || entry.getIsDeleted() == 1;
        if (!isDeleted) {
            Debugger.f("WDocWriteResolver", "[SyncDelete] deleteAllNoteData, docUUID: " + docUuid + " by " + TAG + ", callee: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
            DocumentWriteResolver.deleteAllNoteData(context, docUuid);
        } else {
            Debugger.d(TAG, docUuid + " is already deleted!");
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Reading the field once into a local prevents a concurrent stop() from nulling it between
        // the null check and the onEnd call.
        DeleteTaskListener listener = mListener;
        if (listener != null) {
            listener.onEnd(mSpaceId);
        }
    }

    /**
     * Stop delete operation.
     */
    @Override
    public void stop() {
        // Clears the listener and raises the cancel flag under one lock. The loop sees the flag
        // before its next note, and onPostExecute then finds no listener.
        synchronized (this) {
            mListener = null;
            Debugger.i(TAG, "stop()");
            mCancelFlag = true;
        }
    }
}
