/*
 * Binds to CoeditService to run one external task for a note, either a snap download or a snap
 * start, and turns the task's asynchronous result into a boolean. The callback-taking methods run
 * the blocking work on a five-thread pool and report onFinished(uuid) or onFailed to the caller.
 * The blocking methods create a future and bind with BIND_AUTO_CREATE. Once connected, they
 * subscribe a client id and submit the task. Task completion, task error, a null binder, a null
 * binding or a refused bind each complete the future. The caller then waits through FutureWaiter;
 * on timeout the note's work is force-cancelled, and on every path the client is unsubscribed and
 * the service unbound.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.sdk.scs.ai.asr_6_0.DragAndFutureCalls;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.CoeditServiceConnection;
import com.samsung.android.support.senl.nt.coedit.caller.updownloader.DownloadNoteCallback;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;
import com.samsung.android.support.senl.nt.coedit.service.task.ExternalBaseTask;
import com.samsung.android.support.senl.nt.coedit.service.task.ExternalSnapDownloadTask;
import com.samsung.android.support.senl.nt.coedit.service.task.ExternalSnapStartTask;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import futures.FutureWaiter;

public class ServiceConnectHandler {
    private static final String TAG = "ServiceConnectHandler";
    /**
     * At most five downloads or syncs block threads at once; further requests wait in the pool's
     * queue.
     */
    private static final int NUM_OF_SERVICE_CONNECT_EXECUTOR = 5;

    private final Executor mServiceConnectExecutor = Executors.newFixedThreadPool(NUM_OF_SERVICE_CONNECT_EXECUTOR,
            new SenlThreadFactory("ServiceConnectHandler_service_connect_executor"));

    /**
     * Runs connectServiceToDownloadNote off the caller's thread, passing resourceId as its
     * workspaceId, and reports the outcome through the optional callback.
     */
    public void downloadSpenWNote(final Context context, final String tempFilePath,  final String uuid,
                                  final String groupId, final String resourceId, final DownloadNoteCallback downloadNoteCallback) {

        com.samsung.android.sdk.composer.pdf.DebugLogUtils.logValue("[CS7] downloadSpenWNote() : uuid = ", uuid, TAG);

        mServiceConnectExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // ret stays false when the connection step throws, so the callback gets onFailed.
                boolean ret = false;
                try {
                    ret = connectServiceToDownloadNote(context, tempFilePath, uuid, groupId, resourceId);
                } catch (InterruptedException | ExecutionException e) {
                    CoeditLogger.e(TAG,  "[CS7-2] downloadSpenWNote, run()" + " : fail to connectToDownloadNote, e : " + e.getMessage());
                } finally {
                    // The callback is called from the finally block, so it fires even when the
                    // connection step throws.
                    if (downloadNoteCallback != null) {
                        if (ret) {
                            downloadNoteCallback.onFinished(uuid);
                        } else {
                            downloadNoteCallback.onFailed();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same pattern as downloadSpenWNote, delegating to the blocking six-argument
     * externalSnapStart.
     */
    public void externalSnapStart(final Context context, final String originFilePath, final String tempFilePath,  final String uuid,
                                  final String groupId, final String resourceId, final DownloadNoteCallback downloadNoteCallback) {

        CoeditLogger.d(TAG, "syncSpenWNote() ");

        mServiceConnectExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ret = false;
                try {
                    ret = externalSnapStart(context, originFilePath, tempFilePath, uuid, groupId, resourceId);
                } catch (InterruptedException | ExecutionException e) {
                    CoeditLogger.e(TAG,  "[CS7-2] syncSpenWNote, in ServiceConnectExecutor, e : " + e.getMessage());
                } finally {
                    CoeditLogger.i(TAG,  "syncSpenWNote, ret : " + ret);
                    if (downloadNoteCallback != null) {
                        if (ret) {
                            downloadNoteCallback.onFinished(uuid);
                        } else {
                            downloadNoteCallback.onFailed();
                        }
                    }
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the snap-start task reports or the wait times out. It
     * returns true only if the task's onCompleted ran. Android delivers the connection callbacks
     * on the main thread, so calling this from that thread would hold them up.
     */
    @SuppressLint("NewApi")
    public boolean externalSnapStart(final Context context, final String originFilePath, final String tempFilePath, final String uuid,
                                     final String groupId, final String resourceId) throws InterruptedException, ExecutionException {
        CoeditLogger.d(TAG,  "externalSnapStart, CoeditService");
        org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
        final CompletableFuture<Boolean> future = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
        final CoeditServiceConnection serviceConnection;

        // Example: uuid "abc" gives "UpDownloader_sync_abc". The "_sync_" part keeps it apart from
        // the download client id for the same note.
        final String clientId = CoeditConstants.User.UpDownloader.name() + "_sync_" + uuid;
        final Intent intent = new Intent(context, CoeditService.class);
        intent.putExtra("document_uuid", uuid);

        serviceConnection = new CoeditServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CoeditLogger.d(TAG,  "[CS7-1] externalSnapStart, ServiceConnection, onServiceConnected()");

                // A null binder cannot be cast to the local binder, so the wait is failed at once
                // instead of running out the timeout.
                if (service != null) {
                    mService = ((CoeditService.LocalBinder) service).getService();
                    mService.subscribe(clientId);
                    // The task is submitted only after subscribe, so the service knows this client
                    // before work for it starts.
                    externalSnapStartToService();
                } else {
                    CoeditLogger.d(TAG, "externalSnapStart, ServiceConnection, onServiceConnected() CoeditService is unavailable");
                    DragAndFutureCalls.complete(future, false);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CoeditLogger.d(TAG,  "[CS7-2] externalSnapStart, ServiceConnection, onServiceDisconnected()");
                // Only the service reference is cleared here; the future is left for the task
                // callbacks or the timeout to complete.
                mService = null;
            }

            @Override
            public void onNullBinding(ComponentName name) {
                DragAndFutureCalls.complete(future, false);
            }

            private void externalSnapStartToService() {
                CoeditLogger.d(TAG, "[CS7] externalSnapStartToService()" + " uuid : " + uuid);
                mService.executeExternalTask(new ExternalSnapStartTask(context, originFilePath, tempFilePath, uuid, groupId, resourceId, new ExternalBaseTask.UpDownloadCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCompleted() {
                        CoeditLogger.i(TAG,  "[CS7-1] externalSnapStartToService" + " uuid : " + uuid);
                        DragAndFutureCalls.complete(future, true);
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onError(int errorCode) {
                        CoeditLogger.e(TAG,  "[CS7-2] externalSnapStartToService() fail to download, errorCode: " + errorCode +
                                ", uuid : " + uuid);
                        DragAndFutureCalls.complete(future, false);
                    }
                }));
            }
        };

        // bindService returns false when the service cannot be bound, and no callback will arrive.
        // Completing the future with false here lets the wait return at once.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            DragAndFutureCalls.complete(future, false);
        }

        boolean result = false;
        try {
            // The value is whatever the callbacks completed the future with: true from
            // onCompleted, false from any failure path.
            result = (Boolean) FutureWaiter.awaitResult(future, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            CoeditLogger.e(TAG, "externalSnapStart, TimeoutException");
            // On timeout the note's outstanding work is cancelled, and result stays false.
            CoeditHandlerManager.getInstance().forceCancel(uuid, "externalSnapStart-Timeout");
        } finally {
            // Runs on success, timeout and exception alike, so a subscription or binding is not
            // left behind.
            serviceConnection.unsubscribe(clientId);
            CoeditConnectionUtils.unbindService(context, serviceConnection);
        }
        return result;
    }

    /**
     * The same bind, subscribe, submit and wait flow as externalSnapStart, but it submits an
     * ExternalSnapDownloadTask that writes to tempFilePath.
     */
    @SuppressLint("NewApi")
    public boolean connectServiceToDownloadNote(final Context context, final String tempFilePath, final String uuid,
            final String groupId, final String workspaceId) throws InterruptedException, ExecutionException {
        CoeditLogger.d(TAG,  "[CS7] connectServiceToDownloadNote()");
        org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
        final CompletableFuture<Boolean> future = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
        final CoeditServiceConnection serviceConnection;

        // Example: uuid "abc" gives "UpDownloader_down_abc".
        final String clientId = CoeditConstants.User.UpDownloader.name() + "_down_" + uuid;
        final Intent intent = new Intent(context, CoeditService.class);
        intent.putExtra("document_uuid", uuid);

        serviceConnection = new CoeditServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CoeditLogger.d(TAG,  "[CS7-1] connectServiceToDownloadNote, onServiceConnected()");

                if (service != null) {
                    mService = ((CoeditService.LocalBinder) service).getService();
                    mService.subscribe(clientId);
                    downloadCoEditNoteSync();
                } else {
                    CoeditLogger.e(TAG,  "[CS7-2] " + "connectServiceToDownloadNote, onServiceConnected() : CoeditService is null!");
                    DragAndFutureCalls.complete(future, false);
                }
            }

            // Submits the download task; its callbacks complete the future that the outer method
            // waits on.
            private void downloadCoEditNoteSync() {
                CoeditLogger.d(TAG, "[CS7] downloadCoEditNoteSync()" + " : uuid = " + uuid);
                mService.executeExternalTask(new ExternalSnapDownloadTask(context, tempFilePath, uuid, groupId, workspaceId, new ExternalBaseTask.UpDownloadCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onCompleted() {
                        CoeditLogger.i(TAG,  "[CS7-1] downloadCoEditNoteSync()" + " : uuid = " + uuid);
                        DragAndFutureCalls.complete(future, true);
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onError(int errorCode) {
                        CoeditLogger.e(TAG,  "[CS7-2] downloadCoEditNoteSync()" + " : fail to download, errorCode: " + errorCode +
                                ". uuid: " + uuid);
                        DragAndFutureCalls.complete(future, false);
                    }
                }));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CoeditLogger.d(TAG,  "[CS7-1] connectServiceToDownloadNote, onServiceDisconnected()");
                mService = null;
            }

            @Override
            public void onNullBinding(ComponentName name) {
                DragAndFutureCalls.complete(future, false);
            }
        };

        // A refused bind gives no callbacks, so the future is failed here to avoid waiting out the
        // timeout.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            DragAndFutureCalls.complete(future, false);
        }

        boolean result = false;
        try {
            // Returns true only when the download task called onCompleted before the timeout.
            result = (Boolean) FutureWaiter.awaitResult(future, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            CoeditLogger.e(TAG, "connectServiceToDownloadNote, TimeoutException");
            CoeditHandlerManager.getInstance().forceCancel(uuid, "connectServiceToDownloadNote-Timeout");
        } finally {
            serviceConnection.unsubscribe(clientId);
            // Unbinds on every path so the service connection is not leaked.
            CoeditConnectionUtils.unbindService(context, serviceConnection);
        }
        return result;
    }

}
