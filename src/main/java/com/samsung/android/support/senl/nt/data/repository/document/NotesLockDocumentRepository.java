/*
 * Handles lock state and locked-note lookups, using DAOs taken from the `NotesDatabaseManager`
 * singleton. Uuid-list queries are handed to `SplitTaskExecutor`, which runs a private raw-typed
 * helper on each chunk of uuids. Static `forward*` methods give same-package code access to those
 * helpers through a repository instance. The remaining methods pass single-uuid reads and writes
 * straight to the lock DAO.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesLockDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Needs no `Context`; both DAOs come from the database singleton when an instance is created.
 */
public class NotesLockDocumentRepository {

    private static final String TAG = DataLogger.createTag("NotesLockDocumentRepository");

    private final NotesLockDocumentDAO mNotesLockDocumentDAO;
    private final NotesCategoryTreeDAO mNotesCategoryTreeDAO;

    public NotesLockDocumentRepository() {
        mNotesLockDocumentDAO = NotesDatabaseManager.getInstance().notesLockDocumentDAO();
        mNotesCategoryTreeDAO = NotesDatabaseManager.getInstance().sdocCategoryTreeDAO();
    }
    /*
        Lock
     */

    public void changeLockGuidForUndefined(@NonNull String lockAccountGuid, @LockType int... lockType) {
        // The account guid is logged through `pii`. The varargs lock types are passed to the DAO
        // as an array, so calling with none passes an empty array.
        LoggerBase.i(TAG, "changeLockGuidForUndefined, lockAccountGuid : " + LoggerBase.pii(lockAccountGuid) + " , lockTypes : " + Arrays.toString(lockType));
        mNotesLockDocumentDAO.updateLockGuidForUndefined(lockAccountGuid, lockType);
    }

    public void changeAccountGuidByUuid(String uuid, String accountGuid) {
        mNotesLockDocumentDAO.updateAccountGuidByUuid(uuid, accountGuid);
    }

    /**
     * The keyword is put into the target list as an id itself. With `includeFolder`, the folder
     * uuids from the tree built for the keyword are added. Example: a keyword with two subfolders
     * gives three targets.
     */
    public List<String> find(String keyword, boolean includeFolder) {
        List<String> targetUuids = new ArrayList<>();
        targetUuids.add(keyword);

        if (includeFolder) {
            DocumentCategoryTree tree = mNotesCategoryTreeDAO.getAllDocumentCategoryTree(keyword, false);
            targetUuids.addAll(tree.getFolderUuids());
        }

        return mNotesLockDocumentDAO.find(targetUuids);
    }

    /**
     * The varargs lock types are passed straight through to the DAO.
     */
    public List<String> getPathListWithEmptyGuid(@LockType int... lockTypes) {
        return mNotesLockDocumentDAO.getPathListWithEmptyGuid(lockTypes);
    }

    public void lockByUuid(@NonNull String uuid, @LockType int lockType) {
        LoggerBase.i(TAG, "lockByUuid, uuid : " + uuid + ", lockType : " + lockType);
        mNotesLockDocumentDAO.lockByUuid(uuid, lockType);
    }

    /**
     * The executor runs the excluded-types query once per chunk of `targetUuids`.
     */
    public List<NotesDocumentEntity> getLockedEntitiesWithExcludeTypes(List<String> targetUuids, List<Integer> excludeLockTypes) {
        SplitTaskExecutor<String, NotesDocumentEntity> executor =
                new SplitTaskExecutor<String, NotesDocumentEntity>(uuidChunk -> queryLockedEntitiesWithExcludeTypes(excludeLockTypes, uuidChunk));
        return executor.execute(targetUuids);
    }

    /**
     * `SplitTaskExecutor.getInt` runs the count query for each chunk of `targetUuids`.
     */
    public int getLockNoteCount(List<String> targetUuids, List<Integer> excludeLockTypes) {
        return SplitTaskExecutor.getInt(uuidChunk -> queryLockNoteCount(excludeLockTypes, uuidChunk), targetUuids);
    }

    public List<String> getLockedNoteUuidsWithExcludeTypes(List<String> targetUuids, List<Integer> excludeLockTypes) {
        SplitTaskExecutor<String, String> uuidExecutor =
                new SplitTaskExecutor<String, String>(uuidChunk -> queryLockedNoteUuidsWithExcludeTypes(excludeLockTypes, uuidChunk));
        return uuidExecutor.execute(targetUuids);
    }

    /**
     * The helper takes (types, uuids), while the DAO takes (uuids, types); the arguments are
     * swapped here on purpose, so keep both orders in mind when editing.
     */
    private List queryEntities(List types, List uuids) {
        return mNotesLockDocumentDAO.getEntities(uuids, types);
    }

    /**
     * Per-chunk entity query; `exceptTypes` goes in the helper's types position.
     */
    public List<NotesDocumentEntity> getEntities(List<String> uuids, List<Integer> exceptTypes) {
        SplitTaskExecutor<String, NotesDocumentEntity> executor = new SplitTaskExecutor<String, NotesDocumentEntity>(uuidChunk -> queryEntities(exceptTypes, uuidChunk));
        return executor.execute(uuids);
    }

    /**
     * Same swap of argument order into the DAO.
     */
    private List queryLockedEntitiesWithExcludeTypes(List types, List uuids) {
        return mNotesLockDocumentDAO.getLockedEntitiesWithExcludeTypes(uuids, types);
    }

    private List queryLockedNoteUuidsWithExcludeTypes(List types, List uuids) {
        return mNotesLockDocumentDAO.getLockedNoteUuidsWithExcludeTypes(uuids, types);
    }

    /**
     * Takes a `Collection` rather than a `List`; the argument order is swapped as in the other
     * helpers.
     */
    private int queryLockNoteCount(List types, Collection uuids) {
        return mNotesLockDocumentDAO.getLockNoteCount(uuids, types);
    }

    // LockDocumentFunction's entry points to the chunk queries above.
    static List forwardGetEntities(NotesLockDocumentRepository repository, List types, List uuids) {
        return repository.queryEntities(types, uuids);
    }

    static List forwardLockedEntitiesWithExcludeTypes(NotesLockDocumentRepository repository, List types, List uuids) {
        return repository.queryLockedEntitiesWithExcludeTypes(types, uuids);
    }

    static List forwardLockedNoteUuidsWithExcludeTypes(NotesLockDocumentRepository repository, List types, List uuids) {
        return repository.queryLockedNoteUuidsWithExcludeTypes(types, uuids);
    }

    static int forwardLockNoteCount(NotesLockDocumentRepository repository, List types, Collection uuids) {
        return repository.queryLockNoteCount(types, uuids);
    }

    @LockType
    public int getLockType(@NonNull String uuid) {
        ComposerLogger.logWithValue("getLockType, uuid : ", uuid, TAG);
        return mNotesLockDocumentDAO.getLockType(uuid);
    }

    /**
     * Counts locked documents of the given delete type.
     */
    public int getAllLockedDataCount(@DeleteType int deleteType) {
        ComposerLogger.logWithInt("getAllLockedDataCount, deleteType : ", deleteType, TAG);
        return mNotesLockDocumentDAO.getAllLockedDataCount(deleteType);
    }
}
