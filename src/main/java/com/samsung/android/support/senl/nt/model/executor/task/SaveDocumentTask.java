/*
 * Performs the full save of the target document and the work that follows it. run branches on the
 * writing mode. In mode 0 it writes the document file only for a new co-edit note or changed
 * content, and otherwise falls back to saveOnlyDatabase. Any other mode always writes the file.
 * Both branches first check that the document is still open and dump it. After a file save,
 * onPostSaved handles lock and widget updates for old notes, and then success is reported. Helpers
 * report their own failures, so run just returns after them.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.resolver.lock.DocumentLockResolver;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.SaveResult;
import com.samsung.android.support.senl.nt.model.executor.task.utils.DocumentExtraDataUtils;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

import java.io.File;

public class SaveDocumentTask extends BaseSaveDocumentTask {
    private static final String TAG = ModelLogger.createTag("SaveDocumentTask");

    public static String getTag() {
        return TAG;
    }

    public static class Builder {

        @NonNull
        public static SaveDocumentTask build(@NonNull Context context, @Nullable Handler handler) {
            LoggerBase.d(getTag(), "build, handler : " + handler);
            return new SaveDocumentTask(context, handler);
        }

    }

    public SaveDocumentTask(@NonNull Context context) {
        super(context);
    }

    public SaveDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    @Override
    public Type getType() {
        return Type.SAVE;
    }

    public SaveDocumentTask taskListener(SaveTaskCallback callback) {
        setTaskCallback(callback);
        return this;
    }

    @Override
    public void run() {
        try {
            DataLogger.p(TAG, "save document task - start");
            DocumentDataSource<?, ?> documentDataSource = mTarget;

            // Writing mode 0 takes the selective path below, while every other mode skips the
            // change checks and always writes the document.
            if (documentDataSource.getWritingMode() == 0) {
                // isAlreadyClosed has already reported the failure when it returns true, so run
                // only needs to stop.
                if (isAlreadyClosed(documentDataSource)) {
                    return;
                }

                documentDataSource.getDoc().dumpSpenDocument();

                // A co-edit note that is still new is saved even when nothing changed. For
                // example, a co-edit UUID on a new document with unchanged content gives
                // isNewCoEditNote true and goes to saveDocument.
                boolean isCoEditNote = UUIDUtils.isCoeditUuid(getUuid());
                boolean isNewDocument = documentDataSource.isNew();
                boolean isNewCoEditNote = isCoEditNote && isNewDocument;
                boolean isContentEmpty = documentDataSource.isContentEmpty();
                boolean isChangedOnlyThumbnail = documentDataSource.isChangedOnlyThumbnail();
                boolean isEntityChanged = documentDataSource.isEntityChanged();
                boolean isReservedDiscard = documentDataSource.isDiscarded();

                boolean isContentChanged = false;
                // Snap-saved data also counts as a content change, so a full save writes it out,
                // but a pending discard clears the flag in either case.
                if ((documentDataSource.isContentChanged() || documentDataSource.getDoc().hasSnapSavedData()) && !isReservedDiscard) {
                    isContentChanged = true;
                }

                LoggerBase.f(TAG, "save, isNewDocument : " + isNewDocument + ", isContentEmpty : " + isContentEmpty + ", isContentChanged : " + isContentChanged +
                        ", isChangedOnlyThumbnail : " + isChangedOnlyThumbnail +
                        ", isReservedDiscard : " + isReservedDiscard +
                        ", isEntityChanged : " + isEntityChanged +
                        ", isCoEditNote : " + isCoEditNote);

                if (isNewCoEditNote || isContentChanged) {
                    if (saveDocument(documentDataSource)) {
                        // The extra data is saved after the document itself.
                        DocumentExtraDataUtils.save(mContext, documentDataSource);
                        // The cached document data for this UUID is deleted only after both the
                        // file save and the extra data save have run.
                        DocumentCacheUtils.deleteDocumentDat(mContext, getUuid());
                    } else {
                        // saveDocument has already notified the failure, so run returns without
                        // onPostSaved or a second report.
                        return;
                    }
                } else {
                    LoggerBase.d(TAG, "save, no need to save document.");
                    // saveOnlyDatabase reports its own success or failure, which is why run
                    // returns instead of reaching onPostSaved and notifySuccess.
                    saveOnlyDatabase(documentDataSource);
                    return;
                }
            } else {
                if (isAlreadyClosed(documentDataSource)) {
                    return;
                }
                documentDataSource.getDoc().dumpSpenDocument();
                if (!saveDocument(documentDataSource)) {
                    return;
                }
            }
            // Runs only after a file save succeeded in either branch; an exception here goes to
            // the catch and becomes a failure instead of a success.
            onPostSaved(documentDataSource);
            notifySuccess(TAG);
        } catch (Exception e) {
            LoggerBase.e(TAG, "run failed, e : ", e);
            notifyFailure(TAG, e);
        } finally {
            DataLogger.p(TAG, "save document task - end");
        }
    }

    /**
     * Treats a null document the same as a closed one and notifies the failure itself, so callers
     * only need to return on true.
     */
    private boolean isAlreadyClosed(DocumentDataSource<?,?> documentDataSource) {
        boolean isAlreadyClosed = (documentDataSource.getDoc() == null || documentDataSource.getDoc().isClosed());
        if (isAlreadyClosed) {
            LoggerBase.d(TAG, "save, isAlreadyClosed");
            notifyFailure(TAG, new RuntimeException("Fail to save - Doc was already closed."));
        }
        return isAlreadyClosed;
    }

    private void onPostSaved(DocumentDataSource<?, ?> documentDataSource) {
        DocumentRepository documentRepository = documentDataSource.getDocumentRepository();
        // A missing file at the save path is only logged; the method returns and run still reports
        // success.
        if (!(new File(documentRepository.getSavePath())).exists()) {
            LoggerBase.f(TAG, "onPostSaved, document has been saved, but does not exist: " + DataLogger.getEncode(documentRepository.getSavePath()));
            return;
        }
        // For an old note, a locked data source is locked again under the task's UUID. A widget
        // note registered under the old UUID is notified that it now maps to the current UUID.
        if (documentRepository.isOldNote()) {
            if (documentDataSource.isLocked()) {
                DocumentLockResolver.lock(mContext, getUuid());
            }
            if (BaseWidgetUtils.isWidgetNote(mContext, documentRepository.getOldUuid(), null)) {
                BaseWidgetUtils.notifyWidgetNoteConverted(mContext, documentRepository.getOldUuid(), getUuid());
            }
        }
    }

    /**
     * Notifies the failure with the result's exception before returning false; on success it
     * returns true without reporting, leaving that to run.
     */
    private boolean saveDocument(DocumentDataSource<?, ?> documentDataSource) {
        SaveResult saveResult = documentDataSource.save(mContext);
        if (!saveResult.get()) {
            notifyFailure(TAG, saveResult.getException("Fail to save."));
        }
        return saveResult.get();
    }

    private void saveOnlyDatabase(DocumentDataSource<?, ?> documentDataSource) {
        // Empty content is rejected before any database work, even when the entity, tag or cover
        // changed.
        if (documentDataSource.isContentEmpty()) {
            notifyFailure(TAG, new RuntimeException("Fail to save - content is empty"));
            return;
        }

        // An entity change is written with saveToDatabase(mContext, false), and extra data and
        // cache deletion follow only if that write succeeds.
        if (documentDataSource.isEntityChanged()) {
            if (documentDataSource.saveToDatabase(mContext, false)) {
                LoggerBase.d(TAG, "save, database entity was changed.");
                DocumentExtraDataUtils.save(mContext, documentDataSource);
                DocumentCacheUtils.deleteDocumentDat(mContext, getUuid());
                notifySuccess(TAG);
            } else {
                notifyFailure(TAG, new RuntimeException("Fail to save database"));
            }
        } else if (documentDataSource.isTagChanged() || documentDataSource.isCoverChanged()) {
            LoggerBase.d(TAG, "saveOnlyDatabase, only tag or cover has been changed");
            DocumentExtraDataUtils.save(mContext, documentDataSource);
            DocumentCacheUtils.deleteDocumentDat(mContext, getUuid());
            notifySuccess(TAG);
        } else {
            notifyFailure(TAG, new RuntimeException("Fail to save - entity is not changed"));
        }
    }
}
