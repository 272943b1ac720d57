/*
 * Gives the sync layer one access point to note sync data in the local notes database, and almost
 * every method forwards straight to one DAO. The DAOs are fetched once from the
 * NotesDatabaseManager singleton in the constructor: sync info, sync document, MDE and
 * mapped-document. A few methods add their own logic. They chain two writes in a fixed order, loop
 * a write over many uuids and sum the update counts, filter uuid-to-timestamp maps using the
 * deleted flag and SyncState, or build a raw SQL IN query for a batch of uuids.
 */
package com.samsung.android.support.senl.nt.data.repository.sync;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncInfoDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncMdeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.DocSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.FeedSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.ShareSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state beyond its DAO references, so each read goes to the database at call time and
 * nothing is cached between calls.
 */
public class SyncNoteDataRepository {

    private static final String TAG = DataLogger.createTag("SyncNoteDataRepository");
    /**
     * Serves the conflict, server id, commit id, checkpoint and sync-failure methods. mSyncInfoDao
     * below comes from the same syncInfoDAO() accessor and is used only by the resource id methods
     * and updateServerId.
     */
    private final SyncInfoDao mNoteDAO;
    private final SyncDocumentDAO mSyncDocumentDAO;
    /**
     * Backs the space id, group id and coedit uuid lists, the MainListEntry queries, owner note
     * counts and unread counts.
     */
    private final SyncMdeDao mSyncMdeDao;
    private final SyncInfoDao mSyncInfoDao;
    /**
     * Used only by insertLastMappedAtList. The setLastMappedAt methods write through
     * mSyncDocumentDAO instead.
     */
    private final NotesMappedDocumentDAO mNotesMappedDocumentDAO;

    /**
     * Looks up each DAO once through NotesDatabaseManager.getInstance(), so the manager must be
     * usable before construction. No method looks a DAO up again later.
     */
    public SyncNoteDataRepository() {
        mNoteDAO = NotesDatabaseManager.getInstance().syncInfoDAO();
        mSyncDocumentDAO = NotesDatabaseManager.getInstance().syncDocumentDAO();
        mSyncMdeDao = NotesDatabaseManager.getInstance().syncMdeDao();
        mSyncInfoDao = NotesDatabaseManager.getInstance().syncInfoDAO();
        mNotesMappedDocumentDAO = NotesDatabaseManager.getInstance().notesMappedDocumentDAO();
    }

    public List<SyncInfoEntity> dumpSyncInfo() {
        return mNoteDAO.dumpSyncInfo();
    }

    public List<NotesDocumentEntity> dumpDocument() {
        return mSyncDocumentDAO.dumpDocument();
    }

    public SyncInfoEntity get(@NonNull String uuid) {
        return mNoteDAO.getEntity(uuid);
    }

    public DocSyncEntry getDocSyncEntry(@NonNull String uuid) {
        return mSyncDocumentDAO.getDocSyncEntry(uuid);
    }

    public ShareSyncEntry getShareSyncEntry(@NonNull String uuid) {
        return mSyncDocumentDAO.getShareSyncEntry(uuid);
    }

    /**
     * Logs the whole entity through its string form, then writes it with upsert rather than a
     * plain insert.
     */
    public void insert(@NonNull SyncInfoEntity entity) {
        Debugger.i(TAG, "insert, entity : " + entity);
        mNoteDAO.upsert(entity);
    }

    public int isConflicted(String uuid) {
        return mNoteDAO.isConflicted(uuid);
    }

    /**
     * Runs the same conflict lookup as isConflicted but wraps the result in Room LiveData, so an
     * observer is given the value again when the underlying data changes.
     */
    public LiveData<Integer> isConflicted_LiveData(String uuid) {
        return mNoteDAO.isConflicted_LiveData(uuid);
    }

    public long getCheckpoint(String uuid) {
        return mNoteDAO.getCheckPoint(uuid);
    }

    public void setNoteFolder(@NonNull String uuid, @NonNull String folderUuid) {
        mSyncDocumentDAO.setNoteFolder(uuid, folderUuid);
    }

    public void repairOldSharedNotesCategoryUuid() {
        mSyncDocumentDAO.repairOldSharedNotesCategoryUuid();
    }

    public void updateModifiedTime(String uuid, long modifiedTime) {
        Debugger.i(TAG, "updateModifiedTime, uuid: " + uuid + ", modifiedTime: " + modifiedTime);
        mSyncDocumentDAO.updateModifiedTime(uuid, modifiedTime);
    }

    public long getMaxSyncModifiedTimeFromNotes() {
        return mSyncDocumentDAO.getMaxSyncModifiedTimeFromNotes();
    }

    public void updateCreatedAt(String uuid, long createdAt) {
        Debugger.i(TAG, "updateCreatedAt, uuid: " + uuid + ", createdAt: " + createdAt);
        mSyncDocumentDAO.updateCreatedAt(uuid, createdAt);
    }

    public void updateFirstOpenedAt(String uuid, long openedTime) {
        Debugger.i(TAG, "updateFirstOpenedAt, uuid: " + uuid + ", openedTime: " + openedTime);
        mSyncDocumentDAO.updateFirstOpenedAt(uuid, openedTime);
    }

    public void updateNoteSyncName(String uuid, String syncName) {
        mSyncDocumentDAO.updateSyncName(uuid, syncName);
    }

    /**
     * Passes isDeleted through as an int without checking its range, after logging the uuid and
     * the value.
     */
    public void setNoteDeleted(String uuid, int isDeleted) {
        Debugger.f(TAG, "setNoteDeleted, uuid: " + uuid + ", isDeleted: " + isDeleted);
        mSyncDocumentDAO.updateIsDeleted(uuid, isDeleted);
    }

    /**
     * Like the other updateEntityBy methods below, this logs the uuid and key flags and then hands
     * every column value to a single DAO method. The related deletion columns therefore travel
     * together in one call instead of several separate updates.
     */
    public void updateEntityByDeleteSdocToDelete(String uuid, int isDeleted, int isDirty, long serverTimestamp, int categoryIsDirty, long lastMappedAt) {
        Debugger.f(TAG, "updateEntityByDeleteSdocToDelete, uuid: " + uuid + ", isDeleted: " + isDeleted);
        mSyncDocumentDAO.updateEntityByDeleteSdocToDelete(uuid, isDeleted, isDirty, serverTimestamp, categoryIsDirty, lastMappedAt);
    }

    /**
     * Unlike updateEntityByDeleteSdocToRecycleBinInSync below, this variant also carries
     * categoryIsDirty and lastMappedAt into the DAO.
     */
    public void updateEntityByDeleteSdocToRecycleBin(String uuid, int isDeleted, long serverTimestamp,
            String folderUuid, String categoryUuid, int categoryIsDirty, long lastMappedAt) {
        Debugger.f(TAG, "updateEntityByDeleteSdocToRecycleBin, uuid: " + uuid + ", isDeleted: " + isDeleted + ", folderUuid: " + folderUuid);
        mSyncDocumentDAO.updateEntityByDeleteSdocToRecycleBin(uuid, isDeleted, serverTimestamp, folderUuid, categoryUuid, categoryIsDirty, lastMappedAt);
    }

    public void updateEntityByDeleteSdocToRecycleBinInSync(String uuid, int isDeleted, long serverTimestamp, String folderUuid, String categoryUuid) {
        Debugger.f(TAG, "updateEntityByDeleteSdocToRecycleBinInSync, uuid: " + uuid + ", isDeleted: " + isDeleted + ", folderUuid: " + folderUuid);
        mSyncDocumentDAO.updateEntityByDeleteSdocToRecycleBinInSync(uuid, isDeleted, serverTimestamp, folderUuid, categoryUuid);
    }

    /**
     * Takes serverTimestamp and categoryIsDirty. The InSync variant below passes only isDeleted,
     * isDirty and folderUuid.
     */
    public void updateEntityByRestoreSDoc(String uuid, int isDeleted, int isDirty, int categoryIsDirty, long serverTimestamp, String folderUuid) {
        Debugger.f(TAG, "updateEntityByRestoreSDoc, uuid: " + uuid + ", isDeleted: " + isDeleted + ", folderUuid: " + folderUuid);
        mSyncDocumentDAO.updateEntityByRestoreSDoc(uuid, isDeleted, isDirty, categoryIsDirty, serverTimestamp, folderUuid);
    }

    public void updateEntityByRestoreSDocInSync(String uuid, int isDeleted, int isDirty, String folderUuid) {
        Debugger.f(TAG, "updateEntityByRestoreSDocInSync, uuid: " + uuid + ", isDeleted: " + isDeleted + ", folderUuid: " + folderUuid);
        mSyncDocumentDAO.updateEntityByRestoreSDocInSync(uuid, isDeleted, isDirty, folderUuid);
    }

    public void updateEntityByRecoverySDoc(String uuid, int isDeleted, long serverTimestamp, int isDirty, String folderUuid) {
        Debugger.f(TAG, "updateEntityByRecoverySDoc, uuid: " + uuid + ", folderUuid: " + folderUuid);
        mSyncDocumentDAO.updateEntityByRecoverySDoc(uuid, isDeleted, serverTimestamp, isDirty, folderUuid);
    }

    public void updateEntityBySetNoteFolder(String uuid, int isDeleted, String folderUuid, long serverTimestamp, int categoryIsDirty, long categoryServerTimestamp, String absolutePath) {
        Debugger.f(TAG, "updateEntityBySetNoteFolder, uuid: " + uuid + ", isDeleted: " + isDeleted + ", folderUuid: " + folderUuid);
        mSyncDocumentDAO.updateEntityBySetNoteFolder(uuid, isDeleted, folderUuid, serverTimestamp, categoryIsDirty, categoryServerTimestamp, absolutePath);
    }

    /**
     * Returns the DAO's int result unchanged, so callers can check how many rows the write
     * reached.
     */
    public int updateNoteFavoriteAndCategoryDirtyTimestamp(String uuid, int isFavorite, long categoryServerTimestamp) {
        return mSyncDocumentDAO.updateNoteFavoriteAndCategoryDirtyTimestamp(uuid, isFavorite, categoryServerTimestamp);
    }

    /**
     * Routes to the DAO's InSync favorite update and, unlike the method above, writes no category
     * timestamp.
     */
    public int updateNoteFavorite(String uuid, int isFavorite) {
        return mSyncDocumentDAO.updateNoteFavoriteInSync(uuid, isFavorite);
    }

    public String getServerId(String uuid) {
        return mNoteDAO.getServerId(uuid);
    }

    public String getCommitId(String uuid) {
        return mNoteDAO.getCommitId(uuid);
    }

    public String getDeviceName(String uuid) {
        return mNoteDAO.getDeviceName(uuid);
    }

    public void updateNoteServerId(String uuid, String serverId) {
        mNoteDAO.updateServerId(uuid, serverId);
    }

    public void updateDirtyAndTimestamp(String uuid, int isDirty, long serverTimestamp) {
        mSyncDocumentDAO.updateDirtyAndTimestamp(uuid, isDirty, serverTimestamp);
    }

    public void updateServerTimestamp(String uuid, long serverTimestamp) {
        mSyncDocumentDAO.updateServerTimestamp(uuid, serverTimestamp);
    }

    public void updateNoteCategory(String uuid, String folderUuid) {
        Debugger.f(TAG, "updateNoteCategory, uuid: " + uuid + ", folderUuid: " + folderUuid);
        mSyncDocumentDAO.updateNoteCategory(uuid, folderUuid);
    }

    /**
     * Turns the DAO count into a boolean: 0 gives false and any positive count gives true.
     */
    public boolean isExist(String uuid) {
        return mSyncDocumentDAO.isExist(uuid) > 0;
    }

    public void updateIsSyncFailed(String uuid, int isSyncFailed) {
        mNoteDAO.updateIsSyncFailed(uuid, isSyncFailed);
    }

    /**
     * Sends a single value to resetAllIsSyncFailed, which takes no uuid, unlike updateIsSyncFailed
     * above.
     */
    public void resetIsSyncFailed(int isSyncFailed) {
        mNoteDAO.resetAllIsSyncFailed(isSyncFailed);
    }

    /**
     * Writes isDirty through the DAO for the rows whose sync-failed value equals isSyncFailed.
     */
    public void updateIsDirtyByIsSyncFailed(int isDirty, int isSyncFailed) {
        mNoteDAO.updateIsDirtyByIsSyncFailed(isDirty, isSyncFailed);
    }

    /**
     * The two-argument updateNoteCategory sets only the category uuid. This overload also writes
     * the category dirty flag and category server timestamp, and the next method adds absolutePath
     * to the same DAO call. The log labels categoryUuid as folderUuid.
     */
    public void updateNoteCategory(String uuid, String categoryUuid, int categoryIsDirty, long categoryServerTimestamp) {
        Debugger.f(TAG, "updateNoteCategory, uuid: " + uuid + ", folderUuid: " + categoryUuid + ", categoryServerTime: " + categoryServerTimestamp);
        mSyncDocumentDAO.updateNoteCategory(uuid, categoryUuid, categoryIsDirty, categoryServerTimestamp);
    }

    public void updateNoteCategoryAndAbsolutePath(String uuid, String categoryUuid, int categoryIsDirty, long categoryServerTimestamp, String absolutePath) {
        Debugger.f(TAG, "updateNoteCategoryAndAbsolutePath, uuid: " + uuid + ", folderUuid: " + categoryUuid);
        mSyncDocumentDAO.updateNoteCategory(uuid, categoryUuid, categoryIsDirty, categoryServerTimestamp, absolutePath);
    }

    public int getNoteDeleted(String uuid) {
        return mSyncDocumentDAO.getNoteDeleted(uuid);
    }

    public String getLockAccountGuid(String uuid) {
        return mSyncDocumentDAO.getLockAccountGuid(uuid);
    }

    public String getCategoryUuid(String uuid) {
        return mSyncDocumentDAO.getCategoryUuid(uuid);
    }

    public Long getNoteServerTimestamp(String uuid) {
        return mSyncDocumentDAO.getServerTimestamp(uuid);
    }

    public Long getNoteCategoryServerTimestamp(String uuid) {
        return mSyncDocumentDAO.getCategoryServerTimestamp(uuid);
    }

    /**
     * Delegates with includeCorrupted false, so it behaves exactly like getIsDirtyList(isDirty,
     * false).
     */
    public List<NotesDocumentEntity> getIsDirtyList(int isDirty) {
        return getIsDirtyList(isDirty, false);
    }

    public void updateDirty(String uuid, int isDirty) {
        mSyncDocumentDAO.updateDirty(uuid, isDirty);
    }

    public void updateDirtyCategory(String uuid, int isDirty) {
        mSyncDocumentDAO.updateDirtyCategory(uuid, isDirty);
    }

    public void updateCategoryServerTimestamp(String uuid, long categoryServerTimestamp) {
        mSyncDocumentDAO.updateCategoryServerTimestamp(uuid, categoryServerTimestamp);
    }

    public void updateMsConnectedNotesId(String uuid, String msConnectedNoteId, String msConnectedFolderId) {
        mSyncDocumentDAO.updateMsConnectedNotesId(uuid, msConnectedNoteId, msConnectedFolderId);
    }

    public void updateMsConnectedNotes(String uuid, String msConnectedNoteId, String msConnectedFolderId, int isMsConnectedDirty) {
        mSyncDocumentDAO.updateMsConnectedNotes(uuid, msConnectedNoteId, msConnectedFolderId, isMsConnectedDirty);
    }

    /**
     * Makes two separate DAO calls in order: the document's server timestamp first, then the
     * sync-info trash step. If the second call throws, the new timestamp is already written.
     */
    public void trashDeletedNoteInServer(String uuid, long serverTimestamp) {
        mSyncDocumentDAO.updateServerTimestamp(uuid, serverTimestamp);
        mNoteDAO.trashDeletedNoteInServer(uuid);
    }

    public List<String> getNormalSdocxUuidList() {
        return mSyncDocumentDAO.getNormalSdocxUuidList();
    }

    /**
     * Writes the dirty flag through the document DAO first and then the server id through the sync
     * info DAO. The two writes are independent calls, not a single statement.
     */
    public void updateNoteServerIdAndDirty(String uuid, String serverId, int isDirty) {
        updateDirty(uuid, isDirty);
        mNoteDAO.updateServerId(uuid, serverId);
    }

    public List<FolderNodeItem> getDirtyFolderNodeItemList() {
        return mSyncDocumentDAO.getDirtyFolderNodeItemList();
    }

    public List<String> getUUIDListMde() {
        return mSyncMdeDao.getUuidListMde();
    }

    public List<String> getUuidListByDeleted(int isDeleted) {
        return mSyncDocumentDAO.getUUIDListByDeleted(isDeleted);
    }

    public List<String> getUUIDListBySpaceIdOld(String spaceId) {
        return mSyncMdeDao.getUuidListBySpaceIdOld(spaceId);
    }

    public List<String> getUUIDListBySpaceIdCoedit(String spaceId) {
        return mSyncMdeDao.getUuidListBySpaceIdCoedit(spaceId);
    }

    public List<String> getUUIDListCoedit() {
        return mSyncMdeDao.getUuidListCoedit();
    }

    public String getMdeExtra(String uuid) {
        return mSyncDocumentDAO.getMdeExtra(uuid);
    }

    public void setMdeExtra(String uuid, String extra) {
        Debugger.i(TAG, "setMdeExtra, uuid: " + uuid + ", mdeExtra: " + extra);
        mSyncDocumentDAO.setMdeExtra(uuid, extra);
    }

    public String getUuidByItemId(String itemId, String folderUuid) {
        return mSyncDocumentDAO.getUuidByItemId(itemId, folderUuid);
    }

    public void setMdeItemId(String uuid, String itemId) {
        mSyncDocumentDAO.setMdeItemId(uuid, itemId);
    }

    public void updateAllCoeditNotesAsRead(long additionalTime) {
        mSyncDocumentDAO.updateAllCoeditNotesAsRead(additionalTime);
    }

    /**
     * Hands the whole map to the mapped-document DAO. The setLastMappedAt methods below instead
     * update document rows one uuid at a time.
     */
    public void insertLastMappedAtList(HashMap<String, Long> lastMappedAtList) {
        mNotesMappedDocumentDAO.insert(lastMappedAtList);
    }

    /**
     * Returns true only when the DAO reports at least one updated row. For a uuid with no matching
     * row the count is 0, so the result is false.
     */
    @Transaction
    public boolean setLastMappedAt(String uuid, long lastMappedAt) {
        int updateCount = mSyncDocumentDAO.setLastMappedAtList(uuid, lastMappedAt);
        return updateCount > 0;
    }

    /**
     * Updates each map entry separately and adds up the per-entry counts. For example, with
     * entries a→10 and b→20, where a matches one row and b none, the sum is 1 and the result is
     * true. An empty map skips the loop and returns false.
     */
    @Transaction
    public boolean setLastMappedAtList(HashMap<String, Long> lastMappedAtList) {
        int updateCount = 0;
        for(Map.Entry<String, Long> entry : lastMappedAtList.entrySet()) {
            updateCount += mSyncDocumentDAO.setLastMappedAtList(entry.getKey(), entry.getValue());
        }
        return updateCount > 0;
    }

    /**
     * Builds a uuid-to-server-timestamp map from the DAO tuples. A null list from the DAO yields
     * an empty map. Every tuple costs an extra getNoteDeleted query before the filter below
     * decides whether it is kept.
     */
    public HashMap<String, Long> getUuidAndNoteTimeList() {
        HashMap<String, Long> uuidAndNoteTimeList = new HashMap<>();

        List<SyncDocumentDAO.UuidServerTimestampTuple> rawList = mSyncDocumentDAO.getUuidAndNoteTimeList();
        if (rawList != null) {
            for(SyncDocumentDAO.UuidServerTimestampTuple tuple : rawList) {
                // A row is dropped only when both conditions hold. A deleted note whose SyncState
                // value is 0, or a live note with any SyncState value, stays in the map.
                if (getNoteDeleted(tuple.uuid) != 0 && SyncState.getDontSyncOldNote(tuple.uuid) != 0L) {
                    continue;
                }
                // If two tuples share a uuid, the later put replaces the earlier timestamp.
                uuidAndNoteTimeList.put(tuple.uuid, tuple.serverTimestamp);
            }
        }
        return uuidAndNoteTimeList;
    }

    /**
     * Applies the same deleted-and-SyncState filter as getUuidAndNoteTimeList, but keeps the
     * category server timestamp from the DAO's old-category query.
     */
    public HashMap<String, Long> getOldUuidAndNoteCategoryTimeList() {
        HashMap<String, Long> uuidAndNoteCategoryTimeList = new HashMap<>();

        List<SyncDocumentDAO.UuidTimeTuple> rawList = mSyncDocumentDAO.getOldUuidAndNoteCategoryTimeListInternal();
        for(SyncDocumentDAO.UuidTimeTuple tuple : rawList) {
            if (getNoteDeleted(tuple.uuid) != 0 && SyncState.getDontSyncOldNote(tuple.uuid) != 0L) {
                continue;
            }
            uuidAndNoteCategoryTimeList.put(tuple.uuid, tuple.categoryServerTimestamp);
        }
        return uuidAndNoteCategoryTimeList;
    }

    public List<String> getUuidListByDirty(int isDirty) {
        return mSyncDocumentDAO.getUuidListByDirty(isDirty);
    }

    public int getCountIsDirty(int isDirty, String categoryKey) {
        return mSyncDocumentDAO.getCountIsDirty(isDirty, categoryKey);
    }

    public int getDirtyCountOfNoteExtraInfo() {
        return mNoteDAO.getDirtyCountOfNoteExtraInfo();
    }

    public int getOldDirtyCountOfNoteCategory() {
        return mSyncDocumentDAO.getOldDirtyCountOfNoteCategory();
    }

    public List<String> getUuidListByCategoryDirty(int isDirty) {
        return mSyncDocumentDAO.getUuidListByCategoryDirty(isDirty);
    }

    public List<String> getUUIDListByDirtyForExtraInfo(int isDirty_extraInfo) {
        return mNoteDAO.getUUIDListByDirtyForExtraInfo(isDirty_extraInfo);
    }

    public void setReferenceResourceId(String uuid, String resourceId) {
        mSyncInfoDao.updateResourceId(uuid, resourceId);
    }

    public String getReferenceResourceId(String uuid) {
        return mSyncInfoDao.getResourceId(uuid);
    }

    public void updateServerId(String uuid, String serverId) {
        mSyncInfoDao.updateServerId(uuid, serverId);
    }

    /**
     * Forwards includeCorrupted unchanged and always supplies a fixed empty string as the DAO's
     * third argument.
     */
    public List<NotesDocumentEntity> getIsDirtyList(int isDirty, boolean includeCorrupted) {
        return mSyncDocumentDAO.getIsDirtyDocList(isDirty, includeCorrupted, "");
    }

    public int getCorrupted(String uuid) {
        return mSyncDocumentDAO.getCorruptedValue(uuid);
    }

    /**
     * Makes one updateDirtyAndTimestamp call per uuid, giving every uuid the same isDirty and
     * timestamp. An empty collection performs no writes.
     */
    @Transaction
    public void updateDirtyAndTimestampByUuidList(Collection<String> success, int isDirty, long timestamp) {
        for (String uuid : success) {
            updateDirtyAndTimestamp(uuid, isDirty, timestamp);
        }
    }

    public List<ShareSyncEntry> getCoeditDocUuidList() {
        return mSyncDocumentDAO.getCoeditDocUuidList();
    }

    public void updateRecycleBinResolverUpdateTimeMoved(String uuid, long updateTimeMoved) {
        mSyncDocumentDAO.updateRecycleBinResolverUpdateTimeMoved(uuid, updateTimeMoved);
    }

    /**
     * The flag selects between two DAO queries, the one named IncludeDeleted when it is true. Both
     * calls receive the constant 1.
     */
    public List<String> getUuidListLockedNote(boolean includeCorrupted) {
        if (includeCorrupted) {
            return mSyncDocumentDAO.getUuidListLockedNoteIncludeDeleted(1);
        } else {
            return mSyncDocumentDAO.getUuidListLockedNote(1);
        }
    }

    /**
     * Same pattern as getUuidListLockedNote: true picks the DAO query whose name ends in
     * IncludeDeleted, and false picks the plain category query.
     */
    public List<String> getUUIDListByCategory(String categoryUuid, boolean includeCorrupted) {
        if (includeCorrupted) {
            return mSyncDocumentDAO.getUUIDListByCategoryIncludeDeleted(categoryUuid);
        } else {
            return mSyncDocumentDAO.getUUIDListByCategory(categoryUuid);
        }
    }

    public List<String> getSdocxUUIDListByFolderId(int folderId, String folderUuid) {
        return mSyncDocumentDAO.getSdocxUUIDListByFolderId(folderId, folderUuid);
    }

    public String getTitle(String uuid) {
        return mSyncDocumentDAO.getTitle(uuid);
    }

    public String getAbsolutePath(String uuid) {
        return mSyncDocumentDAO.getAbsolutePath(uuid);
    }

    public void updateConflict(String uuid, int isConflicted, String conflictDate, @SyncInfoEntity.ConflictStrategy int conflictStrategy) {
        mNoteDAO.updateConflict(uuid, isConflicted, conflictDate, conflictStrategy);
    }

    public List<String> getUuidListOldSync() {
        return mSyncDocumentDAO.getUuidListOldSync();
    }

    public List<MainListEntry> getMainListEntryListBySpaceIdList(@NonNull List<String> list) {
        return mSyncMdeDao.getEntryByMdeSpaceIdList(list);
    }

    public int getTotalNumberOfSDocx() {
        return mSyncDocumentDAO.getTotalNumberOfSDocx();
    }

    public List<String> getLocalSpaceIdListOldSharedNote() {
        return mSyncMdeDao.getLocalSpaceIdListOldSharedNote();
    }

    public List<String> getLocalGroupIdListOldSharedNote() {
        return mSyncMdeDao.getLocalGroupIdListOldSharedNote();
    }

    /**
     * Reuses the coedit group query and keeps only its first uuid. A null or empty result becomes
     * an empty string, so callers get no null from this method.
     */
    public String getUuidByGroupIdStandAlone(String groupId) {
        List<String> list = mSyncMdeDao.getUuidListByGroupIdCoedit(groupId);
        return (list == null || list.isEmpty() ? "" : list.get(0));
    }

    public List<String> getUuidListInvalidSharedNote() {
        return mSyncMdeDao.getUuidListInvalidSharedNote();
    }

    public List<String> getUuidListByGroupIdCoedit(String groupId) {
        return mSyncMdeDao.getUuidListByGroupIdCoedit(groupId);
    }

    public List<String> getUuidListByGroupIdOld(String groupId) {
        return mSyncMdeDao.getUuidListByGroupIdOld(groupId);
    }

    public List<String> getUuidListByGroupIdAndOwnerIdCoedit(String oldGroupId, String ownerId) {
        return mSyncMdeDao.getUuidListByGroupIdAndOwnerIdCoedit(oldGroupId, ownerId);
    }

    public List<String> getUuidListByGroupIdAndOwnerIdOld(String oldGroupId, String ownerId) {
        return mSyncMdeDao.getUuidListByGroupIdAndOwnerIdOld(oldGroupId, ownerId);
    }

    public void updateConflictStrategy(String uuid, @SyncInfoEntity.ConflictStrategy int conflictStrategy) {
        mNoteDAO.updateConflictStrategy(uuid, conflictStrategy);
    }

    @SyncInfoEntity.ConflictStrategy
    public int getConflictStrategy(String uuid) {
        return mNoteDAO.getConflictStrategy(uuid);
    }

    public List<String> getUuidListByConflictStrategy(@SyncInfoEntity.ConflictStrategy int conflictStrategy) {
        return mNoteDAO.getUuidListByConflictStrategy(conflictStrategy);
    }

    public List<String> getLocalGroupIdListCoedit() {
        return mSyncMdeDao.getLocalGroupIdListCoedit();
    }

    public void updateCommitId(String uuid, String commitId) {
        mNoteDAO.updateCommitId(uuid, commitId);
    }

    public String getGcsOwnerId(String uuid) {
        return mSyncDocumentDAO.getGcsOwnerId(uuid);
    }

    /**
     * Passes the constant 0 as the DAO's first argument along with the caller's sort parameter.
     */
    public LiveData<List<MainListEntry>> getAllCoeditStandAloneNoteList_LiveData(SortParam sortParam) {
        Debugger.i(TAG, "getAllCoeditStandAloneNoteList_LiveData");
        return mSyncMdeDao.getAllCoeditStandAloneNoteList_LiveData(0, sortParam);
    }

    public List<MainListEntry> getCoeditMainListEntryListBySpaceIdList(@NonNull List<String> oldSpaceIdList, SortParam sortParam) {
        return mSyncMdeDao.getCoeditEntryBySpaceId(oldSpaceIdList, sortParam);
    }

    public List<NotesDocumentEntity> getIsCategoryDirtyList(int isCategoryDirty, boolean includeCorrupted) {
        return mSyncDocumentDAO.getIsCategoryDirtyDocList(isCategoryDirty, includeCorrupted, "");
    }

    public FeedSyncEntry getNoteFeedEntryByUuid(String uuid) {
        return mSyncDocumentDAO.getNoteFeedEntryByUuid(uuid);
    }

    public List<FeedSyncEntry> getNoteFeedListByCategoryUuid(String categoryUuid) {
        return mSyncDocumentDAO.getNoteFeedListByCategoryUuid(categoryUuid);
    }

    /**
     * Forwards to the MDE DAO's owner note count, using ownerId and spaceId in that order.
     */
    public int getGcsOwnerNoteCount(String ownerId, String spaceId) {
        return mSyncMdeDao.getMdeOwnerNoteCount(ownerId, spaceId);
    }

    /**
     * Fetches DocSyncEntry rows for a batch of uuids with a hand-built raw query, because the IN
     * list length varies per call. The column list is fixed and must match what
     * rawQueryForDocSyncEntryList maps into DocSyncEntry.
     */
    public List<DocSyncEntry> getCacheSyncDocInfoList(List<String> beginStrings) {
        // Returns a new empty list without querying. Without this check the loop would add
        // nothing, setLength would cut off the opening parenthesis, and the text would end in
        // "in)".
        if (beginStrings == null || beginStrings.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder query = new StringBuilder("SELECT ");
        query.append(" sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp,  sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt,  sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty ");
        query.append(" FROM sdoc WHERE sdoc.UUID in(");

        // Wraps each value in single quotes and follows it with a comma. A null element reaches
        // StringBuilder.append as a null String, which appends the text null between the quotes.
        for(String string : beginStrings) {
            query.append('\'');
            // quotes are doubled so the value cannot leave the SQL string literal
            query.append(string == null ? null : string.replace("'", "''"));
            query.append("',");
        }
        // Drops the comma after the last value before closing the list. For the uuids a and b the
        // query ends with in('a','b').
        query.setLength(query.length() - 1);
        query.append(')');
        // The query text already holds every value, so SimpleSQLiteQuery is built without bind
        // arguments.
        return mSyncDocumentDAO.rawQueryForDocSyncEntryList(new SimpleSQLiteQuery(query.toString()));
    }

    public int getUnreadCoeditNoteCount() {
        return mSyncMdeDao.getUnreadCoeditNoteCount();
    }

    public int getUnreadMdeNoteCount() {
        return mSyncMdeDao.getUnreadMdeNoteCount();
    }

    public List<String> getLocalSpaceIdListCoedit() {
        return mSyncMdeDao.getLocalSpaceIdListCoedit();
    }

    /**
     * Overloads of the unread counts that take ownerId and pass it to the MDE DAO's owner-specific
     * queries. The no-argument forms above call the DAO without an owner.
     */
    public int getUnreadCoeditNoteCount(String ownerId) {
        return mSyncMdeDao.getUnreadCoeditNoteCount(ownerId);
    }

    public int getUnreadMdeNoteCount(String ownerId) {
        return mSyncMdeDao.getUnreadMdeNoteCount(ownerId);
    }
}
