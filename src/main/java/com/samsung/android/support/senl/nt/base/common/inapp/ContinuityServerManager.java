/*
 * Runs the sending side as a single shared instance. It connects to the continuity service and
 * registers a receiver once, so it can reconnect after the service restarts while disconnected. It
 * discovers nearby devices into the shared model and asks a chosen device to connect. A map from
 * composer position to flag tracks which composers are chosen for transfer. Each discovery event
 * updates the model and then refreshes the menu dialog, so startDiscovery stores the menu contract
 * before any event can arrive.
 */
package com.samsung.android.support.senl.nt.base.common.inapp;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityDiscoveryManager;
import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.mcf.continuity.api.ContinuityNetworkPolicy;
import com.samsung.android.support.senl.cm.base.framework.os.BroadcastCompat;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.common.inapp.model.NearbyMyDevices;
import com.samsung.android.support.senl.nt.base.common.inapp.model.NearbyMyDevicesModel;

import java.util.HashMap;
import java.util.Map;

public class ContinuityServerManager extends ContinuityServiceManager {
    private static final String TAG = "ContinuityServerManager";
    private static ContinuityServerManager sInstance;

    /**
     * Keys are composer positions; true marks a chosen transfer target and false a known but
     * unchosen composer. For example, add(0), add(1), set(1) gives {0=false, 1=true}, so
     * hasTargetComposer is true and the size is 2.
     */
    private final Map<Integer, Boolean> mComposerList = new HashMap<>();
    private NearbyMyDevices.ContinuityMenuContract mContinuityMenu;
    private ContinuityReceiver mContinuityReceiver;

    public static synchronized ContinuityServerManager getInstance() {
        if (null == sInstance) {
            sInstance = new ContinuityServerManager();
        }
        return sInstance;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean connect(@NonNull Context context) {
        // The base connection is tried on every call, and its result is returned, even when the
        // receiver already exists.
        boolean isRegistered = super.connect(context);

        // The receiver is registered only once per instance, so later connect calls, including the
        // one the receiver itself makes, skip registration.
        if (null != mContinuityReceiver) {
            return isRegistered;
        }

        InAppLogger.d(TAG, "connect# registerReceiver");
        mContinuityReceiver = new ContinuityReceiver() {
            @Override
            public void onContinuityServiceReconnected(Context context) {
                InAppLogger.d(getTag(), "onContinuityServiceReconnected# ContinuityState : " + getContinuityState());
                // Reconnects only from DISCONNECTED, so a broadcast that arrives while connected
                // or connecting does not start a second connection.
                if (getContinuityState() == ContinuityState.DISCONNECTED) {
                    connect(context);
                }
            }
        };
        // The filter accepts only the service-started action, and the permission argument limits
        // senders to apps that hold the service permission.
        BroadcastCompat.registerReceiver(context, mContinuityReceiver, new IntentFilter(ContinuityReceiver.ACTION_MCF_SERVICE_STARTED),
                ContinuityReceiver.PERMISSION_MCF_SERVICE, null, 2);

        return isRegistered;
    }

    /**
     * Check the connected device and device to be transferred
     *
     * @param btMac BT Mac address of the nearby device to be transferred
     * @return if the two devices are the same, return true, otherwise return false
     */
    public boolean correctConnectingDevice(@Nullable String btMac) {
        // 1. Check the ContinuityState
        // 2. Check ConnectedDevice's btMac
        if (null == mConnectedDeviceBtMac || null == btMac) {
            return false;
        }
        boolean isCorrectDevice = btMac.equals(mConnectedDeviceBtMac);
        ContinuityState continuityState = getContinuityState();
        InAppLogger.d(TAG, "correctConnectingDevice# ContinuityState : " + continuityState + ", isCorrectDevice : " + isCorrectDevice);
        // Both checks must pass: a matching MAC while the state is not PEER_CONNECTED still
        // returns false.
        return continuityState == ContinuityState.PEER_CONNECTED && isCorrectDevice;
    }

    // =========================================================================================================
    // Transfer target
    public void setTargetComposer(int position) {
        // Also inserts a position that is not yet tracked, and leaves any other true flags as they
        // are, so several targets can be marked at once.
        mComposerList.put(position, true);
        loggingFragment("setTargetComposer");
    }

    public void removeTargetComposer(int position) {
        // Removing a position that is not tracked leaves the map unchanged.
        mComposerList.remove(position);
        loggingFragment("removeTargetComposer");
    }

    public void addTargetComposer(int position) {
        mComposerList.put(position, false);
        loggingFragment("addTargetComposer");
    }

    public boolean hasTargetComposer() {
        // Returns true at the first true flag; an empty map, or one with only false flags, returns
        // false.
        for (Map.Entry<Integer, Boolean> entry : mComposerList.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                loggingFragment("hasTargetComposer");
                return true;
            }
        }
        loggingFragment("hasTargetComposer");
        return false;
    }

    public Map<Integer, Boolean> getComposerList() {
        loggingFragment("getComposerList");
        // Returns the map itself, not a copy, so changes the caller makes alter this manager's
        // state.
        return mComposerList;
    }

    public int getTargetComposerSize() {
        loggingFragment("getTargetComposerSize");
        // Counts every tracked composer, chosen or not.
        return mComposerList.size();
    }

    public void initTargetComposer() {
        // Only overwrites values of existing keys, which is not a structural change, so iterating
        // the key set while doing this does not throw ConcurrentModificationException.
        for (int position : mComposerList.keySet()) {
            mComposerList.put(position, false);
        }
        loggingFragment("initTargetComposer");
    }

    public boolean isTargetComposer(int position) {
        loggingFragment("isTargetComposer");
        Boolean isChecked = mComposerList.get(position);
        // A position that is not tracked returns false instead of failing when null is unboxed.
        return (null == isChecked) ? false : isChecked;
    }

    private void loggingFragment(String where) {
    }

    public void startDiscovery(@NonNull NearbyMyDevices.ContinuityMenuContract contract) {
        // If no discovery manager is available, the model and the stored menu are left as they
        // were.
        mDiscoveryManager = mContinuityAdapter.getContinuityDiscoveryManager();
        if (null == mDiscoveryManager) {
            InAppLogger.e(TAG, "startDiscovery# fail - Discovery Manager is null");
            return;
        }

        // Clearing first ensures devices from an earlier discovery do not stay in the list.
        mNearbyMyDevicesModel.clear();
        mContinuityMenu = contract;

        // Display the nearby devices in the Continuity menu
        ContinuityDiscoveryManager.DiscoveryListener listener = new ContinuityDiscoveryManager.DiscoveryListener() {
            @Override
            public void onDiscovered(int event, @NonNull ContinuityNearbyMyDevice continuityNearbyMyDevice) {
                int screenState = continuityNearbyMyDevice.getScreenState();
                StringBuilder log = new StringBuilder();
                log.append("onDiscovered#")
                        .append(" event : ").append(event)
                        .append(", displayName : ").append(continuityNearbyMyDevice.getDisplayName())
                        .append(", deviceType : ").append(continuityNearbyMyDevice.getDeviceType())
                        .append(", modelName : ").append(continuityNearbyMyDevice.getModelName())
                        .append(", screenState : ").append(screenState)
                        .append(", btState ").append(continuityNearbyMyDevice.getBtState());

                InAppLogger.d(TAG, log.toString());

                // Events 100 and 102 pass the device to the model's found and lost handlers. Event
                // 101 closes the collaboration only when the screen state equals 400. Any other
                // event value only reaches the refresh below.
                switch (event) {
                    case 100:
                        mNearbyMyDevicesModel.deviceFound(mContinuityMenu, continuityNearbyMyDevice);

                        // Release the dim when the found device is the one being connected
                        if (correctConnectingDevice(continuityNearbyMyDevice.getBtMac())) {
                            mContinuityMenu.onReleaseDim();
                        }
                        break;
                    case 102:
                        mNearbyMyDevicesModel.deviceLost(mContinuityMenu, continuityNearbyMyDevice);
                        break;
                    case 101:
                        // Close the collaboration when the device reports screen state 400
                        if (screenState == 400) {
                            closeInAppCollaboration();
                        }
                        break;
                }
                // Runs for every event, including unmatched ones.
                mContinuityMenu.onUpdateDeviceListDialog();
            }
        };

        mDiscoveryManager.startDiscovery(listener);
    }

    @Override
    public void stopDiscovery() {
        if (null != mDiscoveryManager) {
            InAppLogger.d(TAG, "stopDiscovery#");
            mDiscoveryManager.stopDiscovery();
            mDiscoveryManager = null;
        }
        // The menu update and model clear run even when discovery was never started.
        if (null != mContinuityMenu) {
            mContinuityMenu.onUpdateMenuVisibility();
        }
        if (null != mNearbyMyDevicesModel) {
            mNearbyMyDevicesModel.clear();
        }
    }

    public boolean startInAppCollaboration(@NonNull String btMac) {
        // If the session cannot be opened, no connect request is sent and false is returned.
        if (!openSession()) {
            return false;
        }

        // Every request uses the same fixed topology and type values.
        ContinuityNetworkPolicy continuityNetworkPolicy = new ContinuityNetworkPolicy.Builder()
                .setTopology(21)
                .setType(11)
                .build();

        InAppLogger.d(TAG, "startInAppCollaboration# requestConnect");
        mSessionManager.requestConnect(btMac, continuityNetworkPolicy, mPeerStatusListener);
        // True means only that the request was sent; the outcome arrives through
        // mPeerStatusListener.
        return true;
    }
}
