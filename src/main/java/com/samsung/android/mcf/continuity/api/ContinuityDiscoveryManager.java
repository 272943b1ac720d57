/*
 * Declares the discovery side of the continuity API. Advertising can be started, refreshed with
 * new service data or stopped. Discovery reports each event, with the device concerned, to the
 * DiscoveryListener passed in.
 */
package com.samsung.android.mcf.continuity.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** Advertises this device and discovers the account's devices nearby. */
public interface ContinuityDiscoveryManager {
    boolean startAdvertisement();

    boolean updateAdvertisement(@Nullable byte[] serviceData);

    boolean stopAdvertisement();

    boolean startDiscovery(@NonNull DiscoveryListener listener);

    boolean stopDiscovery();

    List<ContinuityNearbyMyDevice> getNearbyMyDevices();

    ContinuitySimpleMessageManager getContinuitySimpleMessageManager();

    abstract class DiscoveryListener {
        public abstract void onDiscovered(int event, @NonNull ContinuityNearbyMyDevice continuityNearbyMyDevice);
    }
}
