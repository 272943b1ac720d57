/*
 * Wraps a repository-backed pen document and coordinates how it is saved. A full save writes the
 * database entity and the document file. Cache saves and snap saves write quicker intermediate
 * states. Each path holds a SavingLocker so the database row records which process is saving. The
 * repository owns the Spen document, entity, paths and save-strategy flags, while this class adds
 * per-session state: dirty and new flags, voice recording, tag, cover, MDE and PDF sources.
 * Changed page IDs are snapshotted by cache and snap saves and consumed by the next full save,
 * which hands them to asynchronous post-save operations.
 */
package com.samsung.android.support.senl.nt.model.repository.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.util.DataStrategy;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constants.WritingMode;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtension;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentFileUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.DocumentPostSaveOperation;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.service.ConvertedDocumentUpdater;
import com.samsung.android.support.senl.nt.model.documents.data.CoverDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSchedulerDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentType;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.documents.data.MdeDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.SaveResult;
import com.samsung.android.support.senl.nt.model.documents.data.TagDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.VoiceRecordingDataSource;
import com.samsung.android.support.senl.nt.model.executor.task.utils.DocumentExtraDataUtils;
import com.samsung.android.support.senl.nt.model.repository.data.cover.DocumentCoverRepository;
import com.samsung.android.support.senl.nt.model.repository.data.pdf.PDFDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.tag.DocumentTagRepository;
import com.samsung.android.support.senl.nt.model.repository.data.voice.VoiceRecordingRepository;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;
import com.samsung.android.support.senl.nt.model.utils.NotesDocumentSyncUtils;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class NotesDocument<SpenDocument extends ISpenDocument> implements DocumentDataSource<SpenDocument, DocumentEntityContainer> {

    /**
     * Shared log tag; the static getTag lets SavingLocker log under the same name.
     */
    private static final String TAG = ModelLogger.createTag("NotesDocument");
    /**
     * Snapshot of changed page IDs taken by saveCache and snapSave; save prefers it over the
     * document's live list and empties it through clearChangedPageIdList.
     */
    private final List<String> mTemporaryChangedPageIdList = new ArrayList<>();
    private final DocumentRepository<SpenDocument, ? extends DocumentEntityContainer> mDocumentRepository;
    private VoiceRecordingDataSource mVoiceRecordingInfo;
    private DocumentSchedulerDataSource mSchedulerDataSource;
    /**
     * While true, a failed file write during save or saveCache also deletes the database entity;
     * it is cleared once a save schedules its post-save operation.
     */
    private boolean mIsNew;
    /**
     * Local dirty flag; it is combined with the document's own change flag in isContentChanged and
     * cleared after a successful database or cache write.
     */
    private boolean mIsContentChanged;
    private long mLoadTime;
    private TagDataSource mTagDataSource;
    private MdeDataSource mMdeDataSource;
    /**
     * Cache-saved state restored from a Parcel, held until setDoc can apply it to a document; null
     * means nothing is pending.
     */
    @Nullable
    private Boolean mTemporaryCacheSaved;
    /**
     * Selects the save path: 0 runs the full database-plus-file save, 100 takes the branch that
     * the saveCache log calls PDF Writing mode, and any other value makes save write only the
     * file.
     */
    @WritingMode
    private int mWritingMode;
    @NonNull
    private CoverDataSource mCoverDataSource;
    private boolean mIsReservedDiscard;
    /**
     * Optional; when present, its attached file is refreshed before a mode-100 cache save.
     */
    private PDFDataSource mPDFDataSource;

    /**
     * Convenience form that loads the database data immediately.
     */
    public NotesDocument(@NonNull Context context, @NonNull DocumentRepository<SpenDocument, ? extends DocumentEntityContainer> repoData) {
        this(context, repoData, true);
    }

    /**
     * Passing isDataload false skips loadDatabase, as cloneDocument does for a repository whose
     * entity it fills in itself.
     */
    public NotesDocument(@NonNull Context context, @NonNull DocumentRepository<SpenDocument, ? extends DocumentEntityContainer> repoData, boolean isDataload) {
        mDocumentRepository = repoData;
        // The writing mode is read from the repository only once, here; later changes go through
        // setMode.
        mWritingMode = (mDocumentRepository != null) ? mDocumentRepository.getWritingMode() : 0;

        // Tag and cover sources exist before the optional database load; the cover repository is
        // given the UUID the repository holds at this moment.
        setTagDataSource(new DocumentTagRepository());
        setCoverDataSource(new DocumentCoverRepository(context, getUuid()));

        //load Database
        if (isDataload) {
            repoData.loadDatabase(context);
        }

        SepVersionLogger.logWithHash(new StringBuilder("NotesDocument, "), getHashCode(), TAG);
    }

    /**
     * Marks a document as being saved by a given process, on both the in-memory entity and the
     * database row, and resets both to 0 on close. Every save path opens it in try-with-resources,
     * so the mark is cleared even if the save throws.
     */
    public static class SavingLocker implements Closeable {
        private final String mUuid;
        private final DocumentEntityContainer mEntityContainer;
        private final NotesDocumentRepository mDocumentRepository;

        public SavingLocker(@NonNull Context context, String uuid, DocumentEntityContainer entityContainer, int flag) {
            LoggerBase.w(getTag(), "SavingLocker - uuid : " + uuid + ", flag : " + flag);
            mUuid = uuid;
            mEntityContainer = entityContainer;
            mEntityContainer.getEntity().setIsSavingByWhichPid(flag);
            mDocumentRepository = NotesDataRepositoryFactory.newInstance(context.getApplicationContext()).createDocumentDataRepository();
            mDocumentRepository.updateSaving(mUuid, flag);
        }

        @Override
        public void close() {
            // Undoes the constructor in reverse order: the database row is reset first, then the
            // entity.
            LoggerBase.w(getTag(), "SavingLocker#close - uuid : " + mUuid + ", flag : " + 0);
            mDocumentRepository.updateSaving(mUuid, 0);
            mEntityContainer.getEntity().setIsSavingByWhichPid(0);
        }
    }

    @Override
    public void setVoiceRecordingInfo(String path, int startPosition) {
        // Delegates with rich data mode 0.
        setVoiceRecordingInfo(path, startPosition, 0);
    }

    /**
     * Any previous info is dropped first, so an empty path or a negative start position leaves no
     * recording info; for example, a valid path with startPosition -1 makes getVoiceRecordingInfo
     * return null.
     */
    public void setVoiceRecordingInfo(String path, int startPosition, int richDataMode) {
        LoggerBase.d(TAG, "setVoiceRecordingInfo# contentIndex: " + startPosition + ", voiceRecordingPath: " + DataLogger.getEncode(path));

        clearVoiceRecordingInfo();
        if (!TextUtils.isEmpty(path) && startPosition > -1) {
            mVoiceRecordingInfo = new VoiceRecordingRepository(path, startPosition, richDataMode);
        }
    }

    @Override
    public VoiceRecordingDataSource getVoiceRecordingInfo() {
        return mVoiceRecordingInfo;
    }

    @Override
    public void clearVoiceRecordingInfo() {
        LoggerBase.d(TAG, "clearVoiceRecordingInfo");
        mVoiceRecordingInfo = null;
    }

    @Override
    @NonNull
    public DocumentRepository<SpenDocument, ? extends DocumentEntityContainer> getDocumentRepository() {
        return mDocumentRepository;
    }

    @Override
    public boolean isNew() {
        return mIsNew;
    }

    @Override
    public void setNewDocument(boolean isNew) {
        mIsNew = isNew;
    }

    /**
     * Returns false whenever no document is attached, even after setDirty(true); otherwise either
     * the local flag or the document's own flag counts as a change.
     */
    @Override
    public boolean isContentChanged() {
        SpenDocument doc = getDoc();
        if (doc == null) {
            LoggerBase.i(TAG, "isContentChanged, getDoc is null");
            return false;
        }
        LoggerBase.i(TAG, "isContentChanged, mIsContentChanged : " + mIsContentChanged
                + ", getDoc().isContentChanged() : " + doc.isContentChanged());
        return mIsContentChanged || doc.isContentChanged();
    }

    @Override
    public boolean isEntityChanged() {
        return getDocumentEntityContainer().isChanged();
    }

    /**
     * True only when the document reports a thumbnail-only change and the local dirty flag is
     * clear, so setDirty(true) turns a thumbnail-only change into a full content change.
     */
    @Override
    public boolean isChangedOnlyThumbnail() {
        SpenDocument doc = getDoc();
        if (doc == null) {
            LoggerBase.i(TAG, "isChangedOnlyThumbnail, getDoc is null");
            return false;
        }
        LoggerBase.i(TAG, "isChangedOnlyThumbnail, getDoc().isChangedOnlyThumbnail() : " + doc.isChangedOnlyThumbnail());
        return !mIsContentChanged && doc.isChangedOnlyThumbnail();
    }

    /**
     * A missing tag or cover source counts as unchanged.
     */
    @Override
    public boolean isTagChanged() {
        return (getTagDataSource() != null) && getTagDataSource().isChanged();
    }

    @Override
    public boolean isCoverChanged() {
        return getCoverDataSource() != null && getCoverDataSource().isChanged();
    }

    @Override
    public void setDirty(boolean dirty) {
        ComposerLogger.logFlag("setDirty# dirty: ", dirty, TAG);
        mIsContentChanged = dirty;
    }

    /**
     * Checks save-strategy flag 1024, which the save logs label DO_NOT_UPDATE_DATABASE; when it is
     * set, applyDatabase skips the entity write.
     */
    private boolean notUpdateDatabase() {
        return getDocumentRepository().checkSaveStrategy(1024);
    }

    /**
     * The widget needs refreshing only when neither widget nor database updates are suppressed and
     * either the document is in cache-saved state or the change is more than a thumbnail. For
     * example, (false, false, false, true) gives false, and (false, false, true, true) gives true.
     */
    private boolean isNeedToUpdateWidget(boolean doNotUpdateWidget, boolean doNotSaveDatabase, boolean isSaveCache, boolean isChangedOnlyThumbnail) {
        return !doNotUpdateWidget && !doNotSaveDatabase && (isSaveCache || !isChangedOnlyThumbnail);
    }

    /**
     * Flag 524288 makes save write the file before the database instead of after it.
     */
    private boolean updateDatabaseAfterFileSave() {
        return getDocumentRepository().checkSaveStrategy(524288);
    }

    /**
     * False when no document is attached.
     */
    @Override
    public boolean isSaveCache() {
        return (getDoc() != null) && getDoc().isSaveCache();
    }

    /**
     * Full save, holding the saving lock. It samples the change and strategy flags, updates
     * converted info, adjusts the document, then writes the database and file in the order chosen
     * by flag 524288. After the lock is released, it schedules post-save and widget operations on
     * the IO executor and clears the changed page lists.
     */
    @Override
    public SaveResult save(@NonNull Context context) {
        LoggerBase.i(TAG, "save, try to save, document hashCode: " + Integer.toHexString(hashCode())
                + ", isContentChanged : " + isContentChanged() + ", isChangedOnlyThumbnail : " + isChangedOnlyThumbnail()
                + ", DO_NOT_UPDATE_DATABASE : " + getDocumentRepository().checkSaveStrategy(1024));

        SaveResult result;
        // Only writing mode 0 runs the database, page-ID and post-save steps; every other mode
        // falls through to a plain file save.
        if (mWritingMode == 0) {
            // Captured before any writing and cleared at the end, so the post-save operations
            // receive the IDs as they stood when save began.
            ArrayList<String> changedPageIdList = getChangedPageIdListForCollector();

            boolean isDBSaved;
            boolean isNeedToUpdateWidget = false;
            NotesDocumentEntity entity;
            boolean success;

            // Every decision flag is sampled once inside the lock, before any write, so the later
            // strategy and dirty-state changes do not alter these decisions.
            try (SavingLocker locker = new SavingLocker(context, getUuid(), getDocumentEntityContainer(), Process.myPid())) {
                boolean isEntityChanged = getDocumentEntityContainer().isChanged();
                boolean isChangedOnlyThumbnail = isChangedOnlyThumbnail();
                boolean isSaveCache = isSaveCache();
                boolean doNotSaveDatabase = notUpdateDatabase();
                boolean isTagToBeChanged = isTagChanged();
                boolean isCoverToBeChanged = isCoverChanged();
                boolean updateDatabaseAfterFileSave = updateDatabaseAfterFileSave();
                boolean doNotUpdateWidget = getDocumentRepository().checkSaveStrategy(32768);

                // A thumbnail-only save drops flag 65536 before the document is adjusted and
                // written.
                if (isChangedOnlyThumbnail) {
                    getDocumentRepository().removeSaveStrategy(65536);
                }

                LoggerBase.i(TAG, "save, doNotSaveDatabase: " + doNotSaveDatabase + ", isEntityChanged: " + isEntityChanged
                        + ", isSaveCache: " + isSaveCache + ", isChangedOnlyThumbnail: " + isChangedOnlyThumbnail
                        + ", isTagChanged: " + isTagToBeChanged + ", isCoverChanged: " + isCoverToBeChanged
                        + ", doNotUpdateWidget: " + doNotUpdateWidget);

                // Has an effect only when the repository carries an old UUID.
                updateConvertedInfo(context);

                // Applies the repository's pending adjust data to the document before either
                // write.
                getDocumentRepository().adjustDocument(getDocumentRepository().getAdjustData());

                // Thumbnail-only saves add flag 4096 and mark the entity as sync-skipped before
                // the database write.
                if (isChangedOnlyThumbnail) {
                    getDocumentRepository().addSaveStrategy(4096);
                    NotesDocumentSyncUtils.setDocumentEntitySyncSkipped(getDocumentRepository().getDocumentEntity().getEntity());
                }

                // The entity reference is captured inside the lock because the post-save operation
                // uses it after close.
                entity = getDocumentEntityContainer().getEntity();
                // In file-first order, the database is written only if the file saved. In the
                // default order, the row is written first, and for a new document
                // requestSaveSpenDocument deletes it again if the file write fails.
                if (updateDatabaseAfterFileSave) {
                    result = requestSaveSpenDocument(context);
                    isDBSaved = result.isFileSaved() && applyDatabase(context, isChangedOnlyThumbnail, doNotSaveDatabase);
                } else {
                    isDBSaved = applyDatabase(context, isChangedOnlyThumbnail, doNotSaveDatabase);
                    result = requestSaveSpenDocument(context);
                }

                // A widget refresh is considered only after a successful file write.
                if (result.isFileSaved()) {
                    isNeedToUpdateWidget = isNeedToUpdateWidget(doNotUpdateWidget, doNotSaveDatabase, isSaveCache, isChangedOnlyThumbnail);
                }

                result.setIsDBSaved(isDBSaved);

                // Full post-processing needs an overall success, an unsuppressed database, and
                // either a change beyond the thumbnail or changed tags; a thumbnail-only save with
                // changed tags still qualifies.
                success = result.get() && !doNotSaveDatabase && (!isChangedOnlyThumbnail || isTagToBeChanged);
            } //end of close

            // Runs after the lock is released; the operation executes on the IO executor.
            if (success) {
                // Strategy 124 is the base set; bit 8, which 124 contains, is removed when the
                // repository has flag 262144.
                DataStrategy strategy = new DataStrategy(124);
                if (getDocumentRepository().checkSaveStrategy(262144)) {
                    strategy.remove(8);
                }
                // Scenario 0 when this document's subscription user equals the composer service
                // user, otherwise -1.
                int scenario = DocumentSubscriptionId.COMPOSER_SERVICE_ID.getUser().equals(getSubscriptionId().getUser())
                        ? 0 : -1;
                DataRepositoryScheduler.callable(new DocumentPostSaveOperation(context, isNew(), entity,
                                changedPageIdList, scenario).setStrategy(strategy.get()))
                        .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                        .execute();
                // From here on, a failed file write no longer deletes the database row.
                setNewDocument(false);
            }

            // The widget refresh is scheduled separately with strategy 2 and takes the
            // repository's own new-document flag rather than mIsNew.
            if (isNeedToUpdateWidget) {
                DataRepositoryScheduler.callable(new DocumentPostSaveOperation(context,
                                getDocumentRepository().isNewDocument(), getDocumentEntityContainer().getEntity(), changedPageIdList)
                                .setStrategy(2))
                        .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                        .execute();
            }

            // Clears both the document's list and the snapshot whatever the result, so the next
            // save starts with empty lists.
            clearChangedPageIdList();
            LoggerBase.i(TAG, "save, result : " + result + ", needToUpdateWidget : " + isNeedToUpdateWidget);
        } else {
            result = saveSpenDocument(context);
            LoggerBase.i(TAG, "save, result : " + result);
        }

        return result;
    }

    @Override
    public boolean saveAutoTitle(@NonNull Context context) {
        return getDocumentRepository().saveAutoTitle(context);
    }

    /**
     * In writing mode 100, refreshes the PDF attachment, saves the cache, clears the dirty flag on
     * success and writes the PDF writer cache dat. In other modes, snapshots changed page IDs,
     * applies the database before the cache file, rolls back a new document's row if the cache
     * write fails, and schedules partial post-save work on success.
     */
    @Override
    public SaveResult saveCache(@NonNull Context context) {
        SaveResult result;

        if (mWritingMode == 100) {
            LoggerBase.i(TAG, "saveCache, try to save in PDF Writing mode, document hashCode: " + Integer.toHexString(hashCode()) + ", isContentChanged : " + isContentChanged());

            updatePDFData();
            result = saveCacheSpenDocument(context);

            if (result.get()) {
                setDirty(false);
            }
            // Written even when the cache save failed.
            DocumentCacheUtils.savePDFWriterCacheDat(context, getUuid(), this);
        } else {
            final boolean doNotUpdateDatabase = notUpdateDatabase();
            boolean isChangedOnlyThumbnail = isChangedOnlyThumbnail();

            LoggerBase.i(TAG, "saveCache, try to save, document hashCode: " + Integer.toHexString(hashCode())
                    + ", isContentChanged : " + isContentChanged() + ", isChangedOnlyThumbnail : " + isChangedOnlyThumbnail()
                    + ", DO_NOT_UPDATE_DATABASE : " + getDocumentRepository().checkSaveStrategy(1024));

            try (SavingLocker locker = new SavingLocker(context, getUuid(), getDocumentEntityContainer(), Process.myPid())) {
                // This snapshot is read by the next full save instead of the document's live list.
                setTemporaryChangedPageIdList();

                // Unlike save, flag 65536 is removed on every cache save, not only on
                // thumbnail-only ones.
                getDocumentRepository().removeSaveStrategy(65536);
                LoggerBase.i(TAG, "saveCache, doNotSaveDatabase: " + doNotUpdateDatabase + ", isChangedOnlyThumbnail : " + isChangedOnlyThumbnail);

                if (isChangedOnlyThumbnail) {
                    getDocumentRepository().addSaveStrategy(4096);
                    NotesDocumentSyncUtils.setDocumentEntitySyncSkipped(getDocumentRepository().getDocumentEntity().getEntity());
                }

                boolean isDBSaved = applyDatabase(context, isChangedOnlyThumbnail, doNotUpdateDatabase);
                result = saveCacheSpenDocument(context);

                // Same rollback as requestSaveSpenDocument: a new document's entity is removed
                // when its cache file write fails.
                if (!result.isFileSaved() && isNew()) {
                    deleteDatabase(context);
                }
                result.setIsDBSaved(isDBSaved);

                // The dat file is written whatever the result; the extra data is saved only when
                // the whole result succeeds.
                DocumentCacheUtils.saveDocumentDat(context, getUuid(), this);

                if (result.get()) {
                    DocumentExtraDataUtils.save(context, this);
                }
            } // end of sync close

            // Same gate as in save, except that changed tags do not qualify a thumbnail-only save.
            boolean isSavePartialCache = result.get() && !doNotUpdateDatabase && !isChangedOnlyThumbnail;

            if (isSavePartialCache) {
                // Strategy 18 with no page list; the document stops being new afterwards.
                DataRepositoryScheduler.callable(new DocumentPostSaveOperation(context, isNew(), getDocumentEntityContainer().getEntity(), null).setStrategy(18))
                        .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                        .execute();
                setNewDocument(false);
            }
        }

        LoggerBase.i(TAG, "saveCache, result : " + result);
        return result;
    }

    /**
     * The end marker is logged in finally, so it appears even if the repository call throws.
     */
    @Override
    public SaveResult saveCacheSpenDocument(@NonNull Context context) {
        LoggerBase.d(TAG, "saveCacheSpenDocument");
        try {
            DataLogger.p(TAG, "saveCacheSpenDocument spen document - start");
            return getDocumentRepository().saveCacheSpenDocument();
        } finally {
            DataLogger.p(TAG, "saveCacheSpenDocument spen document - end");
        }
    }

    /**
     * isDirty is passed on as the flag the log calls updateModifiedTime. Tags are saved only after
     * the entity save succeeds, and their return value does not change the result. On success, the
     * dirty flag is cleared and the repository refreshes its original entity; a failed entity
     * write leaves both as they were.
     */
    @Override
    public boolean saveToDatabase(@NonNull Context context, boolean isDirty) {
        DataLogger.p(TAG, "save entity to database - start");

        LoggerBase.d(TAG, "saveToDatabase, documentEntity Container : " + getDocumentRepository().getDocumentEntity()
                + ", updateModifiedTime : " + isDirty);

        boolean success = getDocumentRepository().saveDocumentEntity(context, this, isDirty);
        DataLogger.p(TAG, "save entity to database - end");

        if (success) {
            DataLogger.p(TAG, "save tag entity to database - start");
            getTagDataSource().save(context, getUuid());
            DataLogger.p(TAG, "save tag entity to database - end");

            setDirty(false);
            getDocumentRepository().updateOriginalEntityWithLatest();
        }
        ComposerLogger.logFlag("saveToDatabase, result : ", success, TAG);
        return success;
    }

    /**
     * Returns true without writing when database updates are suppressed, so the dirty flag is
     * cleared in that case too. Otherwise, the modified time is updated only for non-thumbnail
     * changes, and not for a co-edit UUID unless the entity's time-save parameters force an
     * update. For example, a co-edit content change with forceUpdate false saves with isDirty
     * false.
     */
    private boolean applyDatabase(@NonNull Context context, boolean isChangedOnlyThumbnail, boolean doNotUpdateDatabase) {
        boolean isDBSaved = true;

        if (!doNotUpdateDatabase) {
            boolean isDirty = !isChangedOnlyThumbnail;
            boolean isForceUpdate = getDocumentEntityContainer().getEntity().getTimeSaveParam().getForceUpdate();

            if (UUIDUtils.isCoeditUuid(getUuid()) && !isForceUpdate) {
                isDirty = false;
            }

            isDBSaved = saveToDatabase(context, isDirty);
        }

        if (isDBSaved) {
            setDirty(false);
        }

        return isDBSaved;
    }

    @Override
    @Nullable
    public DocumentSchedulerDataSource getScheduler() {
        return mSchedulerDataSource;
    }

    @Override
    public void setScheduler(DocumentSchedulerDataSource scheduler) {
        mSchedulerDataSource = scheduler;
    }

    @Override
    public void reserveDiscard(boolean isDiscard) {
        mIsReservedDiscard = isDiscard;
    }

    @Override
    public boolean isDiscarded() {
        return mIsReservedDiscard;
    }

    @Override
    public SaveResult saveSpenDocument(@NonNull Context context) {
        LoggerBase.d(TAG, "saveSpenDocument");
        try {
            DataLogger.p(TAG, "saveSpenDocument spen document - start");
            return getDocumentRepository().saveSpenDocument(context);
        } finally {
            DataLogger.p(TAG, "saveSpenDocument spen document - end");
        }
    }

    @Override
    public void createThumbnail(Context context) {
        getDocumentRepository().createThumbnail(context);
    }

    /**
     * For a new document, a failed file write also deletes its database entity; existing documents
     * keep their row.
     */
    private SaveResult requestSaveSpenDocument(@NonNull Context context) {
        SaveResult result = saveSpenDocument(context);

        if (!result.isFileSaved() && isNew()) {
            // rollback for the first saving failure
            deleteDatabase(context);
        }

        return result;
    }

    /**
     * Requires the cover source to be a DocumentCoverRepository, which the constructor and
     * setCoverDataSource(null) supply.
     */
    @Override
    public void saveCoverData(@NonNull Context context) {
        LoggerBase.d(TAG, "saveCoverData - start");
        DocumentCoverRepository dataSource = (DocumentCoverRepository) getCoverDataSource();
        dataSource.save(context, getUuid());
        LoggerBase.d(TAG, "saveCoverData - end");
    }

    /**
     * Returns false without writing when tags are unchanged; otherwise it returns the repository's
     * save result. The cast requires a DocumentTagRepository.
     */
    @Override
    public boolean saveTagDataSource(@NonNull Context context) {

        if (!isTagChanged()) {
            return false;
        }

        boolean success = false;
        try {
            LoggerBase.d(TAG, "saveTagDataSource - start");
            DocumentTagRepository dataSource = (DocumentTagRepository) getTagDataSource();
            success = dataSource.save(context, getUuid());
        } finally {
            LoggerBase.d(TAG, "saveTagDataSource - end");
        }
        return success;
    }

    /**
     * Clears the document's list only when a document is attached, but always clears the snapshot.
     */
    @Override
    public void clearChangedPageIdList() {
        SpenDocument spenDocument = getDoc();
        if (spenDocument != null) {
            spenDocument.clearChangedPageIdList();
        }

        clearTemporaryChangedPageIdList();
    }

    /**
     * Returns null, not an empty list, when no document is attached.
     */
    @Override
    public ArrayList<String> getChangedPageIdList() {
        SpenDocument doc = getDoc();
        if (doc != null) {
            return doc.getChangedPageIdList();
        }

        return null;
    }

    @Override
    public void setAllPageIdList() {
        SpenDocument spenDocument = getDoc();

        if (spenDocument == null) {
            return;
        }
        spenDocument.setAllPageIdList();
    }

    /**
     * The Spen document is held by the repository; this class keeps no reference of its own.
     */
    @Override
    public SpenDocument getDoc() {
        return mDocumentRepository != null ? mDocumentRepository.getSpenDocument() : null;
    }

    /**
     * A cache-saved flag restored from a Parcel is applied to the first non-null document and then
     * discarded. A null doc leaves that flag pending and is still handed to the repository.
     */
    @Override
    public void setDoc(SpenDocument doc) {
        if (doc != null) {
            LoggerBase.d(TAG, "setDoc, doc hashCode: " + Integer.toHexString(doc.hashCode()) + ", mTemporaryCacheSaved : " + mTemporaryCacheSaved);
            doc.dumpSpenDocument();

            if (mTemporaryCacheSaved != null) {
                doc.setSaveCache(mTemporaryCacheSaved);
                mTemporaryCacheSaved = null;
            }
        }

        if(mDocumentRepository != null) mDocumentRepository.spenDocument(doc);
    }

    /**
     * A missing or closed document reports false, so it is not treated as empty.
     */
    @Override
    public boolean isContentEmpty() {
        LoggerBase.d(TAG, "isContentEmpty, doc : " + getDoc());

        if (getDoc() == null || getDoc().isClosed()) {
            LoggerBase.d(TAG, "isContentEmpty, already closed");
            return false;
        }
        return getDoc().isContentEmpty();
    }

    /**
     * A document counts as locked when its entity's lock value equals 5.
     */
    @Override
    public boolean isLocked() {
        return getDocumentRepository().getDocumentEntity().getEntity().getIsLock() == 5;
    }

    @Override
    public String getLockConfirm() {
        return getDocumentRepository().getLockConfirm();
    }

    /**
     * Returns the same value as getUuid.
     */
    public String getKey() {
        return getDocumentRepository().getUuid();
    }

    public void setMode(@WritingMode int writingMode) {
        mWritingMode = writingMode;
    }

    @Override
    @WritingMode
    public int getWritingMode() {
        return mWritingMode;
    }

    /**
     * Copies state into the given document, not from it. Voice info, tag, MDE and cover sources
     * are assigned by reference, so both objects share them. A null argument is ignored.
     */
    @Override
    public void copy(DocumentDataSource dataSource) {
        NotesDocument copyData = (NotesDocument) dataSource;
        if (copyData == null) {
            return;
        }
        copyData.mVoiceRecordingInfo = mVoiceRecordingInfo;
        copyData.mIsNew = mIsNew;
        copyData.mIsContentChanged = mIsContentChanged;
        copyData.setTagDataSource(mTagDataSource);
        copyData.setMdeDataSource(mMdeDataSource);
        copyData.setMode(mWritingMode);
        copyData.setCoverDataSource(mCoverDataSource);
    }

    /**
     * Builds a new document with a fresh UUID and save path by cloning the source repository with
     * a cleared save strategy. The clone keeps the source's lock confirm and records the source's
     * subscription user as caller. It is marked new and dirty and shares the source's Spen
     * document object. Voice recording info is carried over with rich data mode 0, and the
     * database is not loaded because the entity is filled in here.
     */
    @Override
    public NotesDocument<SpenDocument> cloneDocument(@NonNull DocumentSubscriptionId subscriptionId, @NonNull Context context) {
        String uuid = UUIDUtils.newUUID(context);
        DocumentRepository<SpenDocument, ?> srcDocRepo = getDocumentRepository();
        @DocumentExtension
        String ext = convertToDocumentExtension(srcDocRepo.getDocumentType());

        // Load and save paths both point at this new location, not at the source file.
        String documentPath = NotesDocumentFileUtils.createSavedPath(context, uuid, null, ext);

        DocumentRepository<SpenDocument, ? extends DocumentEntityContainer> clonedRepo = getDocumentRepository().clone()
                .setUuid(uuid)
                .loadPath(documentPath)
                .savePath(documentPath)
                .lockConfirm(srcDocRepo.getLockConfirm())
                .clearSaveStrategy()
                .documentSubscriptionId(subscriptionId)
                .caller(srcDocRepo.getDocumentSubscriptionId().getUser());

        MainListEntry clonedEntity = clonedRepo.getDocumentEntity().getEntity();

        clonedEntity.setUuid(uuid);
        clonedEntity.setFilePath(clonedRepo.getSavePath());
        clonedEntity.setIsDirty(1);

        NotesDocument<SpenDocument> clonedDocument = new NotesDocument<>(context, clonedRepo, false);
        clonedDocument.setNewDocument(true);
        clonedDocument.setDirty(true);
        clonedDocument.setDoc(srcDocRepo.getSpenDocument());

        VoiceRecordingDataSource documentVoiceRecordingInfo = getVoiceRecordingInfo();
        if (documentVoiceRecordingInfo != null) {
            clonedDocument.setVoiceRecordingInfo(documentVoiceRecordingInfo.getFilePath(), documentVoiceRecordingInfo.getContentIndex());
        }
        return clonedDocument;
    }

    /**
     * SPEN_SDOC maps to .sdoc; every other type maps to .sdocx.
     */
    @DocumentExtension
    private String convertToDocumentExtension(@NonNull DocumentType type) {
        return type == DocumentType.SPEN_SDOC ? ".sdoc" : ".sdocx";
    }

    @Override
    @NonNull
    public DocumentSubscriptionId getSubscriptionId() {
        LoggerBase.i(TAG, "getSubscriptionId : " + getDocumentRepository().getDocumentSubscriptionId());
        return getDocumentRepository().getDocumentSubscriptionId();
    }

    /**
     * Writes a snapshot of the file only, with no database write or post-save operation. Changed
     * page IDs are snapshotted for the next full save and flag 65536 is removed. On a successful
     * file write, the dirty flag is cleared and the dat file matching the writing mode is saved.
     */
    @Override
    public SaveResult snapSave(@NonNull Context context) {
        String tag = TAG;
        LoggerBase.i(tag, "snapSave, try to save, document hashCode: " + Integer.toHexString(hashCode())
                + ", isContentChanged : " + isContentChanged() + ", isChangedOnlyThumbnail : " + isChangedOnlyThumbnail());

        SaveResult result;
        try (SavingLocker locker = new SavingLocker(context, getUuid(), getDocumentEntityContainer(), Process.myPid())) {
            boolean isChangedOnlyThumbnail = isChangedOnlyThumbnail();

            setTemporaryChangedPageIdList();

            getDocumentRepository().removeSaveStrategy(65536);
            LoggerBase.i(tag, "snapSave, isChangedOnlyThumbnail : " + isChangedOnlyThumbnail);

            result = snapSaveSpenDocument(context);
            if (result.isFileSaved()) {
                setDirty(false);
                if (mWritingMode == 100) {
                    DocumentCacheUtils.savePDFWriterCacheDat(context, getUuid(), this);
                } else {
                    DocumentCacheUtils.saveDocumentDat(context, getUuid(), this);
                }
            }

            LoggerBase.i(tag, "snapSave, result : " + result);
        } // end of sync close

        return result;
    }

    @Override
    public SaveResult snapSaveSpenDocument(@NonNull Context context) {
        LoggerBase.d(TAG, "snapSaveSpenDocument");
        try {
            DataLogger.p(TAG, "snapSaveSpenDocument spen document - start");
            return getDocumentRepository().snapSaveSpenDocument();
        } finally {
            DataLogger.p(TAG, "snapSaveSpenDocument spen document - end");
        }
    }

    /**
     * Does nothing unless the repository carries an old UUID. Otherwise it looks up that UUID's
     * entity and passes ConvertedDocumentUpdater a ConvertInfo built from the load path and this
     * object's hash code. The lock type becomes 5 when the old entity has a locked sdoc type, and
     * isImported is true when no entity exists for the old UUID.
     */
    private void updateConvertedInfo(Context context) {
        String oldUuid = getDocumentRepository().getOldUuid();
        if (TextUtils.isEmpty(oldUuid)) {
            return;
        }

        NotesDocumentRepository documentDataRepository = NotesDataRepositoryFactory.newInstance(context.getApplicationContext()).createDocumentDataRepository();
        MainListEntry documentEntity = documentDataRepository.get(oldUuid);

        int lockType = 0;
        if (documentEntity != null && LockUtils.isLockedSdocType(documentEntity.getIsLock())) {
            lockType = 5;
        }

        ConvertInfo convertInfo = new ConvertInfo(getDocumentRepository().getLoadPath(), this.hashCode())
                .setUuid(oldUuid)
                .setLockType(lockType)
                .setIsImported(documentEntity == null);

        // The raw-type cast lets this generic instance be passed where
        // NotesDocument<ISpenDocument> is expected; the compiler does not check the type argument.
        ConvertedDocumentUpdater updater = new ConvertedDocumentUpdater(context, (NotesDocument<ISpenDocument>) (NotesDocument) this, convertInfo);
        updater.updateEntity();
    }

    private String getHashCode() {
        return "#hashCode: " + Integer.toHexString(hashCode());
    }

    private List<String> getTemporaryChangedPageIdList() {
        return mTemporaryChangedPageIdList;
    }

    /**
     * Clears the target first, then copies the document's live list; with no document or an empty
     * list, the target stays empty.
     */
    private void setChangedPageIdListForCollector(@NonNull List<String> changedPageIdList) {
        changedPageIdList.clear();
        ArrayList<String> temporaryChangedPageIdList = getChangedPageIdList();
        if (temporaryChangedPageIdList != null && !temporaryChangedPageIdList.isEmpty()) {
            changedPageIdList.addAll(temporaryChangedPageIdList);
        }
    }

    private void clearTemporaryChangedPageIdList() {
        getTemporaryChangedPageIdList().clear();
    }

    /**
     * Prefers a copy of the snapshot and falls back to the live list only when the snapshot is
     * empty. For example, after saveCache captured [p1, p2], save uses [p1, p2] even if the live
     * list has since become [p1, p2, p3].
     */
    private ArrayList<String> getChangedPageIdListForCollector() {
        ArrayList<String> changedPageIdList = new ArrayList<>(getTemporaryChangedPageIdList());
        if (changedPageIdList.isEmpty()) {
            setChangedPageIdListForCollector(changedPageIdList);
        }
        return changedPageIdList;
    }

    /**
     * Replaces the snapshot with the current live list.
     */
    private void setTemporaryChangedPageIdList() {
        setChangedPageIdListForCollector(getTemporaryChangedPageIdList());
    }

    /**
     * Removes the document's entity through the repository; the end marker is logged even if the
     * call throws.
     */
    private boolean deleteDatabase(@NonNull Context context) {
        String tag = TAG;
        LoggerBase.d(tag, "deleteDatabase, documentEntity Container : " + getDocumentRepository().getDocumentEntity());

        try {
            DataLogger.p(tag, "deleteDatabase - start");
            return getDocumentRepository().deleteDocumentEntity(context);
        } finally {
            DataLogger.p(tag, "deleteDatabase - end");
        }
    }

    private void updatePDFData() {
        if (mPDFDataSource != null) {
            mPDFDataSource.updateAttachedFile();
        }
    }

    @Override
    @NonNull
    public DocumentEntityContainer getDocumentEntityContainer() {
        return getDocumentRepository().getDocumentEntity();
    }

    @Override
    @NonNull
    public String getUuid() {
        return getDocumentRepository().getUuid();
    }

    @Override
    public String getPath() {
        return getDocumentRepository().getSavePath();
    }

    @Override
    public String getLoadPath() {
        return getDocumentRepository().getLoadPath();
    }

    @Override
    public void setMdeDataSource(MdeDataSource dataSource) {
        LoggerBase.d(TAG, "setMdeDataSource() : " + dataSource);
        mMdeDataSource = dataSource;
    }

    @Override
    public MdeDataSource getMdeDataSource() {
        LoggerBase.d(TAG, "getMdeDataSource() : " + mMdeDataSource);
        return mMdeDataSource;
    }

    /**
     * Leaves the cover source non-null: a null argument is replaced by a new cover repository for
     * the current UUID, built with the global application context.
     */
    public void setCoverDataSource(CoverDataSource dataSource) {
        mCoverDataSource = (dataSource == null) ? new DocumentCoverRepository(BaseUtils.getApplicationContext(), getUuid()) : dataSource;
    }

    @Override
    public TagDataSource getTagDataSource() {
        return mTagDataSource;
    }

    public void setTagDataSource(TagDataSource dataSource) {
        mTagDataSource = dataSource;
    }

    @Override
    public CoverDataSource getCoverDataSource() {
        return mCoverDataSource;
    }

    public long getLoadTime() {
        return mLoadTime;
    }

    public void setLockConfirm(String lockConfirm) {
        getDocumentRepository().lockConfirm(lockConfirm);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The message is only logged.
     */
    public void setLoadTime(long loadTime, @Nullable String message) {
        ComposerLogger.logMessage("setLoadTime, message: ", message, TAG);
        mLoadTime = loadTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly. The cache-saved value comes from the
     * attached document, not from a field. The scheduler, discard flag and PDF source are not part
     * of the parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        String tag = TAG;
        LoggerBase.w(tag, "@--- DOCUMENT write parcelable start");

        parcel.writeParcelable(mVoiceRecordingInfo, flags);
        parcel.writeInt(mIsNew ? 1 : 0);
        parcel.writeInt(mIsContentChanged ? 1 : 0);
        parcel.writeLong(mLoadTime);
        parcel.writeParcelable(mDocumentRepository, flags);
        parcel.writeParcelable(mTagDataSource, flags);
        parcel.writeParcelable(mMdeDataSource, flags);
        parcel.writeInt(isSaveCache() ? 1 : 0);
        parcel.writeInt(mWritingMode);
        parcel.writeParcelable(mCoverDataSource, flags);

        LoggerBase.w(tag, "@--- DOCUMENT write parcelable end");
    }

    /**
     * Reads fields in write order. A written 0 for cache-saved becomes null rather than false, so
     * setDoc leaves the new document's own flag untouched, while 1 becomes a pending true. The
     * cover goes through setCoverDataSource, so a null cover is replaced.
     */
    private NotesDocument(Parcel in) {
        String tag = TAG;
        LoggerBase.w(tag, "@--- DOCUMENT read parcelable start");

        mVoiceRecordingInfo = in.readParcelable(VoiceRecordingDataSource.class.getClassLoader());
        mIsNew = (in.readInt() == 1);
        mIsContentChanged = (in.readInt() == 1);
        mLoadTime = in.readLong();
        mDocumentRepository = in.readParcelable(DocumentRepository.class.getClassLoader());
        mTagDataSource = in.readParcelable(TagDataSource.class.getClassLoader());
        mMdeDataSource = in.readParcelable(MdeDataSource.class.getClassLoader());
        mTemporaryCacheSaved = (in.readInt() == 1) ? true : null;
        mWritingMode = in.readInt();
        setCoverDataSource(in.readParcelable(CoverDataSource.class.getClassLoader()));

        LoggerBase.d(tag, "mTemporaryCacheSaved : " + mTemporaryCacheSaved);
        LoggerBase.w(tag, "@--- DOCUMENT read parcelable end");
    }

    /**
     * File paths pass through DataLogger.getEncode rather than appearing raw; building the string
     * also emits the getSubscriptionId log line.
     */
    @Override
    @NonNull
    public String toString() {
        return "NotesDocument - " + getHashCode() +
                " {mUuid: " + getUuid() +
                ", mIsNew: " + mIsNew +
                ", mIsContentChanged: " + mIsContentChanged +
                ", mDoc: " + getDoc() +
                ", mDoc.isClosed: " + ((getDoc() != null) ? getDoc().isClosed() : "null") +
                ", mPath: " + DataLogger.getEncode(getPath()) +
                ", mLoadPath: " + DataLogger.getEncode(getLoadPath()) +
                ", mWritingMode: " + mWritingMode +
                ", mDocumentUser: " + getSubscriptionId() +
                ", mIsSaveCache : " + isSaveCache() +
                ", mLockConfirm: " + getLockConfirm() +
                ", mTagDataSource: " + mTagDataSource +
                ", mCoverDataSource: " + mCoverDataSource +
                ", mIsReservedDiscard" + mIsReservedDiscard +
                ", mMdeDataSource : " + mMdeDataSource +
                '}';
    }

    /**
     * Android uses this to rebuild documents from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<NotesDocument> CREATOR = new Parcelable.Creator<NotesDocument>() {
        @Override
        public NotesDocument createFromParcel(Parcel in) {
            return new NotesDocument<>(in);
        }

        @Override
        public NotesDocument[] newArray(int size) {
            return new NotesDocument[size];
        }
    };

    /**
     * Only the mode-100 branch of saveCache reads this source.
     */
    public void setPDFDataSource(PDFDataSource pdfDataSource) {
        mPDFDataSource = pdfDataSource;
    }
}
