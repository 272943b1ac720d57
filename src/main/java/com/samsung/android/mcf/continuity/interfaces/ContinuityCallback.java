package com.samsung.android.mcf.continuity.interfaces;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.mcf.continuity.common.Utils;

/**
 * Builds and reads callback Messages. The callback id goes in what, and all data goes in a Bundle
 * held in obj.
 */
public final class ContinuityCallback {
    /**
     * Ids span CALLBACK_START 4000 to CALLBACK_END 4005 inclusive. START shares its value with
     * MESSAGE_RECEIVED, and END shares its value with SESSION_PEER_CONNECTION_REQUESTED, so
     * neither pair can be told apart by value.
     */
    public static final int CALLBACK_DISCOVERY_DISCOVERED = 4002;
    public static final int CALLBACK_END = 4005;
    public static final int CALLBACK_MESSAGE_RECEIVED = 4000;
    public static final int CALLBACK_MESSAGE_SENT = 4001;
    public static final int CALLBACK_SESSION_PEER_CONNECTION_REQUESTED = 4005;
    public static final int CALLBACK_SESSION_PEER_STATUS_CHANGED = 4004;
    public static final int CALLBACK_SESSION_STATUS_CHANGED = 4003;
    public static final int CALLBACK_START = 4000;
    @VisibleForTesting
    public static final String KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE = "KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE";
    @VisibleForTesting
    public static final String KEY_EVENT = "KEY_EVENT";
    @VisibleForTesting
    public static final String KEY_PEER_STATUS = "KEY_PEER_STATUS";
    @VisibleForTesting
    public static final String KEY_SESSION_STATUS = "KEY_SESSION_STATUS";
    @VisibleForTesting
    public static final String KEY_STATUS = "KEY_STATUS";

    @NonNull
    public static Message createDiscoveryDiscoveredCallbackMessage(int event, @NonNull ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper) {
        Message createMessage = createMessage(CALLBACK_DISCOVERY_DISCOVERED);
        Bundle createBundle = Utils.createBundle();
        createBundle.putInt(KEY_EVENT, event);
        createBundle.putParcelable(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE, ContinuityBundleFactory.continuityNearbyMyDeviceWrapperToBundle(continuityNearbyMyDeviceWrapper));
        createMessage.obj = createBundle;
        return createMessage;
    }

    @NonNull
    private static Message createMessage(int what) {
        // Takes a Message from the shared pool rather than allocating a new one.
        Message obtain = Message.obtain();
        obtain.what = what;
        return obtain;
    }

    @NonNull
    public static Message createMessageReceivedCallbackMessage(@NonNull String btMac, @NonNull byte[] messageData, byte messageId) {
        // 4000 is CALLBACK_MESSAGE_RECEIVED. The ContinuityCommand setters write the keys that
        // getBtMac, getMessageData and getMessageId read back.
        Message createMessage = createMessage(4000);
        Bundle createBundle = Utils.createBundle();
        // obj holds a reference to the Bundle, so values put into it after this assignment still
        // reach the message.
        createMessage.obj = createBundle;
        ContinuityCommand.setBtMac(createBundle, btMac);
        ContinuityCommand.setMessageData(createBundle, messageData);
        ContinuityCommand.setMessageId(createBundle, messageId);
        return createMessage;
    }

    @NonNull
    public static Message createMessageSentCallbackMessage(@NonNull String btMac, byte messageId, int status) {
        Message createMessage = createMessage(4001);
        Bundle createBundle = Utils.createBundle();
        createMessage.obj = createBundle;
        ContinuityCommand.setBtMac(createBundle, btMac);
        ContinuityCommand.setMessageId(createBundle, messageId);
        // Of the builders here, only this one writes KEY_STATUS. Every other callback reads -1
        // from getStatus.
        createBundle.putInt(KEY_STATUS, status);
        return createMessage;
    }

    @NonNull
    public static Message createSessionPeerConnectionRequestedCallbackMessage(@NonNull ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper, @NonNull ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper) {
        Message createMessage = createMessage(4005);
        Bundle createBundle = Utils.createBundle();
        // The device is stored as a nested Bundle, which getContinuityNearbyMyDeviceWrapper
        // unpacks.
        createBundle.putParcelable(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE, ContinuityBundleFactory.continuityNearbyMyDeviceWrapperToBundle(continuityNearbyMyDeviceWrapper));
        ContinuityCommand.setContinuityNetworkPolicyWrapper(createBundle, continuityNetworkPolicyWrapper);
        createMessage.obj = createBundle;
        return createMessage;
    }

    @NonNull
    public static Message createSessionPeerStatusChangedCallbackMessage(int peerStatus, @NonNull ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper) {
        Message createMessage = createMessage(4004);
        Bundle createBundle = Utils.createBundle();
        createBundle.putInt(KEY_PEER_STATUS, peerStatus);
        createBundle.putParcelable(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE, ContinuityBundleFactory.continuityNearbyMyDeviceWrapperToBundle(continuityNearbyMyDeviceWrapper));
        createMessage.obj = createBundle;
        return createMessage;
    }

    @NonNull
    public static Message createSessionStatusChangedCallbackMessage(int sessionStatus) {
        Message createMessage = createMessage(4003);
        // putInt is declared on BaseBundle, so the narrower type is enough here.
        BaseBundle createBundle = Utils.createBundle();
        createBundle.putInt(KEY_SESSION_STATUS, sessionStatus);
        createMessage.obj = createBundle;
        return createMessage;
    }

    @Nullable
    public static String getBtMac(@NonNull Message message) {
        return ContinuityCommand.getBtMac(message);
    }

    public static int getCallbackId(@NonNull Message message) {
        return message.what;
    }

    @Nullable
    public static ContinuityNearbyMyDeviceWrapper getContinuityNearbyMyDeviceWrapper(@NonNull Message message) {
        Object obj = message.obj;
        // Returns null, not an empty wrapper, when obj is not a Bundle or holds no nested device
        // Bundle.
        if (!(obj instanceof Bundle)) {
            return null;
        }
        obj = ((Bundle) obj).getParcelable(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE);
        if (obj instanceof Bundle) {
            return ContinuityBundleFactory.continuityNearbyMyDeviceWrapperFromBundle((Bundle) obj);
        }
        return null;
    }

    @Nullable
    public static ContinuityNetworkPolicyWrapper getContinuityNetworkPolicyWrapper(@NonNull Message message) {
        return ContinuityCommand.getContinuityNetworkPolicyWrapper(message);
    }

    public static int getEvent(@NonNull Message message) {
        Object obj = message.obj;
        // 102 comes back both when obj is not a Bundle and when KEY_EVENT was never written.
        // Callers cannot tell those two cases apart.
        return obj instanceof Bundle ? ((Bundle) obj).getInt(KEY_EVENT, 102) : 102;
    }

    @Nullable
    public static byte[] getMessageData(@NonNull Message message) {
        return ContinuityCommand.getMessageData(message);
    }

    public static byte getMessageId(@NonNull Message message) {
        return ContinuityCommand.getMessageId(message);
    }

    public static int getPeerStatus(@NonNull Message message) {
        Object obj = message.obj;
        // Same pattern, with 21 as the fallback peer status.
        return obj instanceof Bundle ? ((Bundle) obj).getInt(KEY_PEER_STATUS, 21) : 21;
    }

    public static int getSessionStatus(@NonNull Message message) {
        Object obj = message.obj;
        // Same pattern, with 11 as the fallback session status.
        return obj instanceof Bundle ? ((Bundle) obj).getInt(KEY_SESSION_STATUS, 11) : 11;
    }

    public static int getStatus(@NonNull Message message) {
        Object obj = message.obj;
        return obj instanceof Bundle ? ((Bundle) obj).getInt(KEY_STATUS, -1) : -1;
    }
}
