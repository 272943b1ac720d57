package com.samsung.android.support.senl.nt.data.repository.category;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentDeleteUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.CategoryTimeTuple;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.repository.common.NotesDataRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class NotesCategoryTreeRepository extends NotesDataRepository<NotesCategoryTreeEntity> {
    private static final String TAG = DataLogger.createTag(NotesCategoryTreeRepository.class.getSimpleName());

    private final NotesCategoryTreeDAO mNotesCategoryTreeDAO;
    private final NotesDocumentDAO mNotesDocumentDAO;
    private final NotesMappedDocumentDAO mNotesMappedDocumentDAO;
    private boolean mIsInner = false;
    private final ParentFolderChecker mParentFolderChecker;

    public NotesCategoryTreeRepository(@NonNull Context context) {
        super(context);
        mNotesCategoryTreeDAO = getDatabase().sdocCategoryTreeDAO();
        mNotesDocumentDAO = getDatabase().sdocDAO();
        mNotesMappedDocumentDAO = getDatabase().notesMappedDocumentDAO();
        // Builds a second instance through the private constructor, which never creates a checker,
        // so construction doesn't recurse. Methods that consult mParentFolderChecker need an
        // instance built by this public constructor.
        mParentFolderChecker = new ParentFolderChecker(new NotesCategoryTreeRepository(context, true), new NotesCategoryTreeClosureRepository());
        SepVersionLogger.logWithBuilder(new StringBuilder("created - "), mIsInner, TAG);
    }

    /**
     * Inner instance used only by ParentFolderChecker; mParentFolderChecker stays null here.
     */
    private NotesCategoryTreeRepository(@NonNull Context context, boolean isInner) {
        super(context);
        mNotesCategoryTreeDAO = getDatabase().sdocCategoryTreeDAO();
        mNotesDocumentDAO = getDatabase().sdocDAO();
        mNotesMappedDocumentDAO = getDatabase().notesMappedDocumentDAO();
        mParentFolderChecker = null;
        mIsInner = isInner;
    }

    @Override
    public void delete(@NonNull NotesCategoryTreeEntity entity) {
        // One server timestamp is shared by the row deletes for this entity.
        long timestamp = TimeManager.getCurrentTime();

        // Delete Document, Category Tree, Mapped Document
        mNotesCategoryTreeDAO.deleteWithDocumentDelete(mNotesDocumentDAO, mNotesMappedDocumentDAO, timestamp, entity);

        // Delete Document File
        List<DocumentData> dataList = mNotesDocumentDAO.getDocumentDataByCategoryUuid(entity.getUuid());
        NotesDocumentDeleteUtils.deleteDocumentFile(getContext(), dataList);

        RequestToSyncManager.requestSyncByModification();
    }

    @Override
    public void delete(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) {
        long timestamp = TimeManager.getCurrentTime();
        // Subtree uuids are gathered before the DAO delete, and the same list drives both the row
        // delete and the file cleanup below. If one entity sits under another, its uuids are added
        // twice; nothing removes the duplicates.
        ArrayList<String> subCategoryTreeUuids = new ArrayList<>();
        for (NotesCategoryTreeEntity entity : entities) {
            subCategoryTreeUuids.addAll(mNotesCategoryTreeDAO.getAllCategorySubTreeUuid(entity.getUuid()));
        }

        // Delete Document, Category Tree, Mapped Document
        mNotesCategoryTreeDAO.deleteWithDocumentDelete(entities, mNotesDocumentDAO, mNotesMappedDocumentDAO, subCategoryTreeUuids, timestamp);

        // Delete Document File
        deleteDocumentFile(entities);
        // Delete Sub Tree Document File
        for (String subCategoryUuid : subCategoryTreeUuids) {
            List<DocumentData> dataList = mNotesDocumentDAO.getDocumentDataByCategoryUuid(subCategoryUuid);
            NotesDocumentDeleteUtils.deleteDocumentFile(getContext(), dataList);
        }

        RequestToSyncManager.requestSyncByModification();
        // Unlike the single-entity delete, the collection delete also notifies DataUpdateManager.
        DataUpdateManager.getInstance().onDataUpdated(1);
    }

    @Override
    public void insert(@NonNull NotesCategoryTreeEntity entity) throws InvalidParentFolderException {
        LoggerBase.i(TAG, "insert, entity : " + entity);
        // A rejected parent/child pair returns silently: no exception, no insert and no sync
        // request.
        if (mParentFolderChecker.isInvalidRelationShip(entity.getUuid(), entity.getParentUuid())) {
            return;
        }

        // Two clocks are used: the local wall clock for created and modified times, and
        // TimeManager for the server timestamp.
        addFolder(entity, System.currentTimeMillis(), TimeManager.getCurrentTime());
        RequestToSyncManager.requestSyncByModification();
    }

    @Override
    public void insert(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) throws InvalidParentFolderException {
        // The whole collection is checked once; when the check fails, none of the entities are
        // inserted.
        if (mParentFolderChecker.isInvalidRelationShip(entities)) {
            return;
        }

        LoggerBase.i(TAG, "insert, entities : " + entities.size());

        // Taken once so every entity in the batch gets the same created, modified and server
        // times.
        long modifiedTime = System.currentTimeMillis();
        long timestamp = TimeManager.getCurrentTime();
        StringBuilder sb = new StringBuilder();

        for (NotesCategoryTreeEntity entity : entities) {
            sb.append(entity).append('\n');
            addFolder(entity, modifiedTime, timestamp);
        }

        // The batch is logged after the loop, so a failure inside addFolder leaves no entity list
        // in the log.
        LoggerBase.i(TAG, "insert, entities: " + sb);
        RequestToSyncManager.requestSyncByModification();
    }

    @Override
    public void update(@NonNull NotesCategoryTreeEntity entity) throws InvalidParentFolderException {
        LoggerBase.i(TAG, "update, entity : " + entity);
        // Same silent rejection as insert: nothing is written and no sync is requested.
        if (mParentFolderChecker.isInvalidRelationShip(entity.getUuid(), entity.getParentUuid())) {
            return;
        }
        updateFolder(entity, System.currentTimeMillis(), TimeManager.getCurrentTime());
        RequestToSyncManager.requestSyncByModification();
    }

    @Override
    public void update(@NonNull Collection<? extends NotesCategoryTreeEntity> entities) throws InvalidParentFolderException {
        if (mParentFolderChecker.isInvalidRelationShip(entities)) {
            return;
        }
        long modifiedTime = System.currentTimeMillis();
        long timestamp = TimeManager.getCurrentTime();

        for (NotesCategoryTreeEntity entity : entities) {
            updateFolder(entity, modifiedTime, timestamp);
        }
        RequestToSyncManager.requestSyncByModification();
    }

    @Override
    public void deleteByUuid(@NonNull String docUuid) {
        deleteByUuid(docUuid, false);
    }

    public void deleteByUuid(@NonNull String docUuid, boolean updateDeletedUpward) {
        ComposerLogger.logWithValue("deleteByUuid, uuid : ", docUuid, TAG);
        // Document data is collected before the DAO delete, so the file list is built from the
        // rows as they were before deletion.
        List<String> allCategorySubTreeUuids = mNotesCategoryTreeDAO.getAllCategorySubTreeUuid(docUuid);

        List<DocumentData> allSubDocumentData = new ArrayList<>();
        for (String uuid : allCategorySubTreeUuids) {
            List<DocumentData> nextDocumentData = mNotesDocumentDAO.getDocumentDataByCategoryUuid(uuid);
            // A null result from the DAO for a category is skipped rather than added.
            if (nextDocumentData != null) {
                allSubDocumentData.addAll(nextDocumentData);
            }
        }

        // The upward variant takes no timestamp from here; the other path stamps the rows with the
        // current server time.
        if (updateDeletedUpward) {
            mNotesCategoryTreeDAO.deleteByUuidWithDocumentDeleteWithTimestampIncrease(mNotesDocumentDAO, mNotesMappedDocumentDAO, allCategorySubTreeUuids);
        } else {
            mNotesCategoryTreeDAO.deleteByUuidWithDocumentDelete(mNotesDocumentDAO, mNotesMappedDocumentDAO, TimeManager.getCurrentTime(), allCategorySubTreeUuids);
        }

        NotesDocumentDeleteUtils.deleteDocumentFile(getContext(), allSubDocumentData);
        RequestToSyncManager.requestSyncByModification();
    }

    @Override
    public void deleteByUuid(@NonNull Collection<String> docUuids) {
        deleteByUuid(docUuids, false);
    }

    public void deleteByUuid(@NonNull Collection<String> docUuids, boolean updateDeletedUpward) {
        // An empty collection returns before logging and before the data-update notification.
        if (docUuids.isEmpty()) {
            return;
        }

        LoggerBase.f(TAG, "#delete, isDeleted: 1, folder count: " + docUuids.size()
                + ", backtrace: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        // Each uuid goes through the single-uuid path, so one sync request is made per uuid; the
        // notification below is sent once.
        for (String uuid : docUuids) {
            deleteByUuid(uuid, updateDeletedUpward);
        }

        DataUpdateManager.getInstance().onDataUpdated(1);
    }

    /**
     * Same as deleteByUuid, but always takes the upward-update path.
     */
    public void deleteByUuidWithDeleteExpiredFolder(@NonNull Collection<String> docUuids) {
        deleteByUuid(docUuids, true);
    }

    public List<String> findUuidListByDisplayName(String displayName, boolean isDeleted) {
        LoggerBase.i(TAG, "findUuidListByDisplayName");
        // When isDeleted is true, the DAO variant that also matches deleted folders is used.
        return isDeleted
                ? mNotesCategoryTreeDAO.findUuidListByDisplayNameIncludeDeleted(displayName)
                : mNotesCategoryTreeDAO.findUuidListByDisplayName(displayName);
    }

    public List<NotesFolder> getAllNotesFolders(@NonNull Collection<String> exceptedCategoryUuid, boolean includeDocumentCount) {
        LoggerBase.i(TAG, "getAllNotesFolders, excludedUuidList : " + exceptedCategoryUuid + ", includeDocumentCount : " + includeDocumentCount);
        return mNotesCategoryTreeDAO.getAllNotesFolders(exceptedCategoryUuid, includeDocumentCount);
    }

    public List<NotesFolder> getAllNotesFolders(boolean isDeleted) {
        ComposerLogger.logWithFlag("getAllCategoryTree, includeDocumentCount : ", isDeleted, TAG);
        return mNotesCategoryTreeDAO.getAllNotesFolders(isDeleted);
    }

    public DocumentCategoryTree getAllRecycleBinDocumentCategoryTree(boolean includeDocumentCount) {
        ComposerLogger.logWithFlag("getAllRecycleBinDocumentCategoryTree, includeDocumentCount : ", includeDocumentCount, TAG);
        return mNotesCategoryTreeDAO.getAllRecycleBinDocumentCategoryTree(includeDocumentCount);
    }

    public NotesFolder getNotesFolder(String categoryTreeUuid, boolean isDeleted) {
        LoggerBase.i(TAG, "getNotesFolder, targetUuid : " + categoryTreeUuid + ", includeDocumentCount : " + isDeleted);
        return mNotesCategoryTreeDAO.getNotesFolder(categoryTreeUuid, isDeleted);
    }

    public DocumentCategoryTree getAllDocumentCategoryTree(@NonNull Collection<String> exceptedCategoryUuid, boolean includeDocumentCount) {
        LoggerBase.i(TAG, "getAllDocumentCategoryTree, excludedUuidList : " + exceptedCategoryUuid + ", includeDocumentCount : " + includeDocumentCount);
        return mNotesCategoryTreeDAO.getAllDocumentCategoryTree(exceptedCategoryUuid, includeDocumentCount);
    }

    public DocumentCategoryTree getAllDocumentCategoryTree(boolean includeDocumentCount) {
        ComposerLogger.logWithFlag("getAllDocumentCategoryTree, includeDocumentCount : ", includeDocumentCount, TAG);
        return mNotesCategoryTreeDAO.getAllDocumentCategoryTree(includeDocumentCount);
    }

    @Override
    public List<NotesCategoryTreeEntity> rawQuery(@NonNull SimpleSQLiteQuery supportSQLQuery) {
        return mNotesCategoryTreeDAO.rawQuery(supportSQLQuery);
    }

    public LiveData<DocumentCategoryTree> getAllDocumentCategoryTree_LiveData(@NonNull Collection<String> exceptedCategoryUuid, boolean includeDocumentCount) {
        LoggerBase.i(TAG, "getAllDocumentCategoryTree_LiveData, excludedUuidList : " + exceptedCategoryUuid + ", includeDocumentCount : " + includeDocumentCount);
        return makeAllDocumentCategoryTree_LiveData(getAllCategoryTree_LiveData(exceptedCategoryUuid, includeDocumentCount));
    }

    public LiveData<DocumentCategoryTree> getAllDocumentCategoryTree_LiveData(boolean includeDocumentCount) {
        LoggerBase.i(TAG, "getAllDocumentCategoryTree_LiveData, includeDocumentCount : " + includeDocumentCount);
        return makeAllDocumentCategoryTree_LiveData(getAllCategoryTree_LiveData(includeDocumentCount));
    }

    public LiveData<List<NotesFolder>> getAllCategoryTree_LiveData(@NonNull Collection<String> exceptedCategoryUuid, boolean includeDocumentCount) {
        LoggerBase.i(TAG, "getAllCategoryTree_LiveData, excludedUuidList : " + exceptedCategoryUuid + ", includeDocumentCount : " + includeDocumentCount);
        return mNotesCategoryTreeDAO.getAllCategory_LiveData(exceptedCategoryUuid, includeDocumentCount);
    }

    public LiveData<List<NotesFolder>> getAllCategoryTree_LiveData(boolean includeDocumentCount) {
        ComposerLogger.logWithFlag("getAllCategoryTree_LiveData, includeDocumentCount : ", includeDocumentCount, TAG);
        return mNotesCategoryTreeDAO.getAllCategory_LiveData(includeDocumentCount);
    }


    /**
     * Each emission of the source list yields a new DocumentCategoryTree built from that list.
     */
    public LiveData<DocumentCategoryTree> makeAllDocumentCategoryTree_LiveData(@NonNull LiveData<List<NotesFolder>> folderListLiveData) {
        LoggerBase.i(TAG, "makeAllDocumentCategoryTree_LiveData");
        return Transformations.map(folderListLiveData, new Function<List<NotesFolder>, DocumentCategoryTree>() {
            @Override
            public DocumentCategoryTree apply(List<NotesFolder> input) {
                return new DocumentCategoryTree(input);
            }
        });
    }

    public List<NotesCategoryTreeEntity> getEntities() {
        LoggerBase.i(TAG, "getEntities");
        return mNotesCategoryTreeDAO.getEntities();
    }

    public NotesCategoryTreeEntity getCategoryEntity(String categoryTreeUuid) {
        ComposerLogger.logWithValue("getCategoryEntity, targetUuid : ", categoryTreeUuid, TAG);
        return mNotesCategoryTreeDAO.getEntity(categoryTreeUuid);
    }

    public String findAndMakeCategory(DocumentCategoryTree allDocumentCategoryTree, String filePath) {
        // Passes -1 as openDepth.
        return findAndMakeCategory(allDocumentCategoryTree, filePath, -1);
    }

    /**
     * @return category tree uuid
     */
    public String findAndMakeCategory(DocumentCategoryTree allDocumentCategoryTree, String filePath, int openDepth) {
        LoggerBase.i(TAG, "findAndMakeCategory, folderPath : " + filePath);
        // A null or empty path never reaches the DAO and resolves to the UNCATEGORIZED category
        // uuid.
        if (TextUtils.isEmpty(filePath)) {
            return PredefinedCategory.UNCATEGORIZED.getUuid();
        }
        return mNotesCategoryTreeDAO.findAndMakeCategory(getContext(), allDocumentCategoryTree, openDepth, filePath);
    }

    public void reorder(String targetUuid, Collection<? extends NotesCategoryTreeEntity> orderedFolderEntities) throws InvalidParentFolderException {
        LoggerBase.i(TAG, "reorder, parentUuid : " + targetUuid + ", sortedList : " + orderedFolderEntities);
        // A target that the checker does not report as used is ignored without any write.
        if (!mParentFolderChecker.isUsed(targetUuid)) {
            return;
        }
        if (mParentFolderChecker.isInvalidRelationShip(orderedFolderEntities, targetUuid)) {
            return;
        }

        // The tree snapshot is taken before the DAO reorder and handed to it unchanged.
        DocumentCategoryTree documentCategoryTree = getAllDocumentCategoryTree(false);
        long modifiedTime = System.currentTimeMillis();
        long serverTime = TimeManager.getCurrentTime();

        mNotesCategoryTreeDAO.reorder(targetUuid, orderedFolderEntities, serverTime, modifiedTime, mNotesDocumentDAO, documentCategoryTree);

        // The target is re-read after the reorder so its times are updated from the stored row;
        // when it is missing, updateModifiedTime does nothing.
        NotesCategoryTreeEntity entity = mNotesCategoryTreeDAO.getEntity(targetUuid);
        updateModifiedTime(entity, modifiedTime);
        updateServerTimeUpward(entity, serverTime);
        RequestToSyncManager.requestSyncByModification();
    }

    public boolean move(String targetUuid, String specifiedUuid) throws InvalidParentFolderException {
        LoggerBase.i(TAG, "move, folderUuid : " + targetUuid + ", toParentUuid : " + specifiedUuid);
        if (mParentFolderChecker.isInvalidRelationShip(targetUuid, specifiedUuid)) {
            return false;
        }

        moveFolder(targetUuid, specifiedUuid, System.currentTimeMillis(), TimeManager.getCurrentTime());
        RequestToSyncManager.requestSyncByModification();
        return true;
    }

    public boolean move(@NonNull Collection<String> targetUuids, String specifiedUuid) throws InvalidParentFolderException {
        LoggerBase.i(TAG, "move, uuidList : " + targetUuids + ", toParentUuid : " + specifiedUuid);
        // Here the parent comes first and the folder list second, the reverse of the single-folder
        // move.
        if (mParentFolderChecker.isInvalidRelationShip(specifiedUuid, targetUuids)) {
            return false;
        }

        // Taken once so every moved folder and its parents share the same times.
        long modifiedTime = System.currentTimeMillis();
        long timestamp = TimeManager.getCurrentTime();

        for (String targetUuid : targetUuids) {
            moveFolder(targetUuid, specifiedUuid, modifiedTime, timestamp);
        }

        RequestToSyncManager.requestSyncByModification();
        return true;
    }

    public String restore(@NonNull String folderUuid) {
        LoggerBase.i(TAG, "restore, folderUuid : " + folderUuid);

        // Unlike the other writes in this class, restore makes no sync request here.
        return restoreFolder(folderUuid, System.currentTimeMillis(), TimeManager.getCurrentTime());
    }

    public void updateFolderServerTimestampUpward(Collection<String> targetUuids, long timestamp) {
        FolderTimeUtils.updateServerTimeUpward(mNotesCategoryTreeDAO, targetUuids, timestamp);
    }

    public boolean isUsed(String tagId) {
        ComposerLogger.logWithValue("isUsed, uuid: ", tagId, TAG);
        return mNotesCategoryTreeDAO.isUsed(tagId);
    }

    public boolean isParentUsed(String parentUuid) throws InvalidParentFolderException {
        return mParentFolderChecker.isUsed(parentUuid);
    }

    public void deleteEmptyOldCategories() {
        LoggerBase.i(TAG, "deleteEmptyOldCategories");
        mNotesCategoryTreeDAO.deleteEmptyOldCategories();
    }

    public void deleteAllSubTree(@NonNull NotesCategoryTreeEntity entity) {
        // Subfolders are read before the tree rows are deleted, and that list drives both the
        // document delete and the file cleanup. No sync request is made.
        List<NotesFolder> subFolders = mNotesCategoryTreeDAO.getNotesFolders(entity.getUuid(), false);
        long timestamp = TimeManager.getCurrentTime();

        // Recycle Delete Category Tree
        mNotesCategoryTreeDAO.deleteAllSubTree(entity, timestamp);

        // Recycle Delete Document
        mNotesDocumentDAO.deleteByCategoryEntity(mNotesMappedDocumentDAO, subFolders, timestamp);

        // Delete Document File
        deleteDocumentFile(subFolders);
    }

    public boolean moveToRecycleBin(DocumentCategoryTree documentCategoryTree, @NonNull Collection<String> targetUuids) {
        boolean isMoved = false;
        if (targetUuids.isEmpty()) {
            // An empty collection returns false with no log, sync request or notification.
            return isMoved;
        }

        LoggerBase.f(TAG, "#delete, isDeleted: 2, folder count: " + targetUuids.size()
                + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        long modifiedTime = System.currentTimeMillis();
        long serverTime = TimeManager.getCurrentTime();
        for (String uuid : targetUuids) {
            trashFolder(uuid, modifiedTime, serverTime, documentCategoryTree);
            // Set even when trashFolder skips the uuid, so the result is true whenever the
            // collection is non-empty.
            isMoved = true;
        }

        RequestToSyncManager.requestSyncByModification();
        DataUpdateManager.getInstance().onDataUpdated(1);
        return isMoved;
    }

    public List<String> getUuidsByDisplayNameWithoutCase(String displayName) {
        // Lower-cased with the default locale before the lookup; a null name throws here.
        return mNotesCategoryTreeDAO.getUuidsByDisplayNameWithoutCase(displayName.toLowerCase());
    }

    public void updateFolderModifiedTime(Collection<String> uuids, long modifiedTime) {
        FolderTimeUtils.updateModifiedTime(mNotesCategoryTreeDAO, uuids, modifiedTime);
    }

    public List<String> getExpiredRecycleBinDataNotInFolder(long expiredTime) {
        return mNotesCategoryTreeDAO.getExpiredRecycleBinDataNotInFolder(expiredTime);
    }

    private void addFolder(@NonNull NotesCategoryTreeEntity entity, long modifiedTime, long timestamp) {
        // A new folder's created and last-modified times are the same value.
        entity.setCreatedAt(modifiedTime);
        entity.setLastModifiedAt(modifiedTime);
        entity.setServerTimeStamp(timestamp);
        entity.setIsDirty(1);

        mNotesCategoryTreeDAO.insertFolder(entity);

        // The parent is touched after the insert so its modified and server times cover the new
        // child.
        NotesCategoryTreeEntity parentEntity = mNotesCategoryTreeDAO.getEntity(entity.getParentUuid());
        updateModifiedTime(parentEntity, modifiedTime);
        updateServerTimeUpward(parentEntity, timestamp);
    }

    private void deleteDocumentFile(Collection<? extends NotesCategoryTreeEntity> categoryTreeEntities) {
        List<DocumentData> dataList = new ArrayList<>();
        for (NotesCategoryTreeEntity entity : categoryTreeEntities) {
            dataList.addAll(mNotesDocumentDAO.getDocumentDataByCategoryUuid(entity.getUuid()));
        }
        NotesDocumentDeleteUtils.deleteDocumentFile(getContext(), dataList);
    }

    private void moveFolder(@NonNull String folderUuid, @NonNull String toParentUuid, long modifiedTime, long timestamp) {
        // A missing folder is logged and skipped, leaving both parents untouched.
        NotesCategoryTreeEntity folderEntity = mNotesCategoryTreeDAO.getEntity(folderUuid);
        if (folderEntity == null) {
            LoggerBase.e(TAG, "moveFolder, sourceFolderEntity is null");
            return;
        }

        // Read before the DAO move because, after the move, the folder's stored parent is the
        // destination and the old parent could no longer be found through it.
        NotesCategoryTreeEntity sourceParentEntity = mNotesCategoryTreeDAO.getEntity(folderEntity.getParentUuid());

        mNotesCategoryTreeDAO.move(getContext(), mNotesDocumentDAO, folderUuid, toParentUuid, timestamp, modifiedTime);

        // Both the old and the new parent get the new times, since each one's children changed.
        updateModifiedTime(sourceParentEntity, modifiedTime);
        updateServerTimeUpward(sourceParentEntity, timestamp);

        NotesCategoryTreeEntity toParentEntity = mNotesCategoryTreeDAO.getEntity(toParentUuid);
        updateModifiedTime(toParentEntity, modifiedTime);
        updateServerTimeUpward(toParentEntity, timestamp);
    }

    private String restoreFolder(@NonNull String folderUuid, long modifiedTime, long timestamp) {
        return mNotesCategoryTreeDAO.restore(getContext(), mNotesDocumentDAO, folderUuid, timestamp, modifiedTime);
    }

    private void trashFolder(@NonNull String folderUuid, long modifiedTime, long timestamp, DocumentCategoryTree documentCategoryTree) {
        NotesCategoryTreeEntity folderEntity = mNotesCategoryTreeDAO.getEntity(folderUuid);
        // Only folders whose isDeleted is 0 are trashed; missing or already deleted folders are
        // logged and skipped.
        if (folderEntity == null || folderEntity.getIsDeleted() != 0) {
            LoggerBase.e(TAG, "trashFolder, folderEntity is null or not in USED");
            return;
        }

        // The parent is read before the move to the recycle bin so it can still be reached through
        // the folder's row.
        NotesCategoryTreeEntity parentEntity = mNotesCategoryTreeDAO.getEntity(folderEntity.getParentUuid());
        mNotesCategoryTreeDAO.moveToRecycleBin(folderUuid, modifiedTime, timestamp, mNotesDocumentDAO, documentCategoryTree);

        updateModifiedTime(parentEntity, modifiedTime);
        updateServerTimeUpward(parentEntity, timestamp);
    }

    private void updateFolder(@NonNull NotesCategoryTreeEntity entity, long modifiedTime, long timestamp) {
        entity.setLastModifiedAt(modifiedTime);
        entity.setServerTimeStamp(timestamp);
        entity.setIsDirty(1);

        mNotesCategoryTreeDAO.update(entity);

        // The parent is looked up from the entity as passed in, after the update.
        NotesCategoryTreeEntity parentEntity = mNotesCategoryTreeDAO.getEntity(entity.getParentUuid());

        updateModifiedTime(parentEntity, modifiedTime);
        updateServerTimeUpward(parentEntity, timestamp);
    }

    private void updateModifiedTime(NotesCategoryTreeEntity entity, long modifiedTime) {
        // A missing entity is ignored, so callers may pass the result of a failed lookup.
        if (entity == null) {
            return;
        }
        // Root folders never get their modified time changed.
        if (PredefinedCategory.isRootFolderInDB(entity.getUuid())) {
            return;
        }
        FolderTimeUtils.updateModifiedTime(mNotesCategoryTreeDAO, Collections.singletonList(new CategoryTimeTuple(modifiedTime, entity.getUuid())));
    }

    private void updateServerTimeUpward(NotesCategoryTreeEntity entity, long timestamp) {
        // No null or root check here; the entity is passed on as given.
        FolderTimeUtils.updateServerTimeUpward(mNotesCategoryTreeDAO, entity, timestamp);
    }
}
