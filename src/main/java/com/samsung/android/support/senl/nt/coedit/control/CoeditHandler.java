/*
 * Runs one co-editing session for a single note uuid, keeping an integer state in
 * CoeditHandlerModel: 0 none, 1 init, 2 snap running, 3 snap delayed, 4 snap end, 5 running, 6
 * closing, 7 closed. Entry points for snap start, download, upload, restart, channel open and
 * refresh check this state, update it, then call the current BaseCoeditManager. The callback
 * wrappers move the state to snap end before passing results on. The manager starts as a
 * BaseCoeditManager placeholder, is swapped for a CoeditManager by initialize and swapped back by
 * release. release sets closing under the object lock, pauses concurrency, waits on the control
 * presenter, tears everything down and finally sets closed. The manager, composer contract and
 * snap runnable are shared between threads, and some of their checks run under synchronized(this).
 */
package com.samsung.android.support.senl.nt.coedit.control;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.coedit.R;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.control.common.CoeditControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.CoeditHandlingContract;
import com.samsung.android.support.senl.nt.coedit.control.common.ExternalControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.SnapControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.model.CoeditHandlerModel;
import com.samsung.android.support.senl.nt.coedit.control.presenter.CoeditControlPresenter;
import com.samsung.android.support.senl.nt.coedit.control.presenter.CoeditGrpcPresenter;
import com.samsung.android.support.senl.nt.coedit.control.presenter.ICoeditHandlerPresenterListener;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.BaseCoeditManager;
import com.samsung.android.support.senl.ntnl.coedit.CoeditCallback;
import com.samsung.android.support.senl.ntnl.coedit.CoeditManager;
import com.samsung.android.support.senl.ntnl.coedit.SnapCallback;

/**
 * Each instance is bound to one uuid and one CoeditConstants.User, both fixed in the model at
 * construction.
 */
public class CoeditHandler implements ICoeditHandler, ICoeditHandlerPresenterListener {
    private static final String TAG = "CoeditHandler";
    /**
     * Supplies the UI-thread and worker-thread posting used here, keyed by this handler's uuid.
     */
    private final HandlerMangeContract mHandlerMangeContract;
    private final CoeditControlPresenter mCoeditControlPresenter;
    private final CoeditGrpcPresenter mCoeditGrpcPresenter;
    private final CoeditHandlerModel mCoeditHandlerModel;
    /**
     * Replaced in initCoeditManager only when isValid() reports false, and put back to a fresh
     * BaseCoeditManager by releaseCoeditManager; readers must fetch it at call time because it
     * changes.
     */
    private BaseCoeditManager mCoeditManager;
    /**
     * Stays an EmptyComposerContract until internalSnapStart stores the caller's contract, and is
     * reset to an empty one in directlyRelease.
     */
    private ComposerContract mComposerContract;
    /**
     * Built by internalSnapStartInitialize and run directly or reposted after network delays; null
     * means it was dropped by releaseSnapRunnable or never built, which isAlreadySnapReleased
     * reports.
     */
    private Runnable mSnapRunnable = null;

    /**
     * Only builds the presenters, model and placeholder manager; no manager connection is made
     * until initialize runs.
     */
    public CoeditHandler(@NonNull String uuid, CoeditConstants.User user, HandlerMangeContract handlerMangeContract) {
        mHandlerMangeContract = handlerMangeContract;
        mCoeditManager = new BaseCoeditManager();
        mCoeditGrpcPresenter = new CoeditGrpcPresenter(this);
        mCoeditControlPresenter = new CoeditControlPresenter(this);
        mCoeditHandlerModel = new CoeditHandlerModel(uuid, user);
        mComposerContract = new EmptyComposerContract();
    }

    @Override
    public CoeditControlPresenter getCoeditControlPresenter() {
        return mCoeditControlPresenter;
    }

    @Override
    public CoeditGrpcPresenter getCoeditGrpcPresenter() {
        return mCoeditGrpcPresenter;
    }

    @Override
    public CoeditHandlerModel getCoeditHandlerModel() {
        return mCoeditHandlerModel;
    }

    @Override
    public BaseCoeditManager getCoeditManager() {
        return mCoeditManager;
    }

    @Override
    public ComposerContract getComposerContract() {
        return mComposerContract;
    }

    @Override
    public int getState() {
        return mCoeditHandlerModel.getState();
    }

    @Override
    public CoeditConstants.User getUser() {
        return mCoeditHandlerModel.getUser();
    }

    @Override
    public String getUuid() {
        return mCoeditHandlerModel.getUuid();
    }

    @Override
    public void initUiThreadHandler() {
        mHandlerMangeContract.initUiThreadHandler(getUuid());
    }

    /**
     * The check and set of the init state run under the lock so that of two concurrent callers
     * only one does the setup, while the slower setup runs outside the lock. The guard rejects
     * only state 1: from any other state, including closed, it sets init again and repeats the
     * setup.
     */
    @Override
    @WorkerThread
    public void initialize(String caller) {
        synchronized (this) {
            if (isInitState()) {
                CoeditLogger.w(TAG, "initialize, already in initialize state, caller# " + caller + mCoeditHandlerModel.toString());
                return;
            }

            CoeditLogger.d(TAG, "initialize, synchronized initialize caller# " + caller + mCoeditHandlerModel.toString());
            setInitState();
        }

        // The UI handler is registered and the CoeditManager created before the gRPC controller,
        // coedit controller and network connector start.
        mHandlerMangeContract.initUiThreadHandler(getUuid());
        initCoeditManager();
        mCoeditGrpcPresenter.initGrpcController();
        mCoeditControlPresenter.initCoeditController();
        mCoeditControlPresenter.initNetworkConnector();
    }

    /**
     * Picks a path from the current state. In running (5) it releases first and initializes from
     * the release callback, e.g. 5 → 6 → 7 → 1. In none (0) it initializes directly. In any other
     * state it only logs.
     */
    @WorkerThread
    private void reloadHandler(String caller) {
        // Captured by the anonymous Runnable, so it must stay effectively final.
        String callerLog = caller + "/reloadHandler";
        if (isRunningState()) {
            release(new Runnable() {
                @Override
                public void run() {
                    initialize(callerLog);
                }
            }, caller);
        } else if (isNoneState()) {
            initialize(caller);
        } else {
            CoeditLogger.d(TAG, "reloadHandler already post init, synchronized initialize " + "caller# " + caller + " " + mCoeditHandlerModel.toString());
        }
    }

    @Override
    @WorkerThread
    public void externalChannelOpen(@NonNull SpenWNote note, @NonNull String groupId, @NonNull String workspaceId, ExternalControlCallback externalControlCallback) {
        // Verification failure or an earlier cancel is reported to the external callback with the
        // note, and the channel is not opened.
        if (isDisableCoeditHandling(getUuid(), "externalChannelOpen", new CoeditHandlingContract() {
            @Override
            public void alreadyCanceled() {
                externalControlCallback.onError(note, "externalChannelOpen# alreadyCanceled");
            }

            @Override
            public void verifyFail() {
                externalControlCallback.onError(note, "externalChannelOpen# verifyFail");
            }
        })) {
            return;
        }

        // Locked so the closing check and the state change cannot interleave with release, which
        // sets closing under the same lock.
        synchronized (this) {
            if (isClosingState("externalChannelOpen")) return;

            // A snap-delayed state (3) is left in place so the pending snap runnable can still see
            // it when it next runs.
            if (!isSnapDelayedState()) {
                setRunningState("externalChannelOpen");
            }
        }

        // Runs outside the lock; ExternalSyncCallbackImpl passes the outcome on together with the
        // note.
        mCoeditManager.externalChannelOpen(note.getHandle(), groupId, workspaceId, new ExternalSyncCallbackImpl(note, externalControlCallback));
    }

    @Override
    @WorkerThread
    public void internalSnapRestart(String filePath, SnapControlCallback snapCallback, CoeditControlCallback coeditCallback) {
        // The compose cache for this uuid is removed before the closing check, so it is cleared
        // even when the handler is closing.
        CoeditCacheUtils.removeComposeCoeditCache(BaseUtils.getApplicationContext(), getUuid());

        if (isClosingState("internalSnapRestart")) return;

        // Both wrappers are passed on: the snap result moves the state to snap end, and the open
        // result also shows a debug toast.
        mCoeditManager.internalSnapRestart(new SnapStartCallbackImpl(snapCallback), new CoeditOpenCallbackImpl(coeditCallback), filePath);
    }

    @Override
    @WorkerThread
    public void externalSnapStart(@NonNull SpenWNote note, String filePath, @NonNull String groupId, @NonNull String workspaceId, ExternalControlCallback externalControlCallback) {
        // Reloads first so the snap runs on a manager created for this call; a running handler is
        // released and set up again.
        reloadHandler("externalSnapStart");

        // Verification happens after the reload, so a failure here can leave a freshly initialized
        // handler behind.
        if (!CoeditUtils.verify(getUuid(), "externalSnapStart")) {
            externalControlCallback.onError(note, "externalSnapStart# verifyFail");
            return;
        }

        // Sets snap running (2) and returns the note's server checkpoint. Both callbacks compare
        // that value with the note's checkpoint after the snap.
        long lastCheckPoint = snapInitialize(note, filePath, "externalSnapStart");

        mCoeditManager.externalSnapStart(note.getHandle(), groupId, workspaceId, new ExternalSnapCallbackImpl(note, externalControlCallback) {
            @Override
            public void onSnapCompleted(String result, boolean isSnapUploaded) {
                CoeditLogger.d(TAG, "externalSnapStart success# " + result + " isSnapUploaded# " + isSnapUploaded);
                // Hands the pre-snap checkpoint and the note's current one to the cache helper,
                // e.g. 10 before and 12 after.
                CoeditUtils.removeCoeditCacheIfCheckPointIsChanged(getUuid(), lastCheckPoint, note.getServerCheckPoint(), "externalSnapStart");
                // The upload-completed flag is set only on success; onStartOfflineModeForUpload
                // later reads it.
                CoeditCacheUtils.setSnapUploadCompleted(getUuid());
                // The super call moves the state to snap end (4) unless the handler is closing,
                // and then notifies the external callback.
                super.onSnapCompleted(result, isSnapUploaded);
            }

            @Override
            public void onSnapError(String reason) {
                CoeditLogger.e(TAG, "externalSnapStart fail# " + reason);
                CoeditUtils.removeCoeditCacheIfCheckPointIsChanged(getUuid(), lastCheckPoint, note.getServerCheckPoint(), "externalSnapStart");
                super.onSnapError(reason);
            }
        });
    }

    /**
     * Unlike externalSnapStart, no checkpoint is captured and the note is not prepared by
     * snapInitialize; only the file path and snap-running state are set.
     */
    @Override
    @WorkerThread
    public void externalSnapDownload(@NonNull SpenWNote note, String filePath, @NonNull String groupId, @NonNull String workspaceId, ExternalControlCallback externalControlCallback) {
        reloadHandler("externalSnapDownload");

        if (!CoeditUtils.verify(getUuid(), "externalSnapDownload")) {
            externalControlCallback.onError(note, "externalSnapDownload# verifyFail");
            return;
        }

        mCoeditHandlerModel.setFilePath(filePath);
        setSnapRunningState("externalSnapDownload");

        mCoeditManager.externalSnapDownload(note.getHandle(), groupId, workspaceId, new ExternalSnapCallbackImpl(note, externalControlCallback) {
            @Override
            public void onSnapCompleted(String result, boolean isSnapUploaded) {
                CoeditLogger.d(TAG, "externalSnapDownload success# " + result + " isSnapUploaded# " + isSnapUploaded);
                CoeditCacheUtils.setSnapUploadCompleted(getUuid());
                super.onSnapCompleted(result, isSnapUploaded);
            }

            @Override
            public void onSnapError(String reason) {
                CoeditLogger.e(TAG, "externalSnapDownload fail# " + reason);
                super.onSnapError(reason);
            }
        });
    }

    /**
     * Same flow as externalSnapDownload, but the note's body text is made non-empty before the
     * upload starts.
     */
    @Override
    @WorkerThread
    public void externalSnapUpload(@NonNull SpenWNote note, String filePath, @NonNull String groupId, @NonNull String workspaceId, ExternalControlCallback externalControlCallback) {
        reloadHandler("externalSnapUpload");

        if (!CoeditUtils.verify(getUuid(), "externalSnapUpload")) {
            externalControlCallback.onError(note, "externalSnapUpload# verifyFail");
            return;
        }

        CoeditUtils.makeBodyTextNotEmpty(note);
        mCoeditHandlerModel.setFilePath(filePath);
        setSnapRunningState("externalSnapUpload");

        mCoeditManager.externalSnapUpload(note.getHandle(), groupId, workspaceId, new ExternalSnapCallbackImpl(note, externalControlCallback) {
            @Override
            public void onSnapCompleted(String result, boolean isSnapUploaded) {
                CoeditLogger.d(TAG, "externalSnapUpload success# " + result + " isSnapUploaded# " + isSnapUploaded);
                CoeditCacheUtils.setSnapUploadCompleted(getUuid());
                super.onSnapCompleted(result, isSnapUploaded);
            }

            @Override
            public void onSnapError(String reason) {
                CoeditLogger.e(TAG, "externalSnapUpload fail# " + reason);
                super.onSnapError(reason);
            }
        });
    }

    /**
     * Counts both closing (6) and closed (7) as closing.
     */
    @Override
    public boolean isClosingState() {
        return getState() >= 6;
    }

    /**
     * Same test as the overload, but logs the caller when it returns true.
     */
    @Override
    public boolean isClosingState(String caller) {
        if (getState() >= 6) {
            CoeditLogger.w(TAG, "Handler is closing now. uuid" + getUuid() + " caller : " + caller);
            return true;
        }

        return false;
    }

    @Override
    @WorkerThread
    public void internalChannelOpen(Activity activity, @NonNull SpenWNote note, @NonNull String groupId, @NonNull String workspaceId, CoeditControlCallback coeditCallback) {
        // Verification failure or an earlier cancel is reported through the control callback
        // before any state changes.
        if (isDisableCoeditHandling(mCoeditHandlerModel.getUuid(), "internalChannelOpen", new CoeditHandlingContract() {
            @Override
            public void alreadyCanceled() {
                coeditCallback.onError("internalChannelOpen# alreadyCanceled");
            }

            @Override
            public void verifyFail() {
                coeditCallback.onError("internalChannelOpen# verifyFail");
            }
        })) {
            return;
        }

        // The activity is given to the presenter before the state check, so it is set even when
        // the call then stops because the handler is closing.
        mCoeditControlPresenter.setActivity(activity);

        synchronized (this) {
            if (isClosingState("internalChannelOpen")) {
                return;
            }

            // A duplicate open while running is reported as completed, not as an error, and no
            // second channel is opened.
            if (isRunningState()) {
                coeditCallback.onCompleted("internalChannelOpen# Already Running#" + mCoeditHandlerModel.getUuid());
                return;
            }

            // As in externalChannelOpen, a snap-delayed state is kept so the delayed snap runnable
            // can still detect it.
            if (!isSnapDelayedState()) {
                setRunningState("internalChannelOpen");
            }
        }

        // The manager call runs outside the lock with the open callback wrapper.
        mCoeditManager.internalChannelOpen(note.getHandle(), groupId, workspaceId, new CoeditOpenCallbackImpl(coeditCallback));
    }

    /**
     * Synchronized for its whole body, so the initialize call, which re-enters the lock, and a
     * direct run of the snap runnable both happen while the lock is held.
     */
    @Override
    @WorkerThread
    public synchronized void internalSnapStart(SpenWNote note, String filePath, String groupId, String workspaceId, SnapControlCallback snapCallback, ComposerContract composerContract) {
        // Stored before the running check, so the caller's contract replaces the old one even when
        // the call returns early.
        mComposerContract = composerContract;

        if (isRunningState()) {
            snapCallback.onCompleted("internalSnapStart# Already Running#" + getUuid(), false);
            return;
        }

        // Sets the init state and creates the manager unless the state is already init.
        initialize("internalSnapStart");

        // Only builds mSnapRunnable; it is started just below, at once or after a delay.
        internalSnapStartInitialize(note, filePath, groupId, workspaceId, snapCallback);

        // 스냅(로컬) 업 & 다운로드 시작 전에 네트워크 상태를 체크한다.
        if (CoeditUtils.isCoeditDataNetworkAvailable()) {
            // Runs on the calling thread, still inside the synchronized method.
            mSnapRunnable.run();
        } else {
            if (snapCallback != null) {
                // The delayed state and the offline-mode notice are set only when a callback was
                // given.
                setSnapDelayedState("internalSnapStart");
                snapCallback.onStartOfflineMode("SNAP_ERROR_NO_NETWORK");
            }

            // The same runnable is reposted with a delay of 1000; if the network is still missing
            // then, isValidInternalSnapStart reposts it again.
            mHandlerMangeContract.runOnWorkerThread(mSnapRunnable, getUuid() + " # Post Network check", 1000);
        }
    }

    @Override
    public int pauseConcurrency(String caller) {
        // Pauses with no runnable attached.
        return pauseConcurrency(caller, null);
    }

    @Override
    public int pauseConcurrency(String caller, Runnable runnable) {
        // Delegates to whichever manager is current, so after a release this reaches the
        // placeholder.
        return mCoeditManager.pauseConcurrency(caller, runnable);
    }

    @Override
    public boolean isAlreadySnapReleased() {
        // Also true before internalSnapStart has ever built the runnable.
        return mSnapRunnable == null;
    }

    @Override
    public boolean isInitializing() {
        // Asks the current manager, which may be the placeholder.
        return getCoeditManager().isInitializing();
    }

    /**
     * True only in state 3, not in the other snap states.
     */
    public boolean isSnapDelayedState() {
        return getState() == 3;
    }

    @Override
    public boolean isSnapEndState() {
        // True from state 4 upward, so running, closing and closed also count.
        return getState() >= 4;
    }

    @Override
    public boolean isWritePermissionGranted() {
        return mCoeditControlPresenter.isWritePermissionGranted();
    }

    @Override
    public void releaseUiThreadHandler() {
        mHandlerMangeContract.releaseUiThreadHandler(getUuid());
    }

    @Override
    @WorkerThread
    public void requestReadPermission() {
        // Skips the permission request when there is no data network, and logs instead.
        if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            CoeditLogger.w(TAG, "requestReadPermission skip, data network is not available");
            return;
        }
        // The false argument is passed unchanged to the manager's requestPermission.
        mCoeditManager.requestPermission(false);
    }

    @Override
    public int resumeConcurrency(String caller) {
        return mCoeditManager.resumeConcurrency(caller);
    }

    @Override
    public void runOnUIThread(Runnable r, String caller) {
        // Closing is checked both before posting and when the task runs, because release may start
        // while the task waits in the queue.
        if (isClosingState(caller)) return;

        mHandlerMangeContract.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isClosingState(caller)) return;
                r.run();
            }
        }, getUuid());
    }

    @Override
    public void runOnWorkerThread(Runnable runnable, String caller, int runningTime) {
        // Same double check as runOnUIThread; runningTime is passed on to the handler contract.
        if (isClosingState(caller)) return;

        mHandlerMangeContract.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (isClosingState(caller)) return;
                runnable.run();
            }
        }, getUuid(), runningTime);
    }

    @Override
    @WorkerThread
    public void saveCoeditCache() {
        // Nothing is saved while the snap is delayed.
        if (isSnapDelayedState()) return;

        CoeditCacheUtils.saveCoeditCache(getUuid());
        // The manager's save result is stored as the local-data-changed flag for this uuid.
        CoeditCacheUtils.setLocalDataChanged(getUuid(), mCoeditManager.saveCoeditCache());
    }

    @Override
    @WorkerThread
    public boolean release(Runnable releaseCallback, String caller) {
        CoeditLogger.d(TAG, "initialize, initialize caller# " + caller + mCoeditHandlerModel.toString());

        synchronized (this) {
            CoeditLogger.d(TAG, "initialize, synchronized initialize caller# " + caller + mCoeditHandlerModel.toString());

            if (isClosingState("release")) {
                return false;
            }

            // Closing is set and concurrency paused under the lock; internalSnapRefresh checks the
            // COEDIT_RELEASE tag to skip its work.
            setClosingState();
            pauseConcurrency("COEDIT_RELEASE");
        }

        // Called after the synchronized block ends, but releaseWithTimeout takes the same lock
        // again for the whole teardown.
        releaseWithTimeout(releaseCallback);
        return true;
    }

    @Override
    public void setCancelled() {
        // Marks the model as cancelled; isDisableCoeditHandling and the internal snap completion
        // path both read this flag.
        mCoeditHandlerModel.setCancelled();
    }


    /**
     * Captures the note, path, ids and callback in a Runnable that can be run several times, each
     * time checking validity again, so a network wait can retry it.
     */
    private void internalSnapStartInitialize(@NonNull SpenWNote note, @NonNull String filePath, @NonNull String groupId, @NonNull String workspaceId, SnapControlCallback snapCallback) {
        mSnapRunnable = new Runnable() {
            @Override
            public void finalize() throws Throwable {
                super.finalize();
                if (snapCallback != null) {
                    snapCallback.onRelease();
                }
            }

            @Override
            public void run() {
                // Validation can repost this runnable or report an error itself; either way this
                // run stops.
                if (!isValidInternalSnapStart(filePath, snapCallback)) return;

                // a delayed snap whose note download cannot be skipped is reported as a view re-attach error
                if (isSnapDelayedState() && !coeditManagerOf(CoeditHandler.this).checkSkipDownloadNote()) {
                    // The state goes back to init (1) before the error is sent through the
                    // manager's onError.
                    enterInitState(CoeditHandler.this);
                    coeditManagerOf(CoeditHandler.this).onError("SNAP_ERROR_VIEW_REATTACH");
                    return;
                }

                // Sets snap running (2) and captures the server checkpoint that
                // clearSnapCoeditCacheFrom compares later.
                long lastCheckPoint = initSnapCheckPoint(CoeditHandler.this, note, filePath);
                internalSnapStart(lastCheckPoint);
                // Checked after the manager call returns, and can switch the state to snap delayed
                // when no upload has completed yet.
                startOfflineModeUpload(CoeditHandler.this, lastCheckPoint, snapCallback);
            }

            // Runs on both completion and error: it clears the cache when the checkpoint changed,
            // then drops mSnapRunnable so isAlreadySnapReleased turns true.
            private void clearSnapCoeditCacheFrom(long lastCheckPoint, String calledFrom) {
                CoeditUtils.removeCoeditCacheIfCheckPointIsChanged(getUuid(), lastCheckPoint, note.getServerCheckPoint(), calledFrom);
                releaseSnapRunnable();
            }

            private void internalSnapStart(long lastCheckPoint) {
                coeditManagerOf(CoeditHandler.this).internalSnapStart(note.getHandle(), groupId, workspaceId, new SnapStartCallbackImpl(snapCallback) {
                    @Override
                    public void onSnapCompleted(String msg, boolean isSnapUploaded) {
                        String onCompletedFrom = "internalSnapStartInitialize isSnapUploaded: " + isSnapUploaded;
                        clearSnapCoeditCacheFrom(lastCheckPoint, onCompletedFrom);

                        // A cancel that arrives after a successful snap is reported as an error
                        // through super.onSnapError, so the state still moves to snap end and the
                        // presenter handles the error.
                        if (isHandlerCancelled(CoeditHandler.this)) {
                            String errorMsg = "succeed to internalSnapStart, but cancelled";
                            super.onSnapError(errorMsg);
                            return;
                        }

                        // Marks the upload completed only after a success that was not cancelled.
                        CoeditCacheUtils.setSnapUploadCompleted(getUuid());
                        super.onSnapCompleted(msg, isSnapUploaded);
                    }

                    @Override
                    public void onSnapError(String reason) {
                        clearSnapCoeditCacheFrom(lastCheckPoint, "internalSnapStartInitialize");
                        super.onSnapError(reason);
                    }
                });
            }
        };
    }

    private boolean isCancelled() {
        return mCoeditHandlerModel.isCancelled();
    }

    /**
     * Returns true when handling must stop. Verification is checked before cancellation, so only
     * one contract method is called, and verifyFail wins if both apply.
     */
    private boolean isDisableCoeditHandling(String uuid, String caller, CoeditHandlingContract contract) {
        if (!CoeditUtils.verify(uuid, caller)) {
            contract.verifyFail();
            return true;
        }

        if (isCancelled()) {
            contract.alreadyCanceled();
            return true;
        }

        return false;
    }

    private boolean isInitState() {
        return getState() == 1;
    }

    private boolean isNoneState() {
        return getState() == 0;
    }

    private boolean isRunningState() {
        return getState() == 5;
    }

    private boolean isValidInternalSnapStart(@NonNull String filePath, SnapControlCallback callback) {
        // An invalid manager, for example after release, stops the run silently with no callback
        // and no repost.
        if (!mCoeditManager.isValid()) return false;

        if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            // With no network the field's current runnable is reposted after 1000 and concurrency
            // paused with NETWORK_ISSUE, so the snap keeps retrying until the network returns or
            // the manager turns invalid.
            mHandlerMangeContract.runOnWorkerThread(mSnapRunnable, getUuid() + " # Post Network check", 1000);
            pauseConcurrency("NETWORK_ISSUE");
            return false;
        }

        if (isDisableCoeditHandling(getUuid(), "isValidInternalSnapStart", new CoeditHandlingContract() {
            @Override
            public void alreadyCanceled() {
                callback.onError("isValidInternalSnapStart# already cancelled");
            }

            @Override
            public void verifyFail() {
                callback.onError("isValidInternalSnapStart# verifyFail");
            }
        })) {
            return false;
        }

        // The note file is checked last, only after the network, verification and cancel checks
        // pass.
        if (!SpenWNoteFile.isValid(filePath)) {
            callback.onError("isValidInternalSnapStart# note file is invalid");
            return false;
        }

        return true;
    }

    private void onStartOfflineModeForUpload(long lastCheckPoint, SnapControlCallback snapCallback) {
        // Enters offline mode only when a callback exists, the checkpoint is negative and no
        // upload has completed, e.g. -1 with the flag unset gives state 3, while 5 changes
        // nothing.
        if (snapCallback != null && lastCheckPoint < 0 && !CoeditCacheUtils.isSnapUploadCompleted(getUuid())) {
            setSnapDelayedState("onStartOfflineModeForUpload");
            snapCallback.onStartOfflineMode("SNAP_ERROR_NO_NETWORK");
        }
    }

    /**
     * CoeditManager 생성합니다.
     */
    private void initCoeditManager() {
        // A manager that is still valid is kept, so a repeated initialize does not replace a live
        // connection.
        if (mCoeditManager.isValid()) return;

        mCoeditManager = new CoeditManager(getUuid(), false);
    }

    private void releaseCoeditManager() {
        if (!mCoeditManager.isValid()) return;

        // Closed before it is replaced, so later calls reach a placeholder and not a closed
        // manager.
        mCoeditManager.close();
        mCoeditManager = new BaseCoeditManager();
    }

    /**
     * Synchronized, so synchronized entry points wait for the whole teardown. Any exception from
     * waitRelease is logged, and the finally block makes sure directlyRelease still runs.
     */
    private synchronized void releaseWithTimeout(Runnable releaseCallback) {
        try {
            mCoeditControlPresenter.waitRelease();
        } catch (Exception e) {
            CoeditLogger.e(TAG, "releaseWithTimeout e : " + e.getMessage());
        } finally {
            directlyRelease(releaseCallback);
        }
    }

    private void directlyRelease(Runnable releaseCallback) {
        CoeditLogger.i(TAG, "directlyRelease");

        // Internal users also release the network connector; External and UpDownloader users only
        // stop the manager; any other user skips both.
        if (CoeditConstants.User.Internal.equals(getUser())) {
            mCoeditControlPresenter.releaseNetworkConnector();
            mCoeditControlPresenter.stopCoeditManager();
        } else if (CoeditConstants.User.External.equals(getUser()) || CoeditConstants.User.UpDownloader.equals(getUser())) {
            mCoeditControlPresenter.stopCoeditManager();
        }

        // Cache, UI handler, manager, gRPC controller and coedit controller are released in this
        // order after the presenter stops.
        CoeditCacheUtils.release(getUuid());
        mHandlerMangeContract.releaseUiThreadHandler(getUuid());
        releaseCoeditManager();
        mCoeditGrpcPresenter.releaseGrpcController();
        mCoeditControlPresenter.releaseCoeditController();

        // Drops the snap runnable if still held; runnables already queued keep their own
        // reference.
        if (!isAlreadySnapReleased()) {
            releaseSnapRunnable();
        }

        /*
         * mComposerContract was set in internalSnapStart function,
         * so it is replaced with an empty instance once the handler is released.
         * */
        mComposerContract = new EmptyComposerContract();
        // Closed (7) is set before the callback runs, so a reload's initialize sees a state other
        // than init and goes ahead.
        setClosedState();

        if (releaseCallback != null) {
            releaseCallback.run();
        }
    }

    private void setClosedState() {
        setState(7);
    }

    private void setClosingState() {
        setState(6);
    }

    private void setInitState() {
        setState(1);
    }

    private void setRunningState(String caller) {
        CoeditLogger.d(TAG, "setRunningState# caller: " + caller);
        setState(5);
    }

    private void setSnapDelayedState(String caller) {
        CoeditLogger.d(TAG, "setSnapDelayedState# caller: " + caller);
        setState(3);
    }

    private void setSnapEndState(String caller) {
        // Ignored while closing or closed, so a snap callback arriving late cannot move a released
        // handler back to snap end.
        if (isClosingState("setSnapEndState")) return;

        CoeditLogger.d(TAG, "setSnapEndState# caller: " + caller);
        setState(4);
    }

    private void setSnapRunningState(String caller) {
        CoeditLogger.d(TAG, "setSnapRunningState# caller: " + caller);
        setState(2);
    }

    /**
     * Every state change goes through here and is logged with the user and this instance's hash
     * code.
     */
    private void setState(int state) {
        mCoeditHandlerModel.setState(state);
        CoeditLogger.d(TAG, "setState, state: " + getState() + ", user: " + getUser() + ", hashCode: " + hashCode());
    }

    /**
     * Refreshes the corrupted flag, sets up cache preferences, makes the body text non-empty,
     * stores the path and sets snap running, then returns the note's server checkpoint as read
     * after these steps.
     */
    private long snapInitialize(@NonNull SpenWNote note, String filePath, String caller) {
        CoeditUtils.refreshUpdateCorrupted(note, getUuid());
        CoeditCacheUtils.initPrefInfo(getUuid());
        CoeditUtils.makeBodyTextNotEmpty(note);
        mCoeditHandlerModel.setFilePath(filePath);
        setSnapRunningState(caller);

        return note.getServerCheckPoint();
    }

    public void releaseSnapRunnable() {
        // Clears only this field; the finalize hook fires later, once the collector frees the
        // object.
        mSnapRunnable = null;
    }

    @Override
    @WorkerThread
    public void checkDeleteOnlyMode() {
        mCoeditControlPresenter.checkDeleteOnlyMode();
    }

    @UiThread
    @Override
    public void internalSnapRefresh() {
        // When the composer cannot show progress, a two-part blocking toast is shown and nothing
        // is posted.
        if (!mComposerContract.canShowProgress()) {
            mCoeditControlPresenter.showToast(BaseUtils.getApplicationContext().getString(R.string.co_edit_internal_refresh_block_downloading_update) + " " + BaseUtils.getApplicationContext().getString(R.string.co_edit_internal_refresh_block_try_again_later));
            return;
        }
        mComposerContract.showProgress("internalSnapRefresh");

        // The worker-side checks run after the progress is shown, and every branch falls through
        // to hideProgress.
        mHandlerMangeContract.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Skipped if the manager is a placeholder or a release has paused concurrency with
                // COEDIT_RELEASE.
                if (!coeditManagerOf(CoeditHandler.this).isValid() || coeditManagerOf(CoeditHandler.this).isConcurrencyPaused("COEDIT_RELEASE")) {
                    CoeditLogger.w(TAG, "internalSnapRefresh ignored, already released or release now");
                } else {
                    if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
                        controlPresenterOf(CoeditHandler.this).showToast(BaseUtils.getApplicationContext().getString(R.string.co_edit_connect_to_wifi_or_allow_mobile_data));
                    } else if (coeditManagerOf(CoeditHandler.this).isConcurrencyPaused("SNAP_UPLOADING")) {
                        controlPresenterOf(CoeditHandler.this).showToast(BaseUtils.getApplicationContext().getString(R.string.co_edit_unexpected_server_error_try_again_later));
                    } else {
                        boolean isRefreshed = coeditManagerOf(CoeditHandler.this).internalSnapRefresh();
                        // A refresh the manager turns down gets the same two-part blocking toast
                        // as the UI-thread check.
                        if (!isRefreshed) {
                            controlPresenterOf(CoeditHandler.this).showToast(BaseUtils.getApplicationContext().getString(R.string.co_edit_internal_refresh_block_downloading_update)
                                    + " " + BaseUtils.getApplicationContext().getString(R.string.co_edit_internal_refresh_block_try_again_later));
                        }
                        CoeditLogger.d(TAG, "internalSnapRefresh start internalSnapRefresh: " + isRefreshed);
                    }

                }
                // Reads the composer at run time, which may already be the empty contract if the
                // handler was released meanwhile.
                composerContractOf(CoeditHandler.this).hideProgress("internalSnapRefresh");
            }
        }, mCoeditHandlerModel.getUuid());
    }

    /**
     * These static helpers read fields when they are called, so the inner classes and runnables
     * see the current manager, composer and state, not the values from when they were built.
     */
    private static boolean isHandlerCancelled(CoeditHandler coeditHandler) {
        return coeditHandler.isCancelled();
    }

    private static ComposerContract composerContractOf(CoeditHandler coeditHandler) {
        return coeditHandler.mComposerContract;
    }

    private static BaseCoeditManager coeditManagerOf(CoeditHandler coeditHandler) {
        return coeditHandler.mCoeditManager;
    }

    private static CoeditControlPresenter controlPresenterOf(CoeditHandler coeditHandler) {
        return coeditHandler.mCoeditControlPresenter;
    }

    private static long initSnapCheckPoint(CoeditHandler coeditHandler, SpenWNote note, String filePath) {
        return coeditHandler.snapInitialize(note, filePath, "internalSnapStartInitialize");
    }

    private static void startOfflineModeUpload(CoeditHandler coeditHandler, long lastCheckPoint, SnapControlCallback callback) {
        coeditHandler.onStartOfflineModeForUpload(lastCheckPoint, callback);
    }

    private static void enterInitState(CoeditHandler coeditHandler) {
        coeditHandler.setInitState();
    }
    private static void enterSnapEndState(CoeditHandler coeditHandler, String caller) {
        coeditHandler.setSnapEndState(caller);
    }
    /**
     * Base Internal Callback Implement
     */
    public class CoeditOpenCallbackImpl implements CoeditCallback {
        final CoeditControlCallback mCoeditCallback;

        public CoeditOpenCallbackImpl(CoeditControlCallback coeditCallback) {
            mCoeditCallback = coeditCallback;
        }

        /**
         * The caller is notified first, then the message is shown as a debug toast.
         */
        @Override
        public void onCompleted(String msg) {
            mCoeditCallback.onCompleted(msg);
            controlPresenterOf(CoeditHandler.this).showDebugToast(msg);
        }

        @Override
        public void onError(String reason) {
            mCoeditCallback.onError(reason);
        }
    }

    public class SnapStartCallbackImpl implements SnapCallback {
        final SnapControlCallback mSnapCallback;

        public SnapStartCallbackImpl(SnapControlCallback snapCallback) {
            mSnapCallback = snapCallback;
        }

        /**
         * State moves to snap end (unless closing) before the callback, then the network connector
         * is started after a success.
         */
        @Override
        public void onSnapCompleted(String msg, boolean isSnapUploaded) {
            enterSnapEndState(CoeditHandler.this,"SnapStartCallbackImpl# onSnapCompleted: "+msg);
            mSnapCallback.onCompleted(msg, isSnapUploaded);
            controlPresenterOf(CoeditHandler.this).showDebugToast(msg);
            controlPresenterOf(CoeditHandler.this).initNetworkConnector();
        }

        @Override
        public void onSnapError(String reason) {
            // After the state change and callback, the presenter handles the error reason.
            enterSnapEndState(CoeditHandler.this,"SnapStartCallbackImpl# onSnapError: "+reason);
            mSnapCallback.onError(reason);
            controlPresenterOf(CoeditHandler.this).handleSnapStartError(reason);
        }
    }

    public class ExternalSnapCallbackImpl implements SnapCallback {
        final SpenWNote mNote;
        final ExternalControlCallback mExternalControlCallback;

        public ExternalSnapCallbackImpl(SpenWNote note, ExternalControlCallback externalControlCallback) {
            mNote = note;
            mExternalControlCallback = externalControlCallback;
        }

        /**
         * Same state change as SnapStartCallbackImpl, but the result goes only to the external
         * callback, together with the note.
         */
        @Override
        public void onSnapCompleted(String msg, boolean isSnapUploaded) {
            enterSnapEndState(CoeditHandler.this,"ExternalSnapCallbackImpl# onSnapCompleted: "+msg);

            mExternalControlCallback.onCompleted(mNote, msg);
        }

        @Override
        public void onSnapError(String reason) {
            enterSnapEndState(CoeditHandler.this,"ExternalSnapCallbackImpl# onSnapError: "+reason);

            mExternalControlCallback.onError(mNote, reason);
        }
    }

    /**
     * Static, so it does not touch handler state; it only passes results on along with the note.
     */
    public static class ExternalSyncCallbackImpl implements CoeditCallback {
        final SpenWNote mNote;
        final ExternalControlCallback mExternalControlCallback;

        public ExternalSyncCallbackImpl(SpenWNote note, ExternalControlCallback externalControlCallback) {
            mNote = note;
            mExternalControlCallback = externalControlCallback;
        }

        @Override
        public void onCompleted(String msg) {
            mExternalControlCallback.onCompleted(mNote, msg);
        }

        @Override
        public void onError(String reason) {
            mExternalControlCallback.onError(mNote, reason);
        }
    }
}
