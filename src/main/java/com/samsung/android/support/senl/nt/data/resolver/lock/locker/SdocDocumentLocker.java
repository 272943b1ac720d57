/*
 * Locks and unlocks an SDoc file in place through SpenSDocFile, keyed by the user code from
 * ToolConstructor's SDoc locker. Each file operation first checks whether the file is already in
 * the target state and reports success without touching it, so lock() and unlock() still update
 * the entity in that case. On unlock, contents found to use a 64-bit key are converted to 32-bit
 * before success is reported. The listed SDK exceptions are logged and turned into false; the
 * reported lock type is 1.
 */
package com.samsung.android.support.senl.nt.data.resolver.lock.locker;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.resolver.lock.encryption.SDocEncryptionHelper;
import com.samsung.android.support.senl.nt.data.resolver.tag.OldHashtagResolver;

import java.io.IOException;

public class SdocDocumentLocker extends AbsDocumentLocker {
    private static final String TAG = DataLogger.createTag(SdocDocumentLocker.class.getSimpleName());

    public SdocDocumentLocker(@NonNull final Context context, @NonNull NotesDocumentEntity entity, boolean notify) {
        super(context, entity, notify);
    }

    @Override
    @LockType
    public int getLockType() {
        return 1;
    }

    @Override
    public boolean lockFile() {
        boolean isLocked = SpenSDocFile.isLocked(mDocPath);
        ComposerLogger.logBoolean("lockFile, isLocked : ", isLocked, TAG);

        // An already locked file counts as success, so lock() goes on to update the entity as if
        // it had just been locked.
        if (isLocked) {
            return true;
        }

        try {
            // A fresh SDoc locker is built on each call only to read the user code used as the
            // lock key.
            SpenSDocFile.lock(mDocPath, ToolConstructor.makeSDocLocker(mAppContext).getUserCode());
            return true;
        } catch (IOException |
                 SpenSDocUnsupportedFileException |
                 SpenSDocUnsupportedVersionException e) {
            // Only these three checked exceptions are caught here; anything else propagates to
            // lock().
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("lockFile, e : "), TAG);
        }
        return false;
    }

    @Override
    public boolean unlockFile() {
        boolean isLocked = SpenSDocFile.isLocked(mDocPath);
        ComposerLogger.logBoolean("unlockFile, isLocked : ", isLocked, TAG);

        // An already unlocked file counts as success, so unlock() still clears the entity's lock
        // fields.
        if (!isLocked) {
            return true;
        }

        try {
            // The password returned by unlock decides whether the stored content needs converting.
            String password = SpenSDocFile.unlock(mDocPath, ToolConstructor.makeSDocLocker(mAppContext).getUserCode());
            if (SDocEncryptionHelper.isEncryptedBy64BitKey(mAppContext, password)) {
                // The conversion uses the document uuid, not the file path, and runs before true
                // is returned.
                SDocEncryptionHelper.convertEncryptContentTo32bit(mAppContext, mDocUuid);
            }
            return true;
        } catch (IOException |
                 SpenSDocUnsupportedFileException |
                 SpenSDocUnsupportedVersionException |
                 SpenSDocInvalidPasswordException e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("unlockFile, e : "), TAG);
        }
        return false;
    }

    @Override
    public void notifyToTagBoard() {
        // SDoc documents notify the tag board through the older hashtag resolver.
        OldHashtagResolver.notifyTagBoardByUuid(mAppContext, mDocUuid);
    }
}
