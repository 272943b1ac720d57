package com.samsung.android.app.notes.sync.coedit.deletecore;

import com.samsung.android.app.notes.sync.contentsharing.deletecore.DeleteLocalSharedSdocTask;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import java.util.List;

import deletetask.DeleteFinishedListener;

/**
 * Removes from this device the co-edited notes of a group whose space was deleted (GROUP) or that
 * this account left (GROUP_LEAVE): either way the notes can no longer be reached. The listener
 * hears when it is done.
 */
public class CoeditDeleteLocalSharedSdocTask extends DeleteLocalSharedSdocTask {
    public enum DeleteType {
        GROUP,
        GROUP_LEAVE
    }

    public CoeditDeleteLocalSharedSdocTask(DeleteType deleteType, String groupId, DeleteFinishedListener listener) {
        super(DeleteLocalSharedSdocTask.DeleteType.GROUP, groupId, listener);
    }

    @Override
    protected List<String> getUuids(SyncNoteDataRepository repository) {
        return repository.getUuidListByGroupIdCoedit(mId);
    }
}
