/*
 * A process-wide singleton that fronts co-edit import, download, sync, delete and session work.
 * Most public methods forward to one of several handler objects. It implements
 * UpDownloaderContract, and the wait handlers are constructed with this instance. It keeps a set
 * of note UUIDs in progress and an optional stop listener. The listener is notified with -1 once
 * that set becomes empty. stopDownloadCoeditBySmartSwitch links the two: it notifies at once if
 * nothing is running, otherwise it parks the listener, and then cancels pending download and sync
 * requests.
 */
package com.samsung.android.support.senl.nt.coedit.caller;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.support.senl.nt.base.common.sync.SyncProgressListener;
import com.samsung.android.support.senl.nt.coedit.caller.handler.DeleteHandler;
import com.samsung.android.support.senl.nt.coedit.caller.handler.ExternalAccessibleChecker;
import com.samsung.android.support.senl.nt.coedit.caller.handler.InternalImportHandler;
import com.samsung.android.support.senl.nt.coedit.caller.handler.PollingHandler;
import com.samsung.android.support.senl.nt.coedit.caller.handler.ServiceConnectHandler;
import com.samsung.android.support.senl.nt.coedit.caller.handler.UpDownloaderContract;
import com.samsung.android.support.senl.nt.coedit.caller.handler.WaitForDownloadHandler;
import com.samsung.android.support.senl.nt.coedit.caller.handler.WaitForSyncHandler;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadNoteCallback;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadResponse;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ExternalAccessCallback;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.ImportResult;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.model.domain.coedit.DeleteCoeditNoteUseCase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.soldanor.DeleteCallback;
import importer.ImportCallback;

public class CoeditNoteUpDownloader implements UpDownloaderContract {

    private static final String TAG = "CoeditNoteUpDownloader";
    private static CoeditNoteUpDownloader mInstance;
    /**
     * Every read and write happens under mRunningNoteUuidsLock. This makes the contains-then-add
     * and remove-then-isEmpty sequences atomic.
     */
    private final Set<String> mRunningNoteUuids = new CopyOnWriteArraySet<>();
    private final Object mRunningNoteUuidsLock = new Object();
    private final PollingHandler mPollingHandler = new PollingHandler();
    private final ServiceConnectHandler mServiceConnectHandler = new ServiceConnectHandler();
    private final DeleteHandler mDeleteHandler = new DeleteHandler();
    private final ExternalAccessibleChecker mExternalAccessibleChecker = new ExternalAccessibleChecker();
    private final InternalImportHandler mInternalImportHandler = new InternalImportHandler();
    /**
     * Forwards to InternalImportHandler. The overload below does the same for a list of note UUIDs
     * with an optional callback.
     */
    @NonNull
    public ImportResult importNoteToCoedit(@NonNull Context context, @NonNull String fileName, @NonNull String noteId) {
        return mInternalImportHandler.importNoteToCoedit(context, fileName, noteId);
    }

    @NonNull
    public ImportResult importNoteToCoedit(
            @NonNull Context context,
            @NonNull List<String> noteUuids,
            @NonNull String type,
            @Nullable ImportCallback listener) {
        return mInternalImportHandler.importNoteToCoedit(context, noteUuids, type, listener);
    }

    /**
     * Both wait handlers receive this instance. They are created in field initializers, which run
     * before the private constructor's body.
     */
    private final WaitForDownloadHandler mWaitForDownloadHandler = new WaitForDownloadHandler(this);
    private final WaitForSyncHandler mWaitForSyncHandler = new WaitForSyncHandler(this);
    /**
     * At most one pending listener is held. It is notified once by removeFromRunningNoteUuids and
     * then cleared.
     */
    private SyncProgressListener mStopCoeditListener;

    private CoeditNoteUpDownloader() {
    }

    /**
     * The method is synchronized, so racing first calls share one instance.
     */
    public static synchronized CoeditNoteUpDownloader getInstance() {
        if (null == mInstance) {
            mInstance = new CoeditNoteUpDownloader();
        }
        return mInstance;
    }

    /**
     * Duplicate UUIDs are logged and ignored. caller is used only in the log text.
     */
    @Override
    public void addToRunningNoteUuids(String uuid, String caller) {
        synchronized (mRunningNoteUuidsLock) {
            if (mRunningNoteUuids.contains(uuid)) {
                CoeditLogger.w(TAG, "addToRunningNoteUuids, already exists, uuid: " + uuid + ", caller: " + caller);
                return;
            }
            mRunningNoteUuids.add(uuid);
            CoeditLogger.d(TAG, "addToRunningNoteUuids, added on RunningNoteUuids : " + uuid + ", caller: " + caller);
        }
    }

    @Override
    public void cancelCoeditTrimLocalSDoc() {
        mWaitForDownloadHandler.cancelCoeditTrimLocalSDoc();
    }

    public void cancelRequestedDownload() {
        mWaitForDownloadHandler.cancelRequestedDownload();
    }

    public void cancelRequestedSync() {
        mWaitForSyncHandler.cancelRequestedSync();
    }

    @Override
    public void downloadSpenWNote(Context context, String imagePath, String spenSdocPath, String packageName, String coeditPath, DownloadNoteCallback listener) {
        mServiceConnectHandler.downloadSpenWNote(context, imagePath, spenSdocPath, packageName, coeditPath, listener);
    }

    @Override
    public void externalSnapStart(Context context, String userId, String composerId,
                                  String resourcePath, String coeditPath, String packageName,
                                  DownloadNoteCallback listener) {
        mServiceConnectHandler.externalSnapStart(context, userId, composerId, resourcePath, coeditPath, packageName, listener);
    }

    public void finishPolling() {
        mPollingHandler.finishPolling();
    }

    @Override
    public boolean isExceedRunningNoteUuids() {
        synchronized (mRunningNoteUuidsLock) {
            // The check is strict: six running notes gives true, five gives false.
            return mRunningNoteUuids.size() > 5;
        }
    }

    public boolean isExistRunningNoteUuids() {
        synchronized (mRunningNoteUuidsLock) {
            return !mRunningNoteUuids.isEmpty();
        }
    }

    @Override
    public boolean isRunningNoteUuids(String uuid) {
        synchronized (mRunningNoteUuidsLock) {
            return mRunningNoteUuids.contains(uuid);
        }
    }

    public void registerExternalSnap(String externalSnapPath, String sourceSessionId) {
        mWaitForSyncHandler.registerExternalSnap(externalSnapPath, sourceSessionId);
    }

    @Override
    public void removeFromRunningNoteUuids(String uuid, String caller) {
        synchronized (mRunningNoteUuidsLock) {
            mRunningNoteUuids.remove(uuid);
            CoeditLogger.d(TAG, "removeFromRunningNoteUuids, removed from RunningNoteUuids : " + uuid + ", caller: " + caller);

            // The check runs after every removal, including removal of a UUID that was not
            // present. Example: with {a} running, a stop request parks its listener. Removing a
            // empties the set, onEnded(-1) fires, and the field is cleared, so it cannot fire
            // twice.
            if (mRunningNoteUuids.isEmpty() && mStopCoeditListener != null) {
                mStopCoeditListener.onEnded(-1);
                mStopCoeditListener = null;
            }
        }
    }

    @Override
    public void requestConnectSession() {
        SessionManager.getInstance().connect();
    }

    public void requestDeleteItems(@NonNull final Context context, @NonNull final String sessionId,
                                   @NonNull final List<String> uuids, @Nullable final DeleteCallback callback) {
        mDeleteHandler.requestDeleteItems(context, sessionId, uuids, callback);
    }


    public void requestDeleteLocalNoteByPush(@NonNull String noteId, @Nullable DeleteCoeditNoteUseCase.ResultCallback callback) {
        mDeleteHandler.requestDeleteLocalNoteByPush(noteId, callback);
    }

    @Override
    public void requestDisconnectSession() {
        SessionManager.getInstance().disconnect(3, null);
    }

    public void requestDownload(String localSDocPath, DownloadResponse downloadDataCallback) {
        mWaitForDownloadHandler.requestDownload(localSDocPath, downloadDataCallback);
    }

    public void requestDownloadAddedNoteByPush(String localSDocPath, String connectedSocketAddress, DownloadResponse downloadDataCallback) {
        mWaitForDownloadHandler.requestDownloadAddedNoteByPush(localSDocPath, connectedSocketAddress, downloadDataCallback);
    }

    public void requestDownloadAddedNoteFromComposer(@NonNull final String noteId,
                                                     @NonNull final String sessionId,
                                                     @Nullable final DownloadResponse response) {

        mWaitForDownloadHandler.requestDownloadAddedNoteFromComposer(noteId,sessionId,response);
    }

    public void requestDownloadByPush(String localSDocPath, DownloadResponse downloadDataCallback) {
        mWaitForDownloadHandler.requestDownloadByPush(localSDocPath, downloadDataCallback);
    }

    public void requestDownloadStandalone(DownloadResponse downloadDataCallback) {
        mWaitForDownloadHandler.requestDownloadStandalone(downloadDataCallback);
    }

    @SuppressLint("NewApi")
    public boolean requestExternalAccessibleNotes(Context context, ArrayList<String> uuids, ExternalAccessCallback callback) {
        return mExternalAccessibleChecker.requestExternalAccessibleNotes(context, uuids, callback);
    }

    public void requestSync(@NonNull List<String> sessionIds, Set<String> callbacks) {
        mWaitForSyncHandler.requestSync(sessionIds, callbacks);
    }

    /**
     * Replaces any pending listener without notifying it. Callers may hold mRunningNoteUuidsLock.
     */
    public void setStopCoeditListener(SyncProgressListener listener) {
        mStopCoeditListener = listener;
    }

    public void startPolling(String resultPath) {
        mPollingHandler.startPolling(resultPath);
    }

    /**
     * Notifies callback with -1 right away if no notes are running. Otherwise it keeps callback
     * until the last running UUID is removed. Either way, it then cancels pending downloads and
     * syncs.
     */
    public void stopDownloadCoeditBySmartSwitch(SyncProgressListener callback) {
        synchronized (mRunningNoteUuidsLock) {
            // This nested call takes mRunningNoteUuidsLock again, which is allowed because Java
            // monitors are reentrant.
            if (!isExistRunningNoteUuids()) {
                if (callback != null) {
                    callback.onEnded(-1);
                }
            } else {
                /*
                 * Notes are still running, so the callback is kept and notified
                 * from removeFromRunningNoteUuids once none is left.
                 */
                setStopCoeditListener(callback);
            }
        }

        // The cancels run after the lock is released. removeFromRunningNoteUuids calls made during
        // cancellation are therefore not blocked by this method.
        cancelRequestedDownload();
        cancelRequestedSync();
    }
}
