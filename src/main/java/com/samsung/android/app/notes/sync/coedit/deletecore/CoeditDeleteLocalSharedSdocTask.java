package com.samsung.android.app.notes.sync.coedit.deletecore;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

import java.util.List;

import deletetask.DeleteFinishedListener;

/**
 * Removes from this device the co-edited notes of a group whose space was deleted (GROUP) or that
 * this account left (GROUP_LEAVE): either way the notes can no longer be reached. The listener
 * hears when it is done.
 */
public class CoeditDeleteLocalSharedSdocTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "CoeditDeleteLocalSharedSdocTask";

    public enum DeleteType {
        GROUP,
        GROUP_LEAVE
    }

    private final DeleteType mDeleteType;
    private final String mGroupId;
    private final DeleteFinishedListener mListener;

    public CoeditDeleteLocalSharedSdocTask(DeleteType deleteType, String groupId, DeleteFinishedListener listener) {
        mDeleteType = deleteType;
        mGroupId = groupId;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Context context = BaseUtils.getApplicationContext();
        List<String> uuids = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository()
                .getUuidListByGroupIdCoedit(mGroupId);
        Debugger.i(TAG, "doInBackground() : " + mDeleteType + ", count = " + uuids.size());
        for (String uuid : uuids) {
            DocumentWriteResolver.deleteAllNoteData(context, uuid);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mListener != null) {
            mListener.onDeleteLocalSharedSdocFinished();
        }
    }
}
