/*
 * Locks and unlocks one note document by pairing a file-level step from a subclass with shared
 * bookkeeping on its database entity. lock() and unlock() first call lockFile() or unlockFile(),
 * and only when that returns true do they rewrite the entity's lock fields, re-encrypt its
 * contents and, if requested, notify the tag board and ask for a sync. The path, uuid and entity
 * are all captured from the entity at construction, so later changes to its path or uuid are not
 * seen here.
 */
package com.samsung.android.support.senl.nt.data.resolver.lock.locker;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.pendingIntent.PendingNotification;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.lock.encryption.SDocEncryptionHelper;

abstract class AbsDocumentLocker implements DocumentLocker {
    private static final String TAG = DataLogger.createTag(AbsDocumentLocker.class.getSimpleName());

    final String mDocPath;
    final String mDocUuid;
    final Context mAppContext;

    /**
     * The same entity object passed in is mutated by updateDatabase, so callers see the new lock
     * state on their reference.
     */
    final NotesDocumentEntity mEntity;
    /**
     * Gates notifyToTagBoard and the sync request after a successful change; with false, only the
     * file and entity are updated.
     */
    final boolean mNotify;

    public AbsDocumentLocker(@NonNull final Context context, @NonNull NotesDocumentEntity entity, boolean notify) {
        mAppContext = context;
        mDocUuid = entity.getUuid();
        mDocPath = entity.getFilePath();
        mEntity = entity;
        mNotify = notify;
    }

    @Override
    @LockType
    public abstract int getLockType();

    public abstract boolean lockFile();

    public abstract boolean unlockFile();

    public abstract void notifyToTagBoard();

    @Override
    public boolean lock() {
        // The file step runs first; on failure the entity, notifications and sync are left
        // untouched and false is returned.
        boolean isLocked = lockFile();
        if (isLocked) {
            updateDatabase(getLockType(), RequestToSyncManager.getAccountGuid(mAppContext));
            // Only a successful lock drops any pending notification for this document's uuid;
            // unlock does not restore it.
            PendingNotification.removePendingNotification(mAppContext, mDocUuid);
            onLockDataUpdated();
        }
        LoggerBase.i(TAG, " lock, lockType/isLocked : " + getLockType() + "/" + isLocked);

        return isLocked;
    }

    @Override
    public boolean unlock() {
        boolean isUnlocked = unlockFile();
        if (isUnlocked) {
            // Unlock resets the lock type to 0 and stores an empty account guid, in place of the
            // current account guid that lock writes.
            updateDatabase(0, "");
            onLockDataUpdated();
        }
        LoggerBase.i(TAG, " unlock, lockType/isUnlocked : " + getLockType() + "/" + isUnlocked);

        return isUnlocked;
    }

    private void onLockDataUpdated() {
        if (mNotify) {
            notifyToTagBoard();
            RequestToSyncManager.requestSyncByModification();
        }
    }

    /**
     * Sets the lock type and account guid on the entity, marks it dirty with 1 and stamps the
     * server timestamp with the current time, then runs encryptContents on that same entity so the
     * helper sees the new lock fields.
     */
    public void updateDatabase(@LockType int lockType, String accountGuid) {
        mEntity.setIsLock(lockType);
        mEntity.setLockAccountGuid(accountGuid);
        mEntity.setIsDirty(1);
        mEntity.setServerTimestamp(TimeManager.getCurrentTime());

        new SDocEncryptionHelper(mAppContext, mEntity).encryptContents();
    }
}
