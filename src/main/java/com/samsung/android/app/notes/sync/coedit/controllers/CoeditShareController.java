package com.samsung.android.app.notes.sync.coedit.controllers;

import com.samsung.android.app.notes.sync.coedit.deletecore.CoeditDeleteSDocTask;
import com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.List;

import app.sync.misc.MultiTypeHolder;
import importer.ImportCallback;

/**
 * The co-edit side of sharing that the app holds once: deletes of co-edited notes from their
 * space, and the listeners that hear how they go.
 */
public class CoeditShareController {
    private static final String TAG = "CoeditShareController";
    public void addProgressListener(ImportCallback listener) {
        if (listener != null) {
            MdeDeleteLogic.listeners.addIfAbsent(listener);
        }
    }

    public void removeProgressListener(ImportCallback listener) {
        MdeDeleteLogic.listeners.remove(listener);
    }

    /** Deletes the notes from the space on the delete executor; the progress listeners hear its end. */
    public void deleteShare(String groupId, List<String> uuids) {
        Debugger.d(TAG, "deleteShare() : " + (uuids == null ? 0 : uuids.size()));
        if (groupId == null || uuids == null || uuids.isEmpty()) {
            return;
        }
        MdeDeleteLogic.startTime = System.currentTimeMillis();
        for (ImportCallback listener : MdeDeleteLogic.listeners) {
            listener.onStarted(groupId);
        }
        new CoeditDeleteSDocTask(groupId, uuids, new MultiTypeHolder(new MdeDeleteLogic(), 2)).executeOnExecutor(MdeDeleteLogic.executor);
    }
}
