/*
 * Rebuilds a note from its file path as a Callable that returns whether the restore worked. call()
 * runs the optional callback's pre hook, then restore, then the post hook with the result, and
 * afterwards clears the context and callback, so each instance serves one call. restore opens the
 * note through DocumentConstructor, saves it back to the same path as a directory, optionally
 * writes a thumbnail, and tries to close it on every path. For notes not flagged as new, the
 * stored database row is then marked dirty and a sync is requested.
 */
package com.samsung.android.support.senl.nt.model.documents.restore;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constants.SpenOpenMode;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.ThumbnailCreator;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

public class RestoreSaveFailedNote implements Callable<Boolean> {
    private static final String TAG = ModelLogger.createTag(RestoreSaveFailedNote.class.getSimpleName());

    /**
     * Not final because release() nulls the context and the callback after the post hook.
     */
    private Context mAppContext;
    private Callback mCallback;
    private final String mUuid;
    private final String mFilePath;
    @SpenOpenMode
    private final int mSpenOpenMode;
    /**
     * Optional flags set by the chained setters before call(); each defaults to false.
     */
    private boolean mDiscardSnapSavedData;
    private boolean mIsCoeditMode;
    private boolean mIsNewNote;
    private boolean mCreateThumbnail;

    @Override
    public Boolean call() {
        onPreRestore();
        boolean restored = restore();
        onPostRestore(restored);
        LoggerBase.f(TAG, "restore, result: " + restored);
        return restored;
    }

    public RestoreSaveFailedNote(@NonNull Context appContext, @NonNull String uuid, @NonNull String filePath,
                                 @SpenOpenMode int spenOpenMode, @Nullable Callback callback) {
        mAppContext = appContext;
        mUuid = uuid;
        mFilePath = filePath;
        mSpenOpenMode = spenOpenMode;
        mCallback = callback;
    }

    public RestoreSaveFailedNote setDiscardSnapSavedData(boolean isDiscardSnapSavedData) {
        mDiscardSnapSavedData = isDiscardSnapSavedData;
        return this;
    }

    public RestoreSaveFailedNote setCreateThumbnail(boolean isCreateThumbnail) {
        mCreateThumbnail = isCreateThumbnail;
        return this;
    }

    public RestoreSaveFailedNote setIsCoeditMode(boolean isCoeditMode) {
        mIsCoeditMode = isCoeditMode;
        return this;
    }

    public RestoreSaveFailedNote setIsNewNote(boolean isNewNote) {
        mIsNewNote = isNewNote;
        return this;
    }

    private void onPreRestore() {
        if (mCallback != null) {
            mCallback.onPreRestore();
        }
    }

    private boolean restore() {
        LoggerBase.d(TAG, "restore - start, uuid: " + mUuid);
        boolean success = false;
        SpenWNote spenWNote = null;
        try {
            // Open mode, discard flag and coedit flag come from the constructor and setters,
            // together with the current screen width; the note is then saved back to mFilePath
            // itself.
            spenWNote = DocumentConstructor.makeSpenWNote(mAppContext, mFilePath,
                    SpenDocumentDisplayUtils.getScreenWidth(mAppContext), mSpenOpenMode,
                    mDiscardSnapSavedData, true, mIsCoeditMode);

            spenWNote.saveAsDirectory(mFilePath, true);

            createThumbnail(spenWNote);

            success = true;
        } catch (IOException | SpenUnsupportedVersionException | SpenUnsupportedTypeException e) {
            LoggerBase.f(TAG, "restore, fail to restore note: ", e);
        } finally {
            // Closes the note even after a failure as long as it was opened; a close error is only
            // logged and does not change success.
            if (spenWNote != null && !spenWNote.isClosed()) {
                try {
                    spenWNote.close(true);
                } catch (IOException e) {
                    LoggerBase.e(TAG, "restore, fail to close note, e: " + e.getMessage());
                }
            }
            LoggerBase.d(TAG, "restore - end, uuid: " + mUuid);
        }

        // the database is updated only after the note has been closed
        return success && (mIsNewNote || updateDatabase());
    }

    /**
     * Skipped unless setCreateThumbnail(true) was called; it runs before the finally block closes
     * the note, so the note is still open here.
     */
    private void createThumbnail(SpenWNote spenWNote) {
        if (mCreateThumbnail) {
            new ThumbnailCreator().saveThumbnail(mAppContext, spenWNote, mUuid);
        }
    }

    private void onPostRestore(boolean isRestored) {
        if (mCallback != null) {
            mCallback.onPostRestore(isRestored);
        }
        release();
    }

    private void release() {
        mCallback = null;
        mAppContext = null;
    }

    /**
     * Returns false when no row exists for the uuid. Otherwise it sets both dirty flags to 1 and
     * raises both server timestamps by one, for example 5000 to 5001, saves the row and requests a
     * sync.
     */
    private boolean updateDatabase() {
        NotesDocumentRepository documentRepository = NotesDataRepositoryFactory.newInstance(mAppContext).createDocumentDataRepository();
        NotesDocumentEntity documentEntity = documentRepository.get(mUuid);
        if (documentEntity == null) {
            return false;
        }
        documentEntity.setIsDirty(1);
        documentEntity.setCategoryIsDirty(1);
        documentEntity.setServerTimestamp(documentEntity.getServerTimestamp() + 1);
        documentEntity.setCategoryServerTimeStamp(documentEntity.getCategoryServerTimeStamp() + 1);
        documentRepository.update(documentEntity);
        RequestToSyncManager.requestSyncByModification();
        return true;
    }

    /**
     * Hooks run on the thread that invokes call(), one before and one after restoring.
     */
    public interface Callback {
        void onPreRestore();

        void onPostRestore(boolean isRestored);
    }

}
