/*
 * Closes a document for one subscriber and, when no other subscriber still holds it, releases its
 * caches and the underlying document. The optional CloseTaskCallback owns reference counting. run
 * reads the count, force saves, counts down this user and then asks whether any reference remains;
 * only then does it delete caches, remove empty new notes, close the document and fire onClosed.
 * PDF writer mode skips force saving and co-edit handling. Without a callback the count reads as 0
 * and no reference is seen, so the full close path runs.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.coedit.CoeditAccessHandler;
import com.samsung.android.support.senl.nt.base.common.data.DocumentUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentDeleteUtils;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.DocumentPostSaveOperation;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.task.utils.DocumentExtraDataUtils;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * {@link DocumentTask} designed for closing.
 */
public class CloseDocumentTask extends DocumentTask {
    private static final String TAG = ModelLogger.createTag(CloseDocumentTask.class.getSimpleName());
    /**
     * Optional object to set a callback.
     */
    private CloseTaskCallback mCloseTaskCallback;

    /*
     * constructor
     */
    public CloseDocumentTask(@NonNull Context context) {
        super(context);
    }

    public CloseDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Delegates the decrement for this uuid and subscriber to the callback; without a callback
     * nothing is counted down.
     */
    private void countDownDocReference(@NonNull String uuid, @NonNull DocumentSubscriptionId doc) {
        ComposerLogger.logTrace("countDownDocReference, uuid : ", uuid, CloseDocumentTask.TAG);
        if (mCloseTaskCallback != null) {
            mCloseTaskCallback.countDownDocReference(uuid, doc);
        }
    }

    /**
     * Runs only for co-edit uuids. It asks the co-edit service to close the note and blocks the
     * worker thread until DocumentUpdateManager reports onCoeditDocumentClosed for this uuid; the
     * await has no timeout.
     */
    private void closeCoeditNote() {
        if (!UUIDUtils.isCoeditUuid(getUuid())) {
            return;
        }

        LoggerBase.i(TAG, "closeCoeditNote, start");

        CountDownLatch latch = new CountDownLatch(1);
        // The observer is registered before the service starts, so a close event that arrives
        // quickly is not missed; it removes itself once it fires.
        DocumentUpdateManager.getInstance().addObserver(getUuid(), new DocumentUpdateManager.DocumentUpdateObserver() {
            @Override
            public void onCoeditDocumentClosed(String uuid) {
                ComposerLogger.logDebug("onCoeditDocumentClosed, uuid: ", uuid, TAG);
                latch.countDown();
                DocumentUpdateManager.getInstance().removeObserver(uuid, this);
            }
        });

        // start service
        Intent intent = new Intent(mContext, CoeditAccessHandler.getCoeditServiceClass());
        intent.setAction("ACTION_COEDIT_DOC_CLOSE");
        intent.putExtra("document_uuid", getUuid());
        mContext.startService(intent);
        LoggerBase.d(TAG, "closeCoeditNote, start service");
        try {
            // If the wait is interrupted, the exception is only logged and the close continues
            // without the co-edit confirmation.
            latch.await();
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "closeCoeditNote, e: " + e.getMessage());
        }
        LoggerBase.i(TAG, "closeCoeditNote, end");
    }

    /**
     * delete temp file after convert
     *
     * @param docRepo document repository
     */
    private void deleteTempConvertedFile(DocumentRepository<?, ?> docRepo) {
        if (!docRepo.isOldNote()) {
            return;
        }

        String cacheDirPath = DocumentCacheUtils.getConvertedCacheFolderPath(mContext);
        // An empty cache path must stop here, because String.contains with an empty string is
        // always true and every old note path would then match.
        if (cacheDirPath.isEmpty()) {
            return;
        }

        String oldNotePath = docRepo.getLoadPath();
        if (!oldNotePath.contains(cacheDirPath)) {
            return;
        }

        boolean isDeleted = false;
        try {
            // deleteFile may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            // Delete temp file
            File file = new File(oldNotePath);
            isDeleted = FileUtils.deleteFile(file);
        } catch (IOException e) {
            ExceptionLogger.logException(e, new StringBuilder("deleteTempConvertedFile, e: "), TAG);
        }
        LoggerBase.i(TAG, "deleteTempConvertedFile, path: " + DataLogger.getEncode(oldNotePath) + ", deleted: " + isDeleted);
    }

    /**
     * True only when a callback exists and reports the uuid as still referenced; without a
     * callback the document counts as unused.
     */
    private boolean existUsingDocReference(@NonNull String uuid) {
        ComposerLogger.logTrace("existUsingDocReference, uuid : ", uuid, CloseDocumentTask.TAG);
        return (mCloseTaskCallback != null) && mCloseTaskCallback.existUsingDocReference(uuid);
    }

    /**
     * force save
     * <P><P/>
     *
     * @param mTarget the {@code mTarget} to force save
     */
    private void forceSave(@NonNull DocumentDataSource<?, ?> mTarget) {
        final DocumentSubscriptionId user = getUser();
        // This user is still counted while closing, so 1 is subtracted. A count of 1 gives 0 and
        // allows the save, while a count of 2 gives 1 and skips it. With no callback the count is
        // 0, giving -1, which also allows it.
        final int referenceCount = getDocReferenceCount(getUuid(), user) - 1/*document was closing.*/;
        final boolean needToForceSave = mTarget.getDocumentRepository().checkSaveStrategy(128);
        final boolean byDocService = DocumentSubscriptionId.DOCUMENT_SERVICE_ID.equals(user);

        final String tag = CloseDocumentTask.TAG;
        SepVersionLogger.logDebugFlag(new StringBuilder("forceSave, referenceCount : ").append(referenceCount)
                .append(", needToForceSave : ").append(needToForceSave).append(", byDocService : "), byDocService, tag);

        // Saving needs all three conditions: no other subscriber, repository strategy flag 128
        // set, and a closing user that is not the document service.
        if (referenceCount <= 0 && needToForceSave && !byDocService) {
            // Extra data is saved before the closed check, so it is written even when the document
            // turns out to be closed already.
            DocumentExtraDataUtils.save(mContext, mTarget);
            final boolean isAlreadyClosed = mTarget.getDoc() == null || mTarget.getDoc().isClosed() /*may be simultaneously closed*/;
            if (isAlreadyClosed) {
                LoggerBase.d(tag, "forceSave, isAlreadyClosed");
                return;
            }

            final boolean isNewDocument = mTarget.getDocumentRepository().isNewDocument();
            final boolean isOnlyChangedThumbnail = mTarget.isChangedOnlyThumbnail();
            final boolean isContentEmpty = mTarget.isContentEmpty();
            final boolean isEntityChanged = mTarget.isEntityChanged();
            final boolean isReservedDiscard = mTarget.isDiscarded();
            // Snap-saved data counts as a content change. A reserved discard clears both this flag
            // and isSaveCache, so a discarded note can reach only the entity write or the
            // auto-title step below.
            final boolean isContentChanged = (mTarget.isContentChanged() || mTarget.getDoc().hasSnapSavedData()) && !isReservedDiscard;
            final boolean isSaveCache = mTarget.isSaveCache() && !isReservedDiscard;

            LoggerBase.f(tag, "forceSave, isNewDocument : " + isNewDocument +
                    ", isContentEmpty : " + isContentEmpty +
                    ", isContentChanged : " + isContentChanged +
                    ", isChangedOnlyThumbnail : " + isOnlyChangedThumbnail +
                    ", isReservedDiscard : " + isReservedDiscard +
                    ", isEntityChanged : " + isEntityChanged +
                    ", isSaveCache : " + isSaveCache);

            // run saving
            if (isContentChanged) {
                LoggerBase.d(tag, "forceSave, run, try to save - document hashCode: " + Integer.toHexString(mTarget.hashCode()));
                DataLogger.p(tag, "force save - start");

                // A data source still flagged new is not written to file, yet the success
                // notification below still fires.
                if (!mTarget.isNew()) {
                    mTarget.save(mContext);
                }

                DataLogger.p(tag, "force save - end");
                notifySuccessForceSave(this.getUuid(), mTarget.getDocumentRepository());
            } else {
                LoggerBase.d(tag, "forceSave, contents were not needed to save.");

                // With no content change, a non-empty note whose entity changed is written to the
                // database only; after a successful write it is no longer treated as new.
                if (!isContentEmpty && isEntityChanged) {
                    boolean useToken = false;

                    // database entity was changed
                    if (mTarget.saveToDatabase(mContext, useToken)) {
                        LoggerBase.d(tag, "forceSave, database entity was changed.");
                        mTarget.setNewDocument(false);
                        notifySuccessForceSave(this.getUuid(), mTarget.getDocumentRepository());
                    }
                } else {
                    // create thumbnail. (only for the document cache)
                    if (isSaveCache) {
                        LoggerBase.d(tag, "forceSave, createThumbnail - CREATE_THUMBNAIL_CACHE : " +
                                mTarget.getDocumentRepository().checkSaveStrategy(2048));
                        mTarget.createThumbnail(mContext);
                        new DocumentPostSaveOperation(mContext, isNewDocument, mTarget.getDocumentEntityContainer().getEntity(), null).setStrategy(2).run();
                    }

                    if (isNewDocument) {
                        mTarget.saveAutoTitle(mContext);
                    }
                }
            }
        }
    }

    /**
     * Returns the callback's count for this uuid and subscriber, or 0 when no callback is set.
     */
    private int getDocReferenceCount(@NonNull String uuid, @NonNull DocumentSubscriptionId doc) {
        ComposerLogger.logTrace("getDocReferenceCount, uuid : ", uuid, CloseDocumentTask.TAG);
        if (mCloseTaskCallback != null) {
            return mCloseTaskCallback.getDocReferenceCount(uuid, doc);
        }
        return 0;
    }

    /**
     * notify to delete empty document
     *
     * @param uuid    the UUID string to notifyDeleteEmptyDocument
     * @param docRepo repository of document
     */
    private void notifyDeleteEmptyDocument(@NonNull String uuid, @NonNull DocumentRepository<?, ?> docRepo) {
        ComposerLogger.logTrace("notifyDeleteEmptyDocument, uuid : ", uuid, CloseDocumentTask.TAG);
        // The callback is told only when strategy flag 32 is set; run has already deleted the note
        // through DocumentWriteResolver before calling this.
        if (mCloseTaskCallback != null && docRepo.checkSaveStrategy(32)) {
            mCloseTaskCallback.deleteEmptyDoc(uuid);
        }
    }

    /**
     * Notify closing callback.
     * <P><P/>
     *
     * @param uuid to be passed {@code CloseTaskCallback}
     * @param mDoc to be passed {@code CloseTaskCallback}
     */
    private void notifyOnClosedCallback(@NonNull String uuid, @Nullable ISpenDocument mDoc) {
        ComposerLogger.logTrace("notifyOnClosedCallback, uuid : ", uuid, CloseDocumentTask.TAG);
        if (mCloseTaskCallback != null) {
            mCloseTaskCallback.onClosed(uuid, mDoc);
        }
    }

    /**
     * notify an event that document was saved.
     *
     * @param uuid    the uuid of the saved document
     * @param docRepo repository of document
     */
    private void notifySuccessForceSave(@NonNull String uuid, @NonNull DocumentRepository<?, ?> docRepo) {
        ComposerLogger.logTrace("notifySuccessForceSave, uuid : ", uuid, CloseDocumentTask.TAG);
        // Reports only when strategy flag 16 is set, so some force saves finish without
        // successForceSave.
        if (mCloseTaskCallback != null && docRepo.checkSaveStrategy(16)) {
            mCloseTaskCallback.successForceSave();
        }
    }

    @Override
    public Type getType() {
        return Type.CLOSE;
    }

    @Override
    public void run() {
        DocumentDataSource<?, ?> mTarget = null;
        try {
            DataLogger.p(TAG, "close document task - start");
            mTarget = this.mTarget;

            // get document for using
            ISpenDocument mDoc = mTarget.getDoc();
            LoggerBase.d(TAG, "close, try close doc. document.getDoc: " + mDoc);

            // 100: PDF writer mode
            if (mTarget.getWritingMode() == 100) {
                // PDF writer mode counts down first and closes only when no reference remains. The
                // writer cache is deleted before the document is closed, and nothing is saved on
                // this path.
                countDownDocReference(getUuid(), getUser());
                if (!existUsingDocReference(getUuid())) {
                    DocumentCacheUtils.deletePDFWriterCacheDat(mContext, mUuid);

                    if (mDoc != null && !mDoc.isClosed()) {
                        mDoc.close(true);
                    }

                    // close doc
                    notifyOnClosedCallback(getUuid(), mDoc);
                }
            } else {
                // Checked before the countdown, so 1 means this subscriber is the only one and the
                // co-edit close runs before the force save. Without a callback the count is 0 and
                // this step is skipped.
                final boolean isLastUser = getDocReferenceCount(getUuid(), getUser()) == 1;
                if (isLastUser) {
                    closeCoeditNote();
                }

                // force save
                forceSave(mTarget);

                // countdown reference count
                countDownDocReference(getUuid(), getUser());

                // check doc uuid reference count
                if (!existUsingDocReference(getUuid())) {
                    // Reached only when no reference remains after this user's countdown. When
                    // strategy flag 64 is set, the document dat cache is kept; otherwise it is
                    // deleted for this uuid.
                    boolean doNotDeleteServiceCache = mTarget.getDocumentRepository().checkSaveStrategy(64);
                    LoggerBase.w(TAG, "close, DO_NOT_DELETE_SERVICE_CACHE : " + doNotDeleteServiceCache);

                    if (!doNotDeleteServiceCache) {
                        DocumentCacheUtils.deleteDocumentDat(mContext, getUuid());
                    }

                    // delete
                    if (mTarget.isContentEmpty() && mTarget.getDocumentRepository().isNewDocument()) {
                        // Empty new notes are removed, except co-edit ones. A data source still
                        // flagged new only has its file deleted; one already stored is deleted
                        // through DocumentWriteResolver and reported, unless a discard is
                        // reserved.
                        if (!UUIDUtils.isCoeditUuid(getUuid())) {
                            if (mTarget.isNew()) {
                                LoggerBase.f(TAG, "#delete, new empty document, uuid: " + getUuid());
                                NotesDocumentDeleteUtils.deleteDocumentFile(mContext, getUuid(), mTarget.getPath(), null, null);
                            } else if (!mTarget.isDiscarded()) {
                                DocumentWriteResolver.delete(mContext, getUuid(), 1, getUser().getUser());
                                notifyDeleteEmptyDocument(getUuid(), mTarget.getDocumentRepository());
                            }
                        }
                    }

                    // Deleted pages are purged on every last close, whether or not the note was
                    // removed above.
                    DocumentWriteResolver.removeDeletedPages(mContext, getUuid());

                    // close and notify close callback
                    try {
                        // The document may already be closed, hence the isClosed check. onClosed
                        // in finally fires even when closing throws, and a NullPointerException is
                        // logged and rethrown so the task still fails.
                        if (mDoc != null && !mDoc.isClosed()) {
                            mDoc.close(true);
                        }

                        deleteTempConvertedFile(mTarget.getDocumentRepository());
                    } catch (NullPointerException e) {
                        DataLogger.printStackTrace(TAG, e);
                        throw e;
                    } finally {
                        notifyOnClosedCallback(getUuid(), mDoc);
                    }
                }

                // Sync is notified after every close outside PDF writer mode, including when other
                // subscribers still hold the document.
                RequestToSyncManager.getInstance().notifyOnDocumentClosed();
            }
            // Both branches report success with the target. Any exception above, including the
            // rethrown NullPointerException, skips this and calls fail instead.
            success(TAG, mTarget, getUuid());
        } catch (Exception e) {
            LoggerBase.e(TAG, "close, e: " + e.getMessage());
            fail(TAG, e, getUuid());
        } finally {
            DataLogger.p(TAG, "close document task - end");
        }
    }

    /**
     * Replaces any earlier callback and returns this task for chaining. Passing null makes every
     * reference query read as 0 or false.
     */
    public DocumentTask taskListener(@Nullable CloseTaskCallback callback) {
        this.mCloseTaskCallback = callback;
        return this;
    }

    /**
     * Owns the per-uuid reference count and receives the close, empty-delete and force-save
     * events; each method is marked for worker threads.
     */
    public interface CloseTaskCallback extends DocumentTask.TaskCallback {
        @WorkerThread
        void countDownDocReference(@NonNull String uuid, @NonNull DocumentSubscriptionId doc);

        /**
         * delete empty document
         *
         * @param uuid the UUID string of empty document
         */
        @WorkerThread
        void deleteEmptyDoc(@NonNull String uuid);

        /**
         * check if the other thread has referenced the document.
         * <P><P/>
         *
         * @param uuid uuid to find
         * @return {@code true} if the other thread has referenced the document,
         * {@code false} otherwise
         */
        @WorkerThread
        boolean existUsingDocReference(@NonNull String uuid);

        /**
         * get the reference count of document.
         * <P><P/>
         *
         * @param uuid uuid to search
         */
        @WorkerThread
        int getDocReferenceCount(@NonNull String uuid, @NonNull DocumentSubscriptionId doc);

        /**
         * called when document was just closed.
         *
         * @param uuid the closed document uuid
         * @param mDoc the closed document
         */
        @WorkerThread
        void onClosed(@NonNull String uuid, @Nullable ISpenDocument mDoc);

        /**
         * called when it is just force saved.
         */
        @WorkerThread
        void successForceSave();
    }

    /**
     * Builder class for building {@link CloseDocumentTask}.
     */
    public static class Builder {
        /**
         * Only logs the data source; the task itself is created from the context and handler
         * alone.
         */
        @NonNull
        public static CloseDocumentTask build(@NonNull Context context, @NonNull DocumentDataSource<?, ?> mTarget, @Nullable Handler mHandler) {
            LoggerBase.d(getTag(), "build, documentDataSource : " + mTarget);
            return new CloseDocumentTask(context, mHandler);
        }
    }
}
