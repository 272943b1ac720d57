/*
 * Copies a SpenWNote's background, content, page mode, times, title and lock owner into a
 * NotesDocumentEntity, then writes the entity through the notes repositories. Each override fills
 * one part of the entity. saveToDatabase also sets the dirty and corrupted flags, updates the
 * mapping table and inserts the row. The save strategy set in the constructor is read through
 * checkSaveStrategy to turn optional steps on or off: mapping, thumbnail cache, analytics,
 * broadcast and modified-time update.
 */
package com.samsung.android.support.senl.nt.data.resolver.operation.save;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.constants.TimeSaveParam;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.SpenWNoteObjectHelper;
import com.samsung.android.support.senl.nt.data.contract.DataToSyncManager;
import com.samsung.android.support.senl.nt.data.database.core.converter.DisplayDataConverter;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.operation.common.DocumentTitleCreator;

public class WDocSaveOperation extends SaveOperation<NotesDocumentEntity, SpenWNote> {
    private static final String TAG = DataLogger.createTag(WDocSaveOperation.class.getSimpleName());

    @Override
    public void saveToDatabase(@NonNull SpenWNote params, @NonNull NotesDocumentEntity entity) {
        // This runs before the insert so that the stored corrupted flag matches the note's current
        // object weight.
        updateMaxObjectLimit(params, entity);
        // The entity and its category are marked dirty unless the entity has asked to skip this.
        if (!entity.isDirtySkipped()) {
            entity.setIsDirty(1);
            entity.setCategoryIsDirty(1);
        }

        LoggerBase.i(TAG, "apply, entity : " + entity);
        DataLogger.p(TAG, "save database transaction - start");
        DataLogger.p(TAG, "save database transaction"
                + " - DO_NOT_UPDATE_MAPPING_TABLE : " + checkSaveStrategy(4096)
                + ", isNew : " + isNew());

        // When the 4096 strategy check passes, the mapping-table update is skipped; the log above
        // labels this DO_NOT_UPDATE_MAPPING_TABLE.
        if (!checkSaveStrategy(4096)) {
            NotesDataRepositoryFactory.newInstance(getContext()).createMappedDocumentRepository().setConverted(".sdocx", entity.getUuid(), isNew());
        }
        NotesDataRepositoryFactory.newInstance(getContext()).createDocumentDataRepository().insert(entity);

        // Only co-edit UUIDs report the note's server check point, and they do so after the row is
        // inserted.
        if (UUIDUtils.isCoeditUuid(entity.getUuid())) {
            DataToSyncManager.getInstance().onCoeditDocumentSaved(entity.getUuid(), params.getServerCheckPoint());
        }
        if (checkSaveStrategy(8192)) {
            ThumbnailCreator.sendForceUpdateBroadcast(getContext(), entity);
        }
        DataLogger.p(TAG, "save database transaction - end");
    }

    @Override
    public void setDocumentBackgroundEntity(@NonNull SpenWNote params, @NonNull NotesDocumentEntity entity) {
        int pageCount = params.getPageCount();
        // Only the first page's colour is stored, and a note with no pages stores 0.
        int color = pageCount > 0 ? params.getPage(0).getBackgroundColor() : 0;
        entity.setBackgroundColor(color);
        // The boolean is stored as 1 or 0.
        entity.setBackgroundColorInverted(params.isBackgroundColorInverted() ? 1 : 0);
        LoggerBase.d(TAG, "setDocumentBackgroundEntity, pageCount : " + pageCount
                + ", color : " + color + ", isBackgroundColorInverted : " + params.isBackgroundColorInverted());
    }

    @Override
    public void setDocumentContentEntity(@NonNull SpenWNote params, @NonNull NotesDocumentEntity entity) {
        // The same flag is passed on to the content insert, so the repository is told whether a
        // thumbnail cache was written.
        boolean saveThumbnailCache = checkSaveStrategy(2048);
        ComposerLogger.log("setDocumentContentEntity, CREATE_THUMBNAIL_CACHE : ", saveThumbnailCache, TAG);
        if (saveThumbnailCache) {
            ThumbnailCreator thumbnailCreator = new ThumbnailCreator();
            thumbnailCreator.saveThumbnail(getContext(), params, entity.getUuid());
        }
        // The content secure version is reset to 0 on every save through this operation.
        entity.setContentSecureVersion(0);
        NotesDataRepositoryFactory.newInstance(getContext()).createDocumentContentRepository().enableAnalytics(checkSaveStrategy(65536))
                .insert(params, entity, saveThumbnailCache);
    }

    @Override
    public void setDocumentPageEntity(@NonNull SpenWNote data, @NonNull NotesDocumentEntity entity) {
        // LIST is stored as 2 and every other page mode as 1.
        entity.setPageMode(data.getPageMode() == SpenWNote.PageMode.LIST ? 2 : 1);
    }

    @Override
    public void setDocumentTimeEntity(@NonNull SpenWNote params, @NonNull NotesDocumentEntity entity) {
        // now is read once, so the created and modified fallbacks below share the same instant.
        long now = System.currentTimeMillis();
        // When the entity keeps its server timestamp, both the document and category server
        // timestamps are left unchanged.
        if (!entity.getKeepServerTimestamp()) {
            entity.setServerTimestamp(TimeManager.getCurrentTime());
            entity.setCategoryServerTimeStamp(entity.getServerTimestamp());
        }

        TimeSaveParam timeSaveParam = entity.getTimeSaveParam();
        LoggerBase.d(TAG, "setDocumentTimeEntity, timeSaveParam : " + timeSaveParam);
        // For a new document, the base time is the existing file's display created time converted
        // to app time, or now if the file is absent. Both the created and modified times are
        // passed through timeSaveParam.
        if (isNew()) {
            long createdTimeFromFile = now;
            if (FileUtils.exists(entity.getFilePath())) {
                createdTimeFromFile = TimeManager.convertSdkTimeToAppTime(SpenWNoteFile.getDisplayCreatedTime(entity.getFilePath()));
            }
            entity.setCreatedAt(timeSaveParam.getCreatedTime(createdTimeFromFile));
            entity.setLastModifiedAt(timeSaveParam.getLastModifiedTime(createdTimeFromFile));
        }
        boolean doNotUpdateModifiedTime = checkSaveStrategy(16384);
        // Unless the 16384 strategy check passes, the modified time is rebased on now, which
        // overrides the value set for new documents above.
        if (!doNotUpdateModifiedTime) {
            entity.setLastModifiedAt(timeSaveParam.getLastModifiedTime(now));
        }

        // These fallbacks ensure neither time stays 0. For example, an existing entity with
        // modified 0 and the do-not-update flag gets now, and a created time of 0 then copies that
        // modified value.
        if (entity.getLastModifiedAt() == 0) {
            entity.setLastModifiedAt(timeSaveParam.getLastModifiedTime(now));
        }
        if (entity.getCreatedAt() == 0) {
            entity.setCreatedAt(entity.getLastModifiedAt());
        }
        LoggerBase.d(TAG, "setDocumentTimeEntity, isNew : " + isNew() + ", created : "
                + entity.getCreatedAt() + ", modified : " + entity.getLastModifiedAt()
                + ", doNotUpdateModifiedTime : " + doNotUpdateModifiedTime);
    }

    @Override
    public void setDocumentTitleEntity(@NonNull SpenWNote params, @NonNull NotesDocumentEntity entity) {
        // The raw title is trimmed for storage, while the display title is converted from the
        // title object with a limit of 300.
        String title = DisplayDataConverter.trimMaxContentString(params.getTitle().getText());
        String hintText = params.getTitle().getHintText();

        entity.setTitle(title);
        entity.setDisplayTitle(DisplayDataConverter.convertDisplayData(params.getTitle(), 300));
        // A recommended title is built only when the title is empty; otherwise it is cleared to
        // "".
        entity.setRecommendedTitle(!TextUtils.isEmpty(title) ? "" : new DocumentTitleCreator().create(getContext().getResources(), params));

        LoggerBase.d(TAG, "setDocumentTitleEntity, title : " + DataLogger.getEncode(entity.getTitle())
                + ", hintText : " + DataLogger.getEncode(hintText)
                + ", recommendedTitle : " + DataLogger.getEncode(entity.getRecommendedTitle()));
    }

    @Override
    public void setLockAccountGuidEntity(@NonNull SpenWNote params, @NonNull NotesDocumentEntity entity) {
        LoggerBase.d(TAG, "setLockAccountGuid, accountGuid : " + LoggerBase.pii(getLockAccountGuid())
                + ", lockType : " + entity.getIsLock());
        // The note's owner id and the entity's lock GUID always receive the same value: the
        // account GUID when the entity is locked, or "" when it is not.
        String uidValue = entity.getIsLock() != 0 ? getLockAccountGuid() : "";
        params.setOwnerId(uidValue);
        entity.setLockAccountGuid(uidValue);
    }

    public WDocSaveOperation(@NonNull Context context) {
        super(context);
        // This sets the default strategy that later checkSaveStrategy calls test.
        setSaveStrategy(67592);
    }

    private void updateMaxObjectLimit(@NonNull SpenWNote document, @NonNull NotesDocumentEntity entity) {
        int corruptedFlag = entity.getCorrupted();
        if (!"shared:///".equals(entity.getCategoryUuid())
                && SpenWNoteObjectHelper.getWeightAllObjectForSync(document) > 100000) {
            corruptedFlag |= 2;
        } else {
            corruptedFlag &= ~2;
        }
        entity.setCorrupted(corruptedFlag);
    }
}
