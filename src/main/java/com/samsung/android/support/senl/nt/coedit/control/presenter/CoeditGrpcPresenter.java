/*
 * Bridges the gRPC co-editing controller to the rest of the co-edit handler: initGrpcController
 * builds a GrpcController from three inner contract implementations, and each forwards the
 * controller's callbacks (server responses, errors, locks, file transfers, JWT fetches,
 * concurrency pause and resume) to the manager, composer contract, model or control presenter
 * reached through the listener. The presenter owns the controller's lifetime, from creation
 * through reopen and reconnect requests to release. It also tracks in-flight JWT fetches so that
 * release can cancel them. releaseForReconnect, requestReconnect and restoreUndownloadStroke
 * dereference the controller without a null check, so they need a live controller.
 */
package com.samsung.android.support.senl.nt.coedit.control.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.coedit.R;
import com.samsung.android.support.senl.nt.coedit.control.controller.GrpcController;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ConnectionControllerContract;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ManagerControllerContract;
import com.samsung.android.support.senl.nt.coedit.control.controller.grpc.contract.ViewControllerContract;
import com.samsung.android.support.senl.nt.coedit.control.networkutils.CancelRequest;
import com.samsung.android.support.senl.nt.coedit.control.serverspis.GetJwtItem;
import com.samsung.android.support.senl.nt.coedit.control.util.SCloudJwtManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CoeditGrpcPresenter {
    private static final String TAG = "CoeditGrpcPresenter";
    /**
     * Null until initGrpcController runs and null again after releaseGrpcController; isValid
     * reports which state holds.
     */
    private GrpcController mGrpcController = null;
    private final ICoeditHandlerPresenterListener mCoeditListener;
    /**
     * Cancel handles for JWT fetches in progress inside getJWT; a concurrent queue so
     * releaseGrpcController can iterate it while getJWT adds and removes entries.
     */
    private final ConcurrentLinkedQueue<CancelRequest> mCancelRequestList = new ConcurrentLinkedQueue<>();

    public CoeditGrpcPresenter(ICoeditHandlerPresenterListener coeditListener) {
        mCoeditListener = coeditListener;
    }

    /**
     * Skips handles already canceled; the cancel call is made only on API level N or newer, so on
     * older releases this loop cancels nothing.
     */
    private void cancelRequestList() {
        for (CancelRequest request : mCancelRequestList) {
            if (request.isCanceled()) {
                continue;
            }
            // JWT request should be cancelled
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request.cancel();
            }
        }
    }

    /**
     * Idempotent: a second call while a controller exists does nothing. The new controller is then
     * registered with the manager.
     */
    public void initGrpcController() {
        if (mGrpcController != null) {
            return;
        }
        mGrpcController = new GrpcController(new GrpcControllerConnectionContractImpl(),
                new GrpcControllerViewContractImpl(), new GrpcControllerManagerContractImpl());
        mCoeditListener.getCoeditManager().initGrpcController(mGrpcController);
    }

    /**
     * True only when a controller exists and any of its three co-edit data result checks reports
     * deadline exceeded, not found or unavailable; false with no controller.
     */
    public boolean isConnectionUnstable() {
        return mGrpcController != null && (mGrpcController.isCoeditDataResultDeadlineExceeded()
                || mGrpcController.isCoeditDataResultNotFound() || mGrpcController.isCoeditDataResultUnavailable());
    }

    public boolean isValid() {
        return mGrpcController != null;
    }

    public void refreshForReopen() {
        if (mGrpcController == null) {
            return;
        }
        mGrpcController.refreshForReopen();
    }

    /**
     * Without a null check, a call before initGrpcController or after release throws
     * NullPointerException.
     */
    public void releaseForReconnect(String from) {
        mGrpcController.releaseContinuousMessageThread("releaseForReConnect# " + from);
    }

    /**
     * Order matters: pending JWT fetches are canceled before the controller is released, the queue
     * is cleared, and the field is nulled so isValid turns false and a later initGrpcController
     * can build a fresh controller.
     */
    public void releaseGrpcController() {
        if (mGrpcController == null) {
            return;
        }
        cancelRequestList();
        mCancelRequestList.clear();
        mGrpcController.release();
        mGrpcController = null;
    }

    /**
     * If the channel is not connected, the manager's channelReconnected is called; otherwise the
     * controller reopens on its connected channel, tagged with the caller.
     */
    public void requestReconnect(String caller) {
        if (!mGrpcController.isChannelConnected()) {
            mCoeditListener.getCoeditManager().channelReconnected();
        } else {
            mGrpcController.reOpen("From NetworkConnector# " + caller);
        }
    }

    /**
     * Asks the controller to download one stroke of the given note; like releaseForReconnect, this
     * needs a live controller.
     */
    public void restoreUndownloadStroke(String noteId, String strokeId) {
        mGrpcController.requestDownloadStroke(noteId, strokeId);
    }

    /**
     * A non-static inner class, so each callback can reach the outer presenter's listener; every
     * method delegates to the manager, composer contract or listener state.
     */
    public class GrpcControllerManagerContractImpl implements ManagerControllerContract {


        @Override
        public String getWorkspaceId() {
            return mCoeditListener.getComposerContract().getWorkspaceId();
        }

        @Override
        public void handleReceiveServerResponse(long latestReceivedServerTime,
                long lastReceivedServerOneoffId, long lastReceivedRevision, long lastSentRevision,
                long lastReceivedClientRevision, boolean enabledEndZigZag) {
            mCoeditListener.getCoeditManager().handleReceiveServerResponse(
                    latestReceivedServerTime, lastReceivedServerOneoffId, lastReceivedRevision,
                    lastSentRevision, lastReceivedClientRevision, enabledEndZigZag);
        }

        @Override
        public void handleResetWorkspaceResponse(long lastReceivedRevision) {
            mCoeditListener.getCoeditManager().handleResetWorkspaceResponse(lastReceivedRevision);
        }

        @Override
        public void handleDownloadUrlMap(Map<String, String> downloadUrlMap) {
            mCoeditListener.getCoeditManager().handleDownloadUrlMap(downloadUrlMap);
        }

        @Override
        public void setAbnormalAckCheckPoint(long abnormalAckCheckPoint) {
            mCoeditListener.getCoeditManager().setAbnormalAckCheckPoint(abnormalAckCheckPoint);
        }

        @Override
        public boolean isConcurrencyPausedByNetwork() {
            // Uses the same NETWORK_ISSUE key that setPausedByNetwork pauses with.
            return mCoeditListener.getCoeditManager().isConcurrencyPaused("NETWORK_ISSUE");
        }

        /**
         * The toast is shown only on the transition into a network pause; repeated calls while
         * already paused under NETWORK_ISSUE skip it but still call pauseConcurrency again.
         */
        @Override
        public void setPausedByNetwork(String caller) {
            SepVersionLogger.log("setPausedByNetwork, msg: ", caller, TAG);
            if (!isConcurrencyPausedByNetwork()) {
                mCoeditListener.getCoeditControlPresenter().showToast(
                        BaseUtils.getApplicationContext().getString(R.string.co_edit_pause_by_server_unable_to_connect_server) + " "
                        + BaseUtils.getApplicationContext().getString(R.string.co_edit_pause_by_server_working_offline_reopen_note_to_sync_it));
            }
            mCoeditListener.getCoeditManager().pauseConcurrency("NETWORK_ISSUE", null);
        }


        @Override
        public void downloadContentFile(String noteId, String content) {
            mCoeditListener.getCoeditManager().downloadContentFile(noteId, content);
        }

        @Override
        public void runResumeRunnable() {
            mCoeditListener.getCoeditManager().runResumeRunnable();
        }

        @Override
        public void wakeConcurrencyPool() {
            mCoeditListener.getCoeditManager().wakeConcurrencyPool();
        }

        @Override
        public boolean setLock(String caller) {
            return mCoeditListener.getCoeditManager().setLock(caller);
        }

        @Override
        public void releaseLock(String caller) {
            mCoeditListener.getCoeditManager().releaseLock(caller);
        }

        @Override
        public void applyStrokeBinary(String strokeId, byte[] uploadStroke) {
            mCoeditListener.getCoeditManager().applyStrokeBinary(strokeId, uploadStroke);
        }

        @Override
        public void uploadContentFile(NoteOpFileData fileData, String snapUrl,
                String operationMaxSVersion) {
            mCoeditListener.getCoeditManager().uploadContentFile(fileData, snapUrl, operationMaxSVersion);
        }

        @Override
        public void updateSnapNoteLatestInfo(long fenriRaVersion, long timeStampLatestServerCheckPoint,
                String fileData) {
            mCoeditListener.getCoeditManager().setFenriRaServerCheckPoint(fenriRaVersion);

        }

        @Override
        public void putNotifyNoteOpsBuffer(long sVersion, List<NoteOp> noteOperationList,
                String fileData) {
            mCoeditListener.getCoeditManager().putNotifyNoteOpsBuffer(sVersion, noteOperationList, fileData);
        }

        /**
         * CONNECT_BLOCKED becomes a reconnect posted to the UI thread; any other message goes
         * straight to the manager's onError on the calling thread.
         */
        @Override
        public void onError(String errorMsg) {
            if ("CONNECT_BLOCKED".equals(errorMsg)) {
                mCoeditListener.runOnUIThread(() -> mCoeditListener.getCoeditManager().reconnect(errorMsg),
                        "onError");
            } else {
                mCoeditListener.getCoeditManager().onError(errorMsg);
            }
        }

        @Override
        public void onSnapError(String reason) {
            mCoeditListener.getCoeditManager().onSnapError(reason);
        }

        @Override
        public void handleWorkspaceBlock() {
            mCoeditListener.getCoeditManager().handleWorkspaceBlock();
        }

        @Override
        public boolean isClosing() {
            return mCoeditListener.isClosingState();
        }
    }

    /**
     * Callbacks that touch the editor; onEditorUpdate is posted to the UI thread, while the rest
     * run on the caller's thread.
     */
    public class GrpcControllerViewContractImpl implements ViewControllerContract {
        @Override
        public void handleDeviceListChange(String connectedDeviceList) {
            mCoeditListener.getCoeditManager().handleDeviceListChange(connectedDeviceList);
        }

        @Override
        public void onEditorUpdate(String dvcId, final String uid) {
            mCoeditListener.runOnUIThread(
                    () -> mCoeditListener.getComposerContract().onEditorUpdate(dvcId, uid),
                    "onEditorUpdate");
        }

        @Override
        public void showToast(String msg) {
            mCoeditListener.getCoeditControlPresenter().showDebugToast(msg);
        }

        /**
         * The cache entry is keyed by the handler model's uuid.
         */
        @Override
        public void saveUndownloadedStrokeInfo(String strokeId, String filePath) {
            CoeditCacheUtils.saveUndownloadedStrokeInfo(mCoeditListener.getCoeditHandlerModel().
                    getUuid(), strokeId, filePath);
        }
    }

    /**
     * Connection-side callbacks: identity, JWT mode and fetching, reconnect, and concurrency pause
     * and resume.
     */
    public class GrpcControllerConnectionContractImpl implements ConnectionControllerContract {
        @Override
        public String getUuid() {
            return mCoeditListener.getCoeditHandlerModel().getUuid();
        }

        @Override
        public int getJwtMode(String uuid) {
            return SCloudJwtManager.getInstance().getJwtMode(uuid);
        }

        /**
         * Returns either a token with its region domain, or an error string with a null region.
         * Checks run in order: a cached token is reused while the manager is reconnecting;
         * otherwise an unavailable network fails fast; otherwise a fresh fetch is made.
         */
        @Override
        public JwtResultItem getJWT(String uuid, String mode, String caller, String info) {
            CoeditLogger.i(TAG, "[CS3] CoeditHandler() : getJWT for " + uuid
                    + ", caller: " + info);
            // The shortcut applies only when both conditions hold, a non-empty cached token and a
            // reconnect in progress; a first connect always fetches.
            if (!TextUtils.isEmpty(mCoeditListener.getCoeditHandlerModel().getJwt())
                    && mCoeditListener.getCoeditManager().isNetworkReconnecting()) {
                return new JwtResultItem(mCoeditListener.getCoeditHandlerModel().getJwt(),
                        mCoeditListener.getCoeditHandlerModel().getRegionDomain());
            }
            if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
                CoeditLogger.e(TAG, "[CS3-2] getJWT : fail to getJWT due to the network connection");
                // This is the same SERVER_ERROR_UNKNOWN string used for unrecognized fetch error
                // codes.
                return new JwtResultItem("SERVER_ERROR_UNKNOWN", null);
            }

            // The cancel handle is tracked for the duration of the fetch so releaseGrpcController
            // can cancel it from another thread, and it is removed afterwards.
            CancelRequest cancelRequest = new CancelRequest();
            mCancelRequestList.add(cancelRequest);
            GetJwtItem jwt = SCloudJwtManager.getInstance().getJWT(uuid, mode, caller, cancelRequest);
            mCancelRequestList.remove(cancelRequest);
            if (!jwt.isError()) {
                String jwtValue = jwt.getJwt();
                String regionDomain = jwt.getOwnerRegionDomain();
                CoeditLogger.i(TAG, "[CS3-1] getJWT : succeed to getJWT for " + uuid + " in " + regionDomain);
                // The fresh token is cached in the model only during a reconnect, the same
                // condition under which the shortcut above reuses it.
                if (mCoeditListener.getCoeditManager().isNetworkReconnecting()) {
                    mCoeditListener.getCoeditHandlerModel().setJwt(jwtValue);
                    mCoeditListener.getCoeditHandlerModel().setRegionDomain(regionDomain);
                }
                return new JwtResultItem(jwtValue, regionDomain);
            } else {
                // Error code 2 maps to SERVER_ERROR_UPDATE_APP_VERSION and code 3 to
                // SERVER_ERROR_MAINTENANCE; any other code, such as 5, falls through to the logged
                // SERVER_ERROR_UNKNOWN.
                switch (jwt.getErrorCode()) {
                    case 2:
                        return new JwtResultItem("SERVER_ERROR_UPDATE_APP_VERSION", null);
                    case 3:
                        return new JwtResultItem("SERVER_ERROR_MAINTENANCE", null);
                }
                CoeditLogger.e(TAG, "[CS3-2] getJWT : fail to getJWT due to the unknown error, errorCode = " + jwt.getErrorCode());
                return new JwtResultItem("SERVER_ERROR_UNKNOWN", null);
            }
        }

        @Override
        public void reconnect(String msg) {
            mCoeditListener.getCoeditManager().reconnect(msg);
        }

        @Override
        public boolean isAlreadySnapReleased() {
            return mCoeditListener.isAlreadySnapReleased();
        }

        @Override
        public void onContentFileUploadError(int reason) {
            mCoeditListener.getCoeditManager().onContentFileUploadError(reason);
        }

        /**
         * Pause and resume return the manager's int result unchanged; the null second argument
         * matches the call in setPausedByNetwork.
         */
        @Override
        public int pauseConcurrency(String caller) {
            return mCoeditListener.getCoeditManager().pauseConcurrency(caller, null);
        }

        @Override
        public int resumeConcurrency(String caller) {
            return mCoeditListener.getCoeditManager().resumeConcurrency(caller);
        }
    }
}
