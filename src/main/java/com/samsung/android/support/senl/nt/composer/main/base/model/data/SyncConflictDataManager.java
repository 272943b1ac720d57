/*
 * Watches the sync conflict flag of one note and, when the flag turns on with conflict strategy 0,
 * runs a runnable supplied by the caller. setObserverIsConflicted registers this object on the
 * flag's LiveData, and connectObserver registers the same observer again for another uuid.
 * removeObserverIsConflicted clears the observer, so connectObserver does nothing until
 * setObserverIsConflicted runs again. The uuid used for strategy and device-name lookups comes
 * from setUuid, which NotesDocEntityManager calls, not from the uuid being observed.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

public class SyncConflictDataManager implements Observer<Integer> {
    private static final String TAG = Logger.createTag("SyncConflictDataManager");
    private final SyncNoteDataRepository mSyncNoteDataRepository;

    private LiveData<Integer> mLiveDataIsConflicted;
    private Observer<Integer> mObserverIsConflicted;
    private String mUuid;
    private Runnable mShowConfirmSyncConflictDialogRunnable;

    /**
     * Last conflict state seen; it starts false and is not cleared by removeObserverIsConflicted.
     */
    private boolean mConflicted = false;

    public SyncConflictDataManager(NotesDataRepositoryFactory notesDataRepositoryFactory) {
        mSyncNoteDataRepository = notesDataRepositoryFactory.createSyncNoteDataRepository();
    }

    /**
     * Detaches the previous observer from the previous LiveData before replacing both; with a null
     * observer, the new LiveData is fetched but not observed.
     */
    private void addObserverIsConflicted(Observer<Integer> observer, @NonNull String itemUuid, LifecycleOwner lifecycleOwner) {
        if (mLiveDataIsConflicted != null) {
            mLiveDataIsConflicted.removeObserver(mObserverIsConflicted);
        }
        mObserverIsConflicted = observer;
        mLiveDataIsConflicted = mSyncNoteDataRepository.isConflicted_LiveData(itemUuid);

        if (mObserverIsConflicted != null) {
            mLiveDataIsConflicted.observe(lifecycleOwner, mObserverIsConflicted);
        }
    }

    @Override
    public void onChanged(Integer isConflicted) {
        if (isConflicted == null) {
            return;
        }

        // Only transitions matter. Example: for emissions 0, 2, 3, the 0 matches the initial false
        // and is ignored, the 2 sets true and reads the strategy, and the 3 is again true and is
        // ignored.
        boolean conflicted = isConflicted > 0;
        if (mConflicted == conflicted) {
            return;
        }
        mConflicted = conflicted;

        int conflictState = -1;
        if (mConflicted) {
            conflictState = mSyncNoteDataRepository.getConflictStrategy(mUuid);
            // This object is registered only through setObserverIsConflicted, which stores the
            // runnable before registering.
            if (conflictState == 0) {
                mShowConfirmSyncConflictDialogRunnable.run();
            }
        }
        LoggerBase.i(TAG, "isConflicted_LiveData onChanged : " + isConflicted + " / " + conflictState);
    }

    public void clearReplaceConflictStrategy() {
        // Only a conflicted note whose strategy is 1 is reset to 0, and that reset also requests a
        // sync.
        if (mSyncNoteDataRepository.isConflicted(mUuid) > 0) {
            int strategy = mSyncNoteDataRepository.getConflictStrategy(mUuid);
            if (strategy == 1) {
                updateConflictStrategy(mUuid, 0);
            }
        }
    }

    public void connectObserver(@NonNull String uuid, LifecycleOwner lifecycleOwner) {
        // There is nothing to reconnect once removeObserverIsConflicted has cleared the observer.
        if (mObserverIsConflicted == null) {
            return;
        }
        addObserverIsConflicted(mObserverIsConflicted, uuid, lifecycleOwner);
    }

    public String getDeviceName() {
        return mSyncNoteDataRepository.getDeviceName(mUuid);
    }

    public void removeObserverIsConflicted() {
        if (mLiveDataIsConflicted == null) {
            return;
        }
        if (mObserverIsConflicted != null) {
            mLiveDataIsConflicted.removeObserver(mObserverIsConflicted);
            mObserverIsConflicted = null;
        }
        mLiveDataIsConflicted = null;
    }

    public void setObserverIsConflicted(@NonNull String itemUuid, LifecycleOwner lifecycleOwner, Runnable runnable) {
        // A uuid different from the one given to setUuid drops the old subscription; mUuid itself
        // is not changed here.
        if (!itemUuid.equals(mUuid)) {
            removeObserverIsConflicted();
        }
        mShowConfirmSyncConflictDialogRunnable = runnable;
        addObserverIsConflicted(this, itemUuid, lifecycleOwner);
    }

    public void updateConflictStrategy(@NonNull String uuid, int strategy) {
        // The strategy is stored in the repository first, then a sync is requested for the note
        // with the same strategy.
        mSyncNoteDataRepository.updateConflictStrategy(uuid, strategy);
        RequestToSyncManager.requestSyncForConflictedNote(uuid, strategy);
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }
}
