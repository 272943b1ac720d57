/*
 * Connects the co-editing layer to two gRPC managers: one that carries a live co-edit session, and
 * one that moves whole-note snapshots. Outgoing calls check the inherited connection state, then
 * queue data in a manager and trigger a request. Incoming co-edit messages are drained from the
 * manager's receive queue by handleCoeditDataReceiveMessages, sorted by message type and passed on
 * to the ConnectionHelperContract. Both callback contracts are assigned only in initialize and are
 * cleared in stop. After most incoming messages, uploads and downloads that failed earlier are
 * queued again.
 */
package com.samsung.android.support.senl.nt.coedit.connection;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zalteVia.CatchupResponse;
import zalteVia.CatchupType;
import zalteVia.CheckPointCoeditOpPair;
import zalteVia.DeviceInfo;
import zalteVia.EventType;
import zalteVia.ObjectInfo;
import zalteVia.PermissionResponse;
import zalteVia.PermissionType;
import zalteVia.ResetWorkspaceResponse;
import zalteVia.ServerCmd;
import zalteVia.ServerMsg;
import zalteVia.SubmitResponse;

import milaRo.DownloadStrokeResponse;

import telneNia.TelneNia;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.util.CoeditCacheUtils;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.CoeditGrpcManager;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.ConnectionHelperContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.SnapGrpcManager;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditTransformDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.snap.data.SnapGrpcDataContract;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.ProtoBufUtils;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.OperationPair;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOp;
import com.samsung.android.support.senl.ntnl.coedit.domain.operation.NoteOpFileData;

import io.grpc.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves through the started, opened, closed and stopped states of its ConnectionHelper base:
 * connect starts, open or reOpen opens, close closes, and stop stops and releases the co-edit
 * manager.
 */
public class ConnectionHelperImpl extends ConnectionHelper {
    /**
     * Receives callbacks from the co-edit channel; every public method here returns at once, with
     * an empty or false default where it must return a value, once the helper is stopped or in the
     * undefined state.
     */
    public class CoeditGrpcDataContractImpl implements CoeditGrpcDataContract {
        /**
         * Only the outer class can build one; connect builds a new instance for each channel it
         * creates.
         */
        private CoeditGrpcDataContractImpl() {}

        /**
         * Turns a pushed checkpoint and op pair into buffered note ops and download requests, then
         * retries earlier failed transfers.
         */
        private void putCoeditDataNotifyBuffer(ServerMsg serverMsg) {
            try {
                CheckPointCoeditOpPair checkPointCoeditOpPair = serverMsg.getCheckpointCoeditopPair();
                // With no pair there is nothing to buffer, and the return also skips the retry at
                // the end.
                if (checkPointCoeditOpPair == null) {
                    return;
                }
                // Ops are buffered and the notify checkpoint moved forward before the attached
                // objects are requested, so the ops reach the buffer even if a download request
                // then throws.
                handleCheckPointCoeditOpPair(checkPointCoeditOpPair.getCheckpoint(), checkPointCoeditOpPair.getTelneNiaList(), checkPointCoeditOpPair.getExtraData());
                coeditDataRequestDownloadFileData(checkPointCoeditOpPair.getObjectInfoList());
            } catch (Exception e) {
                // A failure is only logged, so the retry below still runs for this message.
                SepVersionLogger.logError(e, new StringBuilder("Failed to putCoeditDataNotifyBuffer. "), TAG);
            }
            requestRetryFailedData();
        }

        @Override
        public void downloadContentFile(ObjectInfo info) {
            if (isChannelDisableState("downloadContentFile")) {
                return;
            }
            mConnectionHelperContract.downloadContentFile(info.getObjId(), info.getDownloadSignedUrl());
        }

        @Override
        public String getWorkspaceId() {
            if (isChannelDisableState("getWorkspaceId")) {
                // An empty id is the value returned while disabled, so callers cannot tell it
                // apart from a real workspace id by type alone.
                return "";
            }
            return mConnectionHelperContract.getWorkspaceId();
        }

        @Override
        public boolean isConcurrencyPausedByNetwork() {
            if (isChannelDisableState("isConcurrencyPausedByNetwork")) {
                return false;
            }
            return mConnectionHelperContract.isConcurrencyPausedByNetwork();
        }

        @Override
        public void notify(ServerMsg serverMsg) {
            if (isChannelDisableState("notify")) {
                return;
            }
            // The pair is read a second time after buffering to report which device and user made
            // the edit.
            putCoeditDataNotifyBuffer(serverMsg);
            mConnectionHelperContract.onEditorUpdate(serverMsg.getCheckpointCoeditopPair().getDeviceInfo().getDvcId()
                , serverMsg.getCheckpointCoeditopPair().getDeviceInfo().getUid());
        }

        @Override
        public void reconnect(String error) {
            if (isChannelDisableState("reconnect")) {
                return;
            }
            mConnectionHelperContract.reconnect(error);
        }

        @Override
        public void releaseLock(String reason) {
            if (isChannelDisableState("releaseLock")) {
                return;
            }
            mConnectionHelperContract.releaseLock(reason);
        }

        @Override
        public void setPausedByNetwork(String reason) {
            if (isChannelDisableState("setPausedByNetwork")) {
                return;
            }
            mConnectionHelperContract.setPausedByNetwork(reason);
        }

        @Override
        public void uploadContentFile(NoteOpFileData noteOpFileData, String objectId, String signedUrl) {
            if (isChannelDisableState("uploadContentFile")) {
                return;
            }
            mConnectionHelperContract.uploadContentFile(noteOpFileData, objectId, signedUrl);
        }

        @Override
        public void wakeConcurrencyPool() {
            if (isChannelDisableState("wakeConcurrencyPool")) {
                return;
            }
            mConnectionHelperContract.wakeConcurrencyPool();
        }
    }
    /**
     * Transform-side callbacks; only reconnect and setPausedByNetwork are gated on the disabled
     * state, while getWorkspaceId and releaseLock always reach the contract.
     */
    public class CoeditTransformDataContractImpl implements CoeditTransformDataContract {
        private CoeditTransformDataContractImpl() {}

        @Override
        public String getWorkspaceId() {
            return mConnectionHelperContract.getWorkspaceId();
        }

        @Override
        public void reconnect(String error) {
            if (isChannelDisableState("reconnect")) {
                return;
            }
            // The reconnect is passed on only when the concurrency pool is paused by the network;
            // otherwise the error is dropped.
            if (mConnectionHelperContract.isConcurrencyPausedByNetwork()) {
                mConnectionHelperContract.reconnect(error);
            }
        }

        @Override
        public void releaseLock(String reason) {
            mConnectionHelperContract.releaseLock(reason);
        }

        @Override
        public void setPausedByNetwork(String reason) {
            if (isChannelDisableState("setPausedByNetwork")) {
                return;
            }
            mConnectionHelperContract.setPausedByNetwork(reason);
        }
    }

    /**
     * Snapshot-channel callbacks; they forward straight to the contract and do no state check.
     */
    public class SnapGrpcDataContractImpl implements SnapGrpcDataContract {
        private SnapGrpcDataContractImpl() {}

        @Override
        public void downloadContentFile(String filePath) {
            // Snapshot downloads carry no object id, so an empty string is passed with the file
            // path.
            mConnectionHelperContract.downloadContentFile("", filePath);
        }

        @Override
        public void handleDownloadUrlMap(Map<String, String> map) {
            mConnectionHelperContract.handleDownloadUrlMap(map);
        }

        @Override
        public void onContentFileUploadError(int code) {
            mConnectionHelperContract.onContentFileUploadError(code);
        }

        @Override
        public void updateSnapNoteLatestInfo(long latestCheckPoint, long lastReadTime, String resourceName) {
            mConnectionHelperContract.updateSnapNoteLatestInfo(latestCheckPoint, lastReadTime, resourceName);
        }

        @Override
        public void uploadContentFileData(NoteOpFileData noteOpFileData, String objectId, String url) {
            // Snapshot uploads take the same contract path as co-edit uploads in
            // CoeditGrpcDataContractImpl.
            mConnectionHelperContract.uploadContentFile(noteOpFileData, objectId, url);
        }
    }

    private static final String TAG = "ConnectionHelperImpl";
    /**
     * Set only in initialize and cleared to null in stop; almost every handler below calls through
     * it.
     */
    private ConnectionHelperContract mConnectionHelperContract;
    /**
     * Gets server event errors such as SERVER_ERROR_MAINTENANCE and is handed to both managers
     * when their channels are created.
     */
    private GrpcRunnable.Contract mGrpcRunnableContract;
    /**
     * Built once per helper; connectSnap and disconnectSnap create and release its channel.
     */
    private final SnapGrpcManager mSnapGrpcManager = new SnapGrpcManager();
    /**
     * Built once per helper; holds the receive queue, checkpoints, pending transfers and workspace
     * version used throughout this class.
     */
    private final CoeditGrpcManager mCoeditGrpcManager = new CoeditGrpcManager();

    /**
     * Only logs the validation flag; no channel exists until connect.
     */
    public ConnectionHelperImpl() {
        CoeditLogger.d(TAG, "ConnectionHelperImpl validation : " + CoeditConstants.IS_VALIDATION);
    }

    // UploadStrokes
    private void coeditDataRequestUploadStrokes(@NonNull List<NoteOpFileData> uploadStrokeFiles) {
        // Each file is queued and then its own upload request is issued, so three files cause
        // three uploadStroke calls; if one file throws, it is logged and the loop goes on.
        for (NoteOpFileData noteOpFileData : uploadStrokeFiles) {
            try {
                mCoeditGrpcManager.putCoeditDataUploadStrokeMsgQueue(noteOpFileData.getId(), noteOpFileData.getBinarySize(), noteOpFileData.getMimeType(), noteOpFileData.getBinaryData());
                uploadStroke("UploadStroke");
            } catch (Exception e) {
                SepVersionLogger.logError(e, new StringBuilder("coeditDataRequestUploadStrokes, Error: "), TAG);
            }
        }
    }

    /**
     * Sends one drained message to its handler by runtime type; a null message is ignored and does
     * not trigger the retry step.
     */
    private void handleCoeditDataReceiveMessage(Object receiveMsg) {
        if (receiveMsg == null) {
            return;
        }
        try {
            if (receiveMsg instanceof ServerMsg) {
                handleReceiveServerMessage((ServerMsg) receiveMsg);
            } else if (receiveMsg instanceof SubmitResponse) {
                handleReceiveSubmitResponse((SubmitResponse) receiveMsg);
            } else if (receiveMsg instanceof CatchupResponse) {
                handleReceiveCatchupResponse((CatchupResponse) receiveMsg);
            } else if (receiveMsg instanceof DownloadStrokeResponse) {
                handleReceiveDownloadStrokeResponse((DownloadStrokeResponse) receiveMsg);
            } else if (receiveMsg instanceof ResetWorkspaceResponse) {
                handleResetWorkspaceResponse((ResetWorkspaceResponse) receiveMsg);
            } else if (receiveMsg instanceof PermissionResponse) {
                // Permission responses are not processed here, and returning early also skips the
                // retry of failed transfers.
                return;
            } else {
                CoeditLogger.w(TAG, "handleCoeditDataReceiveMessage# unused msgObj: " + receiveMsg);
            }
        } catch (Exception e) {
            // A handler failure is logged and the message dropped, but the retry after this block
            // still runs.
            SepVersionLogger.logError(e, new StringBuilder("Failed to handleCoeditDataReceiveMessage. "), TAG);
        }

        // request Retry Failed Data
        requestRetryFailedData();
    }

    /**
     * Replays missed checkpoints from a catchup. The first pair sent by this user and device may
     * be taken as the acknowledgement of an earlier submit instead of being replayed.
     */
    private void handleReceiveCatchupResponse(CatchupResponse catchupResponse) {
        try {
            String uuid = mConnectionHelperContract.getUuid();
            int abnormalReleased = CoeditCacheUtils.getAbnormalReleased(uuid);
            // Only a cached abnormal-release value of exactly 4 turns on the acknowledgement
            // match; any other value replays every pair.
            boolean notAck = abnormalReleased == 4;
            String uId = "";
            String dId = "";
            if (notAck) {
                uId = RequestToSamsungAccountManager.getUserId();
                dId = CoeditCacheUtils.getDeviceId(uuid);
            }
            List<CheckPointCoeditOpPair> checkpointCoeditopPairList = catchupResponse.getCheckpointCoeditopPairList();
            if (checkpointCoeditopPairList == null) {
                return;
            }
            for (CheckPointCoeditOpPair coeditPair : checkpointCoeditopPairList) {
                if (coeditPair == null) {
                    continue;
                }
                long checkPoint = coeditPair.getCheckpoint();
                // Matching uses both user id and device id. The first match sets the ack
                // checkpoint and clears notAck, so later pairs from the same device are replayed.
                // For example, pairs at checkpoints 10 (own), 11 (other) and 12 (own) set the ack
                // to 10 and replay 11 and 12.
                if (notAck && uId != null && uId.equals(coeditPair.getDeviceInfo().getUid())
                        && dId != null && dId.equals(coeditPair.getDeviceInfo().getDvcId())) {
                    mConnectionHelperContract.setAbnormalAckCheckPoint(checkPoint);
                    notAck = false;
                    continue;
                }
                // Each replayed pair goes through the same path as a live notify: ops are buffered
                // first, then its objects are requested.
                handleCheckPointCoeditOpPair(checkPoint, coeditPair.getTelneNiaList(), coeditPair.getExtraData());
                coeditDataRequestDownloadFileData(coeditPair.getObjectInfoList());
            }
        } catch (Exception e) {
            SepVersionLogger.logError(e, new StringBuilder("Failed to putNotifyBuffer. "), TAG);
        }
    }

    /**
     * Does nothing once the channel is down, so late stroke bytes are dropped.
     */
    private void handleReceiveDownloadStrokeResponse(DownloadStrokeResponse downloadStrokeResponse) {
        if (!mCoeditGrpcManager.isChannelConnected()) {
            return;
        }
        if (downloadStrokeResponse.hasBinary()) {
            byte[] byteArray = null;
            try {
                byteArray = downloadStrokeResponse.getBinary().getChunk().toByteArray();
                // The pending stroke entry is found from the received bytes; when nothing matches,
                // the bytes are discarded and the pending entry stays.
                CoeditGrpcData.StrokeData strokeData = mCoeditGrpcManager.findStrokeData(byteArray);
                if (strokeData == null) {
                    CoeditLogger.d(TAG, "handleReceiveDownloadStrokeResponse, strokeData null");
                    return;
                }
                String objectId = strokeData.getObjId();
                mConnectionHelperContract.applyStrokeBinary(objectId, strokeData.getObjectBinaryHash(), byteArray);
                // The pending entry is removed only after the binary is applied, so a failure
                // while applying leaves it recorded.
                mCoeditGrpcManager.removeDownloadStrokeData(objectId);
            } catch (Exception e) {
                SepVersionLogger.logError(e, new StringBuilder("handleReceiveDownloadStrokeResponse, onCompleted: releaseByteArrayOutputStream error :"), TAG);
            }
        }
    }

    /**
     * Handles the server's reply to a session command: it caches the device id, decides whether
     * the workspace counts as blocked, and passes session limits to the contract.
     */
    private void handleReceiveServerResponseMsg(ServerMsg serverMsg) {
        int responseValue = serverMsg.getResponseResult().getCode();
        // Replies coded ALREADY_EXISTS or ABORTED are ignored entirely: the device id, workspace
        // version and session values are left as they were.
        if (responseValue == Status.Code.ALREADY_EXISTS.value() || responseValue == Status.Code.ABORTED.value()) {
            CoeditLogger.d(TAG, "handleReceiveServerResponseMsg return : " + responseValue);
            return;
        }

        String deviseId = serverMsg.getDvcId();
        // An empty device id does not overwrite the one cached for this note's uuid.
        if (!TextUtils.isEmpty(deviseId)) {
            CoeditCacheUtils.setDeviceId(mConnectionHelperContract.getUuid(), deviseId);
        }

        // check workspace mismatched
        boolean isWorkspaceBlock = serverMsg.getWorkspaceBlocked();
        long responseWorkspaceVersion = serverMsg.getWorkspaceVersion();
        // A workspace the server calls unblocked is still treated as blocked when versions differ:
        // a response version of 7 against a cached 6 passes true to the contract.
        if (!isWorkspaceBlock) {
            long cachedWorkspaceVersion = mCoeditGrpcManager.getWorkspaceVersion();
            if (responseWorkspaceVersion != cachedWorkspaceVersion) {
                CoeditLogger.w(TAG, "handleReceiveServerResponseMsg, responseWorkspaceVersion: " + responseWorkspaceVersion
                    + ", cachedWorkspaceVersion:" + cachedWorkspaceVersion + ", mismatched, set isWorkspaceBlock true");
                isWorkspaceBlock = true;
            }
        }
        // The response version is stored whether or not it matched the cached version.
        mCoeditGrpcManager.setResponsedWorkspaceVersion(responseWorkspaceVersion);
        // Session valid time is multiplied by 1000 (30 becomes 30000), and both device limits are
        // sent as -1 when the message carries no policy info.
        mConnectionHelperContract.handleReceiveServerResponse(serverMsg.getSessionValidTime() * 1000L,
            serverMsg.getCheckpointCoeditopPair().getCheckpoint(),
            serverMsg.getConnectedDeviceCnt(),
            serverMsg.hasPolicyInfo() ? serverMsg.getPolicyInfo().getMaxEditableDeviceCnt() : -1L,
            serverMsg.hasPolicyInfo() ? serverMsg.getPolicyInfo().getMaxConnectableDeviceCnt() : -1L,
            isWorkspaceBlock);
    }

    /**
     * Builds a JSON string for the contract from the device list: each entry holds dvc_id, uid, a
     * connection flag and a permission flag.
     */
    private void handleReceiveResponseDeviceList(ServerMsg serverMsg) {
        JSONArray deviceInfoJsonArray = new JSONArray();
        List<DeviceInfo> deviceInfoList = serverMsg.getDeviceInfoList();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dvc_id", deviceInfo.getDvcId());
                jsonObject.put("uid", deviceInfo.getUid());
                // Change type values 0 and 2 give connected true, with the permission flag true
                // only for EDIT; any other value sets both flags false. A device with value 2 and
                // VIEW permission gives true and false.
                if (deviceInfo.getDeviceInfoChangeTypeValue() == 0 || deviceInfo.getDeviceInfoChangeTypeValue() == 2) {
                    jsonObject.put("device_info_connection_type", true);
                    jsonObject.put("device_info_permission_type", deviceInfo.getPermissionType() == PermissionType.EDIT);
                } else {
                    jsonObject.put("device_info_connection_type", false);
                    jsonObject.put("device_info_permission_type", false);
                }
                deviceInfoJsonArray.put(jsonObject);
            } catch (JSONException e) {
                // An entry that fails to serialize is logged and left out, and the other devices
                // are still added.
                CoeditLogger.e(TAG, "handleReceiveDeviceList for DeviceInfo, JSONException: " + e.getMessage());
            }

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_info_list", deviceInfoJsonArray);
        } catch (JSONException e) {
            CoeditLogger.e(TAG, "handleReceiveDeviceList for DeviceInfoList, JSONException: " + e.getMessage());
        }
        // Runs even if wrapping the array failed, in which case the contract gets an object
        // without device_info_list.
        mConnectionHelperContract.handleReceiveDeviceList(jsonObject.toString());
    }

    /**
     * Of the event types handled, only three are passed on, as fixed error strings through the
     * runnable contract; the other events are only logged.
     */
    private void handleReceiveResponseDisconnectByEvent(ServerMsg serverMsg) {
        EventType eventType = serverMsg.getEventInfo().getEventType();
        CoeditLogger.d(TAG, "handleReceiveResponseDisconnectByEvent, " + serverMsg);
        switch (eventType) {
            case DELETE_NOTE_RESOURCE:
            case CHANGE_MEMBER_PERMISSION:
            case DELETE_MEMBER:
                CoeditLogger.w(TAG, "handleReceiveServerMessage, unused eventType :" + eventType);
                break;
            case UPDATE_APP_VERSION:
                mGrpcRunnableContract.onError("SERVER_ERROR_UPDATE_APP_VERSION");
                break;
            case UPDATE_DOCUMENT_XML_VERSION:
                mGrpcRunnableContract.onError("SERVER_ERROR_UPDATE_XML_VERSION");
                break;
            case IS_SERVER_UNDER_MAINTENANCE:
                mGrpcRunnableContract.onError("SERVER_ERROR_MAINTENANCE");
                break;
            default:
                CoeditLogger.e(TAG, "handleReceiveServerMessage, unexpected eventType " + eventType);
                break;
        }
    }

    /**
     * Chooses a server message handler by command. HEALTH_CHECK, NOTIFY and UNRECOGNIZED messages
     * taken from this queue lead to no action.
     */
    private void handleReceiveServerMessage(ServerMsg serverMsg) {
        ServerCmd serverCmd = serverMsg.getServerCmd();
        switch (serverCmd) {
            case RESPONSE:
                handleReceiveServerResponseMsg(serverMsg);
                break;
            case RESPOND_DEVICE_LIST:
                handleReceiveResponseDeviceList(serverMsg);
                break;
            case DISCONNECT_BY_EVENT:
                handleReceiveResponseDisconnectByEvent(serverMsg);
                break;
            case WORKSPACE_BLOCK_STATE_CHANGE:
                CoeditLogger.d(TAG, "handleReceiveResponseWorkspaceBlockStateChange, isWorkspaceBlocked: "
                    + serverMsg.getWorkspaceBlocked() + ", workspaceVersion: " + serverMsg.getWorkspaceVersion());
                // The block state and version in the message are only logged; the contract is told
                // to handle the block with no arguments.
                mConnectionHelperContract.handleWorkspaceBlock();
                break;
            case HEALTH_CHECK: /* do nothing */
            case NOTIFY: /* do nothing */
            case UNRECOGNIZED: /* do nothing */
                break;
            default:
                CoeditLogger.w(TAG, "handleReceiveServerMessage, unused server cmd used ");
        }
    }

    private void handleReceiveSubmitResponse(SubmitResponse submitResponse) {
        // A zero checkpoint is ignored, so an empty or default response never resets the stored
        // submit checkpoint.
        if (submitResponse.getCheckpoint() != 0) {
            mCoeditGrpcManager.setCoeditDataSubmitCheckPoint(submitResponse.getCheckpoint());
        }
    }

    private void handleResetWorkspaceResponse(ResetWorkspaceResponse response) {
        String workspaceId = response.getWorkspaceId();
        long latestSnapshotCheckpoint = response.getLatestSnapshotCheckpoint();
        CoeditLogger.d(TAG, "handleResetWorkspaceResponse, workspaceId: [" + workspaceId +
            "], lastSnapshotCheckPoint: [" + latestSnapshotCheckpoint +
            "], workspaceVersion: [" + response.getWorkspaceVersion() +
            "], isWorkspaceBlocked: [" + response.getIsBlocked() + "]");

        // Only the latest snapshot checkpoint is passed on; the other fields are used only for the
        // log.
        mConnectionHelperContract.handleResetWorkspaceResponse(latestSnapshotCheckpoint);
    }

    private boolean isChannelConnectedState(String reason) {
        // True only when the state is past not-opened and the co-edit channel reports connected;
        // request methods below use this to decide whether to send.
        boolean ret = !isNotOpenedState() && mCoeditGrpcManager.isChannelConnected();
        if (!ret) {
            CoeditLogger.d(TAG, "isChannelConnectedState ignore state : " + getState() + " , caller : " + reason);
        }
        return ret;
    }

    private boolean isChannelDisableState(String reason) {
        // True only for stopped or undefined states, which is narrower than
        // isChannelConnectedState: a started channel that has not yet opened passes this check.
        boolean ret = isAlreadyStopped() || isUndefinedState();
        if (!ret) {
            CoeditLogger.d(TAG, "isChannelEnableState ignore state : " + getState() + " , caller : " + reason);
        }
        return ret;
    }

    @Nullable
    private Object getCoeditDataReceiveMsgData() {
        // The emptiness check and the take run under the helper's lock, so concurrent drain calls
        // do not interleave between them.
        synchronized (this) {
            if (isCoeditDataReceiveMsgEmpty()) {
                return null;
            }
            try {
                return mCoeditGrpcManager.getCoeditDataReceiveMsgData();
            } catch (InterruptedException e) {
                CoeditLogger.e(TAG, "getCoeditDataReceiveMsgData# " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Prepares object info for a submit: strokes are uploaded and waited for first. Returns false
     * when the channel is down, the wait lock cannot be taken, or any stroke upload failed.
     */
    private boolean getGarlaLorInfo(List<ObjectInfo> objectInfoList, List<NoteOp> composedOps, List<NoteOpFileData> uploadStrokeFiles) {
        if (!mCoeditGrpcManager.isChannelConnected()) {
            return false;
        }
        if (!uploadStrokeFiles.isEmpty()) { // StrokeFiles -> after UploadStrokes finish, put submit request
            // Tracking is set up before the uploads are queued, so the manager can tell when all
            // of them have finished.
            mCoeditGrpcManager.initUploadedStroke(uploadStrokeFiles);
            coeditDataRequestUploadStrokes(uploadStrokeFiles);
            if (!mCoeditGrpcManager.isUploadStrokeFinished()) {
                CoeditLogger.d(TAG, "uploadStrokes. wait to response");
                // If uploads are still running, this waits on the lock named UploadStrokes; if
                // setLock returns false the submit is abandoned.
                if (!mConnectionHelperContract.setLock("UploadStrokes")) {
                    return false;
                }
            }
            if (mCoeditGrpcManager.isUploadStrokeFailed()) {
                return false;
            }
        }
        // The caller's objectInfoList goes to the manager together with the composed ops, and the
        // same list instance is later sent with the submit.
        mCoeditGrpcManager.setObjectInfo(objectInfoList, composedOps);
        return true;
    }

    private void handleCheckPointCoeditOpPair(long checkPoint, List<TelneNia> coeditOpList, String extraData) {
        // The notify checkpoint only moves forward: stored 120 and incoming 115 keep 120, while
        // incoming 130 sets 130.
        mCoeditGrpcManager.setCoeditDataNotifyCheckPoint(Math.max(getCoeditDataNotifyCheckPoint(), checkPoint));
        // Ops are deserialized from their protobuf form before buffering, and the raw checkpoint
        // is kept even when it is older than the stored one.
        mConnectionHelperContract.putNotifyNoteOpsBuffer(checkPoint, ProtoBufUtils.deserialize(coeditOpList), extraData);
    }

    /**
     * Sends object downloads only while connected; objects of mimetype object/stroke use the
     * stroke request path, and all others use a direct object download.
     */
    private void coeditDataRequestDownloadFileData(@NonNull List<ObjectInfo> objectInfoList) {
        if (isChannelConnectedState("coeditDataRequestDownloadFileData")) {
            if (!objectInfoList.isEmpty()) {
                for (ObjectInfo objectInfo : objectInfoList) {
                    if (objectInfo == null) {
                        continue;
                    }
                    if ("object/stroke".equals(objectInfo.getBinaryInfo().getMimetype())) {
                        requestDownloadStroke(objectInfo.getObjId(), objectInfo.getBinaryInfo().getHash());
                    } else {
                        mCoeditGrpcManager.requestDownloadObject(objectInfo);
                    }
                }
            }
        }
    }

    private void coeditDataRequestUploadObjects(@NonNull List<NoteOpFileData> uploadFiles) {
        if (!isChannelConnectedState("coeditDataRequestUploadObjects")) {
            return;
        }
        if (!uploadFiles.isEmpty()) {
            // An empty list is not passed on, so no upload round is started for it.
            mCoeditGrpcManager.coeditDataRequestUploadObjects(uploadFiles);
        }
    }

    /**
     * Queues again the uploads and downloads that the manager still holds as unfinished.
     */
    private void requestRetryFailedData() {
        if (!mCoeditGrpcManager.isChannelConnected()) {
            return;
        }
        coeditDataRequestUploadObjects(mCoeditGrpcManager.getUnuploadedNoteOpFileDatas());
        coeditDataRequestDownloadFileData(mCoeditGrpcManager.getUndownloadedObjectInfo());
    }

    /**
     * The jwt argument is invalid when it equals one of five server error markers; the marker is
     * reported through onSnapError, and both connect methods then skip creating a channel.
     */
    private boolean isJwtInvalid(String jwt) {
        if ("SERVER_ERRORUNEXPECTED".equals(jwt) || "SERVER_ERROR_UPDATE_XML_VERSION".equals(jwt)
            || "SERVER_ERROR_UPDATE_APP_VERSION".equals(jwt) || "SERVER_ERROR_MAINTENANCE".equals(jwt)
            || "SERVER_ERROR_UNKNOWN".equals(jwt)) {
            mConnectionHelperContract.onSnapError(jwt);
            return true;
        }

        return false;
    }

    @Override
    public void catchup(String reason, long startCheckPoint, long endCheckPoint) {
        // The catchup range is queued before the request is triggered, so the request carries the
        // start and end checkpoints.
        if (isChannelConnectedState("GetDeviceList")) {
            mCoeditGrpcManager.requestCatchup(startCheckPoint, endCheckPoint);
            mCoeditGrpcManager.requestCoedit(reason, 110);
        }
    }

    @Override
    public void clearMultipleTransformData() {
        mCoeditGrpcManager.clearMultipleTransformData();
    }

    @Override
    public void clearSubmitData() {
        mCoeditGrpcManager.clearSubmitData();
    }

    @Override
    public void clearTransformData() {
        mCoeditGrpcManager.clearTransformData();
    }

    @Override
    public void clearTransformWithMultipleData() {
        mCoeditGrpcManager.clearTransformWithMultipleData();
    }

    @Override
    public void close() {
        // Closing twice, or before any state is set, only logs; otherwise the close request is
        // sent before the state becomes closed.
        if (isAlreadyClosed() || isUndefinedState()) {
            CoeditLogger.d(TAG, "ignore close request, state : " + getState());
        } else {
            mCoeditGrpcManager.requestCoedit("CLOSE", 3);
            setClosedState();
        }
    }

    @Override
    public void compose(String reason) {
        if (isChannelConnectedState("Compose")) {
            mCoeditGrpcManager.requestCoeditTransform(reason, 109);
        }
    }

    @Override
    public void connect(String workspaceId, String noteId, String ceKey, String deviceId, String jwt,
                        String casaVersion, String xmlVersion) {
        // Fails without a state change when co-edit data networking is unavailable, so the helper
        // stays in its current state.
        if (!CoeditUtils.isCoeditDataNetworkAvailable()) {
            CoeditLogger.e(TAG, "connect, ignore, data network failed or wifi mode enabled");
            return;
        }

        if (isJwtInvalid(jwt)) {
            CoeditLogger.e(TAG, "connect, ignore, invalid JWT!");
            return;
        }
        // New contract instances are built for each channel, and the started state is set only
        // after the channel has been created.
        mCoeditGrpcManager.createChannel(workspaceId, noteId, ceKey, deviceId, jwt, casaVersion, xmlVersion,
            mGrpcRunnableContract, new CoeditGrpcDataContractImpl(), new CoeditTransformDataContractImpl());
        setStartedState();
    }

    @Override
    public boolean connectSnap(String workspaceId, String noteId, String ceKey, String deviceId, String jwt,
                               String casaVersion, String xmlVersion) {
        // Returns false only for an error-marker jwt; otherwise the snapshot channel is created
        // and started, and true is returned.
        if (isJwtInvalid(jwt)) {
            return false;
        }
        mSnapGrpcManager.createChannel(workspaceId, noteId, ceKey, deviceId, jwt, casaVersion, xmlVersion, mGrpcRunnableContract, new SnapGrpcDataContractImpl());
        mSnapGrpcManager.requestSnap("Start - Snap Set Finished State false", 0);
        return true;
    }

    @Override
    public void disconnectSnap() {
        // The stop request is issued before release, so it can still use the channel.
        mSnapGrpcManager.requestSnap("Stop - Shutdown Channel", 4);
        mSnapGrpcManager.release();
    }

    @Override
    public void downloadNote(String reason) {
        mSnapGrpcManager.requestSnap(reason, 103);
    }

    @Override
    public long getCoeditDataNotifyCheckPoint() {
        return mCoeditGrpcManager.getCoeditDataNotifyCheckPoint();
    }

    @Override
    public int getCoeditDataResultCode() {
        return mCoeditGrpcManager.getCoeditDataResultCode();
    }

    @Override
    public long getCoeditDataSubmitCheckPoint() {
        return mCoeditGrpcManager.getCoeditDataSubmitCheckPoint();
    }

    @Nullable
    @Override
    public List<NoteOp> getComposedOps() throws InterruptedException {
        return mCoeditGrpcManager.getComposedOps();
    }

    @Override
    public void getDeviceList() {
        if (isChannelConnectedState("GetDeviceList")) {
            mCoeditGrpcManager.requestCoedit("GetDeviceList", 111);
        }
    }

    @Nullable
    @Override
    public OperationPair getMultipleTransformedOps() throws InterruptedException {
        return mCoeditGrpcManager.getMultipleTransformedOps();
    }

    @Override
    public void getFenriRaLatestInfo(String resourceName) {
        mSnapGrpcManager.requestSnap(resourceName, 104);
    }

    @Override
    public byte[] getSnapDataDownloadStroke(String key) {
        return mSnapGrpcManager.getSnapDataDownloadStroke(key);
    }

    @Override
    public Set<String> getSnapDataDownloadStrokeMapKeySet() {
        return mSnapGrpcManager.getSnapDataDownloadStrokeMapKeySet();
    }

    @Override
    public String getSnapDataDownloadXmlData() {
        return mSnapGrpcManager.getSnapDataDownloadXmlData();
    }

    @Override
    public String getSnapDataResourceId() {
        return mSnapGrpcManager.getSnapDataResourceId();
    }

    @Nullable
    @Override
    public OperationPair<List<NoteOp>> getTransformedOps() throws InterruptedException {
        return mCoeditGrpcManager.getTransformedOps();
    }

    @Nullable
    @Override
    public OperationPair<List<List<NoteOp>>> getTransformedWithMultipleOps() throws InterruptedException {
        return mCoeditGrpcManager.getTransformedWithMultipleOps();
    }

    @Override
    public void handleCoeditDataReceiveMessages() {
        // Drains the receive queue until it is empty, handling messages in arrival order on the
        // calling thread.
        Object receiveMsg;
        do {
            receiveMsg = getCoeditDataReceiveMsgData();
            if (receiveMsg == null) {
                return;
            }
            handleCoeditDataReceiveMessage(receiveMsg);
        } while (true);
    }

    @Override
    public void initialize(GrpcRunnable.Contract grpcRunnableContract, ConnectionHelperContract connectionHelperContract) {
        // Must run before connect or any handler, because both contracts are otherwise null.
        mGrpcRunnableContract = grpcRunnableContract;
        mConnectionHelperContract = connectionHelperContract;
    }

    @Override
    public boolean isChannelConnected() {
        return mCoeditGrpcManager.isChannelConnected();
    }

    @Override
    public boolean isCoeditDataReceiveMsgEmpty() {
        return mCoeditGrpcManager.isCoeditDataReceiveMsgEmpty();
    }

    @Override
    public boolean isCoeditDataResultDeadlineExceeded() {
        return mCoeditGrpcManager.isCoeditDataResultDeadlineExceeded();
    }

    @Override
    public boolean isCoeditDataResultNotFound() {
        return mCoeditGrpcManager.isCoeditDataResultNotFound();
    }

    @Override
    public boolean isCoeditDataResultOk() {
        return mCoeditGrpcManager.isCoeditDataResultOk();
    }

    @Override
    public boolean isCoeditDataResultUnavailable() {
        return mCoeditGrpcManager.isCoeditDataResultUnavailable();
    }

    @Override
    public boolean isSnapDataResultOk() {
        return mSnapGrpcManager.isSnapDataResultOk();
    }

    @Override
    public boolean isVaildState() {
        // Always true, whatever the connection state.
        return true;
    }

    @Override
    public void multipleTransform(String reason) {
        if (isChannelConnectedState("MultipleTransform")) {
            mCoeditGrpcManager.requestCoeditTransform(reason, 107);
        }
    }

    @Override
    public void open() {
        // Open is allowed only from the started state, so calling it twice or after close is
        // ignored.
        if (!isStartedState()) {
            CoeditLogger.d(TAG, "ignore open request, state : " + getState());
            return;
        }
        // The state becomes opened before the open request goes out, so isChannelConnectedState
        // already passes while the open is in flight.
        setOpenedState();
        mCoeditGrpcManager.requestCoedit("OPEN", 1);
    }

    /**
     * The order is: stroke uploads (waited for), then other file uploads (not waited for), then
     * the submit request. Returns false with nothing submitted when the channel is down or the
     * stroke step fails.
     */
    @Override
    public boolean putCoeditDataSubmitRequest(long checkPoint, List<NoteOp> composedOps,
                                              List<NoteOpFileData> uploadStrokeFiles, List<NoteOpFileData> uploadFiles, String extraData) throws InterruptedException {
        if (!mCoeditGrpcManager.isChannelConnected()) {
            return false;
        }
        List<ObjectInfo> objectInfoList = new ArrayList<>();
        if (!getGarlaLorInfo(objectInfoList, composedOps, uploadStrokeFiles)) {
            return false;
        }
        coeditDataRequestUploadObjects(uploadFiles);
        mCoeditGrpcManager.putSubmitRequest(composedOps, checkPoint, extraData, objectInfoList);
        return true;
    }

    @Override
    public void putComposeRequest(List<List<NoteOp>> undoStack) throws InterruptedException {
        mCoeditGrpcManager.putComposeRequest(undoStack);
    }

    @Override
    public void putMultipleTransformRequest(List<List<NoteOp>> serverOps, List<NoteOp> clientOps) throws InterruptedException {
        mCoeditGrpcManager.putMultipleTransformRequest(serverOps, clientOps);
    }

    @Override
    public void putSnapDataUploadNoteRequest(String resourceName, String noteXmlData, int ownerId) throws IOException, InterruptedException {
        mSnapGrpcManager.putUploadNoteRequest(resourceName, noteXmlData, ownerId);
    }

    @Override
    public void putSnapDataUploadStrokeRequest(String resourceName, String objectId, byte[] inkMLDataRaw, long binarySize) throws InterruptedException {
        mSnapGrpcManager.putSnapDataUploadStrokeRequest(resourceName, objectId, inkMLDataRaw, binarySize);
    }

    @Override
    public void putTransformRequest(List<NoteOp> Ss, List<NoteOp> Ts) throws InterruptedException {
        mCoeditGrpcManager.putTransformRequest(Ss, Ts);
    }

    @Override
    public void putTransformWithMultipleRequest(List<NoteOp> Ss, List<List<NoteOp>> Tts) throws InterruptedException {
        mCoeditGrpcManager.putTransformWithMultipleRequest(Ss, Tts);
    }

    @Override
    public void reOpen(String reason) {
        // Unlike open, this needs only a connected channel and does no state check.
        if (mCoeditGrpcManager.isChannelConnected()) {
            setOpenedState();
            mCoeditGrpcManager.requestCoedit("REOPEN", 1);
        }
    }

    @Override
    public void refresh() {
        if (isChannelConnectedState("REFRESH")) {
            mCoeditGrpcManager.requestCoedit("REFRESH", 2);
        }
    }

    @Override
    public void refreshForReopen() {
        mCoeditGrpcManager.refreshForReopen();
    }

    @Override
    public void releaseContinuousMessageThread(String threadName) {
        mCoeditGrpcManager.releaseContinuousMessageThread(threadName);
    }

    @Override
    public void removeUndownloadedObjectInfo(String objectId, boolean isDownloadComplete) {
        if (TextUtils.isEmpty(objectId)) {
            return;
        }
        // The co-edit channel is tried first; the snapshot manager is used only when co-edit is
        // not connected, and with neither connected nothing is removed.
        if (mCoeditGrpcManager.isChannelConnected()) {
            mCoeditGrpcManager.removeUndownloadedObjectInfo(objectId, isDownloadComplete);
        } else if (mSnapGrpcManager.isChannelConnected()) {
            mSnapGrpcManager.removeUndownloadedObjectInfo(objectId, isDownloadComplete);
        }
    }

    @Override
    public boolean removeUnuploadedContentFileData(String objectId) {
        if (TextUtils.isEmpty(objectId)) {
            return false;
        }
        if (mCoeditGrpcManager.isChannelConnected()) {
            return mCoeditGrpcManager.removeUnuploadedContentFileData(objectId);
        } else if (mSnapGrpcManager.isChannelConnected()) {
            return mSnapGrpcManager.removeUnuploadedContentFileData(objectId);
        }
        // False when the id is empty or neither channel is connected.
        return false;
    }

    @Override
    public void requestDownloadStroke(String objectId, String hash) {
        if (!isChannelConnectedState("DownloadStroke")) {
            return;
        }
        try {
            // The stroke is recorded with the contract and the manager before it is queued, so the
            // response handler can match the bytes back to its object id.
            mConnectionHelperContract.saveDownloadStrokeData(objectId, hash);
            mCoeditGrpcManager.putDownloadStrokeData(objectId, hash);
            mCoeditGrpcManager.putCoeditDataDownloadStrokeMsgQueue(objectId);
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "Failed to DownloadStroke. " + e.getMessage());
        }
        // The download request is sent even if queuing was interrupted.
        mCoeditGrpcManager.requestCoedit("DownloadStroke", 105);
    }

    @Override
    public boolean requestPermission(boolean isEditPermission) {
        if (!isChannelConnectedState("RequestPermission")) {
            return false;
        }
        try {
            mCoeditGrpcManager.putPermissionRequest(isEditPermission);
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "ignore requestPermission request. error : " + e.getMessage());
            return false;
        }
        // The request is labelled EDIT or VIEW for the log; the return value reads the manager's
        // result code after the request.
        mCoeditGrpcManager.requestCoedit("requestPermission, " + (isEditPermission ? "EDIT" : "VIEW"), 112);
        return isCoeditDataResultOk();
    }

    @Override
    public void requestResetWorkspace(String reason) {
        if (isChannelConnectedState("ResetWorkspace")) {
            // The workspace id is added to the reason, so reason reset and workspace ws1 become
            // reset_ ws1.
            mCoeditGrpcManager.requestCoedit(reason + "_ " + mCoeditGrpcManager.getWorkspaceId(), 113);
        }
    }

    @Override
    public void setCoeditDataAbnormalNotifyLostCatchType() {
        // The three setters choose which catchup type the next catchup request carries.
        mCoeditGrpcManager.setCoeditDataCatchupType(CatchupType.ABNORMAL_NOTIFY_LOST);
    }

    @Override
    public void setCoeditDataAbnormalSubmitAckLostCatchupType() {
        mCoeditGrpcManager.setCoeditDataCatchupType(CatchupType.ABNORMAL_SUBMIT_ACK_LOST);
    }

    @Override
    public void setCoeditDataNormalNewMemberCatchType() {
        mCoeditGrpcManager.setCoeditDataCatchupType(CatchupType.NORMAL_NEW_MEMBER);
    }

    @Override
    public boolean snapDataRequestUploadFileData(List<NoteOpFileData> files) {
        return mSnapGrpcManager.snapDataRequestUploadFileData(files);
    }

    @Override
    public void stop() {
        // Calls after stop, or before any state is set, return at once; the co-edit data callbacks
        // check the same condition and stop forwarding.
        if (isChannelDisableState("stop")) {
            return;
        }
        // The channel is stopped and the state set before the contracts are cleared, and the
        // manager is released last.
        mCoeditGrpcManager.stopChannel();
        setStoppedState();
        mGrpcRunnableContract = null;
        mConnectionHelperContract = null;
        mCoeditGrpcManager.release();
    }

    @Override
    public void submit(String reason) {
        if (isChannelConnectedState("Submit")) {
            mCoeditGrpcManager.requestCoedit(reason, 103);
        }
    }

    @Override
    public void transform(String reason) {
        if (isChannelConnectedState("Transform")) {
            mCoeditGrpcManager.requestCoeditTransform(reason, 106);
        }
    }

    @Override
    public void transformWithMultiple(String reason) {
        if (isChannelConnectedState("TransformWithMultiple")) {
            mCoeditGrpcManager.requestCoeditTransform(reason, 108);
        }
    }

    @Override
    public void uploadNote(String reason) {
        mSnapGrpcManager.requestSnap(reason, 102);
    }

    @Override
    public void uploadStroke(String reason) {
        if (isChannelConnectedState("UploadStroke")) {
            mCoeditGrpcManager.requestCoedit(reason, 104);
        }
    }
}
