package com.samsung.android.mcfds;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.mcf.continuity.interfaces.ContinuityCallback;
import com.samsung.android.mcf.continuity.interfaces.ContinuityCommand;
import com.samsung.android.mcf.continuity.interfaces.ContinuityIntent;
import com.samsung.android.mcf.continuity.interfaces.ContinuityNearbyMyDeviceWrapper;
import com.samsung.android.mcf.continuity.interfaces.ContinuityNetworkPolicyWrapper;
import com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCallback;
import com.samsung.android.mcf.continuity.interfaces.IContinuitySdkCommand;

import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the device's continuity service (package com.samsung.android.mcfds), which links a
 * user's nearby devices over Bluetooth and is not rebuilt here. install puts it on this host: the
 * package at a version that serves Bluetooth sessions, and its binder for the continuity SDK's
 * bind. It answers the SDK's commands from their input: the registered callback hears the session
 * open, a peer connected once the app accepts it or disconnected when the app lets it go, the
 * peer's messages and each send's result; the registered message intent listener is woken by a
 * broadcast when a peer asks to connect. Discovery finds, and the app may connect to, only the
 * nearby devices that addNearbyDevice declared. The nearby device's side is driven by
 * requestConnect and sendFromPeer; what the app sends to it is kept in getPeerMessages.
 */
public class McfDeviceSyncService extends IContinuitySdkCommand.Stub {
    private static final String PACKAGE_NAME = "com.samsung.android.mcfds";
    /** 1100 above the patch digits: Bluetooth sessions, no Wi-Fi. */
    private static final long VERSION_CODE = 110000100L;
    private static final int NETWORK_TYPE_BT = 11;
    private static final int TOPOLOGY = 21;
    private static final int ROLE = 30;

    private final Context mContext;
    private volatile IContinuitySdkCallback mCallback;
    private volatile String mIntentPackage;
    private volatile String mIntentAction;
    private final Set<String> mRequestingPeers = new CopyOnWriteArraySet<>();
    private final Set<String> mConnectedPeers = new CopyOnWriteArraySet<>();
    private final List<String> mPeerMessages = new CopyOnWriteArrayList<>();
    private final Map<String, ContinuityNearbyMyDeviceWrapper> mNearbyDevices = new ConcurrentHashMap<>();

    private McfDeviceSyncService(Context context) {
        mContext = context;
    }

    /** Installs the service on this device and returns it. */
    public static McfDeviceSyncService install(Context context) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE_NAME;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = PACKAGE_NAME;
        packageInfo.setLongVersionCode(VERSION_CODE);
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        McfDeviceSyncService service = new McfDeviceSyncService(context);
        ShadowApplication application = shadowOf((android.app.Application) context.getApplicationContext());
        application.setComponentNameAndServiceForBindService(
                new ComponentName(PACKAGE_NAME, PACKAGE_NAME + ".McfDeviceSyncService"), service);
        // As on a device, an app's own unbind is not reported to it as the service's loss.
        application.setUnbindServiceCallsOnServiceDisconnected(false);
        return service;
    }

    @Override
    public int internalCommand(Message message) throws RemoteException {
        String btMac = ContinuityCommand.getBtMac(message);
        switch (ContinuityCommand.getCommand(message)) {
            case ContinuityCommand.CMD_ASYNC_REGISTER_CALLBACK:
                mCallback = ContinuityCommand.getCallback(message);
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_UNREGISTER_CALLBACK:
                mCallback = null;
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_REGISTER_MESSAGE_INTENT_LISTENER:
                mIntentPackage = ContinuityCommand.getPackageName(message);
                mIntentAction = ContinuityCommand.getActionName(message);
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_UNREGISTER_MESSAGE_INTENT_LISTENER:
                mIntentAction = null;
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_START_DISCOVERY:
                for (ContinuityNearbyMyDeviceWrapper device : mNearbyDevices.values()) {
                    callback(ContinuityCallback.createDiscoveryDiscoveredCallbackMessage(100, device));
                }
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_REQUEST_CONNECT:
                // Only a nearby device is reached; on Bluetooth it joins at once.
                if (!mNearbyDevices.containsKey(btMac)) {
                    return ContinuityCommand.RETURN_FAILED;
                }
                mConnectedPeers.add(btMac);
                callback(ContinuityCallback.createSessionPeerStatusChangedCallbackMessage(20, device(btMac)));
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_STOP_DISCOVERY:
            case ContinuityCommand.CMD_ASYNC_START_ADVERTISEMENT:
            case ContinuityCommand.CMD_ASYNC_STOP_ADVERTISEMENT:
            case ContinuityCommand.CMD_ASYNC_CLOSE_SESSION:
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_OPEN_SESSION:
                callback(ContinuityCallback.createSessionStatusChangedCallbackMessage(11));
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_RESPONSE_CONNECT:
                // Only a peer that asked can be accepted; any other answer leaves it unconnected.
                if (!mRequestingPeers.remove(btMac) || ContinuityCommand.getConfirm(message) != 0) {
                    return ContinuityCommand.RETURN_FAILED;
                }
                mConnectedPeers.add(btMac);
                callback(ContinuityCallback.createSessionPeerStatusChangedCallbackMessage(20, device(btMac)));
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_DISCONNECT:
                if (!mConnectedPeers.remove(btMac)) {
                    return ContinuityCommand.RETURN_FAILED;
                }
                callback(ContinuityCallback.createSessionPeerStatusChangedCallbackMessage(21, device(btMac)));
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_ASYNC_SEND_MESSAGE:
                if (!mConnectedPeers.contains(btMac)) {
                    return ContinuityCommand.RETURN_FAILED;
                }
                mPeerMessages.add(new String(ContinuityCommand.getMessageData(message), StandardCharsets.UTF_8));
                callback(ContinuityCallback.createMessageSentCallbackMessage(btMac,
                        ContinuityCommand.getMessageId(message), ContinuityCommand.RETURN_SUCCESS));
                return ContinuityCommand.RETURN_SUCCESS;
            default:
                // No Wi-Fi on this host.
                return ContinuityCommand.RETURN_FAILED;
        }
    }

    @Override
    public int internalCommandWithReturnValue(Message message, Bundle returnValue) throws RemoteException {
        switch (ContinuityCommand.getCommand(message)) {
            case ContinuityCommand.CMD_SYNC_IS_MAIN_CONTROLLER_STARTED:
                return ContinuityCommand.RETURN_SUCCESS;
            case ContinuityCommand.CMD_SYNC_GET_MESSAGE_INTENT_ACTION:
                ContinuityCommand.setMessageIntentAction(returnValue, mIntentAction);
                return ContinuityCommand.RETURN_SUCCESS;
            default:
                return internalCommand(message);
        }
    }

    /**
     * The nearby device btMac asks this one to join its session: the app that registered a message
     * intent listener is woken with the request. False when no app listens.
     */
    public boolean requestConnect(String btMac) {
        if (mIntentAction == null) {
            return false;
        }
        mRequestingPeers.add(btMac);
        mContext.sendBroadcast(ContinuityIntent.createIntent(mIntentPackage, mIntentAction, device(btMac),
                ContinuityNetworkPolicyWrapper.createInstance(NETWORK_TYPE_BT, TOPOLOGY, ROLE), null));
        return true;
    }

    /** The user's device is now nearby: discovery finds it and the app may connect to it. */
    public void addNearbyDevice(ContinuityNearbyMyDeviceWrapper device) {
        mNearbyDevices.put(device.getBtMac(), device);
    }

    /** The connected device btMac sends a session message to the app. */
    public void sendFromPeer(String btMac, String data) throws RemoteException {
        if (mConnectedPeers.contains(btMac)) {
            callback(ContinuityCallback.createMessageReceivedCallbackMessage(btMac,
                    data.getBytes(StandardCharsets.UTF_8), (byte) 1));
        }
    }

    /** The session messages that the app sent to its peers, in order. */
    public List<String> getPeerMessages() {
        return mPeerMessages;
    }

    private void callback(Message message) throws RemoteException {
        IContinuitySdkCallback callback = mCallback;
        if (callback != null) {
            callback.onCallback(message);
        }
    }

    private static ContinuityNearbyMyDeviceWrapper device(String btMac) {
        return new ContinuityNearbyMyDeviceWrapper.Builder().setBtMac(btMac).build();
    }
}
