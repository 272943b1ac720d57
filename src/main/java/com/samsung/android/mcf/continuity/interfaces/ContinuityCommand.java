/*
 * Builds and parses the android.os.Message objects that carry continuity commands. Each create
 * method takes a pooled Message, puts the application ID in arg1 and a command code in what, and,
 * when the command has parameters, packs them into a Bundle in obj. The get methods read those
 * fields back on the handling side and fall back to null, -1 or 0 when obj is not a Bundle or a
 * key is absent. Async codes count up from 2000 to CMD_ASYNC_END (2017) and sync codes from 3000
 * to CMD_SYNC_END (3002); both END values are set by hand, so a new command must move them. The
 * public Bundle setters and the nearby-device list helpers fill and read a bare Bundle with the
 * same keys.
 */
package com.samsung.android.mcf.continuity.interfaces;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.common.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContinuityCommand {
    // Return value
    public static final int RETURN_SUCCESS = 0;
    public static final int RETURN_FAILED = -1;

    /**
     * Beginning of async command,
     */
    public static final int CMD_ASYNC_START = 2000;
    /*
     * key = ContinuityCommand#KEY_CALLBACK
     */
    public static final int CMD_ASYNC_REGISTER_CALLBACK = CMD_ASYNC_START;

    /*
     * key = ContinuityCommand#KEY_CALLBACK
     */
    public static final int CMD_ASYNC_UNREGISTER_CALLBACK = CMD_ASYNC_START + 1;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_START_DISCOVERY = CMD_ASYNC_START + 2;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_STOP_DISCOVERY = CMD_ASYNC_START + 3;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_START_ADVERTISEMENT = CMD_ASYNC_START + 4;
    /*
     * key = ContinuityCommand#KEY_ADVERTISEMENT_DATA
     */
    public static final int CMD_ASYNC_UPDATE_ADVERTISEMENT = CMD_ASYNC_START + 5;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_STOP_ADVERTISEMENT = CMD_ASYNC_START + 6;
    /*
     * key =  ContinuityCommand#KEY_BT_MAC
     *        ContinuityCommand#KEY_MESSAGE_DATA
     *        ContinuityCommand#KEY_MESSAGE_ID
     */
    public static final int CMD_ASYNC_SEND_MESSAGE = CMD_ASYNC_START + 7;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_REGISTER_SIMPLE_MESSAGE_LISTENER = CMD_ASYNC_START + 8;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_UNREGISTER_SIMPLE_MESSAGE_LISTENER = CMD_ASYNC_START + 9;
    /*
     * key = KEY_MESSAGE_INTENT_PACKAGE_NAME : String
     *       KEY_MESSAGE_INTENT_ACTION_NAME : String
     */
    public static final int CMD_ASYNC_REGISTER_MESSAGE_INTENT_LISTENER = CMD_ASYNC_START + 10;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_UNREGISTER_MESSAGE_INTENT_LISTENER = CMD_ASYNC_START + 11;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_OPEN_SESSION = CMD_ASYNC_START + 12;
    /*
     * key = ContinuityCommand#KEY_BT_MAC
     *       ContinuityCommand#KEY_PORT
     *       ContinuityCommand#KEY_NETWORK_POLICY_BUNDLE
     */
    public static final int CMD_ASYNC_REQUEST_CONNECT = CMD_ASYNC_START + 13;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_REGISTER_SESSION_LISTENER = CMD_ASYNC_START + 14;
    /*
     * key = ContinuityCommand#KEY_CONFIRM
     *       ContinuityCommand#KEY_BT_MAC
     *       ContinuityCommand#KEY_PORT
     *       ContinuityCommand#KEY_NETWORK_POLICY_BUNDLE
     */
    public static final int CMD_ASYNC_RESPONSE_CONNECT = CMD_ASYNC_START + 15;
    /*
     * key = ContinuityCommand#KEY_BT_MAC
     */
    public static final int CMD_ASYNC_DISCONNECT = CMD_ASYNC_START + 16;
    /*
     * key = null
     */
    public static final int CMD_ASYNC_CLOSE_SESSION = CMD_ASYNC_START + 17;
    /**
     * End of async command,
     */
    public static final int CMD_ASYNC_END = CMD_ASYNC_CLOSE_SESSION;

    /**
     * Beginning of sync command,
     */
    public static final int CMD_SYNC_START = 3000;
    /*
     * key = null
     */
    public static final int CMD_SYNC_GET_CONTINUITY_NEARBY_DEVICE = CMD_SYNC_START;
    /*
     * key = null
     */
    public static final int CMD_SYNC_GET_MESSAGE_INTENT_ACTION = CMD_SYNC_START + 1;
    /*
     * key = null
     */
    public static final int CMD_SYNC_IS_MAIN_CONTROLLER_STARTED = CMD_SYNC_START + 2;
    /**
     * End of sync command,
     *
     * KEEP THE LAST COMMAND ALWAYS
     */
    public static final int CMD_SYNC_END = CMD_SYNC_START + 2;

    /**
     * Bundle keys shared by the create and get methods, so a sender and its handler must use the
     * same constant; a key holds the type its setter writes and is read back with the matching
     * typed getter.
     */
    @VisibleForTesting
    public static final String KEY_CALLBACK = "KEY_CALLBACK";
    @VisibleForTesting
    public static final String KEY_MESSAGE_DATA = "KEY_MESSAGE_DATA";
    @VisibleForTesting
    public static final String KEY_ADVERTISEMENT_DATA = "KEY_ADVERTISEMENT_DATA";
    @VisibleForTesting
    public static final String KEY_BT_MAC = "KEY_BT_MAC";
    /**
     * Holds an ArrayList of per-device Bundles, written by setContinuityNearbyDevice and read by
     * getContinuityNearbyDevice.
     */
    @VisibleForTesting
    public static final String KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE_ARRAY_LIST
            = "KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE_ARRAY_LIST";
    @VisibleForTesting
    public static final String KEY_MESSAGE_INTENT_PACKAGE_NAME = "KEY_MESSAGE_INTENT_PACKAGE_NAME";
    @VisibleForTesting
    public static final String KEY_MESSAGE_INTENT_ACTION_NAME = "KEY_MESSAGE_INTENT_ACTION_NAME";
    /**
     * Holds a single byte; getMessageId falls back to ContinuityInterfaceConst.MESSAGE_ID_SIMPLE
     * when it is missing.
     */
    @VisibleForTesting
    public static final String KEY_MESSAGE_ID = "KEY_MESSAGE_ID";
    /**
     * Holds a nested Bundle built by ContinuityBundleFactory, not the wrapper object itself.
     */
    @VisibleForTesting
    public static final String KEY_NETWORK_POLICY_BUNDLE = "KEY_NETWORK_POLICY_BUNDLE";
    /**
     * Holds an int; getPort returns -1 when it is missing, so a stored port of -1 reads the same
     * as no port.
     */
    @VisibleForTesting
    public static final String KEY_PORT = "KEY_PORT";
    /**
     * Holds an int confirm code; getConfirm returns -1 when it is missing.
     */
    @VisibleForTesting
    public static final String KEY_CONFIRM = "KEY_CONFIRM";

    /**
     * OpenSessionCommand.
     *
     * @param appId                    Application ID
     * @return s Message
     */
    @NonNull
    public static Message createOpenSessionCommand(int appId) {
        // Open session has no parameters, so obj is left as obtained and every Bundle getter
        // returns its fallback for this message.
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_OPEN_SESSION;
        return msg;
    }

    /**
     * requestConnectCommand.
     *
     * @param appId                    Application ID
     * @param btMac                    destination
     * @param port                     port
     * @param continuityNetworkPolicy  ContinuityNetworkPolicyWrapper
     * @return s Message
     */
    @NonNull
    public static Message createRequestConnectCommand(int appId,
                                                      @NonNull String btMac,
                                                      int port,
                                                      @NonNull ContinuityNetworkPolicyWrapper
                                                              continuityNetworkPolicy) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_REQUEST_CONNECT;
        // The Bundle is placed in obj first and then filled through the cast reference, so the
        // setters below write into the Bundle that travels with the message.
        msg.obj = Utils.createBundle();
        Bundle bundle = (Bundle) msg.obj;
        setBtMac(bundle, btMac);
        // The port is stored as given with no range check.
        bundle.putInt(KEY_PORT, port);
        // The policy is converted to a Bundle here; getContinuityNetworkPolicyWrapper reverses
        // this on the handling side.
        setContinuityNetworkPolicyWrapper(bundle, continuityNetworkPolicy);
        return msg;
    }

    /**
     * responseConnectCommand.
     *
     * @param appId                    Application ID
     * @param confirm                  confirm code
     * @param btMac                    destination
     * @param port                     port
     * @param continuityNetworkPolicy  ContinuityNetworkPolicyWrapper
     * @return s Message
     */
    @NonNull
    public static Message createResponseConnectCommand(int appId,
                                                       int confirm,
                                                       @NonNull String btMac,
                                                       int port,
                                                       @NonNull ContinuityNetworkPolicyWrapper
                                                              continuityNetworkPolicy) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_RESPONSE_CONNECT;
        msg.obj = Utils.createBundle();
        Bundle bundle = (Bundle) msg.obj;
        // Carries the same fields as a connect request plus the confirm code, which the handler
        // reads with getConfirm.
        bundle.putInt(KEY_CONFIRM, confirm);
        setBtMac(bundle, btMac);
        bundle.putInt(KEY_PORT, port);
        setContinuityNetworkPolicyWrapper(bundle, continuityNetworkPolicy);
        return msg;
    }

    /**
     * disconnectCommand.
     *
     * @param appId                    Application ID
     * @param btMac                    destination
     * @return s Message
     */
    @NonNull
    public static Message createDisconnectCommand(int appId, @NonNull String btMac) {
        // For example, createDisconnectCommand(7, mac) gives what = 2016 (2000 + 16) and arg1 = 7,
        // and getBtMac returns mac.
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_DISCONNECT;
        msg.obj = Utils.createBundle();
        Bundle bundle = (Bundle) msg.obj;
        setBtMac(bundle, btMac);
        return msg;
    }

    /**
     * closeSessionCommand.
     *
     * @param appId                    Application ID
     * @return s Message
     */
    @NonNull
    public static Message createCloseSessionCommand(int appId) {
        // Carries no Bundle, so only the app ID and command code reach the handler.
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_CLOSE_SESSION;
        return msg;
    }

    /**
     * RegisterCallbackCommand.
     *
     * @param appId                    Application ID
     * @param callback                 its callback
     * @return s Message
     */
    @NonNull
    public static Message createRegisterCallbackCommand(int appId,
                                                        @NonNull IContinuitySdkCallback callback) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_REGISTER_CALLBACK;
        msg.obj = Utils.createBundle();
        Bundle bundle = (Bundle) msg.obj;
        // Only the binder is stored; getCallback turns it back into an interface, and only for the
        // register and unregister callback commands.
        bundle.putBinder(KEY_CALLBACK, callback.asBinder());
        return msg;
    }

    /**
     * UnregisterCallbackCommand.
     *
     * @param appId                    Application ID
     * @param callback                 its callback
     * @return s Message
     */
    @NonNull
    public static Message createUnregisterCallbackCommand(int appId,
                                                          @NonNull IContinuitySdkCallback callback) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_UNREGISTER_CALLBACK;
        msg.obj = Utils.createBundle();
        Bundle bundle = (Bundle) msg.obj;
        // Uses the same key as registration, so getCallback reads both commands the same way.
        bundle.putBinder(KEY_CALLBACK, callback.asBinder());
        return msg;
    }

    /**
     * RegisterSimpleMessageListenerCommand.
     *
     * @param appId                    Application ID
     * @return s Message
     */
    @NonNull
    public static Message createRegisterSimpleMessageListenerCommand(int appId) {
        // Command code only; no payload.
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_REGISTER_SIMPLE_MESSAGE_LISTENER;
        return msg;
    }

    /**
     * UnregisterSimpleMessageListener.
     *
     * @param appId                    Application ID
     * @return s Message
     */
    @NonNull
    public static Message createUnregisterSimpleMessageListenerCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_UNREGISTER_SIMPLE_MESSAGE_LISTENER;
        return msg;
    }

    /**
     * RegisterSessionListenerCommand.
     *
     * @param appId                    Application ID
     * @return s Message
     */
    @NonNull
    public static Message createRegisterSessionListenerCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_REGISTER_SESSION_LISTENER;
        return msg;
    }

    /**
     * RegisterMessageIntentListenerCommand.
     *
     * @param appId                    Application ID
     * @param packageName              package name of the message intent
     * @param actionName               action name of the message intent
     * @return s Message
     */
    @NonNull
    public static Message createRegisterMessageIntentListenerCommand(int appId,
                                                                     @NonNull String packageName,
                                                                     @NonNull String actionName) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_REGISTER_MESSAGE_INTENT_LISTENER;
        msg.obj = Utils.createBundle();
        Bundle bundle = (Bundle) msg.obj;
        // The package name is written directly, while the action goes through
        // setMessageIntentAction, so getActionName and getMessageIntentAction both read it from
        // KEY_MESSAGE_INTENT_ACTION_NAME.
        bundle.putString(KEY_MESSAGE_INTENT_PACKAGE_NAME, packageName);
        setMessageIntentAction(bundle, actionName);
        return msg;
    }

    /**
     * UnregisterMessageIntentListener.
     *
     * @param appId                    Application ID
     * @return s Message
     */
    @NonNull
    public static Message createUnregisterMessageIntentListenerCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_UNREGISTER_MESSAGE_INTENT_LISTENER;
        return msg;
    }

    /**
     * createStartAdvertisementCommand
     *
     * @param appId Application ID
     * @return s Message
     */
    @NonNull
    public static Message createStartAdvertisementCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_START_ADVERTISEMENT;
        return msg;
    }

    /**
     * createUpdateAdvertisementCommand
     *
     * @param appId Application ID
     * @param advertisementData advertisementData
     * @return s Message
     */
    @NonNull
    public static Message createUpdateAdvertisementCommand(int appId, @Nullable byte[]
            advertisementData) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_UPDATE_ADVERTISEMENT;
        msg.obj = Utils.createBundle();
        Bundle bundle = (Bundle) msg.obj;
        // advertisementData may be null; a null is stored under the key and getAdvertisementData
        // then returns null, the same result as a missing key.
        bundle.putByteArray(KEY_ADVERTISEMENT_DATA, advertisementData);
        return msg;
    }

    /**
     * createStartDiscoveryCommand
     *
     * @param appId Application ID
     * @return s Message
     */
    @NonNull
    public static Message createStartDiscoveryCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_START_DISCOVERY;
        return msg;
    }

    /**
     * createStopDiscoveryCommand
     *
     * @param appId Application ID
     * @return s Message
     */
    @NonNull
    public static Message createStopDiscoveryCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_STOP_DISCOVERY;
        return msg;
    }

    /**
     * createStopAdvertisementCommand
     *
     * @param appId Application ID
     * @return s Message
     */
    @NonNull
    public static Message createStopAdvertisementCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_STOP_ADVERTISEMENT;
        return msg;
    }

    /**
     * createSendMessageCommand
     *
     * @param appId Application ID
     * @param btMac btMac
     * @param data data
     * @return s Message
     */
    @NonNull
    public static Message createSendMessageCommand(int appId, @NonNull String btMac, @NonNull
            byte[] data) {
        // Delegates with ContinuityInterfaceConst.MESSAGE_ID_SIMPLE (0) as the message ID.
        return createSendMessageCommand(appId, btMac, data, ContinuityInterfaceConst
                .MESSAGE_ID_SIMPLE);
    }

    /**
     * createSendMessageCommand
     *
     * @param appId Application ID
     * @param btMac btMac
     * @param data data
     * @param messageId messageId
     * @return s Message
     */
    @NonNull
    public static Message createSendMessageCommand(int appId, @NonNull String btMac,
                                                   @NonNull byte[] data, byte messageId) {
        Message msg = createCommand(appId);
        msg.what = CMD_ASYNC_SEND_MESSAGE;
        msg.obj = Utils.createBundle();
        Bundle bundle = (Bundle) msg.obj;
        setBtMac(bundle, btMac);
        setMessageData(bundle, data);
        // The ID is stored as a byte under KEY_MESSAGE_ID; getMessageId returns it, or
        // MESSAGE_ID_SIMPLE if the key is absent.
        setMessageId(bundle, messageId);
        return msg;
    }

    /**
     * createGetContinuityNearbyDeviceCommand
     *
     * @param appId Application ID
     * @return s Message
     */
    @NonNull
    public static Message createGetContinuityNearbyDeviceCommand(int appId) {
        Message msg = createCommand(appId);
        // The sync commands from 3000 up carry only the app ID and code, so a handler can tell
        // them from async ones by the code range.
        msg.what = CMD_SYNC_GET_CONTINUITY_NEARBY_DEVICE;
        return msg;
    }

    /**
     * createGetMessageIntentActionCommand
     *
     * @param appId Application ID
     * @return s Message
     */
    @NonNull
    public static Message createGetMessageIntentActionCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_SYNC_GET_MESSAGE_INTENT_ACTION;
        return msg;
    }

    /**
     * createIsMainControllerStartedCommand
     *
     * @param appId Application ID
     * @return s Message
     */
    @NonNull
    public static Message createIsMainControllerStartedCommand(int appId) {
        Message msg = createCommand(appId);
        msg.what = CMD_SYNC_IS_MAIN_CONTROLLER_STARTED;
        return msg;
    }

    @NonNull
    private static Message createCommand(int appId) {
        // Message.obtain reuses an instance from the platform pool; the caller owns the returned
        // message and each create method sets what after this call.
        Message msg = Message.obtain();
        msg.arg1 = appId;
        return msg;
    }

    /**
     * getAppId
     *
     * @param msg Message
     * @return s Application ID
     */
    public static int getAppId(@NonNull Message msg) {
        // Reads arg1 with no check of the command, so it returns whatever any Message carries
        // there.
        return msg.arg1;
    }

    /**
     * getCommand
     *
     * @param msg Message
     * @return s Command
     */
    public static int getCommand(@NonNull Message msg) {
        return msg.what;
    }

    /**
     * getBtMac
     *
     * @param msg Message
     * @return s BtMac
     */
    @Nullable
    public static String getBtMac(@NonNull Message msg) {
        // The instanceof test also covers a null obj, so a message with no Bundle gives null
        // rather than throwing.
        if (!(msg.obj instanceof Bundle)) {
            return null;
        }
        return ((Bundle) msg.obj).getString(KEY_BT_MAC);
    }

    /**
     * getPort
     *
     * @param msg Message
     * @return s Port
     */
    public static int getPort(@NonNull Message msg) {
        if (!(msg.obj instanceof Bundle)) {
            return -1;
        }
        // -1 covers both a missing Bundle and a missing key.
        return ((Bundle) msg.obj).getInt(KEY_PORT, -1);
    }

    /**
     * getPackageName
     *
     * @param msg Message
     * @return s Package name
     */
    @Nullable
    public static String getPackageName(@NonNull Message msg) {
        if (!(msg.obj instanceof Bundle)) {
            return null;
        }
        return ((Bundle) msg.obj).getString(KEY_MESSAGE_INTENT_PACKAGE_NAME);
    }

    /**
     * getActionName
     *
     * @param msg Message
     * @return s Action name
     */
    @Nullable
    public static String getActionName(@NonNull Message msg) {
        if (!(msg.obj instanceof Bundle)) {
            return null;
        }
        return ((Bundle) msg.obj).getString(KEY_MESSAGE_INTENT_ACTION_NAME);
    }

    /**
     * getConfirm
     *
     * @param msg Message
     * @return s Confirm
     */
    public static int getConfirm(@NonNull Message msg) {
        // Returns -1 both without a Bundle and without KEY_CONFIRM.
        if (!(msg.obj instanceof Bundle)) {
            return -1;
        }
        return ((Bundle) msg.obj).getInt(KEY_CONFIRM, -1);
    }

    @Nullable
    public static byte[] getMessageData(@NonNull Message msg) {
        if (!(msg.obj instanceof Bundle)) {
            return null;
        }
        return ((Bundle) msg.obj).getByteArray(KEY_MESSAGE_DATA);
    }

    @Nullable
    public static byte[] getAdvertisementData(@NonNull Message msg) {
        if (!(msg.obj instanceof Bundle)) {
            return null;
        }
        return ((Bundle) msg.obj).getByteArray(KEY_ADVERTISEMENT_DATA);
    }

    /**
     * Both fallbacks come to 0, because MESSAGE_ID_SIMPLE is 0, so a missing Bundle and a missing
     * ID read the same.
     */
    public static byte getMessageId(@NonNull Message msg) {
        if (!(msg.obj instanceof Bundle)) {
            return 0;
        }
        return ((Bundle) msg.obj).getByte(KEY_MESSAGE_ID, ContinuityInterfaceConst
                .MESSAGE_ID_SIMPLE);
    }

    @Nullable
    public static IContinuitySdkCallback getCallback(@NonNull Message msg) {
        // The command is checked first, so a binder stored under KEY_CALLBACK in any other command
        // is ignored.
        if (msg.what != CMD_ASYNC_REGISTER_CALLBACK
                && msg.what != CMD_ASYNC_UNREGISTER_CALLBACK) {
            return null;
        }

        if (!(msg.obj instanceof Bundle)) {
            return null;
        }

        IBinder binder = ((Bundle) msg.obj).getBinder(KEY_CALLBACK);
        if (binder == null) {
            return null;
        }

        // Stub.asInterface returns the local object when the binder lives in this process, and
        // otherwise a proxy that makes calls across processes.
        return IContinuitySdkCallback.Stub.asInterface(binder);
    }

    @Nullable
    public static ContinuityNetworkPolicyWrapper getContinuityNetworkPolicyWrapper(@NonNull
                                                                                   Message msg) {
        if (!(msg.obj instanceof Bundle)) {
            return null;
        }

        Parcelable parcelable = ((Bundle) msg.obj).getParcelable(KEY_NETWORK_POLICY_BUNDLE);
        // The value is expected to be the nested Bundle written by
        // setContinuityNetworkPolicyWrapper; anything else under the key gives null.
        if (!(parcelable instanceof Bundle)) {
            return null;
        }

        return ContinuityBundleFactory.continuityNetworkPolicyWrapperFromBundle(
                (Bundle)parcelable);
    }

    public static void setBtMac(@NonNull Bundle bundle, @NonNull String btMac) {
        bundle.putString(KEY_BT_MAC, btMac);
    }

    public static void setContinuityNearbyDevice(@NonNull Bundle bundle,
                                          @NonNull ArrayList<ContinuityNearbyMyDeviceWrapper>
                                                  continuityNearbyMyDeviceWrapperArrayList) {
        // Each wrapper is converted to a Bundle so that the list can be stored with
        // putParcelableArrayList; the list is presized to the input size.
        ArrayList<Bundle> list = new ArrayList<>(continuityNearbyMyDeviceWrapperArrayList.size());
        for (ContinuityNearbyMyDeviceWrapper continuityNearbyMyDeviceWrapper :
                continuityNearbyMyDeviceWrapperArrayList) {
            list.add(ContinuityBundleFactory.continuityNearbyMyDeviceWrapperToBundle(
                    continuityNearbyMyDeviceWrapper));
        }
        // Any list already stored under this key in the Bundle is replaced.
        bundle.putParcelableArrayList(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE_ARRAY_LIST, list);
    }

    @NonNull
    public static List<ContinuityNearbyMyDevice> getContinuityNearbyDevice(@Nullable
                                                                                  Bundle bundle) {
        ArrayList<Parcelable> mayBeList = null;
        if (bundle != null) {
            mayBeList = bundle.getParcelableArrayList(KEY_CONTINUITY_NEARBY_DEVICE_BUNDLE_ARRAY_LIST);
        }

        // A null Bundle or a missing key gives Collections.emptyList(), which cannot be changed,
        // while the normal path returns a new ArrayList that can; callers that add to the result
        // must copy it first.
        if (mayBeList == null) {
            return Collections.emptyList();
        }

        ArrayList<ContinuityNearbyMyDevice> bundleList = new ArrayList<>(mayBeList.size());
        for (Parcelable parcelable : mayBeList) {
            // Entries that are not Bundles are skipped, so the result can be shorter than the
            // stored list; for example, [Bundle, other, Bundle] gives two devices.
            if (parcelable instanceof Bundle) {
                bundleList.add(ContinuityBundleFactory.continuityNearbyMyDeviceWrapperFromBundle((Bundle)parcelable));
            }
        }

        return bundleList;
    }

    public static void setMessageData(@NonNull Bundle bundle, @NonNull byte[] data) {
        bundle.putByteArray(KEY_MESSAGE_DATA, data);
    }

    public static void setContinuityNetworkPolicyWrapper(@NonNull Bundle bundle, @NonNull
            ContinuityNetworkPolicyWrapper continuityNetworkPolicy) {
        // Stores the converted Bundle, not the wrapper, under KEY_NETWORK_POLICY_BUNDLE.
        bundle.putParcelable(KEY_NETWORK_POLICY_BUNDLE,
                ContinuityBundleFactory.continuityNetworkPolicyWrapperToBundle(
                continuityNetworkPolicy));
    }

    public static void setMessageIntentAction(@NonNull Bundle bundle, @Nullable String actionName) {
        // actionName may be null; a null is stored and readers then get null.
        bundle.putString(KEY_MESSAGE_INTENT_ACTION_NAME, actionName);
    }

    public static void setMessageId(@NonNull Bundle bundle, byte messageId) {
        // Stores the ID as a byte, matching the getByte read in getMessageId.
        bundle.putByte(KEY_MESSAGE_ID, messageId);
    }

    @Nullable
    public static String getMessageIntentAction(@Nullable Bundle bundle) {
        // A null Bundle gives null; this reads the same key as getActionName, but from a bare
        // Bundle rather than from a Message.
        return bundle != null ? bundle.getString(KEY_MESSAGE_INTENT_ACTION_NAME) : null;
    }

}
