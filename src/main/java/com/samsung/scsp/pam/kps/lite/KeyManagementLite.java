package com.samsung.scsp.pam.kps.lite;

import java.security.cert.X509Certificate;

/**
 * The key store is read from the ApiContext parameter "keyManagement" and cast to this type.
 * getWrapKey must return at least two certificates. onKeySyncStarted and onKeySyncCompleted frame
 * a key fetch.
 */
public interface KeyManagementLite {
    /**
     * Gets service key id.
     *
     * @param serviceId the service id
     * @return the service key id
     */
    String getServiceKeyId(String serviceId);

    /**
     * Gets wrap key.
     *
     * @param serviceId the service id
     * @return the wrap key
     */
    X509Certificate[] getWrapKey(String serviceId);

    /**
     * Set service key string.
     *
     * @param serviceId         the service id
     * @param serviceKeyId      the service key id
     * @param wrappedServiceKey the wrapped service key
     * @return the string
     */
    String setServiceKey(String serviceId, String serviceKeyId, byte[] wrappedServiceKey);

    /**
     * On join completed.
     *
     * @param keyChainId the key chain id
     */
    void onJoinCompleted(String keyChainId);

    /**
     * On leave completed.
     *
     * @param keyChainId the key chain id
     */
    void onLeaveCompleted(String keyChainId);

    /**
     * Called before start to sync key from Kps
     */
    void onKeySyncStarted();

    /**
     * Called after completed to sync key from Kps
     */
    void onKeySyncCompleted();

}
