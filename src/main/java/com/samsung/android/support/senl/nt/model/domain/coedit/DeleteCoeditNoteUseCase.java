/*
 * Copies a note's database record under a new uuid, blanks its category and Mde ids, and rewrites
 * the note file with default display settings and co-edit data reset. It then saves the file and
 * the database record, calls the delete resolver for the new uuid, removes the source record and
 * runs a post-save step. invoke runs these steps in order on the calling worker thread. Each path
 * through execute ends in exactly one onSuccess(300) or onError(310). That call reports to both
 * the constructor's Callback and an optional ResultCallback. release then drops the Callback, so
 * that listener hears at most one result.
 */
package com.samsung.android.support.senl.nt.model.domain.coedit;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.util.DataStrategy;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.nt.base.common.constants.CoeditBaseConstants;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.DocumentPostSaveOperation;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.io.IOException;

public class DeleteCoeditNoteUseCase {
    private static final String TAG = ModelLogger.createTag(DeleteCoeditNoteUseCase.class
            .getSimpleName());
    private final NotesDocumentRepository mRepository;
    private Callback mCallback;
    /**
     * Set only through setResultCallback and, unlike mCallback, not cleared by release, so it
     * still receives results if invoke runs again.
     */
    private ResultCallback mResultCallback;

    public interface Callback {
        void onSuccess(@CoeditBaseConstants.DeleteCoeditNoteResult int resultCode);

        void onError(@CoeditBaseConstants.DeleteCoeditNoteResult int resultCode);
    }

    public interface ResultCallback {
        void onResult(@CoeditBaseConstants.DeleteCoeditNoteResult int resultCode);
    }

    /**
     * The Callback given here receives at most one result, because release clears it after the
     * first invoke.
     */
    public DeleteCoeditNoteUseCase(NotesDocumentRepository repository, Callback callback) {
        mRepository = repository;
        mCallback = callback;
    }

    private void onPreExecute() {

    }

    /**
     * Blocks the caller while SDK setup, database and file work run. setResultCallback must be
     * called before this for its listener to receive the result.
     */
    @WorkerThread
    public void invoke(@NonNull Context context, @NonNull String uuid) {
        onPreExecute();
        execute(context, uuid);
        onPostExecute();

    }

    private void onPostExecute() {
        release();
    }

    private void release() {
        mCallback = null;
    }

    private void execute(@NonNull Context context, @NonNull String uuid) {
        LoggerBase.i(TAG, "execute, uuid : " + uuid);
        // If the SDK fails to initialize, the use case fails with 310 before it reads the
        // repository.
        if (!SpenSdkInitializer.initialize(context)) {
            LoggerBase.e(TAG, "execute, failed to initialize spen lib");
            onError(310);
            return;
        }

        NotesDocumentEntity srcEntity = mRepository.get(uuid);
        // A missing entity, or one with any non-zero isDeleted value, is an error.
        if (srcEntity == null || srcEntity.getIsDeleted() != 0) {
            LoggerBase.e(TAG, "execute, failed to delete a note, entity: " + srcEntity);
            onError(310);
            return;
        }

        String newUuid = UUIDUtils.newUUID(context);
        NotesDocumentEntity dstEntity;
        try {
            dstEntity = createNewEntity(srcEntity, newUuid);
        } catch (CloneNotSupportedException e) {
            LoggerBase.e(TAG, "fail to clone src entity, e : " + e.getMessage());
            onError(310);
            return;
        }


        // The steps short-circuit. The file and database are updated first, and only if that
        // succeeds is DocumentWriteResolver.delete called for the new uuid with 2. If that also
        // succeeds, the source uuid's row is removed and the post-save operation runs for the new
        // entity with strategy 124.
        if (updateDocument(context, dstEntity)
                && DocumentWriteResolver.delete(context, newUuid, 2, TAG)) {
            DocumentWriteResolver.removeFromDB(context, srcEntity.getUuid());
            new DocumentPostSaveOperation(context, true, dstEntity, null)
                    .setStrategy(new DataStrategy(124).get())
                    .run();
            LoggerBase.i(TAG, "execute, success");
            onSuccess(300);
        } else {
            onError(310);
        }
    }

    @NonNull
    private NotesDocumentEntity createNewEntity(@NonNull NotesDocumentEntity srcEntity,
            String uuid) throws CloneNotSupportedException {
        // The clone gets a null id, the new uuid, a dirty flag of 1, the uncategorized category
        // and four empty Mde ids; every other field comes from the source entity.
        NotesDocumentEntity dstEntity = srcEntity.clone();
        dstEntity.setId(null);
        dstEntity.setUuid(uuid);
        dstEntity.setIsDirty(1);
        dstEntity.setCategoryUuid("uncategorized:///");

        dstEntity.setMdeSpaceId("");
        dstEntity.setMdeGroupId("");
        dstEntity.setMdeOwnerId("");
        dstEntity.setMdeItemId("");

        return dstEntity;
    }

    private boolean updateDocument(Context context, NotesDocumentEntity entity) {
        SpenWNote document;
        try {
            // Opens the file at the entity's path with the fixed values 2160 and 8600. Any listed
            // construction failure, including IllegalArgumentException, makes the update fail
            // before the file is changed.
            document = DocumentConstructor.makeSpenWNote(context, entity.getFilePath(),
                    2160, 8600,
                    true, false);
        } catch (SpenUnsupportedVersionException | SpenUnsupportedTypeException
                | IOException | IllegalArgumentException e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logException(e, new StringBuilder("updateDocument, e: "), TAG);
            return false;
        }

        boolean isValid = updateWNote(context, document, entity);

        try {
            // The document is closed with true whether or not the update succeeded. A close
            // failure is only logged and does not change the returned result.
            document.close(true);
        } catch (IOException e) {
            ExceptionLogger.logException(e, new StringBuilder("fail to close a document, e : "), TAG);
        }
        return isValid;
    }

    private boolean updateWNote(Context context, SpenWNote document, NotesDocumentEntity entity) {
        SpenDisplay display = ToolConstructor.makeSpenDisplay(context);
        // The body text size delta is recomputed for the current display, and the display is
        // closed before the document is edited.
        int bodyTextDelta =
                SpenNoteTextManager.calculateTextSizeDelta(display,
                        document.getBodyTextFontSizeDelta());
        display.close();

        document.invertBackgroundColor(true);
        document.setBodyTextFontSizeDelta(bodyTextDelta);
        document.setFixedTextDirection(SpenWNote.TextDirection.TEXT_DIRECTION_DEFAULT);
        document.setFixedBackgroundTheme(SpenWNote.BackgroundTheme.THEME_DEFAULT);

        // The server check point is set to -1 and the co-edit data is initialized before anything
        // is saved, so the saved file carries the reset values.
        document.setServerCheckPoint(-1L);
        document.initializeCoeditData();

        // The database save runs only after the file save succeeds, so no record is written for a
        // file that failed to save.
        return saveToFile(document, entity.getFilePath()) && saveToDB(context, document, entity);
    }

    private boolean saveToFile(SpenWNote document, String path) {
        try {
            document.saveAsDirectory(path);
        } catch (IOException e) {
            ExceptionLogger.logException(e, new StringBuilder("saveToFile, e : "), TAG);
            return false;
        }

        return true;
    }

    private boolean saveToDB(Context context, SpenWNote document, NotesDocumentEntity entity) {
        // The resolver's boolean result becomes the update result; the entity's lock account guid
        // is passed along with the document.
        return DocumentWriteResolver.save(context, true, entity.getFilePath(), entity, document,
                entity.getLockAccountGuid(), true, TAG);
    }

    /**
     * Both listeners receive the same code, and either may be null.
     */
    private void onSuccess(@CoeditBaseConstants.DeleteCoeditNoteResult int result) {
        if (mCallback != null) {
            mCallback.onSuccess(result);
        }
        if(mResultCallback != null) {
            mResultCallback.onResult(result);
        }
    }

    private void onError(@CoeditBaseConstants.DeleteCoeditNoteResult int result) {
        if (mCallback != null) {
            mCallback.onError(result);
        }
        if(mResultCallback != null) {
            mResultCallback.onResult(result);
        }
    }

    /**
     * Returns this so it can be chained after the constructor and before invoke.
     */
    public DeleteCoeditNoteUseCase setResultCallback(ResultCallback callback) {
        mResultCallback = callback;
        return this;
    }
}
