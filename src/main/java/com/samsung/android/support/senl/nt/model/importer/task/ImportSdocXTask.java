/*
 * Imports an .sdocx note: it opens the file with the pen SDK, builds a database entity for it,
 * saves the note as a directory, writes it through DocumentWriteResolver and closes it. If opening
 * fails because a bound file is missing, it makes one attempt to restore the note's corrupted info
 * and then reopens. The delete type and optional title given at construction only affect
 * createDocumentEntity. The external path ties close, which releases the open mode for it, to
 * saveExtraData, which copies cover state and cover cache folders from an existing non-coedit note
 * at that path to the new uuid.
 */
package com.samsung.android.support.senl.nt.model.importer.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.document.SpenBoundFileNotFoundException;
import com.samsung.android.sdk.pen.document.SpenInvalidCacheException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.LockFileUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.common.SpenOpenModeManager;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.constants.TimeSaveParam;
import com.samsung.android.support.senl.nt.data.common.exceptions.NotesSQLiteConstraintException;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.restore.RestoreSaveFailedNote;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocXParam;
import com.samsung.android.support.senl.nt.model.utils.SpenDocumentDisplayUtils;

import java.io.File;
import java.io.IOException;

/**
 * Each overridden method supplies the sdocx-specific part of an ImportTask step; shared helpers
 * such as getParam, getUuid and mFactory come from the base class.
 */
public class ImportSdocXTask extends ImportTask<SpenWNote, ImportSdocXParam> {
    private static final String TAG = ModelLogger.createTag(ImportSdocXTask.class.getSimpleName());
    /**
     * Written as-is into the entity's deleted flag; the one-argument constructor uses 0.
     */
    private final @DeleteType int mDeleteType;
    /**
     * Set only by the three-argument constructor; when null, createDocumentEntity leaves the
     * entity's title untouched.
     */
    private String mTitle;

    public ImportSdocXTask(ImportSdocXParam importParam) {
        // Delegates with delete type 0 and no title.
        this(importParam, 0);
    }

    public ImportSdocXTask(ImportSdocXParam importParam, @DeleteType int deleteType) {
        super(importParam);
        mDeleteType = deleteType;
    }

    public ImportSdocXTask(ImportSdocXParam importParam, @DeleteType int deleteType, String title) {
        super(importParam);
        mDeleteType = deleteType;
        mTitle = title;
    }

    @Override
    public String getDocumentExtension() {
        return ".sdocx";
    }

    @Override
    @Nullable
    public SpenWNote open(@NonNull String uuid, @NonNull String filePath) throws SpenBoundFileNotFoundException, SpenInvalidCacheException {
        LoggerBase.d(TAG, "open, uuid : " + uuid + ", externalPath : " + DataLogger.getEncode(filePath) + " isCoeditNote: " + isCoeditNote());
        try {
            // SpenInvalidCacheException is not caught here and goes straight to the caller.
            return openNote(filePath, isCoeditNote());
        } catch (SpenBoundFileNotFoundException e) {
            LoggerBase.f(TAG, "open, uuid : " + uuid + ", e: ", e);
            // Only one restore attempt is made; if the reopen after a successful restore also
            // fails, that exception propagates unchecked by this method.
            if (restoreCorruptedInfo(filePath)) {
                return openNote(filePath, isCoeditNote());
            }
            // An unsuccessful restore becomes an unchecked exception, so callers see it outside
            // the declared throws list.
            throw new RuntimeException("fail to restore note");
        }
    }

    private boolean isCoeditNote() {
        return getParam().isCoeditNote();
    }

    private SpenWNote openNote(@NonNull String filePath, boolean isCoeditNote) throws SpenBoundFileNotFoundException, SpenInvalidCacheException {
        // The note is opened at the current screen width, with the open mode chosen for this file
        // path and the coedit flag taken from the import parameters.
        return new SpenWNote(getContext(), filePath, SpenDocumentDisplayUtils.getScreenWidth(getContext()), getOpenMode(filePath), false, isCoeditNote, isCoeditNote());
    }

    private boolean restoreCorruptedInfo(@NonNull String filePath) {
        try {
            // The restore runs as a new note, in coedit mode when the parameters say so, with the
            // same open mode used for opening.
            return new RestoreSaveFailedNote(getContext(), getUuid(), filePath, getOpenMode(filePath), null)
                    .setIsCoeditMode(isCoeditNote())
                    .setIsNewNote(true)
                    .call();
        } catch (Exception e) {
            // Any failure during the restore, including one thrown from call, is logged and
            // reported as false, which makes open throw.
            LoggerBase.e(TAG, "restoreCorruptedInfo, e: " + e);
            return false;
        }
    }

    @Override
    @NonNull
    public NotesDocumentEntity createDocumentEntity(@NonNull String uuid, @NonNull String filePath, @NonNull String externalPath, String categoryUuid, @NonNull SpenWNote document) {
        NotesDocumentEntity documentEntity = new NotesDocumentEntity();
        documentEntity.setUuid(uuid);
        documentEntity.setFilePath(filePath);
        documentEntity.setIsDeleted(mDeleteType);
        documentEntity.setCategoryUuid(categoryUuid);
        // The lock type is read from the opened document, so the document must already be open.
        documentEntity.setIsLock(LockFileUtils.getLockTypeFromSdocx(getContext(), document));
        // List page mode is stored as 2; every other page mode is stored as 1.
        documentEntity.setPageMode(document.getPageMode() == SpenWNote.PageMode.LIST ?
                2 : 1);
        updateDocumentTimeEntity(documentEntity, externalPath);
        // The title is applied after the times, and only when one was given.
        if (mTitle != null) {
            documentEntity.setTitle(mTitle);
        }

        return documentEntity;
    }

    private void updateDocumentTimeEntity(@NonNull NotesDocumentEntity documentEntity, @NonNull String externalPath) {
        NotesDocumentRepository documentRepo = mFactory.createDocumentDataRepository();
        String uuid = documentRepo.getUuid(externalPath);
        Long createdTime;
        long lastModifiedTime;
        TimeSaveParam timeSaveParam = documentEntity.getTimeSaveParam();
        // If the repository already has a note for this external path, its created and modified
        // times are reused; otherwise the file's display times are read and converted from SDK
        // time to app time.
        if (!TextUtils.isEmpty(uuid)) {
            MainListEntry documentEntry = documentRepo.get(uuid);
            createdTime = documentEntry.getCreatedAt();
            lastModifiedTime = documentEntry.getLastModifiedAt();
        } else {
            createdTime = TimeManager.convertSdkTimeToAppTime(SpenWNoteFile.getDisplayCreatedTime(externalPath));
            lastModifiedTime = TimeManager.convertSdkTimeToAppTime(SpenWNoteFile.getDisplayModifiedTime(externalPath));
        }

        // The times are written into the TimeSaveParam object returned by the entity rather than
        // through separate entity setters.
        timeSaveParam.setTime(createdTime, lastModifiedTime);
    }

    @Override
    public boolean close(@NonNull SpenWNote document) {
        LoggerBase.d(TAG, "close, document : " + document);
        try {
            // A document that is already closed is skipped, so calling close twice does not reach
            // the SDK close again.
            if (!document.isClosed()) {
                document.close(true);
            }
        } catch (IOException e) {
            LoggerBase.e(TAG, "close, e : " + e.getMessage());
            // The open mode is still released by the finally block even when this false is
            // returned.
            return false;
        } finally {
            // This runs on every path, so the open-mode use for the external path is released
            // whether closing succeeds, fails or was skipped.
            SpenOpenModeManager.getInstance().disuse(getExternalPath());
        }
        return true;
    }

    @Override
    public boolean saveSpenDocument(@NonNull String savePath, @NonNull SpenWNote document) throws IOException {
        LoggerBase.d(TAG, "saveSpenDocument, savePath : " + DataLogger.getEncode(savePath) + ", document : " + document);
        document.saveAsDirectory(savePath);
        return true;
    }

    @Override
    public void updateSpenDocument(@NonNull SpenWNote document) {
        // The server check point is set to -1 each time, and the canvas cache is then cleared only
        // when the parameters ask for it.
        document.setServerCheckPoint(-1L);
        clearCanvasCacheData(document);

    }

    @Override
    public boolean saveToDatabase(@NonNull String uuid, @NonNull String filePath, @NonNull String externalPath, @NonNull SpenWNote document, @NonNull NotesDocumentEntity documentEntity, @NonNull String categoryUuid) {
        // The base class's database step runs first, and its result is ignored; only the result of
        // the resolver's save is returned.
        super.saveToDatabase(uuid, filePath, externalPath, document, documentEntity, categoryUuid);
        LoggerBase.d(TAG, "save, uuid : " + uuid + ", savePath : " + DataLogger.getEncode(filePath) + ", externalPath : " + DataLogger.getEncode(externalPath) + ", document : " + document);
        return DocumentWriteResolver.save(getContext(), true, filePath, documentEntity, document, documentEntity.getLockAccountGuid(), true, 2048, categoryUuid);
    }

    private void clearCanvasCacheData(SpenWNote document) {
        // Without the clearCanvasCache flag the pages are left as they are.
        if (!getParam().clearCanvasCache()) {
            return;
        }
        for (SpenWPage page : document.getPageList()) {
            page.clearCanvasCacheData();
        }
        LoggerBase.i(TAG, "clearCanvasCacheData, finished");
    }

    @Override
    public void saveExtraData() {
        MainListEntry entry = mNotesDocumentRepository.getEntityFromPath(getExternalPath());
        // A note is counted as a duplicate only when an entry already exists for the same external
        // path and its uuid is not a coedit uuid.
        boolean isDuplicated = entry != null && !UUIDUtils.isCoeditUuid(entry.getUuid());
        LoggerBase.d(TAG, "saveExtraData, isDuplicated: " + isDuplicated);
        if (isDuplicated) {
            copyCoverData(entry.getUuid(), getUuid());
        }
    }

    private void copyCoverData(String originUuid, String copyUuid) {
        DocumentCoverStateTuple tuple = mFactory.createDocumentCoverRepository().getCoverStateTuple(originUuid);
        LoggerBase.d(TAG, "copyCoverData, tuple: " + tuple);
        // If the original has no cover state there is nothing to copy, and the cache folders are
        // not copied either.
        if (tuple == null) {
            return;
        }
        // The tuple is re-keyed to the new uuid before insert, so the original row is not changed.
        tuple.setDocUuid(copyUuid);
        try {
            // The database insert comes first; a constraint failure skips both folder copies, and
            // an IOException from the cover folder copy skips the grid folder copy. Both kinds of
            // failure are only logged.
            mFactory.createDocumentCoverRepository().insert(tuple, tuple.state, "copyCoverData");
            FileUtils.copyDirectory(new File(PageCacheUtils.getCoverCacheDirectory(getContext(), originUuid)), new File(PageCacheUtils.getCoverCacheDirectory(getContext(), copyUuid)));
            FileUtils.copyDirectory(new File(PageCacheUtils.getCoverGridCacheDirectory(getContext(), originUuid)), new File(PageCacheUtils.getCoverGridCacheDirectory(getContext(), copyUuid)));
        } catch (NotesSQLiteConstraintException | IOException e) {
            LoggerBase.e(TAG, "copyCoverData, e: " + e);
        }
    }
}
