/*
 * Implements the save steps for SpenSDoc documents, which SaveOperation.apply calls in a fixed
 * order before saveToDatabase. Each step copies data from the SpenSDoc into the entity: title and
 * display title, page mode, contents through SaveNoteContentsResolver, created and modified times,
 * and the lock account guid. saveToDatabase then marks existing documents dirty and inserts the
 * entity through the document data repository. The save strategy set in the constructor decides
 * whether handwriting search data is removed and whether the modified time is refreshed.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.save;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedFileException;
import com.samsung.android.sdk.composer.document.sdoc.exception.SpenSDocUnsupportedVersionException;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.common.constants.TimeSaveParam;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.converter.DisplayDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.operation.save.legacy.SaveNoteContentsResolver;

import java.io.IOException;

public class SDocSaveOperation extends SaveOperation<NotesDocumentEntity, SpenSDoc> {
    private static final String TAG = DataLogger.createTag("SDocSaveOperation");

    public SDocSaveOperation(@NonNull Context context) {
        super(context);
        // 2056 is 2048 | 8, which printDatabaseStrategy labels CREATE_THUMBNAIL_CACHE and
        // CREATE_AUTO_TITLE. Compared with the base default of 67592, it leaves out the 65536
        // SEND_ANALYTICS bit.
        setSaveStrategy(2056);
    }

    @Override
    public void saveToDatabase(@NonNull SpenSDoc spenDocument, @NonNull NotesDocumentEntity entity) {
        // Only existing documents are marked dirty, and only when the entity has not asked for
        // dirty marking to be skipped; a new document keeps its dirty value.
        if (!isNew() && !entity.isDirtySkipped()) {
            entity.setIsDirty(1);
        }
        NotesDataRepositoryFactory.newInstance(getContext()).createDocumentDataRepository().insert(entity);
    }

    @Override
    public void setDocumentBackgroundEntity(@NonNull SpenSDoc spenDocument, @NonNull NotesDocumentEntity entity) {
    }

    @Override
    public void setDocumentContentEntity(@NonNull SpenSDoc spenDocument, @NonNull NotesDocumentEntity entity) {
        SaveNoteContentsResolver resolver = new SaveNoteContentsResolver(getContext());

        // Stored contents for this uuid are removed first, so updateContents writes a fresh set
        // instead of adding to the old one.
        resolver.removeContents(entity.getUuid());
        entity.setContentSecureVersion(0);
        resolver.updateContents(entity,
                entity.getUuid(),
                spenDocument,
                false,
                checkSaveStrategy(131072));
    }

    @Override
    public void setDocumentPageEntity(@NonNull SpenSDoc spenDocument, @NonNull NotesDocumentEntity entity) {
        entity.setPageMode(1);
    }

    @Override
    public void setDocumentTimeEntity(@NonNull SpenSDoc spenDocument, @NonNull NotesDocumentEntity entity) {
        // Captured once, so every fallback below uses the same instant.
        long now = System.currentTimeMillis();
        if (!entity.getKeepServerTimestamp()) {
            entity.setServerTimestamp(TimeManager.getCurrentTime());
        }

        TimeSaveParam timeSaveParam = entity.getTimeSaveParam();
        LoggerBase.d(TAG, "setDocumentTimeEntity, timeSaveParam : " + timeSaveParam);
        // For a new document the created time comes from the existing file when there is one. It
        // falls back to now when there is no file or reading it throws one of the caught
        // exceptions.
        if (isNew()) {
            long created = now;
            if (FileUtils.exists(entity.getFilePath())) {
                try {
                    created = SpenSDocFile.getCreatedTime(entity.getFilePath());
                } catch (IOException | SpenSDocUnsupportedFileException | SpenSDocUnsupportedVersionException e) {
                    LoggerBase.e(TAG, "setDocumentTimeEntity, e : " + e);
                }
            }

            entity.setCreatedAt(timeSaveParam.getCreatedTime(created));
            entity.setLastModifiedAt(timeSaveParam.getLastModifiedTime(created));
        }

        // When bit 16384 is set, an existing document keeps its stored modified time; a new one
        // keeps the value derived from its created time above.
        boolean isDoNotUpdateTime = checkSaveStrategy(16384);
        if (!isDoNotUpdateTime) {
            // update modified time
            entity.setLastModifiedAt(timeSaveParam.getLastModifiedTime(now));
        }
        // Guards against zero times: a zero modified time gets now, then a zero created time
        // copies the modified time. For example, created 0 and modified 0 with bit 16384 set end
        // with both equal to getLastModifiedTime(now).
        if (entity.getLastModifiedAt() == 0) {
            entity.setLastModifiedAt(timeSaveParam.getLastModifiedTime(now));
        }
        if (entity.getCreatedAt() == 0) {
            entity.setCreatedAt(entity.getLastModifiedAt());
        }
        LoggerBase.d(TAG, "setDocumentTimeEntity, isNew : " + isNew() + ", created : " + entity.getCreatedAt() + ", modified : " + entity.getLastModifiedAt()
                + ", doNotUpdateModifiedTime : " + isDoNotUpdateTime);
    }

    @Override
    public void setDocumentTitleEntity(@NonNull SpenSDoc spenDocument, @NonNull NotesDocumentEntity entity) {
        // The plain title text and its converted display form are both taken from the same
        // SpenSDoc title object.
        entity.setTitle(spenDocument.getTitle().getText());
        entity.setDisplayTitle(DisplayDataConverter.convertDisplayData(spenDocument.getTitle()));
    }

    @Override
    public void setLockAccountGuidEntity(@NonNull SpenSDoc spenDocument, @NonNull NotesDocumentEntity entity) {
        LoggerBase.d(TAG, "setLockAccountGuid, accountGuid : " + LoggerBase.pii(getLockAccountGuid()) + ", lockType : " + entity.getIsLock());
        // Unlocked documents store an empty guid. Locked ones store the guid given to
        // setLockAccountGuid, or an empty string if none was set.
        String lockAccountGuid = LockUtils.isUnLockedDocType(entity.getIsLock()) ? "" : getLockAccountGuid();
        entity.setLockAccountGuid(lockAccountGuid);
    }
}
