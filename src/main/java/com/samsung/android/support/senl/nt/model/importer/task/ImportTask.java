/*
 * Imports one external document into the notes store as a Callable whose call() runs a fixed
 * pipeline: pick a target path, open the document, build an entity, copy tags, then update, save
 * and record the document before scheduling a post-save operation. Subclasses supply the
 * format-specific steps (open, entity creation, update, file save, close, extension), while this
 * base class owns their order, the listener callbacks and the cleanup on failure. Optional state
 * set before call() (doc info, listener, imported flag, delete-external-file flag) changes the
 * target path and the entity fields. The task returns true only when both the file save and the
 * database step report success.
 */
package com.samsung.android.support.senl.nt.model.importer.task;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocInvalidPasswordException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.SpenOpenModeManager;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtension;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentFileUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.DocumentPostSaveOperation;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportBaseParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.unsigned.ExceptionLogHelper;

/**
 * Callable Task for import
 *
 */
public abstract class ImportTask<Document, Param extends ImportBaseParam> implements Callable<Boolean> {
    private static final String TAG = ModelLogger.createTag("ImportTask");

    /**
     * Holds the context, uuid, external path, folder, caller and open mode; every accessor below
     * reads it.
     */
    private final Param mImportParam;

    /**
     * Created once per task and reused for document lookups and for the tag repository in
     * insertTags and deleteTags.
     */
    protected final NotesDataRepositoryFactory mFactory;
    protected final NotesDocumentRepository mNotesDocumentRepository;

    // additional param. optional
    private ImportDocInfo mDocInfo;

    /**
     * May stay null; each notify helper checks for null before calling it.
     */
    private ImportDocumentManagerContract.ImportTaskListener mImportTaskListener;
    /**
     * Read only by deleteExternalFile, which call() reaches only after a fully successful import.
     */
    private boolean mDeleteExternalFile;
    /**
     * Passed to applyImportedInfo by the default saveToDatabase.
     */
    private boolean mIsImported;

    public ImportTask(Param importParam) {
        mImportParam = importParam;

        // getContext() reads mImportParam, so the assignment above must come first.
        mFactory = NotesDataRepositoryFactory.newInstance(getContext());
        mNotesDocumentRepository = mFactory.createDocumentDataRepository();

        // Runs at construction, before any call() opens a document.
        SpenSdkInitializer.initialize(getContext());
    }

    /**
     * Returns the import result; the listener gets onStart first, then onEnd on a normal finish or
     * onError on an exception. The opened document is closed on every path.
     */
    @SuppressWarnings("checkstyle:NPathComplexity")
    @Override
    public Boolean call() {
        Document document = null;
        boolean result = false;
        // Declared outside the try so the error callbacks can report it; it is still null if the
        // failure came before a path was chosen.
        String savedPath = null;
        // Lets the catch blocks remove copied tags only when insertTags actually ran.
        boolean tagsInserted = false;
        try {
            notifyOnStartTaskListener(getUuid(), getExternalPath());

            boolean isNew;
            // Without doc info a fresh path with the subclass extension is made and the note
            // counts as new. With doc info the path is the note folder plus either the current
            // time in milliseconds followed by the extension taken from the title (change-UUID
            // flag set) or the title itself.
            if (getDocInfo() == null) {
                savedPath = NotesDocumentFileUtils.createSavedPath(getContext(), getDocumentExtension());
                isNew = true;
            } else {
                savedPath = getDocInfo().getChangeUUIDFlag()
                        ? WDocUtils.getNoteFilePath(getContext()) + System.currentTimeMillis() + FileUtils.extractFileExtension(getDocInfo().getTitle())
                        : WDocUtils.getNoteFilePath(getContext()) + getDocInfo().getTitle();
                isNew = getDocInfo().getSaveNew();
            }

            LoggerBase.d(TAG, "call, isNew : " + isNew + ", savePath : " + DataLogger.getEncode(savedPath));
            document = open(getUuid(), getExternalPath());
            LoggerBase.d(TAG, "call, document : " + document);

            // create entity
            NotesDocumentEntity entity = createDocumentEntity(getUuid(), savedPath, getExternalPath(), getFolderUuid(), document);
            // Recovery clears the deleted state and recycle-bin time here, and
            // applyDocInfoToEntity applies the same values again later.
            if (getDocInfo() != null && getDocInfo().getSaveRecovery()) {
                entity.setIsDeleted(0);
                entity.setRecycleBinTimeMoved(0L);
            }

            // insert tags to the notes_tag only if existing file.
            if (getDocInfo() == null) {
                // Tags are copied only when no doc info is given; the copies belong to getUuid().
                insertTags();
                tagsInserted = true;
            }

            // The document is updated before it is saved so the changes reach the file. Because of
            // &&, saveToDatabase runs only when saveSpenDocument returns true, and
            // applyDocInfoToEntity, being its argument, is evaluated only then.
            updateSpenDocument(document);
            // set imported flag if needed. it will be saved on DB.
            result = saveSpenDocument(savedPath, document) && saveToDatabase(getUuid(), savedPath, getExternalPath(), document,
                    applyDocInfoToEntity(entity, getDocInfo()), getCaller());

            if (result) {
                // Runs only after both saves succeed. Migration callers get post-save flag 3 and
                // all others -1, and the operation is queued on the IO executor instead of running
                // on this thread.
                saveExtraData();
                // the post-save flag differs for the migration caller
                int postSaveFlag = "CALLER_MIGRATION".equals(getCaller()) ? 3 : -1;
                DataRepositoryScheduler.callable(new DocumentPostSaveOperation(getContext(), isNew, entity, null, postSaveFlag)
                        .setStrategy(24)).executeOn(NotesDataTaskExecutor.getIOThreadExecutor()).execute();
            } else {
                // On a false result the tags under the new uuid are removed, whether or not
                // insertTags ran.
                deleteTags();
            }

            // Fires for both true and false results, but not when an exception was thrown.
            notifyOnEndTaskListener(getExternalPath(), getUuid(), savedPath, getUuidPair());

            LoggerBase.d(TAG, "call, done - document : " + document);
            close(document);
            // Nulling the document stops the finally block from closing it a second time.
            document = null;
            // The external file is removed only when both saves succeeded. A false save result or
            // any exception thrown above skips it.
            if (result) {
                deleteExternalFile();
            }
        } catch (SpenSDocUnsupportedVersionException | SpenUnsupportedVersionException e) {
            ExceptionLogHelper.logException(e, new StringBuilder("call, e : "), TAG);
            if (e instanceof SpenUnsupportedVersionException && !SyncState.isAppUpdateNeeded(getContext())) {
                SyncState.setAppUpdateNeeded(getContext(), true);
            }
            notifyOnUnsupportedVersionErrorListener(getUuid(), getExternalPath());
            notifyOnErrorTaskListener(getUuid(), savedPath, 0, e.getMessage());
            // Result can already be true here if the exception came after both saves, for example
            // from saveExtraData; then the tags are kept.
            if (tagsInserted && !result) {
                deleteTags();
            }
        } catch (Exception e) {
            ExceptionLogHelper.logException(e, new StringBuilder("call, e : "), TAG);
            notifyOnErrorTaskListener(getUuid(), savedPath, 0, e.getMessage());
            if (tagsInserted && !result) {
                deleteTags();
            }
        } catch (Error error) {
            LoggerBase.f(TAG, "call, error : ", error);
            throw error;
        } finally {
            // Non-null only when an exception came after open and before the normal close.
            if (document != null) {
                close(document);
            }
        }
        return result;
    }

    // ########################################################################
    // ## start: Methods for override
    // ########################################################################

    @Nullable
    public abstract Document open(@NonNull String uuid, @NonNull String externalFilePath)
            throws SpenSDocInvalidPasswordException, SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, SpenUnsupportedVersionException, IOException;

    /**
     * The returned entity is changed later by call() and applyDocInfoToEntity before it reaches
     * saveToDatabase.
     */
    @NonNull
    public abstract NotesDocumentEntity createDocumentEntity(@NonNull String uuid, @NonNull String filePath, @NonNull String externalFilePath,
            String folderUuid, @NonNull Document document);

    /**
     * Hook run only after a fully successful save; does nothing by default.
     */
    public void saveExtraData() {
    }

    /**
     * Returning false skips the database step and leads to the tags being deleted.
     */
    public abstract boolean saveSpenDocument(@NonNull String filePath, @NonNull Document document) throws SpenSDocUnsupportedFileException, SpenSDocUnsupportedVersionException, IOException;

    /**
     * Called after the tag copy and just before saveSpenDocument.
     */
    public abstract void updateSpenDocument(@NonNull Document document);

    /**
     * call() ignores the boolean this returns.
     */
    public abstract boolean close(@NonNull Document document);

    /**
     * The default only applies the imported flag and reports success; an override that does not
     * call super loses that flag.
     */
    public boolean saveToDatabase(@NonNull String uuid, @NonNull String filePath, @NonNull String externalPath, @NonNull Document document,
            @NonNull NotesDocumentEntity entity, @NonNull String caller) {
        // set the Imported flag
        applyImportedInfo(entity, isImported());
        return true;
    }

    /**
     * Used only to build the target path when no doc info is set.
     */
    @DocumentExtension
    public abstract String getDocumentExtension();

    // ########################################################################
    // ## end: Methods for override
    // ########################################################################

    @NonNull
    private NotesDocumentEntity applyDocInfoToEntity(@NonNull NotesDocumentEntity entity, @Nullable ImportDocInfo docInfo) {
        // Without doc info, only the favorite state of an existing entry at the external path is
        // carried over.
        if (docInfo == null) {
            return applyOriginDocInfo(entity);
        }
        // apply _id from uuid
        MainListEntry existEntry = mNotesDocumentRepository.get(docInfo.getServerKey());
        if (existEntry != null) {
            entity.setId(existEntry.getId());
        }
        // The entity uuid becomes the server key, which may differ from getUuid() used by the tag
        // methods.
        entity.setUuid(docInfo.getServerKey());
        entity.setIsFavorite(docInfo.getFavorite() ? 1 : 0);
        // apply CategoryUuid
        FolderManager.getInstance().insertPredefinedCategory(docInfo.getCategoryUUID());
        entity.setCategoryUuid(docInfo.getCategoryUUID());
        entity.setCategoryServerTimeStamp(docInfo.getCategoryServerTimeStamp());
        entity.setServerTimestamp(docInfo.getServerTimeStamp());
        // apply lock
        entity.setIsLock(docInfo.getLockState());
        entity.setLockAccountGuid(docInfo.getOwnerId());
        // apply move
        entity.setAbsolutePath(docInfo.getRestorePath());
        // With recovery set, the delete type and recycle-bin time are forced to 0, matching the
        // earlier step in call().
        entity.setIsDeleted(docInfo.getSaveRecovery() ? 0 : docInfo.getDeleteType());
        // apply application meta data
        entity.getTimeSaveParam().setTime(docInfo.getCreatedTime(), docInfo.getSaveTime());
        entity.setMsSyncAccountId(docInfo.getMsSyncAccountId());
        entity.setMsSyncDocumentUuid(docInfo.getMsSyncDocumentid());
        entity.setMsLastSyncTime(docInfo.getMsLastSyncTime());
        entity.setRecycleBinTimeMoved(docInfo.getSaveRecovery() ? 0L : docInfo.getRecycleBinTimeMoved());
        return entity;
    }

    /**
     * @param entity     new entity
     * @param isImported imported state. true : imported , false : not imported
     */
    @NonNull
    private NotesDocumentEntity applyImportedInfo(@NonNull NotesDocumentEntity entity, boolean isImported) {
        // A false flag leaves any imported values already on the entity unchanged.
        if (isImported) {
            entity.setImported(true);
            entity.setImportedAt(System.currentTimeMillis());
        }
        return entity;
    }

    /**
     * apply origin favorite state of existing entry by path
     */
    private NotesDocumentEntity applyOriginDocInfo(@NonNull NotesDocumentEntity entity) {
        // Looks the entry up by external path, not by uuid.
        MainListEntry entry = mNotesDocumentRepository.getEntityFromPath(getExternalPath());
        if (entry != null) {
            entity.setIsFavorite(entry.getIsFavorite());
        }
        return entity;
    }

    private void deleteTags() {
        NotesTagRepository rep = mFactory.createDocumentTagRepository();
        // Deletes by getUuid(), the uuid that insertTags gives to the copies.
        rep.deleteByUuid(getUuid());
    }

    /**
     * A CloneNotSupportedException reaches call()'s generic catch; since the insert comes after
     * the loop, nothing is inserted and tagsInserted stays false.
     */
    private void insertTags() throws CloneNotSupportedException {
        MainListEntry entry = mNotesDocumentRepository.getEntityFromPath(getExternalPath());
        // No entry at the external path means there are no tags to copy.
        if (entry == null) {
            return;
        }

        NotesTagRepository rep = mFactory.createDocumentTagRepository();
        List<NotesTagEntity> list = rep.getTagListByDocUuid(entry.getUuid());
        // A null list is skipped; an empty list still goes to insert as an empty list.
        if (list != null) {
            List<NotesTagEntity> newList = new ArrayList<>();
            for (NotesTagEntity tagEntity : list) {
                NotesTagEntity newEntity = tagEntity.clone();
                // Clearing the id and switching the doc uuid ties each copy to the imported note,
                // not the source entry.
                newEntity.setId(null);
                newEntity.setDocUuid(getUuid());
                newList.add(newEntity);
            }
            rep.insert(newList);
        }
    }

    private void notifyOnEndTaskListener(String oldUuid, String newUuid, String newPath, @Nullable Pair<String, String> savedUuids) {
        if (mImportTaskListener != null) {
            mImportTaskListener.onEnd(oldUuid, newUuid, newPath, savedUuids);
        }
    }

    private void notifyOnErrorTaskListener(String uuid, String newPath, int errorCode, String errorMessage) {
        if (mImportTaskListener != null) {
            mImportTaskListener.onError(uuid, newPath, errorCode, errorMessage);
        }
    }

    private void notifyOnStartTaskListener(String uuid, String filePath) {
        if (mImportTaskListener != null) {
            mImportTaskListener.onStart(uuid, filePath);
        }
    }

    /**
     * Returns false when no listener is set.
     */
    private boolean notifyOnUnsupportedVersionErrorListener(String uuid, String filePath) {
        if (mImportTaskListener != null) {
            return mImportTaskListener.onUnsupportedVersionError(uuid, filePath);
        }
        return false;
    }

    // ########################################################################
    // ## start: Methods to access private field
    // ########################################################################

    @NonNull
    public Context getContext() {
        return mImportParam.getContext();
    }

    public int getOpenMode(@NonNull String externalFilePath) {
        // An open mode of -1 means none was given, so one is taken from SpenOpenModeManager for
        // this path; any other value is used as is.
        return mImportParam.getOpenMode() == -1
                ? SpenOpenModeManager.getInstance().use(6000, externalFilePath)
                : mImportParam.getOpenMode();
    }

    public Param getParam() {
        return mImportParam;
    }

    @NonNull
    public String getUuid() {
        return mImportParam.getUuid();
    }

    @Nullable
    public Pair<String, String> getUuidPair() {
        return mImportParam.getUuidPair();
    }

    @NonNull
    public String getExternalPath() {
        return mImportParam.getExternalPath();
    }

    public String getFolderUuid() {
        return mImportParam.getFolderUuid();
    }

    public String getCaller() {
        return mImportParam.getCaller();
    }

    @Nullable
    public ImportDocInfo getDocInfo() {
        return mDocInfo;
    }

    public boolean isImported() {
        return mIsImported;
    }

    private void deleteExternalFile() {
        // Without the flag this does nothing. An IOException is only logged, so the task result is
        // not affected.
        if (!mDeleteExternalFile) {
            return;
        }
        try {
            FileUtils.deleteFile(new File(getExternalPath()));
        } catch (IOException e) {
            ExceptionLogger.logError(e, new StringBuilder("deleteExternalFile, e : "), TAG);
        }
    }

    /**
     * Must be set before call(), since call() reads it to choose the path, tag copy and entity
     * fields.
     */
    public void setDocumentInfo(@Nullable ImportDocInfo docInfo) {
        mDocInfo = docInfo;
    }

    /**
     * This setter and the two below return this so they can be chained.
     */
    public ImportTask<Document, Param> setImportTaskListener(ImportDocumentManagerContract.ImportTaskListener listener) {
        mImportTaskListener = listener;
        return this;
    }

    public ImportTask<Document, Param> setImported(boolean imported) {
        mIsImported = imported;
        return this;
    }

    public ImportTask<Document, Param> setDeleteExternalFile(boolean deleteExternalFile) {
        mDeleteExternalFile = deleteExternalFile;
        return this;
    }

    // ########################################################################
    // ## end: Methods to access private field
    // ########################################################################
}
