/*
 * Implements the sync layer's document contract by mapping each call onto the notes database
 * repositories. Repositories come fresh from NotesDataRepositoryFactory on every call, and the
 * class has no fields, so nothing is shared between calls. Reads return note paths, timestamps,
 * flags and UUID lists; writes restore, recover, delete or re-flag notes. The mutating paths
 * restoreSDoc, deleteSDoc and recoverySDoc end with a SyncManager refresh, and restore and delete
 * also notify the tag board. Several writers take isNoteInSync, which picks a repository variant
 * that omits the extra flag and current-time arguments the local variant passes.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.db.SyncItemStore;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.pendingIntent.PendingNotification;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentDeleteUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;
import com.samsung.android.support.senl.nt.data.resolver.tag.OldHashtagResolver;

import synccontract.SdocResolverContract;
import sync.SyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SDocResolverContractImpl implements SdocResolverContract {
    @Override
    public String getNoteFilePath() {
        // Application-wide note folder, as opposed to the per-note overload below that resolves
        // one uuid's path.
        return WDocUtils.getNoteFilePath(BaseUtils.getApplicationContext());
    }

    @Override
    public long getNoteSaveTime(Context context, String uuid) {
        // Returns 0 when no main-list entry exists for the uuid, so a missing note and one stamped
        // at time zero look the same to callers.
        MainListEntry mainListEntry = ComposerLogger.findEntry(context, uuid);
        return mainListEntry != null ? mainListEntry.getLastModifiedAt() : 0;
    }

    @Override
    public boolean isExistNote(Context context, String uuid) {
        return ComposerLogger.findEntry(context, uuid) != null;
    }

    @Override
    public void restoreSDoc(Context context, String uuid, boolean isNoteInSync) {
        MainListEntry mainListEntry = ComposerLogger.findEntry(context, uuid);
        if (mainListEntry != null) {
            // Resolves the folder by matching the note's absolute path against the category tree
            // fetched with false; if nothing matches, the fallback category uuid "1" set on the
            // next line is kept.
            NotesCategoryTreeEntity categoryTreeEntity = NotesDataRepositoryFactory.newInstance(context).createDocumentCategoryTreeRepository().getAllDocumentCategoryTree(false).find(mainListEntry.getAbsolutePath());
            String categoryUuid = "1";
            if (categoryTreeEntity != null) {
                categoryUuid = categoryTreeEntity.getUuid();
            }
            // Outside sync the restore also passes a flag of 1 and the current TimeManager time;
            // the in-sync variant takes only the uuid, the two zeros and the category.
            if (!isNoteInSync) {
                long currentTime = TimeManager.getCurrentTime(context);
                NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().updateEntityByRestoreSDoc(uuid, 0, 0, 1, currentTime, categoryUuid);
            } else {
                NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().updateEntityByRestoreSDocInSync(uuid, 0, 0, categoryUuid);
            }
        }
        // Runs even when no main-list entry was found, so the content row's deleted flag is
        // cleared to 0 in every case, followed by the refresh and tag-board notification.
        NotesDataRepositoryFactory.newInstance(context).createDocumentContentRepository().updateIsDeleted(uuid, 0);
        SyncManager.getInstance().refresh();
        OldHashtagResolver.notifyTagBoardByUuid(context, uuid);
    }

    @Override
    public void setNoteDirty(Context context, String uuid, int isDirty) {
        // Goes through SyncItemStore's noteDataRepository rather than the repository factory used
        // elsewhere in this class.
        getWDocWriteResolver(context).noteDataRepository.updateDirty(uuid, isDirty);
    }

    @Override
    public String getNoteFilePath(Context context, String uuid) {
        return new NotesDocumentRepository(context).getPath(uuid);
    }

    /**
     * Builds a new SyncItemStore on every call; nothing is cached between calls.
     */
    private SyncItemStore getWDocWriteResolver(Context context) {
        return new SyncItemStore(context);
    }

    @Override
    public boolean convertTo32bitEncrypt(Context context, String itemFilePath) {
        return true;
    }

    @Override
    public void deleteSDoc(Context context, String uuid, int deleteType, boolean isNoteInSync) {
        SyncNoteDataRepository syncNoteDataRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
        // deleteType 2 matches getSdocContractToRecycleBin and 1 matches getSdocContractYes; any
        // other value skips both branches and only the refresh, tag, widget and notification steps
        // below run.
        if (deleteType == 2) {  // To recycle bin
            // Wall-clock time from System.currentTimeMillis, unlike the TimeManager time used for
            // the other timestamps in this method.
            long deletedItemTimeStamp = System.currentTimeMillis();

            NotesCategoryTreeEntity categoryTreeEntity = NotesDataRepositoryFactory.newInstance(context).createDocumentCategoryTreeRepository().getAllDocumentCategoryTree(false).getFolder(syncNoteDataRepository.getCategoryUuid(uuid));
            String deletedItemPath = "old:///Uncategorized";
            if (categoryTreeEntity != null) {
                deletedItemPath = categoryTreeEntity.getAbsolutePath();
            }
            if (!isNoteInSync) {
                long currentTime = TimeManager.getCurrentTime(context);

                syncNoteDataRepository.updateEntityByDeleteSdocToRecycleBin(uuid, deleteType, deletedItemTimeStamp, "trash:///", deletedItemPath, 1, currentTime);
            } else {
                syncNoteDataRepository.updateEntityByDeleteSdocToRecycleBinInSync(uuid, deleteType, deletedItemTimeStamp, "trash:///", deletedItemPath);
            }
        } else if (deleteType == 1) {
            if (!isNoteInSync) {
                long currentTime = TimeManager.getCurrentTime(context);
                syncNoteDataRepository.updateEntityByDeleteSdocToDelete(uuid, deleteType, 1, currentTime, 1, currentTime);
            } else {
                syncNoteDataRepository.setNoteDeleted(uuid, deleteType);
            }
            // Permanent deletion: the single-item list feeds getDocumentDataList, whose results
            // drive the file removal, after which the stroke, retry and tag rows for the uuid are
            // cleared.
            ArrayList<String> deletedUuidList = new ArrayList<>();
            deletedUuidList.add(uuid);
            NotesDocumentDeleteUtils.deleteDocumentFile(context, NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().getDocumentDataList(deletedUuidList));
            NotesDataRepositoryFactory.newInstance(context).createDocumentStrokeRepository().deleteByUuid(uuid);
            NotesDataRepositoryFactory.newInstance(context).createDocumentRetryRepository().deleteByUuid(uuid);
            NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository().deleteByUuid(uuid);
        }
        SyncManager.getInstance().refresh();
        OldHashtagResolver.notifyTagBoardByUuid(context, uuid);
        // A second single-item list is built for the widget broadcast, so widgets drop this uuid
        // for every delete type, and any pending notification for the note is removed too.
        ArrayList<String> deletedUuidList = new ArrayList<>();
        deletedUuidList.add(uuid);
        WidgetAccessHandler.getWidgetAccessContract().sendDeleteUUIDWidgetBroadcast(context, deletedUuidList);
        PendingNotification.removePendingNotification(context, uuid);
    }

    @Override
    public void deleteSDocSync(Context context, String uuid, boolean dirty, String path) {
        // A dirty note goes through markDeleted and has its hashtag rows removed, with the tag
        // board notified only when at least one row went away; a clean note is removed through
        // deleteLocal instead.
        if (dirty) {
            getWDocWriteResolver(context).markDeleted(uuid, path);
            int count = NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteByUuid(uuid);
            if (count > 0) {
                new NotesTagRepository(context).notifyTagBoard();
            }
        } else {
            getWDocWriteResolver(context).deleteLocal(uuid, path);
        }
    }

    public String getAccountGuid(Context context, String uuid) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getLockAccountGuid(uuid);
    }

    @Override
    public int getDirtyCountOfNoteExtraInfo(Context context) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getDirtyCountOfNoteExtraInfo();
    }

    @Override
    public int getNoteDeleted(Context context, String uuid) {
        int isDeleted = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getNoteDeleted(uuid);
        String categoryUuid = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getCategoryUuid(uuid);
        return (isDeleted == 1 || "trash:///".equals(categoryUuid)) ? isDeleted : 0;
    }

    @Override
    public long getNoteServerTime(Context context, String uuid) {
        Long timeFromServer = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getNoteServerTimestamp(uuid);
        // A null timestamp from the repository becomes 0, which also avoids a NullPointerException
        // when unboxing to long.
        return timeFromServer == null ? 0 : timeFromServer;
    }

    @Override
    public int getSdocContractLockTypeNone() {
        return 0;
    }

    @Override
    public int getSdocContractLockTypeSdoc() {
        return 1;
    }

    @Override
    public int getSdocContractNo() {
        return 0;
    }

    @Override
    public int getSdocContractToRecycleBin() {
        return 2;
    }

    @Override
    public int getSdocContractYes() {
        return 1;
    }

    public String getTitle(Context context, String uuid) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getTitle(uuid);
    }

    @Override
    public List<String> getUUIDList(Context context) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getUuidListOldSync();
    }

    @Override
    public List<String> getUUIDListByCategoryDirty(Context context, int isDirty) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getUuidListByCategoryDirty(isDirty);
    }

    public List<String> getUUIDListByDeleted(Context context, int isDeleted) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getUuidListByDeleted(isDeleted);
    }

    @Override
    public List<String> getUUIDListByDirty(Context context, int isDirty) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getUuidListByDirty(isDirty);
    }

    @Override
    public List<String> getUUIDListByDirtyForExtraInfo(Context context, int isDirty) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getUUIDListByDirtyForExtraInfo(isDirty);
    }

    @Override
    public List<String> getUUIDListByLocked(Context context, boolean isLocked) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getUuidListLockedNote(isLocked);
    }

    @Override
    public HashMap<String, Long> getUuidAndNoteTimeList(Context context) {
        return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getUuidAndNoteTimeList();
    }

    @Override
    public void recoverySDoc(Context context, String uuid, long lastModifiedTime, int isDirty) {
        SyncNoteDataRepository syncNoteDataRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
        String absolutePath = syncNoteDataRepository.getAbsolutePath(uuid);

        // Same category resolution as restoreSDoc: match by absolute path, falling back to "1".
        NotesCategoryTreeEntity categoryTreeEntity = NotesDataRepositoryFactory.newInstance(context).createDocumentCategoryTreeRepository().getAllDocumentCategoryTree(false).find(absolutePath);
        String categoryUuid = categoryTreeEntity != null ? categoryTreeEntity.getUuid() : "1";

        // Unlike restore, the caller supplies the dirty flag and modification time, and the
        // content row gets that dirty flag together with a deleted flag of 0.
        syncNoteDataRepository.updateEntityByRecoverySDoc(uuid, isDirty, lastModifiedTime, 0, categoryUuid);
        NotesDataRepositoryFactory.newInstance(context).createDocumentContentRepository().updateIsDirtyAndIsDeleted(uuid, isDirty, 0);
        SyncManager.getInstance().refresh();
    }

    @Override
    public void recycleBinResolverUpdateTimeMoved(Context context, String uuid, long currentTime) {
        NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().updateRecycleBinResolverUpdateTimeMoved(uuid, currentTime);
    }

    @Override
    public int setNoteFavorite(Context context, String uuid, boolean isFavorite, boolean isIgnoreRefreshTime) {
        // The boolean is stored as 1 or 0; unless refresh time is ignored, the same call also
        // stamps the category dirty timestamp with the current TimeManager time. The repository's
        // int result is returned unchanged.
        if (!isIgnoreRefreshTime) {
            long currentTime = TimeManager.getCurrentTime(context);
            return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().updateNoteFavoriteAndCategoryDirtyTimestamp(uuid, isFavorite ? 1 : 0, currentTime);
        } else {
            return NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().updateNoteFavorite(uuid, isFavorite ? 1 : 0);
        }
    }

    @Override
    public void setNoteServerTime(Context context, String uuid, long modifyTimeFromServer) {
        NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().updateServerTimestamp(uuid, modifyTimeFromServer);
    }

    @Override
    public void setNoteServerTimeAndDirty(Context context, String uuid, long noteTimeForHistory, int isDirty) {
        // The history time is written as the timestamp together with the dirty flag in one
        // repository call.
        NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().updateDirtyAndTimestamp(uuid, isDirty, noteTimeForHistory);
    }

}
