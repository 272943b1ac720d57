package com.samsung.android.kmxservice.sdk.e2ee.manager;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;

/**
 * Read-only device facts. getDeviceIntegrity comes with and without a strongIntegrity flag.
 * Integrity and device type are plain ints whose values the implementation defines.
 */
public interface DeviceInfoManagement {

    /**
     * This method returns SAK(Samsung Attestation Key) UID.
     *
     * @return SAK UID
     * @throws KmxException If SAK is empty
     */
    String getSakUid() throws KmxException;

    /**
     * This method returns Device Integrity.
     *
     * @return the device integrity
     * @throws KmxException If an unknown error
     */
    default int getDeviceIntegrity() throws KmxException {
        return getDeviceIntegrity(false);
    }

    /**
     * This method returns Device Integrity.
     *
     * @return the device integrity
     * @throws KmxException If an unknown error
     */
    int getDeviceIntegrity(boolean strongIntegrity) throws KmxException;

    /**
     * This method returns E2EE Device Type.
     *
     * @return the device type
     */
    int getE2EEDeviceType();
}
