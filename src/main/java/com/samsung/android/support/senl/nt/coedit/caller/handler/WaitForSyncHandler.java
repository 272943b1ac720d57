package com.samsung.android.support.senl.nt.coedit.caller.handler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadNoteCallback;
import com.samsung.android.support.senl.ntnl.coedit.base.CoeditLogger;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Syncs the co-edit sessions that an outside app opened on a note's snapshot: each session's
 * snapshot file, registered first, is started as an external snap when a sync of that session is
 * asked for; a cancel drops the snapshots of the sessions asked for, while a snap that runs keeps
 * its session until it ends, so that no second one starts on the same files.
 */
public class WaitForSyncHandler {
    private static final String TAG = "WaitForSyncHandler";
    private final UpDownloaderContract mContract;
    private final Map<String, String> mExternalSnaps = new ConcurrentHashMap<>();
    private final Set<String> mRequested = ConcurrentHashMap.newKeySet();

    public WaitForSyncHandler(UpDownloaderContract contract) {
        mContract = contract;
    }

    public void registerExternalSnap(String externalSnapPath, String sourceSessionId) {
        if (externalSnapPath != null && sourceSessionId != null) {
            mExternalSnaps.put(sourceSessionId, externalSnapPath);
        }
    }

    public void requestSync(@NonNull List<String> sessionIds, Set<String> callbacks) {
        Context context = BaseUtils.getApplicationContext();
        for (final String sessionId : sessionIds) {
            String path = mExternalSnaps.get(sessionId);
            if (path == null || !mRequested.add(sessionId)) {
                CoeditLogger.d(TAG, "requestSync() : nothing to sync for " + sessionId);
                continue;
            }
            mContract.externalSnapStart(context, path, path + ".temp", sessionId, null, null, new DownloadNoteCallback() {
                @Override
                public void onFinished(@NonNull String agentId) {
                    mRequested.remove(sessionId);
                    CoeditLogger.i(TAG, "requestSync() : synced " + sessionId);
                }

                @Override
                public void onFailed() {
                    mRequested.remove(sessionId);
                    CoeditLogger.e(TAG, "requestSync() : failed " + sessionId);
                }
            });
        }
    }

    public void cancelRequestedSync() {
        mExternalSnaps.keySet().removeAll(mRequested);
    }
}
