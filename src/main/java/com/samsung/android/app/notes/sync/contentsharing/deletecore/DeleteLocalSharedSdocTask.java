package com.samsung.android.app.notes.sync.contentsharing.deletecore;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import java.util.List;

import deletetask.DeleteFinishedListener;

/**
 * Removes from this device the shared notebook notes of a group or of one space, once the group or
 * space is gone from the server (deleted or left). The listener hears when it is done.
 */
public class DeleteLocalSharedSdocTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "DeleteLocalSharedSdocTask";

    public enum DeleteType {
        GROUP,
        SPACE
    }

    private final DeleteType mDeleteType;
    protected final String mId;
    private final DeleteFinishedListener mListener;

    public DeleteLocalSharedSdocTask(DeleteType deleteType, String id, DeleteFinishedListener listener) {
        mDeleteType = deleteType;
        mId = id;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Context context = BaseUtils.getApplicationContext();
        List<String> uuids = getUuids(NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository());
        Debugger.i(TAG, "doInBackground() : " + mDeleteType + ", count = " + uuids.size());
        for (String uuid : uuids) {
            DocumentWriteResolver.deleteAllNoteData(context, uuid);
        }
        return null;
    }

    /** The notes to remove: those of the group, or of the space. */
    protected List<String> getUuids(SyncNoteDataRepository repository) {
        return mDeleteType == DeleteType.GROUP
                ? repository.getUuidListByGroupIdOld(mId) : repository.getUUIDListBySpaceIdOld(mId);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mListener != null) {
            mListener.onDeleteLocalSharedSdocFinished();
        }
    }
}
