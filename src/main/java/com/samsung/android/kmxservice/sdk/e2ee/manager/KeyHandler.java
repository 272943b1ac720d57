package com.samsung.android.kmxservice.sdk.e2ee.manager;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;

/**
 * Key store operations shared by implementations. removeKey takes a numeric keyType to choose
 * between service key and fabric key ids; the implementation defines the values.
 */
public interface KeyHandler {

    /**
     * This method deletes all KeyMaterials.
     *
     * @return true if deleted all key successfully
     */
    boolean deleteKeys();

    /**
     * This method removes a key.
     *
     * @param keyId Key ID (Service Key ID or Fabric Key ID)
     * @param keyType Key type
     * @return true if deleted key successfully
     * @throws KmxException If keyId is empty
     */
    boolean removeKey(String keyId, int keyType) throws KmxException;

    /**
     * This method check if the selected key in Android Keystore
     *
     * @param keyId key ID
     * @return true if key exists else false
     */
    boolean containsKey(String keyId);
}
