/*
 * Wraps the continuity framework adapter to run an in-app collaboration link with one nearby peer
 * device. Static checks decide whether this device may act as a client (phone) or a server
 * (tablet). connect binds the service, and openSession opens a session. When the peer connects,
 * the manager stores the peer's Bluetooth MAC and registers a message listener, after which
 * sendMessage and incoming messages go through the session message manager. Events are forwarded
 * to the ContinuityActionContract set via setActionContract, and a ContinuityState field tracks
 * progress. Teardown runs closeSession, then disconnect, then release, which returns the state to
 * INIT.
 */
package com.samsung.android.support.senl.nt.base.common.inapp;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.samsung.android.mcf.continuity.ContinuityManager;
import com.samsung.android.mcf.continuity.api.ContinuityAdapter;
import com.samsung.android.mcf.continuity.api.ContinuityDiscoveryManager;
import com.samsung.android.mcf.continuity.api.ContinuityMessageManager;
import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuitySessionManager;
import com.samsung.android.mcf.continuity.api.ContinuitySessionMessageManager;
import com.samsung.android.mcf.continuity.common.FeatureUtil;
import com.samsung.android.mcf.continuity.common.SettingUtil;
import com.samsung.android.mcf.continuity.common.VersionUtil;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.inapp.model.NearbyMyDevicesModel;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.ModelFeature;

import java.util.HashMap;
import java.util.Map;

public class ContinuityServiceManager implements ContinuityService {

    private static final String TAG = "ContinuityServiceManager";

    /** Continuity Service version constraints */
    private static final long MIN_SUPPORT_SERVICE_VERSION = 110000013L;

    /** Continuity App ID */
    private static final int APP_ID = 2;

    /**
     * Binding callbacks for the continuity service; the manager's onServiceConnected and
     * onServiceDisconnected(Context) forward to them after checking the contract for null.
     */
    public interface ContinuityServiceContract {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    /**
     * Adds session-level events: raw message bytes from the peer, a ready signal once the peer has
     * connected and the message listener is registered, and a closed signal after the peer
     * disconnects.
     */
    public interface ContinuityActionContract extends ContinuityServiceContract {
        void messageReceived(@NonNull byte[] data);

        void readyToInAppCollaboration();

        void closedInAppCollaboration();
    }

    protected ContinuityDiscoveryManager mDiscoveryManager;

    /**
     * Set in readyToInAppCollaboration and cleared in closeSession; sendMessage does nothing while
     * it is null.
     */
    protected ContinuitySessionMessageManager mMessageManager;

    /**
     * Obtained by openSession from the adapter; closeSession closes it and sets it back to null.
     */
    protected ContinuitySessionManager mSessionManager;

    /**
     * Created by connect or initContinuityService; disconnect unbinds, releases and nulls it.
     */
    protected ContinuityAdapter mContinuityAdapter;

    /**
     * Set by setActionContract and cleared by release; it is the single receiver of all forwarded
     * events.
     */
    private ContinuityActionContract mActionContract;
    /**
     * Starts at INIT; initContinuityService only proceeds from INIT, and release resets the state
     * to it.
     */
    private ContinuityState mContinuityState = ContinuityState.INIT;

    /**
     * Bluetooth MAC of the current peer; a non-null value marks an active peer, which
     * closeInAppCollaboration and sendMessage both require.
     */
    protected String mConnectedDeviceBtMac;

    protected NearbyMyDevicesModel mNearbyMyDevicesModel;

    /**
     * Status 20, logged as peer connected, moves the state to PEER_CONNECTED and prepares
     * messaging for that device. Status 21, logged as peer disconnected, clears the stored MAC,
     * closes the session and notifies the contract. Any other status is only logged.
     */
    protected final ContinuitySessionManager.PeerStatusListener mPeerStatusListener
            = new ContinuitySessionManager.PeerStatusListener() {
        @Override
        public void onPeerStatusChanged(final int peerStatus, @NonNull final ContinuityNearbyMyDevice device) {
            InAppLogger.d(getTag(), "onPeerStatusChanged# peerStatus " + peerStatus);
            if (peerStatus == 20) {
                InAppLogger.d(getTag(), "onPeerStatusChanged# STATUS_PEER_CONNECTED");
                setContinuityState(ContinuityState.PEER_CONNECTED);
                readyToInAppCollaboration(device.getBtMac());
            } else if (peerStatus == 21) {
                InAppLogger.e(getTag(), "onPeerStatusChanged# STATUS_PEER_DISCONNECTED");
                setContinuityState(ContinuityState.PEER_DISCONNECTED);
                // A MAC mismatch is only logged; the stored peer is cleared either way.
                if (mConnectedDeviceBtMac != null && !mConnectedDeviceBtMac.equals(device.getBtMac())) {
                    InAppLogger.e(getTag(), "onPeerStatusChanged# ConnectedDeviceBtMac is not same");
                }
                mConnectedDeviceBtMac = null;
                // Because the MAC was nulled just above, closeSession skips the peer disconnect
                // and only closes the session and unregisters the message listener.
                closeSession();
                getActionContract(ContinuityServiceManager.this).closedInAppCollaboration();
            }
        }
    };

    /**
     * Delegates every status to the overridable onSessionStatusChanged hook.
     */
    private final ContinuitySessionManager.SessionStatusListener mSessionStatusListener
            = new ContinuitySessionManager.SessionStatusListener() {
        @Override
        public void onSessionStatusChanged(final int sessionStatus) {
            InAppLogger.d(getTag(), "onSessionStatusChanged# sessionStatus : " + sessionStatus);
            ContinuityServiceManager.this.onSessionStatusChanged(sessionStatus);
        }
    };

    /**
     * Empty hook for subclasses; it receives each session status passed through
     * mSessionStatusListener.
     */
    public void onSessionStatusChanged(int sessionStatus) {
    }

    /**
     * Send results are only logged; sendMessage reports no outcome to its caller.
     */
    private final ContinuitySessionMessageManager.SendMessageCallback mSendMessageCallback
            = new ContinuitySessionMessageManager.SendMessageCallback() {
        @Override
        public void onResult(int status) {
            InAppLogger.d(getTag(), "MessageManager# onResult, status : " + status);
        }
    };

    /**
     * Creates the device model so that getNearbyMyDevices and hasNearbyMyDevices have one to read.
     */
    public ContinuityServiceManager() {
        if (mNearbyMyDevicesModel == null) {
            mNearbyMyDevicesModel = new NearbyMyDevicesModel();
        }
    }

    private static boolean isContinuitySettingEnabled() {
        boolean isEnabled = SettingUtil.isContinuitySettingEnabled(BaseUtils.getApplicationContext());
        InAppLogger.d(TAG, "isContinuitySettingEnabled : " + isEnabled);
        return isEnabled;
    }

    /**
     * Check if continuity feature is enabled
     * @return Continuity Feature is enabled
     */
    public static boolean isContinuityFeatureEnabled() {
        boolean isEnabled = false;
        // Returns false instead of throwing when the framework class or method is absent at
        // runtime, so callers can probe on any build.
        try {
            isEnabled = FeatureUtil.isContinuityFeatureEnabled();
        } catch (NoClassDefFoundError error) {
            InAppLogger.e(TAG, "NoClassDefFoundError : " + error.getMessage());
        } catch (NoSuchMethodError error) {
            InAppLogger.e(TAG, "NoSuchMethodError : " + error.getMessage());
        }
        InAppLogger.d(TAG, "isContinuityFeatureEnabled : " + isEnabled);
        return isEnabled;
    }

    /**
     * Check Continuity Service version
     * @return Continuity Service version is supported
     */
    public static boolean isContinuityServiceVersionSupported() {
        long version = VersionUtil.getServiceVersionCode(BaseUtils.getApplicationContext());
        // A code exactly equal to the minimum counts as supported.
        boolean isSupported = version >= MIN_SUPPORT_SERVICE_VERSION;
        InAppLogger.d(TAG,
                "isContinuityServiceVersionSupported: version: " + version + " supported: " + isSupported);
        return isSupported;
    }

    /**
     * Requires an OS newer than Android 11 (R) plus both the feature flag and the user setting. On
     * R or older it returns false without querying either.
     */
    private static boolean isSupportedInAppCollaboration() {
        boolean supported;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            supported = false;
            InAppLogger.d(TAG, "isSupportedInAppCollaboration# OS condition : " + supported);
            return supported;
        }
        supported = isContinuityFeatureEnabled() && isContinuitySettingEnabled();
        InAppLogger.d(TAG, "isSupportedInAppCollaboration# ContinuityManager isSupported : " + supported);
        return supported;
    }

    public static boolean isSupportedInAppCollaborationAsClient() {
        boolean supportedInApp = isSupportedInAppCollaboration();
        boolean isPhone = DeviceUtils.isPhoneModel();
        boolean supportedDevice = ModelFeature.getFeature().isSupportInAppClient();
        boolean supportedOneUIVersion = SystemPropertiesCompat.getInstance().getOneUIVersion() >= 40100;
        boolean isQ6Device = ModelFeature.getFeature().isQ6Device();
        boolean isFlipDeivce = ModelFeature.getFeature().isFlipDevice();

        String message = "isSupportedInAppCollaborationAsClient# supportedInApp : " + supportedInApp
                + ", phone : " + isPhone + ", Q6 : " + isQ6Device + ", Flip : " + isFlipDeivce
                + ", supportedDevice : " + supportedDevice + ", supportedOneUIVersion : " + supportedOneUIVersion;
        InAppLogger.d(TAG, message);
        // Device type vetoes everything: non-phones, Q6 and Flip models are rejected even when the
        // other checks pass. Example: a phone with supportedInApp true, supportedDevice false and
        // version 40100 returns true, because either the model flag or the version check suffices.
        if (!isPhone || isQ6Device || isFlipDeivce) {
            return false;
        }
        return supportedInApp && (supportedDevice || supportedOneUIVersion);
    }

    public static boolean isSupportedInAppCollaborationAsServer() {
        boolean supportedInApp = isSupportedInAppCollaboration();
        boolean isTablet = DeviceUtils.isTabletModel();
        boolean isDexMode = DesktopModeCompat.getInstance().isDexMode(BaseUtils.getApplicationContext());
        boolean supportedDevice = ModelFeature.getFeature().isSupportInAppServer();
        boolean supportedOneUIVersion = SystemPropertiesCompat.getInstance().getOneUIVersion() >= 40100;

        String message = "isSupportedInAppCollaborationAsServer# supportedInApp : " + supportedInApp
                + ", tablet : " + isTablet + ", dex : " + isDexMode
                + ", supportedDevice : " + supportedDevice + ", supportedOneUIVersion : " + supportedOneUIVersion;
        InAppLogger.d(TAG, message);
        // Only tablets outside desktop mode may serve; after that the rule matches the client
        // check.
        if (!isTablet || isDexMode) {
            return false;
        }
        return supportedInApp && (supportedDevice || supportedOneUIVersion);
    }

    /**
     * Requests a disconnect from the stored peer only when both a session manager and a peer MAC
     * exist. It returns whether the request was made, not whether the link closed, and leaves
     * mConnectedDeviceBtMac unchanged.
     */
    @Override
    public boolean closeInAppCollaboration() {
        boolean isClose = false;
        if (mSessionManager != null && mConnectedDeviceBtMac != null) {
            InAppLogger.d(getTag(), "closeInAppCollaboration# Session disconnect");
            mSessionManager.disconnect(mConnectedDeviceBtMac);
            isClose = true;
        }
        InAppLogger.d(getTag(), "closeInAppCollaboration# close : " + isClose);
        return isClose;
    }

    /**
     * Order matters: the peer disconnect needs mSessionManager, so it runs before the session
     * manager is closed and nulled. Repeated calls find the fields null and do nothing more.
     */
    public void closeSession() {
        if (mConnectedDeviceBtMac != null) {
            closeInAppCollaboration();
        }
        if (mSessionManager != null) {
            InAppLogger.d(getTag(), "closeSession#");
            mSessionManager.closeSession();
            mSessionManager = null;
        }
        if (mMessageManager != null) {
            InAppLogger.d(getTag(), "closeSession# unregister message");
            mMessageManager.unregisterMessageListener();
            mMessageManager = null;
        }
        mConnectedDeviceBtMac = null;
    }

    /**
     * Returns false if initialize gives anything other than 900. Otherwise it binds and returns
     * true before binding completes, so callers must wait for onServiceConnected. A service
     * disconnect runs onServiceDisconnected(Context), which tears everything down.
     */
    public boolean connect(@NonNull final Context context) {
        final Context context_ = context;
        mContinuityAdapter = ContinuityManager.getContinuityAdapter(context);
        int resultCode = mContinuityAdapter.initialize(context, APP_ID);
        if (resultCode != 900) {
            InAppLogger.e(getTag(), "connect# fail - initialize result " + resultCode);
            return false;
        }
        InAppLogger.d(getTag(), "connect#");
        mContinuityAdapter.bindService(context, new ContinuityAdapter.ServiceStateListener() {
            @Override
            public void onServiceConnected() {
                InAppLogger.d(getTag(), "onServiceConnected#");
                setContinuityState(ContinuityState.CONNECTED);
                ContinuityServiceManager.this.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected() {
                InAppLogger.e(getTag(), "onServiceDisconnected#");
                setContinuityState(ContinuityState.DISCONNECTED);
                ContinuityServiceManager.this.onServiceDisconnected(context_);
            }
        });

        return true;
    }

    /**
     * Tears down in dependency order: discovery first, then the session and message listener, then
     * the adapter binding. The state ends DISCONNECTED even when no adapter existed.
     */
    public void disconnect(Context context) {
        stopDiscovery();
        closeSession();
        if (mContinuityAdapter != null) {
            InAppLogger.d(getTag(), "disconnect#");
            mContinuityAdapter.unbindService(context);
            mContinuityAdapter.release(context);
            mContinuityAdapter = null;
        }
        setContinuityState(ContinuityState.DISCONNECTED);
    }

    public ContinuityState getContinuityState() {
        InAppLogger.d(TAG, "getContinuityState# state : " + mContinuityState.name());
        return mContinuityState;
    }

    /**
     * Returns a new empty map rather than null when there is no model.
     */
    public Map<String, NearbyMyDevicesModel.NearbyDevice> getNearbyMyDevices() {
        if (mNearbyMyDevicesModel == null) {
            return new HashMap<>();
        }
        return mNearbyMyDevicesModel.getNearbyMyDevices();
    }

    public String getTag() {
        return TAG;
    }

    public boolean hasNearbyMyDevices() {
        return mNearbyMyDevicesModel.hasNearbyMyDevices();
    }

    /**
     * One-shot setup that only runs from INIT. On connect it registers the message intent
     * listener, then calls this listener's own onServiceDisconnected, which unbinds, releases and
     * nulls the adapter and leaves the state DISCONNECTED. A second call therefore logs and
     * returns until release resets the state.
     */
    public void initContinuityService(final Context context) {
        ContinuityState continuityState = getContinuityState();
        if (continuityState != ContinuityState.INIT) {
            InAppLogger.e(getTag(),
                    "initContinuityService# fail - current continuity state " + continuityState);
            return;
        }
        mContinuityAdapter = ContinuityManager.getContinuityAdapter(context);
        int result = mContinuityAdapter.initialize(context, APP_ID);
        if (result != 900) {
            InAppLogger.e(getTag(), "initContinuityService# fail - initialize result " + result);
            return;
        }
        InAppLogger.d(getTag(), "initContinuityService#");
        mContinuityAdapter.bindService(context, new ContinuityAdapter.ServiceStateListener() {
            @Override
            public void onServiceConnected() {
                InAppLogger.d(getTag(), "initContinuityService - onServiceConnected#");
                setContinuityState(ContinuityState.CONNECTED);
                registerMessageIntentListener();
                onServiceDisconnected();
            }

            @Override
            public void onServiceDisconnected() {
                InAppLogger.e(getTag(), "initContinuityService - onServiceDisconnected#");
                setContinuityState(ContinuityState.DISCONNECTED);
                if (mContinuityAdapter != null) {
                    mContinuityAdapter.unbindService(context);
                    mContinuityAdapter.release(context);
                    mContinuityAdapter = null;
                }
            }
        });
    }

    public boolean isPeerConnected() {
        boolean connected = mContinuityState == ContinuityState.PEER_CONNECTED;
        InAppLogger.d(TAG, "isConnected# " + connected);
        return connected;
    }

    public void onServiceConnected() {
        if (mActionContract != null) {
            mActionContract.onServiceConnected();
        }
    }

    /**
     * Notifies the contract first and then runs a full disconnect, so the contract sees the event
     * while the session fields are still set.
     */
    public void onServiceDisconnected(Context context) {
        if (mActionContract != null) {
            mActionContract.onServiceDisconnected();
        }
        disconnect(context);
    }

    /**
     * Uses the adapter created by connect or initContinuityService. It returns false when the
     * adapter has no session manager, leaving mSessionManager null.
     */
    public boolean openSession() {
        mSessionManager = mContinuityAdapter.getContinuitySessionManager();
        if (mSessionManager == null) {
            InAppLogger.e(getTag(), "openSession# fail - Session Manager is null");
            return false;
        }
        InAppLogger.d(getTag(), "openSession");
        mSessionManager.openSession(mSessionStatusListener);
        return true;
    }

    /**
     * Stores the peer MAC before fetching the message manager so that, on failure,
     * closeInAppCollaboration can still disconnect that peer. Incoming messages go to whichever
     * contract is current, and the ready callback fires only after the listener is registered.
     */
    public void readyToInAppCollaboration(String connectedDeviceBtMac) {
        mConnectedDeviceBtMac = connectedDeviceBtMac;
        mMessageManager = mSessionManager.getContinuitySessionMessageManager();
        if (mMessageManager == null) {
            InAppLogger.e(getTag(), "readyToInAppCollaboration# fail -  MessageManager is null");
            closeInAppCollaboration();
            return;
        }
        mMessageManager.registerMessageListener(new ContinuityMessageManager.MessageListener() {
            @Override
            public void onReceived(@NonNull String btMac, @NonNull byte[] data) {
                InAppLogger.d(getTag(), "MessageManager# onReceived");
                getActionContract(ContinuityServiceManager.this).messageReceived(data);
            }
        });
        InAppLogger.d(getTag(), "readyToInAppCollaboration#");
        mActionContract.readyToInAppCollaboration();
    }

    /**
     * Registers through the discovery manager's simple message manager with a package name and an
     * action string. It logs and returns when the adapter or discovery manager is missing.
     */
    public void registerMessageIntentListener() {
        if (mContinuityAdapter == null) {
            InAppLogger.e(getTag(), "registerMessageIntentListener# fail - Continuity is not Supported");
            return;
        }
        ContinuityDiscoveryManager continuityDiscoveryManager = mContinuityAdapter.getContinuityDiscoveryManager();
        if (continuityDiscoveryManager == null) {
            InAppLogger.e(getTag(), "registerMessageIntentListener# fail - DiscoveryManager is null");
            return;
        }
        continuityDiscoveryManager.getContinuitySimpleMessageManager()
                .registerMessageIntentListener("com.samsung.android.app.notes", "ContinuityService.NOTIFICATION");
    }

    /**
     * Closes and unbinds nothing; it only drops the contract, clears the device model and returns
     * the state to INIT, so initContinuityService can run again.
     */
    public void release(Context context) {
        mActionContract = null;

        mNearbyMyDevicesModel.clear();

        setContinuityState(ContinuityState.INIT);
    }

    @Override
    public void sendMessage(@NonNull byte[] data) {
        // Silently drops the data when no peer is ready; the send result arrives only in
        // mSendMessageCallback.
        if (mMessageManager != null && mConnectedDeviceBtMac != null) {
            InAppLogger.d(getTag(), "sendMessage#");
            mMessageManager.sendMessage(mConnectedDeviceBtMac, data, 0, mSendMessageCallback);
        }
    }

    /**
     * Static accessor used by the listeners; it returns null after release.
     */
    public static ContinuityActionContract getActionContract(ContinuityServiceManager continuityServiceManager) {
        return continuityServiceManager.mActionContract;
    }

    public void setActionContract(ContinuityActionContract actionContract) {
        mActionContract = actionContract;
    }

    public void setContinuityState(ContinuityState state) {
        InAppLogger.d(TAG, "setContinuityState# " + state);
        mContinuityState = state;
    }

    /**
     * Empty hook that disconnect calls before closing the session.
     */
    public void stopDiscovery() {
    }

    /**
     * Mirrors registerMessageIntentListener, with the same null guards on the adapter and
     * discovery manager.
     */
    public void unregisterMessageIntentListener() {
        if (mContinuityAdapter == null) {
            InAppLogger.e(getTag(),
                    "unregisterMessageIntentListener# fail - Continuity is not Supported");
            return;
        }
        ContinuityDiscoveryManager continuityDiscoveryManager = mContinuityAdapter.getContinuityDiscoveryManager();
        if (continuityDiscoveryManager == null) {
            InAppLogger.e(getTag(),
                    "unregisterMessageIntentListener# fail - DiscoveryManager is null");
            return;
        }
        continuityDiscoveryManager.getContinuitySimpleMessageManager().unregisterMessageIntentListener();
    }

}
