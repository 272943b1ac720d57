package com.samsung.android.mcf.continuity.api;

/**
 * A device of the same account near this one, as the continuity service reports it: its
 * Bluetooth address, names and type, where it listens, and its current states.
 */
public interface ContinuityNearbyMyDevice {
    String getBtMac();

    String getDisplayName();

    int getDeviceType();

    String getModelName();

    String getIp();

    int getPort();

    int getScreenState();

    int getCallState();

    int getBtState();

    int getWifiState();

    int getCmcState();
}
