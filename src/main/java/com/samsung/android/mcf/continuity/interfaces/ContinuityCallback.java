/*
 * Builds and reads Android Messages that carry continuity callbacks. In each Message, what holds a
 * CALLBACK_* id and obj holds a Bundle with that callback's fields. Each creator pairs with
 * getters that read the keys it writes, some directly, some through ContinuityCommand helpers, and
 * the nearby device through ContinuityBundleFactory. Getters never check what, and they tolerate
 * an obj that is not a Bundle by returning null or a fixed fallback, so callers should check
 * getCallbackId first.
 */
package com.samsung.android.mcf.continuity.interfaces;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.mcf.continuity.common.Utils;
import com.samsung.android.mcf.continuity.profile.ContinuityProfile;
import com.samsung.android.mcf.continuity.profile.ContinuityStatus;

public final class ContinuityCallback {
    /**
     * Callback ids run from 4000 to 4005. CALLBACK_START shares 4000 with
     * CALLBACK_MESSAGE_RECEIVED, and CALLBACK_END shares 4005 with
     * CALLBACK_SESSION_PEER_CONNECTION_REQUESTED, so both bounds are inclusive.
     */
    public static final int CALLBACK_DISCOVERY_DISCOVERED = 4002;
    public static final int CALLBACK_END = 4005;
    public static final int CALLBACK_MESSAGE_RECEIVED = 4000;
    public static final int CALLBACK_MESSAGE_SENT = 4001;
    public static final int CALLBACK_SESSION_PEER_CONNECTION_REQUESTED = 4005;
    public static final int CALLBACK_SESSION_PEER_STATUS_CHANGED = 4004;
    public static final int CALLBACK_SESSION_STATUS_CHANGED = 4003;
    public static final int CALLBACK_START = 4000;
    /**
     * This key holds a nested Bundle produced by ContinuityBundleFactory, while the other keys
     * below hold ints.
     */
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
        // getEvent reads the event int back, and getContinuityNearbyMyDeviceWrapper reads the
        // nested device bundle.
        Message message = createMessage(CALLBACK_DISCOVERY_DISCOVERED);
        Bundle bundle = Utils.createBundle();
        bundle.putInt(KEY_EVENT, event);
        bundle.putParcelable(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE, ContinuityBundleFactory.continuityNearbyMyDeviceWrapperToBundle(continuityNearbyMyDeviceWrapper));
        message.obj = bundle;
        return message;
    }

    @NonNull
    private static Message createMessage(int what) {
        // Message.obtain takes an instance from Android's shared message pool. Only what is set
        // here, and each creator then attaches its own Bundle as obj.
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    @NonNull
    public static Message createMessageReceivedCallbackMessage(@NonNull String btMac, @NonNull byte[] messageData, byte messageId) {
        // The ContinuityCommand setters write the keys that getBtMac, getMessageData and
        // getMessageId read back.
        Message message = createMessage(CALLBACK_MESSAGE_RECEIVED);
        Bundle bundle = Utils.createBundle();
        message.obj = bundle;
        ContinuityCommand.setBtMac(bundle, btMac);
        ContinuityCommand.setMessageData(bundle, messageData);
        ContinuityCommand.setMessageId(bundle, messageId);
        return message;
    }

    @NonNull
    public static Message createMessageSentCallbackMessage(@NonNull String btMac, byte messageId, int status) {
        // The status goes under KEY_STATUS for getStatus. The MAC and message id use the
        // ContinuityCommand keys, so getBtMac and getMessageId work for both sent and received
        // callbacks.
        Message message = createMessage(CALLBACK_MESSAGE_SENT);
        Bundle bundle = Utils.createBundle();
        message.obj = bundle;
        ContinuityCommand.setBtMac(bundle, btMac);
        ContinuityCommand.setMessageId(bundle, messageId);
        bundle.putInt(KEY_STATUS, status);
        return message;
    }

    @NonNull
    public static Message createSessionPeerConnectionRequestedCallbackMessage(@NonNull ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper, @NonNull ContinuityNetworkPolicyWrapper continuityNetworkPolicyWrapper) {
        Message message = createMessage(CALLBACK_SESSION_PEER_CONNECTION_REQUESTED);
        Bundle bundle = Utils.createBundle();
        // The device wrapper and the network policy share one Bundle, so both
        // getContinuityNearbyMyDeviceWrapper and getContinuityNetworkPolicyWrapper can read this
        // message.
        bundle.putParcelable(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE, ContinuityBundleFactory.continuityNearbyMyDeviceWrapperToBundle(continuityNearbyMyDeviceWrapper));
        ContinuityCommand.setContinuityNetworkPolicyWrapper(bundle, continuityNetworkPolicyWrapper);
        message.obj = bundle;
        return message;
    }

    @NonNull
    public static Message createSessionPeerStatusChangedCallbackMessage(int peerStatus, @NonNull ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper) {
        Message message = createMessage(CALLBACK_SESSION_PEER_STATUS_CHANGED);
        Bundle bundle = Utils.createBundle();
        // Read back by getPeerStatus and getContinuityNearbyMyDeviceWrapper.
        bundle.putInt(KEY_PEER_STATUS, peerStatus);
        bundle.putParcelable(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE, ContinuityBundleFactory.continuityNearbyMyDeviceWrapperToBundle(continuityNearbyMyDeviceWrapper));
        message.obj = bundle;
        return message;
    }

    @NonNull
    public static Message createSessionStatusChangedCallbackMessage(int sessionStatus) {
        Message message = createMessage(CALLBACK_SESSION_STATUS_CHANGED);
        // Typed as BaseBundle because only putInt is used, but it is still the Bundle returned by
        // Utils.createBundle, which is what getSessionStatus checks for.
        BaseBundle bundle = Utils.createBundle();
        bundle.putInt(KEY_SESSION_STATUS, sessionStatus);
        message.obj = bundle;
        return message;
    }

    @Nullable
    public static String getBtMac(@NonNull Message message) {
        // Reads through ContinuityCommand, so message-received and message-sent callbacks share a
        // single MAC key.
        return ContinuityCommand.getBtMac(message);
    }

    /**
     * Returns what without any range check. Compare it to the CALLBACK_* ids before calling a
     * getter, because the getters only look at obj.
     */
    public static int getCallbackId(@NonNull Message message) {
        return message.what;
    }

    @Nullable
    public static ContinuityNearbyMyDeviceWrapper getContinuityNearbyMyDeviceWrapper(@NonNull Message message) {
        Object obj = message.obj;
        // Returns null when obj is not a Bundle, or when the device key is missing or holds
        // something other than a Bundle, as in a session-status message.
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
        // Among the creators in this class, only the peer-connection-requested message writes a
        // policy, through ContinuityCommand.setContinuityNetworkPolicyWrapper.
        return ContinuityCommand.getContinuityNetworkPolicyWrapper(message);
    }

    public static int getEvent(@NonNull Message message) {
        Object obj = message.obj;
        // EVENT_DEVICE_LOST comes back both when obj is not a Bundle and when KEY_EVENT was never
        // written. Callers cannot tell those two cases apart.
        return obj instanceof Bundle ? ((Bundle) obj).getInt(KEY_EVENT, ContinuityProfile.EVENT_DEVICE_LOST) : ContinuityProfile.EVENT_DEVICE_LOST;
    }

    @Nullable
    public static byte[] getMessageData(@NonNull Message message) {
        // Only the message-received creator stores data, so this reads nothing useful for a
        // message-sent callback.
        return ContinuityCommand.getMessageData(message);
    }

    public static byte getMessageId(@NonNull Message message) {
        return ContinuityCommand.getMessageId(message);
    }

    public static int getPeerStatus(@NonNull Message message) {
        Object obj = message.obj;
        // Same pattern, with STATUS_PEER_DISCONNECTED as the fallback peer status.
        return obj instanceof Bundle ? ((Bundle) obj).getInt(KEY_PEER_STATUS, ContinuityStatus.STATUS_PEER_DISCONNECTED) : ContinuityStatus.STATUS_PEER_DISCONNECTED;
    }

    public static int getSessionStatus(@NonNull Message message) {
        Object obj = message.obj;
        // Same pattern, with STATUS_SESSION_BUSY as the fallback session status.
        return obj instanceof Bundle ? ((Bundle) obj).getInt(KEY_SESSION_STATUS, ContinuityStatus.STATUS_SESSION_BUSY) : ContinuityStatus.STATUS_SESSION_BUSY;
    }

    public static int getStatus(@NonNull Message message) {
        Object obj = message.obj;
        // Falls back to STATUS_FAILURE both when obj is not a Bundle and when KEY_STATUS is
        // missing. Since only the message-sent creator writes a status, every other callback type
        // reads as a failure here.
        return obj instanceof Bundle ? ((Bundle) obj).getInt(KEY_STATUS, ContinuityStatus.STATUS_FAILURE) : ContinuityStatus.STATUS_FAILURE;
    }
}
