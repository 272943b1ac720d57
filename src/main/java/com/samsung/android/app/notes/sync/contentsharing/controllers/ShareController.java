package com.samsung.android.app.notes.sync.contentsharing.controllers;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.notes.sync.contentsharing.sharehelpers.SdocShareHelper;
import com.samsung.android.app.notes.sync.contentsharing.sharehelpers.ShareService;
import com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeDeleteLogic;
import com.samsung.android.app.notes.sync.contentsharing.sharelogic.MdeImportLogic;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import shareevents.GcsSpaceProgressListener;

import sync.task.MultiTaskRunnable;

/**
 * Sharing notes to shared spaces: share runs that sync a space's notes with the agent, imports of
 * a space's notes and deletes of shared notes, one of each at a time, and the listeners that hear
 * them.
 */
public class ShareController {
    private static final String TAG = "ShareController";
    public final ConcurrentMap<String, List<String>> pendingDeletes = new ConcurrentHashMap<>();
    public final ConcurrentMap<String, List<String>> pendingImports = new ConcurrentHashMap<>();
    private volatile boolean mImporting;
    private volatile boolean mDeleting;
    /** Share runs, one at a time: the helper's account check, then its share task. */
    private static final Executor SHARE_EXECUTOR = Executors.newSingleThreadExecutor();

    public void addImportListener(GcsSpaceProgressListener listener) {
        synchronized (MdeImportLogic.listeners) {
            if (listener != null && !MdeImportLogic.listeners.contains(listener)) {
                MdeImportLogic.listeners.add(listener);
            }
        }
    }

    public void removeImportListener(GcsSpaceProgressListener listener) {
        synchronized (MdeImportLogic.listeners) {
            MdeImportLogic.listeners.remove(listener);
        }
    }

    public void addDeleteListener(GcsSpaceProgressListener listener) {
        if (listener != null) {
            MdeDeleteLogic.listeners.addIfAbsent(listener);
        }
    }

    public void removeDeleteListener(GcsSpaceProgressListener listener) {
        MdeDeleteLogic.listeners.remove(listener);
    }

    public boolean isImporting() {
        return mImporting;
    }

    public boolean isDeleting() {
        return mDeleting;
    }

    public void cancelImport() {
        mImporting = false;
        pendingImports.clear();
    }

    public void cancelDelete() {
        mDeleting = false;
        pendingDeletes.clear();
    }

    /** Queues notes to be imported into the space. */
    public void importNotes(String spaceId, List<String> uuids) {
        if (spaceId == null || uuids == null || uuids.isEmpty()) {
            return;
        }
        Debugger.d(TAG, "importNotes() : " + uuids.size());
        mImporting = true;
        MdeImportLogic.startTime = System.currentTimeMillis();
        pendingImports.computeIfAbsent(spaceId, key -> new ArrayList<>()).addAll(uuids);
        synchronized (MdeImportLogic.listeners) {
            for (GcsSpaceProgressListener listener : new ArrayList<>(MdeImportLogic.listeners)) {
                listener.onStarted(spaceId);
            }
        }
    }

    /** Queues shared notes to be deleted from the space. */
    public void deleteShare(String groupId, List<String> uuids) {
        if (groupId == null || uuids == null || uuids.isEmpty()) {
            return;
        }
        Debugger.d(TAG, "deleteShare() : " + uuids.size());
        mDeleting = true;
        MdeDeleteLogic.startTime = System.currentTimeMillis();
        pendingDeletes.computeIfAbsent(groupId, key -> new ArrayList<>()).addAll(uuids);
        for (GcsSpaceProgressListener listener : MdeDeleteLogic.listeners) {
            listener.onStarted(groupId);
        }
    }

    /**
     * Syncs the space's shared notes (all spaces' for an empty id) with the agent now: a share
     * helper, bound to its service, checks the account and runs the share task, which deletes,
     * uploads and downloads what differs. Runs go one after another.
     */
    public void requestShare(String spaceId) {
        Debugger.d(TAG, "requestShare() : " + spaceId);
        Context context = BaseUtils.getApplicationContext();
        SdocShareHelper helper = new SdocShareHelper(context, ShareService.class);
        helper.spaceId = spaceId;
        helper.executor = SHARE_EXECUTOR;
        helper.serviceBound = context.bindService(new Intent(context, helper.serviceClass), helper.serviceConnection,
                Context.BIND_AUTO_CREATE);
        SHARE_EXECUTOR.execute(new MultiTaskRunnable(helper, 2));
    }

    public void deleteNotes(String spaceId, ArrayList<String> uuids) {
        deleteShare(spaceId, uuids);
    }

    public void requestSync(String spaceId) {
        requestShare(spaceId);
    }
}
