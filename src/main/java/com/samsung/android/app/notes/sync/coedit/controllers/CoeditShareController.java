package com.samsung.android.app.notes.sync.coedit.controllers;

import com.samsung.android.app.notes.sync.coedit.sharelogic.MdeDeleteLogic;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import importer.ImportCallback;

/**
 * The co-edit side of sharing that the app holds once: deletes of co-edited notes from their
 * space, and the listeners that hear how they go.
 */
public class CoeditShareController {
    private static final String TAG = "CoeditShareController";
    /** The notes of each space waiting to be deleted there, by space (group) id. */
    public final ConcurrentMap<String, List<String>> pendingDeletes = new ConcurrentHashMap<>();

    public void addProgressListener(ImportCallback listener) {
        if (listener != null) {
            MdeDeleteLogic.listeners.addIfAbsent(listener);
        }
    }

    public void removeProgressListener(ImportCallback listener) {
        MdeDeleteLogic.listeners.remove(listener);
    }

    /** Queues the notes to be deleted from the space; the delete logic sends them. */
    public void deleteShare(String groupId, List<String> uuids) {
        Debugger.d(TAG, "deleteShare() : " + (uuids == null ? 0 : uuids.size()));
        if (groupId == null || uuids == null || uuids.isEmpty()) {
            return;
        }
        pendingDeletes.computeIfAbsent(groupId, key -> new ArrayList<>()).addAll(uuids);
        for (ImportCallback listener : MdeDeleteLogic.listeners) {
            listener.onStarted(groupId);
        }
    }
}
