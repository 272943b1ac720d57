/*
 * Keeps the in-memory database entity of the note open in the composer in step with its database
 * row. The entity comes either from a document state through setDocState or from a direct
 * repository read through setNotesDocumentEntity. connectObserver then subscribes this object to
 * the row's LiveData, and each emitted row goes through onChanged. onChanged compares the row with
 * the held entity, tells the title listener about each difference, and swaps the row in while
 * keeping the previous entity for restore. A null emission means the row is gone and goes to the
 * removed listener, and the note's conflict flag is watched by the SyncConflictDataManager built
 * in the constructor, whose uuid is kept equal to this one.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentPageRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

import java.util.Collections;
import java.util.Objects;

public class NotesDocEntityManager implements Observer<NotesDocumentEntity> {
    private static final String TAG = Logger.createTag("NotesDocEntityManager");

    /**
     * Called for a null emission from the observed row, which onChanged treats as the note having
     * left the database.
     */
    public interface OnRemovedListener {
        void onRemoved();
    }

    /**
     * Receives the per-field differences found by onChanged, and also favorite changes made
     * through setNoteFavorite.
     */
    public interface OnTitleDataChangedListener {
        void onChangedFolder(String folderUuid);

        void onChangedFavorite(boolean isFavorite);

        void onDeletedFolder();

        void onChangedCreatedTime(long createdTime);

        void onChangedLastModifiedTime(long lastModifiedTime);
    }

    private final SyncConflictDataManager mSyncConflictManager;
    private final NotesDocumentRepository mNotesDocumentRepository;

    private final NotesDocumentPageRepository mPageRepository;

    /**
     * When true, onChanged drops null emissions without calling the removed listener; nothing in
     * this class sets it back.
     */
    private boolean mIsSkipOnRemovedListener = false;
    private OnRemovedListener mOnRemovedListener;
    private OnTitleDataChangedListener mOnTitleDataChangedListener;

    private LiveData<NotesDocumentEntity> mLiveDataNotesDoc;

    /**
     * Last created and modified times sent to the title listener. onChanged compares incoming
     * values against these as well as against the held entity, and both start at 0, so the first
     * row with a nonzero time always fires a callback.
     */
    private long mCreatedTime = 0L;
    private long mLastModifiedTime = 0L;

    /**
     * Its entity container receives every new row, so it must be set through setDocState before
     * the first non-null emission; updateDocumentEntity dereferences it.
     */
    private NotesDocument<SpenWordDocument> mDocState;

    private String mUuid;

    /**
     * The current entity and the one it replaced in the last onChanged swap; restore brings the
     * older one back, so only one step of history is kept.
     */
    private NotesDocumentEntity mNotesDocumentEntity;
    private NotesDocumentEntity mOldNotesDocumentEntity;

    public NotesDocEntityManager(NotesDataRepositoryFactory factory) {
        mNotesDocumentRepository = factory.createDocumentDataRepository();
        mPageRepository = factory.createNotesDocumentPageRepository();
        mSyncConflictManager = new SyncConflictDataManager(factory);
        mLiveDataNotesDoc = null;
    }

    public void setIsSkipOnRemovedListener(boolean isSkip) {
        mIsSkipOnRemovedListener = isSkip;
    }

    /*
     * Observer
     */
    @Override
    public void onChanged(NotesDocumentEntity notesDocumentEntity) {
        // Null means the observed row no longer exists.
        if (notesDocumentEntity == null) {
            if (mOnRemovedListener != null && !mIsSkipOnRemovedListener) {
                mOnRemovedListener.onRemoved();
            }
            return;
        }
        LoggerBase.i(TAG, "registerDocumentDatabaseObserver#onChanged#" + hashCode() + " uuid : " + notesDocumentEntity.getUuid()
                + ", isFavorite : " + notesDocumentEntity.getIsFavorite()
                + ", modifiedAt : " + notesDocumentEntity.getLastModifiedAt()
                + ", isDeleted : " + notesDocumentEntity.getIsDeleted()
                + ", serverTime: " + notesDocumentEntity.getServerTimestamp()
                + ", folder: " + notesDocumentEntity.getCategoryUuid());

        // Checked before any comparison because the code below reads fields of the held entity.
        if (checkInValidEntity()) {
            return;
        }

        boolean changedFolder = false;

        if (mOnTitleDataChangedListener != null) {
            // A row marked deleted whose folder FolderManager also reports as deleted ends
            // processing here, so the held entity is not replaced by that row.
            if (notesDocumentEntity.getIsDeleted() != 0 && FolderManager.getInstance().isFolderDeleted(notesDocumentEntity.getCategoryUuid())) {
                mOnTitleDataChangedListener.onDeletedFolder();
                return;
            }
            if (notesDocumentEntity.getIsFavorite() != mNotesDocumentEntity.getIsFavorite()) {
                mOnTitleDataChangedListener.onChangedFavorite(notesDocumentEntity.getIsFavorite() != 0);
            }
            // Example: the cached mCreatedTime is 0, and the held entity and the incoming row both
            // hold 1000. The second condition is true, so 1000 is cached and sent once, and the
            // next identical row sends nothing.
            if (notesDocumentEntity.getCreatedAt() != mNotesDocumentEntity.getCreatedAt() || mCreatedTime != notesDocumentEntity.getCreatedAt()) {
                mCreatedTime = notesDocumentEntity.getCreatedAt();
                mOnTitleDataChangedListener.onChangedCreatedTime(notesDocumentEntity.getCreatedAt());
            }
            if (notesDocumentEntity.getLastModifiedAt() != mNotesDocumentEntity.getLastModifiedAt() || mLastModifiedTime != notesDocumentEntity.getLastModifiedAt()) {
                mLastModifiedTime = notesDocumentEntity.getLastModifiedAt();
                mOnTitleDataChangedListener.onChangedLastModifiedTime(notesDocumentEntity.getLastModifiedAt());
            }
            // The category dirty flag and category server timestamp are copied onto the held
            // entity without any callback; after updateDocumentEntity that entity becomes
            // mOldNotesDocumentEntity.
            if (notesDocumentEntity.getCategoryIsDirty() != mNotesDocumentEntity.getCategoryIsDirty()) {
                mNotesDocumentEntity.setCategoryIsDirty(notesDocumentEntity.getCategoryIsDirty());
            }
            if (!Objects.equals(notesDocumentEntity.getCategoryServerTimeStamp(), mNotesDocumentEntity.getCategoryServerTimeStamp())) {
                mNotesDocumentEntity.setCategoryServerTimeStamp(notesDocumentEntity.getCategoryServerTimeStamp());
            }
            // equals is called on the incoming value, so the incoming category uuid must be
            // non-null; the folder callback is held back until after the swap.
            if (!notesDocumentEntity.getCategoryUuid().equals(mNotesDocumentEntity.getCategoryUuid())) {
                changedFolder = true;
            }
        }

        // A widget id other than -1 on the held entity is carried onto the incoming row, so the
        // swap keeps it.
        int existingWidgetId = mNotesDocumentEntity.getWidgetId();
        if (existingWidgetId != -1) {
            notesDocumentEntity.setWidgetId(existingWidgetId);
        }
        updateDocumentEntity(notesDocumentEntity);
        // Fired after updateDocumentEntity, so getFolderUuid, getFolderName and getFolderColor
        // already return the new folder; changedFolder can only be true when the listener is
        // non-null.
        if (changedFolder) {
            mOnTitleDataChangedListener.onChangedFolder(notesDocumentEntity.getCategoryUuid());
        }
    }

    public void setFolderUuid(String folderUuid) {
        if (checkInValidEntity()) {
            return;
        }
        ComposerLogger.logText("setFolderUuid# ", folderUuid, TAG);
        mNotesDocumentEntity.setCategoryUuid(folderUuid);
    }

    public void updateLockEntity(boolean isLock, String accountId) {
        if (checkInValidEntity()) {
            return;
        }
        // Locked stores 5 and unlocked stores 0; isLocked treats any nonzero value as locked.
        final int lockVal = isLock ? 5 : 0;
        mNotesDocumentEntity.setIsLock(lockVal);
        mNotesDocumentEntity.setLockAccountGuid(accountId);
        ComposerLogger.logBoolean("updateLockEntity# ", isLock, TAG);
    }

    /**
     * Static accessor used by the background task in setOpenedTime.
     */
    public static NotesDocumentRepository getDocumentRepository(NotesDocEntityManager notesDocEntityManager) {
        return notesDocEntityManager.mNotesDocumentRepository;
    }

    /**
     * Reports an invalid entity only in user mode; outside user mode it returns false even when
     * the entity is null, so callers go on to use it.
     */
    private boolean checkInValidEntity() {
        if (DeviceInfo.isUserMode() && mNotesDocumentEntity == null) {
            LoggerBase.e(TAG, "checkValidEntity  mNotesDocumentEntity is null");
            return true;
        }
        return false;
    }

    /**
     * Drops both the row subscription and the conflict observer. Clearing mLiveDataNotesDoc lets a
     * later connectObserver subscribe again, but the conflict side needs a new
     * setObserverIsConflicted before anything is observed again.
     */
    private void releaseObserver() {
        if (mLiveDataNotesDoc != null) {
            mLiveDataNotesDoc.removeObserver(this);
            mLiveDataNotesDoc = null;
        }
        mSyncConflictManager.removeObserverIsConflicted();
    }

    /**
     * Moves the note into the recycle bin folder. The current folder's absolute path is read
     * before setFolderUuid replaces the folder, and a null path leaves the entity unchanged.
     */
    private void setDeleteState(int isDelete) {
        if (checkInValidEntity()) {
            return;
        }

        FolderManager folderManager = FolderManager.getInstance();
        String pathName = folderManager.getFolderAbsolutePath(getFolderUuid());
        if (pathName == null) {
            return;
        }

        mNotesDocumentEntity.setIsDeleted(isDelete);
        mNotesDocumentEntity.setAbsolutePath(pathName);
        mNotesDocumentEntity.setRecycleBinTimeMoved(System.currentTimeMillis());
        setFolderUuid(PredefinedCategory.RECYCLE_BIN.getUuid());
    }


    /**
     * Puts the row into the document state's container and refreshes its original entity before
     * swapping the held entities. If CloneNotSupportedException is thrown, the held and old
     * entities keep their previous values and the exception is only logged.
     */
    private void updateDocumentEntity(@NonNull NotesDocumentEntity notesDocumentEntity) {
        try {
            mDocState.getDocumentEntityContainer().setEntity(notesDocumentEntity);
            mDocState.getDocumentEntityContainer().updateOriginalEntityWithLatest();

            mOldNotesDocumentEntity = mNotesDocumentEntity;
            mNotesDocumentEntity = notesDocumentEntity;
        } catch (CloneNotSupportedException e) {
            LoggerBase.e(TAG, "updateDocumentEntity, e : " + e.getMessage());
        }
    }

    /**
     * Runs before setDocState replaces mDocState, so the uuid comparison is made against the
     * previous document state and isExist checks the previously held entity.
     */
    private void updateEntityFromDocState(NotesDocument<SpenWordDocument> docState) {
        NotesDocumentEntity entity = docState.getDocumentEntityContainer().getEntity();
        // Same note not stored yet: keep the current favorite flag
        if (mDocState != null
                && mDocState.getUuid().equals(docState.getUuid())
                && !isExist() && mNotesDocumentEntity != null) {
            LoggerBase.i(TAG, "updateEntityFromDocState#");
            entity.setIsFavorite(mNotesDocumentEntity.getIsFavorite());
        }

        // Replaces the held entity without touching mOldNotesDocumentEntity, so restore still
        // returns the entity saved by the last onChanged.
        mNotesDocumentEntity = entity;
    }

    public void connectObserver(@NonNull String itemUuid, LifecycleOwner lifecycleOwner) {
        // mLiveDataNotesDoc is reset to null by releaseObserver(), so a later call observes the
        // row again.
        if (mLiveDataNotesDoc == null) {
            initNoteDocEntity(itemUuid, lifecycleOwner);
        }
        // Called on every connect, but it only subscribes again when a conflict observer is still
        // set.
        mSyncConflictManager.connectObserver(itemUuid, lifecycleOwner);
    }

    /**
     * Prefers the held entity and falls back to the document's own created time; unlike
     * getLastModifiedTime, it does not update the cached value that onChanged compares against.
     */
    public long getCreatedTime() {
        if (mNotesDocumentEntity != null) {
            return mNotesDocumentEntity.getCreatedAt();
        } else if (mDocState != null) {
            return mDocState.getDoc().getCreatedTime();
        }
        return 0L;
    }

    public int getFolderColor(int defaultColor) {
        FolderManager folderManager = FolderManager.getInstance();
        return folderManager.getFolderColor(getFolderUuid(), defaultColor);
    }

    public String getFolderName(String defaultName) {
        FolderManager folderManager = FolderManager.getInstance();
        return folderManager.getFolderName(getFolderUuid(), defaultName);
    }

    /**
     * Returns an empty string when no entity is held, and the folder lookups above then pass that
     * string to FolderManager.
     */
    public String getFolderUuid() {
        if (mNotesDocumentEntity == null) {
            LoggerBase.e(TAG, "getFolderUuid# null");
            return "";
        }
        return mNotesDocumentEntity.getCategoryUuid();
    }

    /**
     * Also refreshes mLastModifiedTime, the cache that onChanged compares against, so a later row
     * with the same modified time fires onChangedLastModifiedTime only if the held entity's value
     * differs.
     */
    public long getLastModifiedTime() {
        mLastModifiedTime = 0L;
        if (mNotesDocumentEntity != null) {
            mLastModifiedTime = mNotesDocumentEntity.getLastModifiedAt();
        } else if (mDocState != null) {
            mLastModifiedTime = mDocState.getDoc().getModifiedTime();
        }
        return mLastModifiedTime;
    }

    public String getLockAccountGuid() {
        if (checkInValidEntity()) {
            return "";
        }
        return mNotesDocumentEntity.getLockAccountGuid();
    }

    public NotesDocumentEntity getNotesDocumentEntity() {
        return mNotesDocumentEntity;
    }

    public NotesDocumentRepository getNotesDocumentRepository() {
        return mNotesDocumentRepository;
    }

    public NotesDocumentPageRepository getPageRepository() {
        return mPageRepository;
    }

    public long getRecycleBinTimeMoved() {
        if (checkInValidEntity()) {
            return 0L;
        }
        return mNotesDocumentEntity.getRecycleBinTimeMoved();
    }

    public long getServerTimeStamp() {
        if (checkInValidEntity()) {
            return 0L;
        }

        // A missing server timestamp reads as 0.
        Long serverTimestamp = mNotesDocumentEntity.getServerTimestamp();
        return serverTimestamp != null ? serverTimestamp : 0;
    }

    public long getServerTimeStampFromRepository() {
        // Synchronous repository read keyed by the document state's uuid; it needs setDocState to
        // have run and a stored row for that uuid.
        return mNotesDocumentRepository.get(mDocState.getUuid()).getServerTimestamp();
    }

    public SyncConflictDataManager getSyncConflictManager() {
        return mSyncConflictManager;
    }

    public String getTitle() {
        if (checkInValidEntity()) {
            return "";
        }
        return mNotesDocumentEntity.getTitle();
    }

    public String getUuid() {
        return mUuid;
    }

    /**
     * Replaces any current subscription. This observer is removed from the previous LiveData
     * first, so it never receives rows for two notes, and the owner's lifecycle then controls
     * delivery.
     */
    public void initNoteDocEntity(@NonNull String uuid, LifecycleOwner owner) {
        if (mLiveDataNotesDoc != null) {
            mLiveDataNotesDoc.removeObserver(this);
        }
        mLiveDataNotesDoc = mNotesDocumentRepository.get_LiveData(uuid);
        mLiveDataNotesDoc.observe(owner, this);
    }

    public boolean insertToDB(String uuid, String filePath, NotesDocumentEntity documentEntity) {
        // The id is cleared, and the uuid and file path are overwritten, on the passed entity
        // itself; true is returned without any check of the insert.
        documentEntity.setId(null);
        documentEntity.setUuid(uuid);
        documentEntity.setFilePath(filePath);
        mNotesDocumentRepository.insert(documentEntity);
        return true;
    }

    public void invertBackgroundColor(boolean invertColor) {
        // No validity check here, unlike setBackgroundColor; 1 means inverted and 0 means not
        // inverted.
        mNotesDocumentEntity.setBackgroundColorInverted(invertColor ? 1 : 0);
    }

    public boolean isDeleted() {
        if (checkInValidEntity()) {
            return false;
        }
        return mNotesDocumentEntity.getIsDeleted() != 0;
    }

    public boolean isExist() {
        if (checkInValidEntity()) {
            return false;
        }
        // Asks the repository by the held entity's uuid instead of relying on the held copy.
        return mNotesDocumentRepository.get(mNotesDocumentEntity.getUuid()) != null;
    }

    public boolean isFavoriteNote() {
        if (checkInValidEntity()) {
            return false;
        }
        return mNotesDocumentEntity.getIsFavorite() != 0;
    }

    public boolean isLocked() {
        if (checkInValidEntity()) {
            return false;
        }
        return mNotesDocumentEntity.getIsLock() != 0;
    }

    public boolean isObserving() {
        return mLiveDataNotesDoc != null;
    }

    public void release() {
        releaseObserver();
        if (mNotesDocumentEntity != null) {
            LoggerBase.i(TAG, "release# " + mNotesDocumentEntity);
        }
    }

    public void restore() {
        // There is nothing to restore until onChanged has swapped in at least one row.
        if (mOldNotesDocumentEntity == null) {
            LoggerBase.d(TAG, "mOldNotesDocumentEntity is null");
            return;
        }
        // The in-memory entity is reverted first, then the repository restores the row by uuid
        // with a sync timestamp update.
        mNotesDocumentEntity = mOldNotesDocumentEntity;
        mNotesDocumentRepository.restoreByUuidWithSyncTimestampUpdate(Collections.singleton(mOldNotesDocumentEntity.getUuid()));
    }

    public void setBackgroundColor(int color) {
        if (checkInValidEntity()) {
            return;
        }
        mNotesDocumentEntity.setBackgroundColor(color);
    }

    public void setDocState(NotesDocument<SpenWordDocument> docState) {
        // Switching to another note drops the old subscriptions, so connectObserver subscribes to
        // the new uuid.
        if (mDocState != null && !mDocState.getUuid().equals(docState.getUuid())) {
            LoggerBase.d(TAG, "setDocState# remove observer");
            releaseObserver();
        }
        updateEntityFromDocState(docState);
        mDocState = docState;
        mUuid = mDocState.getUuid();
        mSyncConflictManager.setUuid(mUuid);
    }

    public void setNoteFavorite(boolean isFavorite) {
        if (checkInValidEntity()) {
            return;
        }

        // The local flag and the listener are updated only when updateFavorite returns 0; any
        // other result leaves the entity as it was.
        int result = mNotesDocumentRepository.updateFavorite(mNotesDocumentEntity.getUuid(), isFavorite);
        if (result == 0) {
            int val = isFavorite ? 1 : 0;
            mNotesDocumentEntity.setIsFavorite(val);
            if (mOnTitleDataChangedListener != null) {
                mOnTitleDataChangedListener.onChangedFavorite(isFavorite);
            }
        }
    }

    public void setNotesDocumentEntity(String uuid) {
        mUuid = uuid;
        // Synchronous read; whatever the repository returns becomes the held entity.
        mNotesDocumentEntity = mNotesDocumentRepository.get(uuid);
        mSyncConflictManager.setUuid(uuid);
    }

    public void setOnRemovedListener(OnRemovedListener listener) {
        mOnRemovedListener = listener;
    }

    public void setOnTitleDataChangedListener(OnTitleDataChangedListener listener) {
        mOnTitleDataChangedListener = listener;
    }

    public void setOpenedTime(String uuid) {
        // The repository write runs on the IO executor, so the caller's thread does not wait for
        // it.
        NotesDataTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getDocumentRepository(NotesDocEntityManager.this).setOpenedTime(uuid);
            }
        });
    }

    public void updateDeleteState(Context context, int isDelete) {
        // The resolver call below depends only on a valid entity, not on whether setDeleteState
        // found a folder path.
        setDeleteState(isDelete);
        if (checkInValidEntity()) {
            return;
        }
        DocumentWriteResolver.delete(context, mNotesDocumentEntity.getUuid(), isDelete, TAG);
    }


}
