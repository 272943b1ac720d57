/*
 * Sends continuity commands, each tagged with an app id, to a remote command binder and turns the
 * replies into booleans or parsed values. initialize checks that the remote main controller has
 * started and registers the callback, then stores the binder and app id. Every send and query
 * method builds a Message through ContinuityCommand using the stored mAppId. It then routes that
 * Message through internalCommand or getInternalBundle. Before a successful initialize, or after
 * destroy, the binder is null, so sends return false and queries hand a null bundle to the
 * parsers.
 */
package com.samsung.android.mcf.continuity.impl;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.common.DLog;
import com.samsung.android.mcf.continuity.common.Utils;
import com.samsung.android.mcf.continuity.interfaces.ContinuityCommand;
import com.samsung.android.mcf.continuity.interfaces.ContinuityNetworkPolicyWrapper;
import com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCallback;
import com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCommand;

import java.util.List;

public class ContinuityCommandManager {
    private static final String TAG = "ContinuityCommandManager";
    /**
     * App id stamped into every outgoing command; it is 0 until initialize stores one and again
     * after destroy.
     */
    private volatile int mAppId;
    /**
     * Set only by initialize and cleared by destroy; while null, every command fails with a logged
     * warning.
     */
    @Nullable
    private volatile IContinuitySdkCommand mIContinuitySdkCommand;
    /**
     * Fixed at construction and used for both the register and unregister commands, so the remote
     * side sees the same callback object each time.
     */
    @NonNull
    private final IContinuitySdkCallback mIContinuitySdkCallback;

    public ContinuityCommandManager(@NonNull final IContinuitySdkCallback iContinuitySdkCallback) {
        mIContinuitySdkCallback = iContinuitySdkCallback;
    }

    /**
     * Hands the remote a fresh bundle to fill in and returns it whenever the call does not throw;
     * the int result of internalCommandWithReturnValue is not checked here. Returns null and logs
     * when there is no binder or a RemoteException occurs.
     */
    @AnyThread
    @Nullable
    private Bundle getInternalBundle(@NonNull final Message message) {
        String exception;
        // Reads the volatile field once so a concurrent destroy cannot null it between the check
        // and the call.
        IContinuitySdkCommand iContinuitySdkCommand = mIContinuitySdkCommand;
        if (iContinuitySdkCommand != null) {
            Bundle bundle = Utils.createBundle();
            try {
                iContinuitySdkCommand.internalCommandWithReturnValue(message, bundle);
                return bundle;
            } catch (RemoteException e) {
                exception = "RemoteException : " + e.getMessage();
            }
        } else {
            exception = "null iContinuitySdkCommand";
        }
        DLog.w(TAG, "getInternalBundle", exception);
        return null;
    }

    /**
     * Succeeds only when the remote returns 0; a nonzero result gives false without a log line,
     * while a missing binder or RemoteException is logged.
     */
    @AnyThread
    private boolean internalCommand(@NonNull final Message message) {
        String exception;
        IContinuitySdkCommand iContinuitySdkCommand = mIContinuitySdkCommand;
        if (iContinuitySdkCommand != null) {
            try {
                return iContinuitySdkCommand.internalCommand(message) == 0;
            } catch (RemoteException e) {
                exception = "RemoteException : " + e.getMessage();
            }
        } else {
            exception = "null iContinuitySdkCommand";
        }
        DLog.w(TAG, "internalCommand", exception);
        return false;
    }

    /**
     * Sends nothing to the remote, so sendUnregisterCallbackCommand must run before this;
     * afterwards it would fail for lack of a binder.
     */
    @MainThread
    public void destroy() {
        mIContinuitySdkCommand = null;
        mAppId = 0;
    }

    @Nullable
    public String getMessageIntentAction() {
        // The bundle may be null, and it is passed straight to the parser.
        return ContinuityCommand.getMessageIntentAction(
                getInternalBundle(ContinuityCommand.createGetMessageIntentActionCommand(mAppId)));
    }

    @NonNull
    public List<ContinuityNearbyMyDevice> getNearbyMyDevices() {
        return ContinuityCommand.getContinuityNearbyDevice(
                getInternalBundle(ContinuityCommand.createGetContinuityNearbyDeviceCommand(mAppId)));
    }

    @MainThread
    public boolean initialize(final int appId, @Nullable IContinuitySdkCommand iContinuitySdkCommand) {
        String exception = null;
        if (iContinuitySdkCommand != null) {
            try {
                // Precheck with a throwaway bundle. For example, if the remote returns 1, the
                // method warns and returns false, and the previously stored binder and app id stay
                // as they were.
                int result = iContinuitySdkCommand.internalCommandWithReturnValue(
                        ContinuityCommand.createIsMainControllerStartedCommand(appId), Utils.createBundle());
                if (result != 0) {
                    DLog.w(TAG, "initialize", "main controller is not started");
                    return false;
                }
            } catch (RemoteException e) {
                exception = "fail to check started " + e.getMessage();
            } catch (SecurityException e) {
                exception = "SecurityException " + e.getMessage();
            }
            if (exception == null) {
                try {
                    int result = iContinuitySdkCommand.internalCommand(
                            ContinuityCommand.createRegisterCallbackCommand(appId, mIContinuitySdkCallback));
                    // Stored as soon as the register call returns, whatever its result, so later
                    // commands go to this binder even when initialize returns false.
                    mIContinuitySdkCommand = iContinuitySdkCommand;
                    mAppId = appId;
                    return result == 0;
                } catch (RemoteException e) {
                    exception = "fail to registerCallback " + e.getMessage();
                }
            }
        } else {
            exception = "null iContinuitySdkCommand";
        }
        DLog.w(TAG, "initialize", exception);
        return false;
    }

    /**
     * Like every sender below, this reads mAppId at call time and returns internalCommand's
     * result.
     */
    public boolean sendCloseSessionCommand() {
        return internalCommand(ContinuityCommand.createCloseSessionCommand(mAppId));
    }

    public boolean sendDisconnectCommand(@NonNull final String deviceId) {
        return internalCommand(ContinuityCommand.createDisconnectCommand(mAppId, deviceId));
    }

    public boolean sendOpenSessionCommand() {
        return internalCommand(ContinuityCommand.createOpenSessionCommand(mAppId));
    }

    public boolean sendRegisterMessageIntentListenerCommand(@NonNull final String action,
            @NonNull final String packageName) {
        return internalCommand(
                ContinuityCommand.createRegisterMessageIntentListenerCommand(mAppId, action, packageName));
    }

    public boolean sendRegisterSessionListenerCommand() {
        return internalCommand(ContinuityCommand.createRegisterSessionListenerCommand(mAppId));
    }

    public boolean sendRegisterSimpleMessageListenerCommand() {
        return internalCommand(ContinuityCommand.createRegisterSimpleMessageListenerCommand(mAppId));
    }

    /**
     * retrySeconds and networkPolicy are forwarded unchanged; any range rules apply on the remote
     * side.
     */
    public boolean sendRequestConnectCommand(@NonNull final String payloadVersion,
            final int retrySeconds, @NonNull final ContinuityNetworkPolicyWrapper networkPolicy) {
        return internalCommand(ContinuityCommand.createRequestConnectCommand(mAppId, payloadVersion,
                retrySeconds, networkPolicy));
    }

    /**
     * transactionId and resultCode go back to the remote as given, pairing this response with its
     * connect request.
     */
    public boolean sendResponseConnectCommand(final int transactionId, @NonNull final String payloadVersion,
            final int resultCode, @NonNull final ContinuityNetworkPolicyWrapper networkPolicy) {
        return internalCommand(ContinuityCommand.createResponseConnectCommand(
                mAppId, transactionId, payloadVersion, resultCode, networkPolicy));
    }

    /**
     * messageSeq is a byte, so the sequence stays within -128 to 127. This overload of
     * createSendMessageCommand carries it, while the simple-message variant below omits it.
     */
    public boolean sendSessionMessageCommand(@NonNull final String deviceId, @NonNull final byte[] message,
            final byte messageSeq) {
        return internalCommand(
                ContinuityCommand.createSendMessageCommand(mAppId, deviceId, message, messageSeq));
    }

    public boolean sendSimpleMessageCommand(@NonNull final String deviceId, @NonNull final byte[] message) {
        return internalCommand(ContinuityCommand.createSendMessageCommand(mAppId, deviceId, message));
    }

    public boolean sendStartAdvertisementCommand() {
        return internalCommand(ContinuityCommand.createStartAdvertisementCommand(mAppId));
    }

    public boolean sendStartDiscoveryCommand() {
        return internalCommand(ContinuityCommand.createStartDiscoveryCommand(mAppId));
    }

    public boolean sendStopAdvertisementCommand() {
        return internalCommand(ContinuityCommand.createStopAdvertisementCommand(mAppId));
    }

    public boolean sendStopDiscoveryCommand() {
        return internalCommand(ContinuityCommand.createStopDiscoveryCommand(mAppId));
    }

    public boolean sendUnregisterCallbackCommand() {
        // Uses the same callback object that initialize registered.
        return internalCommand(
                ContinuityCommand.createUnregisterCallbackCommand(mAppId, mIContinuitySdkCallback));
    }

    public boolean sendUnregisterMessageIntentListenerCommand() {
        return internalCommand(ContinuityCommand.createUnregisterMessageIntentListenerCommand(mAppId));
    }

    public boolean sendUnregisterSimpleMessageListenerCommand() {
        return internalCommand(ContinuityCommand.createUnregisterSimpleMessageListenerCommand(mAppId));
    }

    /**
     * advertiseData may be null and is forwarded as is to the command builder.
     */
    public boolean sendUpdateAdvertisementCommand(@Nullable final byte[] advertiseData) {
        return internalCommand(ContinuityCommand.createUpdateAdvertisementCommand(mAppId, advertiseData));
    }
}
