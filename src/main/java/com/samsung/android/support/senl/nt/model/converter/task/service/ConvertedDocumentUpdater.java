/*
 * Finishes a converted note by merging data from the source note into it and updating the records
 * tied to it. The constructor sets two flags: the note is saved as new when the convert info has
 * no destination uuid, and it came from outside when the info has no source uuid. updateEntity
 * runs every step in a fixed order, and most steps check these flags before doing anything.
 * updateConvertedEntity goes first because it may swap mConvertedEntity for the source note's
 * entity, and the folder, import and lock steps write into that field. A single static color
 * converter, created lazily, is shared by all instances and backs the category-to-folder
 * converter.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.constants.Constants;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.hashtag.HashTagAccessHandler;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.tag.HashTagData;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.converter.HashtagDataConverter;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.service.category.CategoryColorConverter;
import com.samsung.android.support.senl.nt.model.converter.task.service.category.CategoryToFolderConverter;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

import java.util.List;

/**
 * Do things below.
 * 1. Update HashTag table by converted note uuid.
 * 2. Update DocumentMapping table by converted note uuid.
 * 3. Update category data by converted document entity data
 * 4. Update imported data by convert info.
 * 5. Update SpenWNote
 * 6. Update DocumentEntity (replace origin uuid with converted uuid)
 */
public class ConvertedDocumentUpdater {
    private static final String TAG = ModelLogger.createConverterTag("ConvertedDocumentUpdater");

    /**
     * Created once by initColorModel from the resources of the first context passed in, then
     * reused by every later instance.
     */
    private static CategoryColorConverter sColorModel;

    private final Context mAppContext;
    private final NotesDocument<ISpenDocument> mConvertedDocument;
    private final IConvertInfo mInfo;
    private final String mOriginNoteUuid;
    private final String mConvertedNoteUuid;
    private final boolean mIsConvertedFromOutside;
    private final boolean mSaveConvertedNoteAsNewNote;

    /**
     * Starts as the entity held by the document's container, and may be replaced by
     * updateConvertedEntity, so later steps must read the field rather than keep an earlier
     * reference.
     */
    private NotesDocumentEntity mConvertedEntity;
    private CategoryToFolderConverter mCategoryToFolderConverter;

    public ConvertedDocumentUpdater(@NonNull Context context, @NonNull NotesDocument<ISpenDocument> document, @NonNull IConvertInfo info) {
        mAppContext = context;

        // Has to run before the next line, which hands sColorModel to the folder converter; on the
        // first construction it would otherwise be null.
        initColorModel(mAppContext);
        setCategoryToFolderConverter(new CategoryToFolderConverter(sColorModel));

        mConvertedDocument = document;
        mConvertedEntity = document.getDocumentEntityContainer().getEntity();

        mInfo = info;
        mOriginNoteUuid = info.getUuid();
        // Read before any replacement, but updateConvertedEntity copies this same uuid onto the
        // replacing entity, so the value stays valid for the mapping and hashtag steps.
        mConvertedNoteUuid = mConvertedEntity.getUuid();
        mSaveConvertedNoteAsNewNote = TextUtils.isEmpty(info.getDstUuid());
        mIsConvertedFromOutside = TextUtils.isEmpty(mOriginNoteUuid);
    }

    /**
     * The method is static and synchronized, so the null check and the creation happen atomically
     * and concurrent constructors cannot build two converters.
     */
    private static synchronized void initColorModel(Context appContext) {
        if (sColorModel == null) {
            sColorModel = new CategoryColorConverter(FolderAccessHandler.getContract()
                    .getResourceInjector(appContext.getResources()));
        }
    }

    /**
     * Empty category goes to Uncategorized and the shared notebook is kept as it is. Any other
     * category is passed to the folder converter, which may map it to a predefined folder or
     * create a folder with the same name.
     */
    private void setConvertedFolderData() {
        String originalCategory = mConvertedEntity.getCategoryUuid();
        LoggerBase.d(TAG, "updateFolderData, originalCategory : " + originalCategory);
        if (TextUtils.isEmpty(originalCategory)) {
            mConvertedEntity.setCategoryUuid(PredefinedCategory.UNCATEGORIZED.getUuid());
        } else {
            if (PredefinedCategory.SHARED_NOTE_BOOK.getUuid().equals(originalCategory)) {
                return;
            }

            String tmpUuid = mCategoryToFolderConverter.convert(originalCategory);
            mConvertedEntity.setCategoryUuid(tmpUuid);
        }
    }

    /**
     * An empty folder name leaves the category unchanged. Otherwise a folder with that name is
     * found or made using the default color.
     */
    private void setPreviousFolderData() {
        String categoryName = mInfo.getFolderName();
        if (TextUtils.isEmpty(categoryName)) {
            return;
        }
        String newFolder = mCategoryToFolderConverter.createNewFolder(mInfo.getFolderName(), sColorModel.getDefaultColor());
        mConvertedEntity.setCategoryUuid(newFolder);
    }

    /**
     * Reuses the source note's stored entity so its metadata carries over, but gives it the
     * converted note's id, uuid, origin uuid and file path. It also clears the deleted flag and
     * resets sync fields. If the source entity is not found, the converted entity is kept.
     */
    private void updateConvertedEntity() {
        if (!mSaveConvertedNoteAsNewNote) { // only for new note
            return;
        }

        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(mAppContext);
        NotesDocumentEntity originalEntity = factory.createDocumentDataRepository().get(mOriginNoteUuid);
        if (originalEntity == null) {
            return;
        }
        LoggerBase.d(TAG, "updateConvertedEntity, originalEntity : " + originalEntity + ", mConvertedEntity : " + mConvertedEntity);
        // id always need to set as a converted entity id
        originalEntity.setId(mConvertedEntity.getId());
        originalEntity.setUuid(mConvertedEntity.getUuid());
        originalEntity.setOriginUuid(mConvertedEntity.getOriginUuid());
        originalEntity.setFilePath(mConvertedEntity.getFilePath());
        originalEntity.setIsDeleted(0);
        // initial SYNC settings
        originalEntity.setMdeItemId("");
        // Saves the source note's created and modified times so they can be restored when the
        // merged entity is written.
        originalEntity.getTimeSaveParam().setTime(originalEntity.getCreatedAt(), originalEntity.getLastModifiedAt());

        // Both the container and the field must point at the merged entity, otherwise later steps
        // would edit an object that is never saved.
        mConvertedDocument.getDocumentEntityContainer().setEntity(originalEntity);
        mConvertedEntity = originalEntity;
    }

    public void setCategoryToFolderConverter(@NonNull CategoryToFolderConverter converter) {
        mCategoryToFolderConverter = converter;
    }

    /**
     * Links the source uuid to the converted uuid. Skipped when there is no source uuid to link.
     */
    public void updateDocumentMappingData() {
        if (mIsConvertedFromOutside) {
            return;
        }

        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(mAppContext);
        factory.createMappedDocumentRepository().insert(mOriginNoteUuid, mConvertedNoteUuid, true);
    }

    /**
     * Order matters: the entity swap comes first, and the mapping and tag steps only use the
     * uuids, so they can run last.
     */
    public void updateEntity() {
        updateConvertedEntity();
        updateFolderData();
        updateImportData();
        updateLockData();
        updateDocumentMappingData();
        updateTagData();
    }

    /**
     * For new notes only. Notes from outside get a folder named by the convert info; notes
     * converted from a stored note keep their converted category.
     */
    public void updateFolderData() {
        if (!mSaveConvertedNoteAsNewNote) { // only for new note
            return;
        }
        if (mIsConvertedFromOutside) { // replace destination folder
            setPreviousFolderData();
        } else {
            setConvertedFolderData();
        }
    }

    /**
     * Marks the entity imported and stamps it with the current epoch milliseconds, only when the
     * info says imported.
     */
    public void updateImportData() {
        if (!mSaveConvertedNoteAsNewNote) { // only for new note
            return;
        }
        if (mInfo.isImported()) {
            mConvertedEntity.setImported(true);
            mConvertedEntity.setImportedAt(System.currentTimeMillis());
        }
    }

    /**
     * A lock type of 5 stores the user id hash from the account manager as the lock account GUID;
     * any other type stores an empty string. When the type is not a lock of another doc type, the
     * locked-file attachment is detached from the note, which must be a SpenWordDocument for the
     * cast.
     */
    public void updateLockData() {
        int lockType = mInfo.getLockType();
        mConvertedDocument.getDocumentRepository().setLockAccountGuid(
                lockType == 5 ? RequestToSamsungAccountManager.getUserIdHash() : "");
        mConvertedEntity.setIsLock(lockType);

        if (!LockUtils.isLockedOtherDocType(lockType)) {
            SpenWNote spenDocument = ((SpenWordDocument) mConvertedDocument.getDoc());
            if (spenDocument.hasAttachedFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY)) {
                spenDocument.detachFile(Constants.SNote.WNOTE_LOCKED_FILE_KEY);
                LoggerBase.d(TAG, "updateLockData, detachFile");
            }
        }
    }

    /**
     * Copies the source note's hashtags onto the converted uuid. Does nothing when there is no
     * source uuid, no hashtag contract, or no tags.
     */
    public void updateTagData() {
        if (mIsConvertedFromOutside) {
            return;
        }

        HashTagAccessHandler.HashTagAccessContract contract = HashTagAccessHandler.getContract();
        if (contract == null) {
            return;
        }
        List<HashTagData> data = contract.getHashTagData(mOriginNoteUuid);
        if (!data.isEmpty()) {
            new HashtagDataConverter().updateHashtag(mAppContext, mConvertedNoteUuid, data);
        }
    }
}
