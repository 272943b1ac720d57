/*
 * Keeps one gRPC message stream open, sending queued client messages into it and routing each
 * incoming server message by command to the shared CoeditGrpcData. checkClientMsg is the send
 * loop: it opens a stream when none is held, sends a CONNECT only from the Disconnected state, and
 * pauses while a CONNECT waits for its first reply. The incoming callbacks update mConnectionState
 * and then call back into the send loop through setConnectedState or setErrorState, so each reply
 * resumes sending; mIsCheckingClientMsg stops a nested loop while one is already running. Stream
 * errors, and completion after an ALREADY_EXISTS or ABORTED result, ask mData to reconnect.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import zalteVia.ClientCmd;
import zalteVia.ClientMsg;
import zalteVia.DeviceInfo;
import zalteVia.ServerCmd;
import zalteVia.ServerMsg;

import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.data.CoeditGrpcData;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.task.GrpcRunnable;
import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionLogger;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

/**
 * Object : StreamObserver< ServerMsg>
 * -> void onNext() : triggered: responseObserver.onNext
 * -> void onError() : triggered: responseObserver.onError
 * -> void onCompleted() : triggered: responseObserver.onCompleted
 */
public class ContinuousMessageRunnable extends GrpcRunnable {
    private static final String TAG = "ContinuousMessageRunnable";
    /**
     * Error-text fragments; a stream error whose message contains either one is logged and marks
     * Error but does not request a reconnect.
     */
    private static final String GET_DEVICE_LIST_NEED_TO_CONNECT = "Need to connect before GET_DEVICE_LIST request";
    private static final String DUPLICATE_CONNECT_TRY = "[handleConnect] duplicate connect try";

    /**
     * Source of queued client messages, target of received server messages, and the factory that
     * opens the stream.
     */
    private final CoeditGrpcData mData;
    /**
     * Outgoing side of the open stream; null means none is open, and checkClientMsg opens one on
     * demand. Both release and a failed send set it back to null.
     */
    private StreamObserver<ClientMsg> mRequestObserver;
    /**
     * True only while the checkClientMsg loop runs; the state setters skip starting a second loop
     * while it is set.
     */
    private boolean mIsCheckingClientMsg;

    /**
     * Disconnected becomes Connecting when a CONNECT is sent. Connecting becomes Connected on the
     * next server message or completion, and Error on a stream error. Opening a new stream sets
     * Disconnected again.
     */
    private Connection mConnectionState = Connection.Disconnected;

    public enum Connection {
        Disconnected,
        Connecting,
        Connected,
        Error
    }

    /**
     * Does nothing when no stream is held. Otherwise it completes the outgoing side and clears the
     * reference, so the next send opens a fresh stream. It then sets the current thread's
     * interrupt flag, which stops checkClientMsg on that thread and makes callbacks running there
     * return early.
     */
    public void release(String logMessage) {
        ExceptionLogger.logConcat("release, caller: ", logMessage, TAG);
        if (mRequestObserver == null) {
            return;
        }
        mRequestObserver.onCompleted();
        mRequestObserver = null;
        Thread.currentThread().interrupt();
    }

    public ContinuousMessageRunnable(@NonNull CoeditGrpcData data, Contract contract) {
        super(contract);
        mData = data;
    }

    /**
     * Opens a new stream through mData and stores its outgoing observer. The anonymous observer
     * receives the server side. checkClientMsg calls this whenever mRequestObserver is null,
     * before any send.
     */
    private void createStreamObserver() {
        mRequestObserver = mData.asyncContinuousMessage(new StreamObserver<ServerMsg>() {
            @Override
            public void onNext(ServerMsg response) {
                printServerMsg(response);

                // Each known command goes to a handler that passes the message to mData and
                // records its result code; any other command only records the code.
                switch (response.getServerCmd()) {
                    case RESPONSE:
                        handleNextResponse(response);
                        break;

                    case NOTIFY:
                        handleNextNotify(response);
                        break;

                    case RESPOND_DEVICE_LIST:
                        handleNextRespondDeviceList(response);
                        break;

                    case DISCONNECT_BY_EVENT:
                        handleNextDisconnectEvent(response);
                        break;

                    case WORKSPACE_BLOCK_STATE_CHANGE:
                        handleWorkspaceBlockStateChanged(response);
                        break;
                    default:
                        handleNextDefaultMessage(response);
                }
                // Any server message ends a pending CONNECT and resumes sending queued client
                // messages, unless a send loop is already running.
                setConnectedState();
            }

            @Override
            public void onCompleted() {
                // A callback on an interrupted thread, for example after release, neither
                // reconnects nor changes state.
                if (Thread.currentThread().isInterrupted()) {
                    CoeditLogger.w(TAG, "responseObserver, onCompleted ignore already interrupted");
                    return;
                }
                CoeditLogger.d(TAG, "responseObserver, onCompleted");
                // Only these two codes from the last recorded result trigger a reconnect. With
                // gRPC numbering, a final message carrying 10 (ABORTED) reconnects, while 0 (OK)
                // or the UNKNOWN set before each send does not.
                if (getResultCode() == Status.Code.ALREADY_EXISTS.value()
                        || getResultCode() == Status.Code.ABORTED.value()) {
                    mData.reconnect("ContinuousMessageRunnable Completed but Invalid(" + getResultCode() + ")");
                }
                setConnectedState();
            }

            @Override
            public void onError(Throwable t) {
                String msg = t.getMessage();
                // The cancellation cause is logged even when the error is then ignored as
                // interrupted.
                OtDetectionLogger.printCancellationCause(ContinuousMessageRunnable.this);
                if (Thread.currentThread().isInterrupted()) {
                    CoeditLogger.w(TAG, "responseObserver, onError ignore already interrupted, message: " + msg);
                    return;
                }
                CoeditLogger.e(TAG, "responseObserver, onError : [" + msg + "]");
                // An empty or null message always reconnects. Any other message reconnects unless
                // it contains one of the two fragments above.
                if (TextUtils.isEmpty(msg)) {
                    mData.reconnect("ContinuousMessageRunnable Error");
                } else if (!msg.contains(GET_DEVICE_LIST_NEED_TO_CONNECT)
                        && !msg.contains(DUPLICATE_CONNECT_TRY)) {
                    mData.reconnect("ContinuousMessageRunnable Error");
                }

                // Error is set in every non-interrupted case. While the state stays Error, a
                // queued CONNECT is taken and dropped, because CONNECT is only sent from
                // Disconnected.
                setErrorState();
            }
        });
    }

    /**
     * Unrecognised commands are not forwarded; only their result code is kept.
     */
    private void handleNextDefaultMessage(ServerMsg response) {
        setResultCode(response.getResponseResult().getCode());
    }

    private void handleNextDisconnectEvent(ServerMsg response) {
        try {
            // A failure inside mData is logged and swallowed, so one bad message does not end the
            // stream callback.
            mData.putReceiveMsg(response);
        } catch (Exception e) {
            CoeditLogger.e(TAG, "handleNextDisconnectEvent, Failed to process response. " + e.getMessage());
        } finally {
            // The finally block records the result code even when forwarding failed.
            setResultCode(response.getResponseResult().getCode());
        }
    }

    private void handleNextNotify(ServerMsg response) {
        try {
            // Notifications go through mData.notify rather than the received-message queue.
            mData.notify(response);
        } catch (Exception e) {
            CoeditLogger.e(TAG, "handleNextNotify, Failed to process notify. " + e.getMessage());
        } finally {
            setResultCode(response.getResponseResult().getCode());
        }
    }

    private void handleNextRespondDeviceList(ServerMsg response) {
        try {
            // Device lists share the received-message queue with ordinary responses.
            mData.putReceiveMsg(response);
        } catch (Exception e) {
            CoeditLogger.e(TAG, "handleNextRespondDeviceList, Failed to process response device list. " + e.getMessage());
        } finally {
            setResultCode(response.getResponseResult().getCode());
        }
    }

    private void handleNextResponse(ServerMsg response) {
        try {
            // Replies to sent client messages are queued in mData for whoever waits on them.
            mData.putReceiveMsg(response);
        } catch (Exception e) {
            CoeditLogger.e(TAG, "handleNextResponse, Failed to process response. " + e.getMessage());
        } finally {
            setResultCode(response.getResponseResult().getCode());
        }
    }

    private void handleWorkspaceBlockStateChanged(ServerMsg response) {
        try {
            // The block-state change is queued the same way as a response; its fields are only
            // read here for logging.
            mData.putReceiveMsg(response);
        } catch (Exception e) {
            CoeditLogger.e(TAG, "handleWorkspaceBlockStateChanged, Failed to process response. " + e.getMessage());
        } finally {
            setResultCode(response.getResponseResult().getCode());
        }
    }

    /**
     * Builds one log entry from whichever parts the message carries, then logs any checkpoint pair
     * separately. A null message logs nothing.
     */
    private void printServerMsg(ServerMsg response) {
        if (response == null) {
            return;
        }

        StringBuilder log = new StringBuilder();
        ServerCmd serverCmd = response.getServerCmd();
        // The header with command and note id is added only when a result is present. Later
        // sections add their own prefixes.
        if (response.hasResponseResult()) {
            log.append("ServerMsg# ").append(serverCmd.name()).append("# uuid: [").append(mData.getNoteId()).append("], ");
            log.append(OtDetectionLogger.getResponseResultLog(response.getResponseResult()));
        }

        if (serverCmd == ServerCmd.RESPONSE) {
            log.append("ServerMsg# ").append(serverCmd.name()).append("# ").append("checkPoint: [")
                    .append(response.getCheckpointCoeditopPair().getCheckpoint()).append("], ")
                    .append("sessionValidTime: [").append(response.getSessionValidTime()).append("], ")
                    .append("connectedDeviceCnt: [").append(response.getConnectedDeviceCnt()).append("], ")
                    .append("workspaceVersion: [").append(response.getWorkspaceVersion()).append("]");
            if (response.hasPolicyInfo()) {
                log.append(", MaxEditableDeviceCnt: [").append(response.getPolicyInfo().getMaxEditableDeviceCnt())
                        .append("], MaxConnectableDeviceCnt: [").append(response.getPolicyInfo().getMaxConnectableDeviceCnt()).append("]");
            }
        }

        if (response.hasEventInfo()) {
            log.append("\nServerMsg# ").append(serverCmd.name()).append("# ").append("EventInfo, ")
                    .append("eventType: [").append(response.getEventInfo().getEventType()).append("], ")
                    .append("writable: [").append(response.getEventInfo().getWritable()).append("]");
        }

        int deviceInfoCount = response.getDeviceInfoCount();
        if (deviceInfoCount > 0) {
            log.append("\nServerMsg# ").append(serverCmd.name()).append("# ").append("DeviceInfo, ")
                    .append("deviceInfoCount: ").append(deviceInfoCount);
            for (int i = 0; i < deviceInfoCount; i++) {
                DeviceInfo deviceInfo = response.getDeviceInfo(i);
                log.append("\nServerMsg# ").append(serverCmd.name()).append("{")
                        .append("deviceInfo [").append(i).append("] {")
                        .append("uid: [").append(deviceInfo.getUid()).append("], ")
                        .append("dvcId: [").append(deviceInfo.getDvcId()).append("], ")
                        .append("deviceInfoChangeType: [").append(deviceInfo.getDeviceInfoChangeType()).append("], ")
                        .append("PermissionType: [").append(deviceInfo.getPermissionType()).append("]")
                        .append("}}");
            }
        }

        if (response.getServerCmd().equals(ServerCmd.WORKSPACE_BLOCK_STATE_CHANGE)) {
            log.append("\nServerMsg# ").append(serverCmd.name()).append("# ").append("isWorkspaceBlocked: [")
                    .append(response.getWorkspaceBlocked()).append("], workspaceVersion: [")
                    .append(response.getWorkspaceVersion()).append("]");
        }

        // A message with none of these parts produces no log entry.
        if (log.length() > 0) {
            CoeditLogger.i(getTag(), log.toString());
        }

        if (response.hasCheckpointCoeditopPair()) {
            OtDetectionLogger.printCheckPointOperationPair(this, "ServerMsg# " + serverCmd.name(),
                    response.getCheckpointCoeditopPair());
        }
    }

    /**
     * Drains mData's client queue into the stream. Java's synchronized lets the same thread
     * re-enter, so the flag is what prevents a nested loop when a callback calls back into this
     * method. The loop ends when the queue is empty, when a CONNECT is pending, or when the thread
     * is interrupted.
     */
    public synchronized void checkClientMsg() {
        mIsCheckingClientMsg = true;

        while (!mData.isClientMsgEmpty()) {
            // While a CONNECT awaits its reply, the remaining messages stay queued. The next
            // server message or completion resumes sending through setConnectedState.
            if (mConnectionState == Connection.Connecting) {
                break;
            }
            if (Thread.currentThread().isInterrupted()) {
                CoeditLogger.e(TAG, "checkClientMsg, already Interrupted");
                break;
            }
            if (mRequestObserver == null) {
                CoeditLogger.d(TAG, "checkClientMsg requestObserver is invalid need to create");
                // A fresh stream starts as Disconnected, so the next queued CONNECT can be sent on
                // it.
                mConnectionState = Connection.Disconnected;
                createStreamObserver();
            }

            try {
                // Taking removes the message from the queue, so a skipped CONNECT is dropped, not
                // requeued. For example, with state Connected and queue [CONNECT, X], CONNECT is
                // discarded and X is sent.
                ClientMsg clientMsg = mData.takeClientMsg();
                if (clientMsg.getClientCmd() == ClientCmd.CONNECT) {
                    if (mConnectionState != Connection.Disconnected) {
                        continue;
                    }
                    mConnectionState = Connection.Connecting;
                }
                // Until a reply records its own code, getResultCode reports UNKNOWN, which
                // onCompleted does not treat as a reconnect case.
                setResultCode(Status.Code.UNKNOWN.value());
                CoeditLogger.i(TAG, "checkClientMsg requestObserver.onNext(). ClientMsg cmd : " + clientMsg.getClientCmd());
                mRequestObserver.onNext(clientMsg);
            } catch (Exception e) {
                CoeditLogger.e(TAG, "streaming(), requestObserver.onNext() error : " + e.getMessage());
                // Fails the outgoing stream. The observer reference is cleared so the next loop
                // pass opens a new stream.
                if (mRequestObserver != null) {
                    mRequestObserver.onError(e);
                    mRequestObserver = null;
                }
            }
        }
        // Cleared after the loop so later state changes may start a new one.
        mIsCheckingClientMsg = false;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public boolean isCheckingClientMsg() {
        return mIsCheckingClientMsg;
    }

    /**
     * Only Connecting moves to Connected; Error and Disconnected are kept. It then resumes sending
     * unless a loop is running.
     */
    public synchronized void setConnectedState() {
        if (mConnectionState == Connection.Connecting) {
            mConnectionState = Connection.Connected;
        }
        if (mIsCheckingClientMsg) {
            return;
        }
        checkClientMsg();
    }

    /**
     * Error is set from any state, then sending resumes unless a loop is running.
     */
    public synchronized void setErrorState() {
        mConnectionState = Connection.Error;
        if (mIsCheckingClientMsg) {
            return;
        }
        checkClientMsg();
    }
}
