/*
 * Tag repository over the tag DAO, with its Context supplied by the NotesDataRepository base
 * through getContext(). Each write, including insert, update, delete, deleteByUuid and the
 * tag-assignment methods, runs its DAO call and then calls notifyTagBoard, which posts a content
 * change on the note-tag URI unless the device is in power-manage mode. The tag-assignment methods
 * also report the affected document uuids to DataToSyncManager, and the list variant also requests
 * a sync. Read methods pass straight through to the DAO, lowercasing the name first where the
 * lookup is by normalized name.
 */
package com.samsung.android.support.senl.nt.data.repository.tag;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.data.common.constants.ExternalDataConstants;
import com.samsung.android.support.senl.nt.data.common.constants.TagSortType;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.contract.DataToSyncManager;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesTagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesTagDocCountEntry;
import com.samsung.android.support.senl.nt.data.repository.common.NotesDataRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class NotesTagRepository extends NotesDataRepository<NotesTagEntity> {
    private static final String TAG = DataLogger.createTag("NotesTagRepository");

    private final NotesTagDAO mNotesTagDAO;

    public NotesTagRepository(@NonNull Context context) {
        super(context);
        // Set after super(context) so that getContext() and the DAO are both ready before any
        // notify method can run.
        mNotesTagDAO = NotesDatabaseManager.getInstance().notesTagDAO();
    }

    @Override
    public void insert(@NonNull NotesTagEntity tag) {
        LoggerBase.i(TAG, "insert, entity : " + tag);
        mNotesTagDAO.upsert(tag);
        // The notification comes after the DAO call, so an observer that re-queries on change runs
        // after the write was issued.
        notifyTagBoard();
    }

    @Override
    public void insert(@NonNull Collection<? extends NotesTagEntity> noteEntities) {
        LoggerBase.i(TAG, "insert, noteEntities : " + noteEntities);
        mNotesTagDAO.upsert(noteEntities);
        notifyTagBoard();
    }

    @Override
    public void update(@NonNull NotesTagEntity tag) {
        LoggerBase.i(TAG, "update, entity : " + tag);
        mNotesTagDAO.update(tag);
        notifyTagBoard();
    }

    @Override
    public void update(@NonNull Collection<? extends NotesTagEntity> docEntities) {
        LoggerBase.i(TAG, "update, sDocEntities : " + docEntities);
        mNotesTagDAO.update(docEntities);
        notifyTagBoard();
    }

    @Override
    public void delete(@NonNull NotesTagEntity tag) {
        LoggerBase.i(TAG, "delete, entity : " + tag);
        mNotesTagDAO.delete(tag);
        notifyTagBoard();
    }

    @Override
    public void delete(@NonNull Collection<? extends NotesTagEntity> entities) {
        LoggerBase.i(TAG, "delete, noteEntities : " + entities);
        mNotesTagDAO.delete(entities);
        notifyTagBoard();
    }

    @Override
    public void deleteByUuid(@NonNull String uuid) {
        ComposerLogger.log("deleteByUuid, uuid : ", uuid, TAG);
        mNotesTagDAO.deleteByUuid(uuid);
        notifyTagBoard();
    }

    @Override
    public void deleteByUuid(@NonNull Collection<String> uuidList) {
        LoggerBase.i(TAG, "deleteByUuid, uuidList : " + uuidList);
        mNotesTagDAO.deleteByUuid(uuidList);
        notifyTagBoard();
    }

    public boolean addTagsByDocUuid(@NonNull List<String> tagNames, String tagAddedDocUuid) {
        LoggerBase.i(TAG, "updateTagsByDocUuid");
        // The DAO's boolean is returned unchanged, and the sync report is sent with a one-element
        // list even when it is false.
        boolean toBeChanged = mNotesTagDAO.addTagsByDocUuid(tagNames, tagAddedDocUuid);
        notifyTagBoard();
        DataToSyncManager.getInstance().onTagUpdated(Collections.singletonList(tagAddedDocUuid));
        return toBeChanged;
    }

    public boolean updateTagsByDocUuid(@NonNull Set<String> oldTagNames, @NonNull Set<String> newTagNames, String docUUID, boolean isFileAdd) {
        LoggerBase.i(TAG, "updateTagsByDocUuid");
        boolean result = false;
        // Set equality ignores order, so old {a, b} and new {b, a} skip the DAO, the notification
        // and the sync report, and the method returns false.
        if (!oldTagNames.equals(newTagNames)) {
            result = mNotesTagDAO.updateTagsByDocUuid(newTagNames, docUUID);
            notifyTagBoard();
            // With isFileAdd true the tag board is still notified, but the document is not
            // reported to DataToSyncManager.
            if (!isFileAdd) {
                DataToSyncManager.getInstance().onTagUpdated(Collections.singletonList(docUUID));
            }
        }
        return result;
    }

    public boolean addTagsByDocUuidList(@NonNull List<List<String>> tagNamesList, List<String> uuidList) {
        LoggerBase.i(TAG, "updateTagsByDocUuid");
        // Here the order is sync report, notification, then requestSyncByModification; this is the
        // only method in the class that explicitly requests a sync.
        boolean toBeChanged = mNotesTagDAO.addTagsByDocUuidList(tagNamesList, uuidList);
        DataToSyncManager.getInstance().onTagUpdated(uuidList);
        notifyTagBoard();
        RequestToSyncManager.requestSyncByModification();
        return toBeChanged;
    }

    public List<NotesTagEntity> getTagListByDocUuid(@NonNull String uuid) {
        ComposerLogger.log("getTagListByDocUuid, docUuid : ", uuid, TAG);
        return mNotesTagDAO.getTagListByDocUuid(uuid);
    }

    public boolean isTagExistByNormalizedName(@NonNull String tag) {
        LoggerBase.i(TAG, "isTagExistByNormalizedName");
        // String.toLowerCase() uses the default locale, so "Work" is looked up as "work".
        return mNotesTagDAO.isTagExistByNormalizedName(tag.toLowerCase());
    }

    public List<NotesTagDocCountEntry> getAllTagListWithDocCount(@TagSortType int sortType) {
        LoggerBase.i(TAG, "getAllTagListWithDocCount");
        return mNotesTagDAO.getAllTagListWithDocCount(sortType);
    }

    public LiveData<List<NotesTagDocCountEntry>> getAllTagListWithDocCount_LiveData(@TagSortType int sortType) {
        LoggerBase.i(TAG, "getAllTagListWithDocCount_LiveData");
        return mNotesTagDAO.getAllTagListWithDocCount_LiveDataFiltered(sortType);
    }

    public Cursor getDataForTagBoard(String where, String[] selectionArgs, String sortOrder) {
        LoggerBase.i(TAG, "getDataForTagBoard");
        return mNotesTagDAO.getDataForTagBoard(where, selectionArgs, sortOrder);
    }

    public Cursor getDataForRegexSearch(Uri contentUri, String[] regexList) {
        LoggerBase.i(TAG, "getDataForTagBoard");
        return mNotesTagDAO.getDataForRegexSearch(contentUri, regexList);
    }

    public int getNotesCountUsingTag() {
        return mNotesTagDAO.getNotesCountUsingTag();
    }

    public void deleteDummy() {
        mNotesTagDAO.deleteDummy();
    }

    public List<String> getAllTagsInUse() {
        LoggerBase.d(TAG, "getAllTagsInUse");
        return mNotesTagDAO.getAllTagsInUse();
    }

    public List<NotesTagEntity> getRecentTagList(int limit) {
        LoggerBase.i(TAG, "getRecentTagList");
        return mNotesTagDAO.getRecentTagList(limit);
    }

    public List<NotesTagEntity> getRelatedTagList(@NonNull String tag) {
        LoggerBase.d(TAG, "getRelatedTagList");
        // Lowercased the same way as isTagExistByNormalizedName before the DAO lookup.
        return mNotesTagDAO.getRelatedTagList(tag.toLowerCase());
    }

    public List<String> getRelatedTags(@NonNull Set<String> tagList) {
        LoggerBase.d(TAG, "getRelatedTags");
        // The set's size is passed alongside the set itself, so a set of three tags sends 3 as the
        // second argument.
        return mNotesTagDAO.getRelatedTags(tagList, tagList.size());
    }

    public List<NotesTagEntity> getAll() {
        LoggerBase.i(TAG, "getAll");
        return mNotesTagDAO.getAll();
    }

    @Override
    public List<NotesTagEntity> rawQuery(@NonNull SimpleSQLiteQuery sqLiteQuery) {
        return mNotesTagDAO.rawQuery(sqLiteQuery);
    }

    /**
     * Used only by the single-uuid notifyTagBoardByUuid to decide whether a notification is
     * needed.
     */
    private boolean isTagsExistByDocUuid(String tagUpdatedRowId) {
        return mNotesTagDAO.isTagsExistByDocUuid(tagUpdatedRowId);
    }

    public void notifyTagBoardByUuid(String uuid) {
        try {
            // Returns without notifying when the document has no tags, so untagged documents cause
            // no tag-board refresh.
            if (!isTagsExistByDocUuid(uuid)) {
                return;
            }
            // In power-manage mode the change is dropped entirely; nothing here defers or retries
            // it.
            boolean isPowerSavingMode = DeviceUtils.isPowerManageMode(getContext());
            if (!isPowerSavingMode) {
                // A null observer and syncToNetwork false notify every registered observer of the
                // URI without asking for a network sync.
                getContext().getContentResolver().notifyChange(
                        ExternalDataConstants.BASE_URI_NOTE_TAG, null, false);
            }
        } catch (Exception e) {
            // Any failure, whether from the DAO check, the mode lookup or the resolver, is logged
            // and swallowed, so callers never see it.
            JavaLoggingUtils.logException(e, new StringBuilder("notifyTagBoardByUuid, e : "), TAG);
        }
    }

    private boolean isTagsExistByDocUuid(List<String> docUuid) {
        return mNotesTagDAO.isTagsExistByDocUuid(docUuid);
    }

    public void notifyTagBoardByUuid(List<String> docUuid) {
        try {
            // An empty list returns before any DAO query is made.
            if (docUuid.isEmpty()
                    || !isTagsExistByDocUuid(docUuid)) {
                return;
            }
            boolean isPowerSavingMode = DeviceUtils.isPowerManageMode(getContext());
            if (!isPowerSavingMode) {
                getContext().getContentResolver().notifyChange(
                        ExternalDataConstants.BASE_URI_NOTE_TAG, null, false);
            }
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("notifyTagBoardByUuid, e : "), TAG);
        }
    }

    /**
     * Called by every write method in this class; apart from power-manage mode it notifies
     * unconditionally, whether or not any rows changed.
     */
    public void notifyTagBoard() {
        try {
            boolean isPowerSavingMode = DeviceUtils.isPowerManageMode(getContext());
            if (!isPowerSavingMode) {
                getContext().getContentResolver().notifyChange(
                        ExternalDataConstants.BASE_URI_NOTE_TAG, null, false);
            }
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("notifyTagBoard, e : "), TAG);
        }
    }
}
