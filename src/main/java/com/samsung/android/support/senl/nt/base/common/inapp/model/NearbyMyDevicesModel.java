/*
 * Keeps the set of nearby devices reported by continuity found and lost events, keyed by Bluetooth
 * MAC address, and tells the menu callback what to redraw. deviceFound and deviceLost each record
 * emptiness first, change the map, ask for a device list dialog refresh when a MAC was present,
 * then call checkNeedToUpdateMenu so menu visibility is refreshed only when the map flips between
 * empty and non-empty.
 */
package com.samsung.android.support.senl.nt.base.common.inapp.model;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;

import java.util.HashMap;
import java.util.Map;

public class NearbyMyDevicesModel implements NearbyMyDevices {
    private static final String TAG = "NearbyMyDevicesModel";
    /**
     * Keyed by MAC, so a second found event for the same MAC replaces the stored entry instead of
     * adding one.
     */
    private final Map<String, NearbyDevice> mNearbyMyDevices = new HashMap();

    public static class NearbyDevice {
        String btMac;
        String displayName;
        String modelName;

        public NearbyDevice(String btMac, String displayName, String modelName) {
            this.btMac = btMac;
            this.displayName = displayName;
            this.modelName = modelName;
        }

        public String getBtMac() {
            return this.btMac;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public String getModelName() {
            return this.modelName;
        }
    }

    /**
     * wasEmpty is whether the map was empty before the change, so the menu is refreshed only
     * when emptiness flips: none to one device, or the last device lost.
     */
    private void checkNeedToUpdateMenu(NearbyMyDevices.ContinuityMenuContract continuityMenuContract, boolean wasEmpty) {
        if (wasEmpty != this.mNearbyMyDevices.isEmpty()) {
            continuityMenuContract.onUpdateMenuVisibility();
        }
    }

    /**
     * Empties the map without calling any callback, so the menu is not told about the change.
     */
    public void clear() {
        this.mNearbyMyDevices.clear();
    }

    public void deviceFound(NearbyMyDevices.ContinuityMenuContract continuityMenuContract, ContinuityNearbyMyDevice continuityNearbyMyDevice) {
        // Read before the put; comparing it with emptiness afterwards is what detects the flip.
        // Example: empty map, one device of type 1 found, so a dialog refresh then a menu
        // visibility refresh; a second device gets only the dialog refresh.
        boolean wasEmpty = this.mNearbyMyDevices.isEmpty();
        String btMac = continuityNearbyMyDevice.getBtMac();
        // Entries with a null MAC or a device type other than 1 are not stored and trigger no
        // refresh.
        if (btMac != null && continuityNearbyMyDevice.getDeviceType() == 1) {
            this.mNearbyMyDevices.put(btMac, new NearbyDevice(btMac, continuityNearbyMyDevice.getDisplayName(), continuityNearbyMyDevice.getModelName()));
            continuityMenuContract.onUpdateDeviceListDialog();
        }
        InAppLogger.d(TAG, "deviceFound# size : " + this.mNearbyMyDevices.size());
        checkNeedToUpdateMenu(continuityMenuContract, wasEmpty);
    }

    public void deviceLost(NearbyMyDevices.ContinuityMenuContract continuityMenuContract, ContinuityNearbyMyDevice continuityNearbyMyDevice) {
        boolean wasEmpty = this.mNearbyMyDevices.isEmpty();
        String btMac = continuityNearbyMyDevice.getBtMac();
        if (btMac != null) {
            // Removing an absent MAC changes nothing, yet the dialog refresh below still runs for
            // any non-null MAC.
            this.mNearbyMyDevices.remove(btMac);
            continuityMenuContract.onUpdateDeviceListDialog();
        }
        InAppLogger.d(TAG, "deviceLost# size : " + this.mNearbyMyDevices.size());
        checkNeedToUpdateMenu(continuityMenuContract, wasEmpty);
    }

    /**
     * Returns the live map, not a copy, so changes made through it bypass the callback logic.
     */
    public Map<String, NearbyDevice> getNearbyMyDevices() {
        return this.mNearbyMyDevices;
    }

    public boolean hasNearbyMyDevices() {
        InAppLogger.d(TAG, "hasNearbyMyDevices# NearbyMyDevices size : " + this.mNearbyMyDevices.size());
        return !this.mNearbyMyDevices.isEmpty();
    }
}
