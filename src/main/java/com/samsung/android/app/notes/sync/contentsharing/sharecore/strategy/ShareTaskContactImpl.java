package com.samsung.android.app.notes.sync.contentsharing.sharecore.strategy;

import com.samsung.android.app.notes.sync.coedit.sharecore.strategy.CoeditShareBaseTask;

import java.util.ArrayList;

import docshare.ShareTaskContact;

/**
 * The contact of a share task such as ShareSingleTask: it answers with the task's cancellation,
 * and keeps the uuids of the notes that the run saved from the server for the co-edit step that
 * follows the run.
 */
public class ShareTaskContactImpl implements ShareTaskContact {
    public final ArrayList<String> downloadedUuids = new ArrayList<>();
    private final CoeditShareBaseTask mTask;

    public ShareTaskContactImpl(CoeditShareBaseTask task) {
        mTask = task;
    }

    @Override
    public boolean isCancelled() {
        return mTask.isCancelled();
    }

    @Override
    public void onItemDownloaded(String uuid) {
        downloadedUuids.add(uuid);
    }
}
