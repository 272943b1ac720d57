package com.samsung.android.app.notes.sync.contentsharing.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.app.notes.sync.coedit.deletecore.CoeditDeleteSDocTask;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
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

import app.soldanor.SoldaNorUtil;
import app.sync.misc.MultiTypeHolder;
import shareevents.GcsSpaceProgressListener;

import sync.task.MultiTaskRunnable;

/**
 * Sharing notes to shared spaces: share runs that sync a space's notes with the agent, imports of
 * a space's notes and deletes of shared notes, one of each at a time, and the listeners that hear
 * them.
 */
public class ShareController {
    private static final String TAG = "ShareController";
    public final ConcurrentMap<String, List<String>> pendingImports = new ConcurrentHashMap<>();
    private volatile boolean mImporting;
    private volatile CoeditDeleteSDocTask mDeleteTask;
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
        return mDeleteTask != null && mDeleteTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    public void cancelImport() {
        mImporting = false;
        pendingImports.clear();
    }

    public void cancelDelete() {
        if (mDeleteTask != null) {
            mDeleteTask.stop();
        }
    }

    /**
     * Queues notes to be imported into the space, and imports the space's queued notes on the import
     * executor: they are uploaded to it through the group-sharing session (a cancelled import has
     * dropped them). The import listeners hear its end on the main thread.
     */
    public void importNotes(String spaceId, List<String> uuids) {
        if (spaceId == null || uuids == null || uuids.isEmpty()) {
            return;
        }
        Debugger.d(TAG, "importNotes() : " + uuids.size());
        mImporting = true;
        MdeImportLogic.startTime = System.currentTimeMillis();
        pendingImports.merge(spaceId, new ArrayList<>(uuids), (queued, added) -> {
            queued.addAll(added);
            return queued;
        });
        synchronized (MdeImportLogic.listeners) {
            for (GcsSpaceProgressListener listener : new ArrayList<>(MdeImportLogic.listeners)) {
                listener.onStarted(spaceId);
            }
        }
        // The holder's delete and import callbacks take every type but 2, 3 and 8 as this import's.
        MultiTypeHolder importLogic = new MultiTypeHolder(new MdeImportLogic(), 9);
        MdeImportLogic.executor.execute(() -> {
            List<String> queued = pendingImports.remove(spaceId);
            SesSession.getInstance().connect();
            try {
                if (queued != null) {
                    SoldaNorUtil.uploadMdeSdoc(BaseUtils.getApplicationContext(), spaceId, queued);
                }
            } finally {
                SesSession.getInstance().disconnect(3, null);
                new Handler(Looper.getMainLooper()).post(() -> {
                    mImporting = false;
                    importLogic.notifyEnded(spaceId);
                });
            }
        });
    }

    /** Deletes shared notes from the space on the delete executor; the delete listeners hear its end. */
    public void deleteShare(String groupId, List<String> uuids) {
        if (groupId == null || uuids == null || uuids.isEmpty()) {
            return;
        }
        Debugger.d(TAG, "deleteShare() : " + uuids.size());
        MdeDeleteLogic.startTime = System.currentTimeMillis();
        for (GcsSpaceProgressListener listener : MdeDeleteLogic.listeners) {
            listener.onStarted(groupId);
        }
        mDeleteTask = new CoeditDeleteSDocTask(groupId, uuids, new MultiTypeHolder(new MdeDeleteLogic(), 8));
        mDeleteTask.executeOnExecutor(MdeDeleteLogic.executor);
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
