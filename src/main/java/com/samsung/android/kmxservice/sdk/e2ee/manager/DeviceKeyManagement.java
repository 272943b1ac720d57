package com.samsung.android.kmxservice.sdk.e2ee.manager;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;

import java.security.cert.X509Certificate;

import kotlin.Triple;

/**
 * Device key access. getDeviceKey returns two byte arrays plus a certificate chain as a kotlin
 * Triple, so callers need the Kotlin standard library.
 */
public interface DeviceKeyManagement {

    /**
     * This method returns the Device Key.
     *
     * @return Triple of Device Key data and Device Key Certificate Chain
     * @throws KmxException If Device Key is empty
     */
    Triple<byte[], byte[], X509Certificate[]> getDeviceKey() throws KmxException;

    /**
     * This method returns Device Key ID.
     *
     * @return Device Key ID
     */
    String getDeviceKeyId();

    /**
     * This method removes Device Key.
     *
     * @param deviceKeyId Device Key ID
     * @return true if deleted device key successfully
     * @throws KmxException If input key id is empty
     */
    boolean removeDeviceKey(String deviceKeyId) throws KmxException;
}
