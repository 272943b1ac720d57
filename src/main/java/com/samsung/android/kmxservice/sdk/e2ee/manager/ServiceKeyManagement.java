package com.samsung.android.kmxservice.sdk.e2ee.manager;

import androidx.annotation.Nullable;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;

import java.security.cert.X509Certificate;

/**
 * Service key lifecycle keyed by service id: create, import, export, look up and remove, plus wrap
 * key handling.
 */
public interface ServiceKeyManagement {

    /**
     * May do nothing; the SKS implementation leaves it empty.
     */
    void initialize();

    String createServiceKey(String serviceId) throws KmxException;

    byte[] exportServiceKey(String serviceKeyId, @Nullable X509Certificate[] certChain,
                            @Nullable byte[] wrapperKeyAlias) throws KmxException;

    X509Certificate[] getWrapKey(String serviceKeyId) throws KmxException;

    void removeWrapKey(String serviceKeyId) throws KmxException;

    /**
     * This method removes Service Key of the given Service ID.
     *
     * @param serviceId Service ID to delete Service Key
     * @return true if deleted service key of matching Service ID else false
     * @throws KmxException If ServiceId is empty
     */
    boolean removeServiceKey(String serviceId) throws KmxException;

    String importServiceKey(String serviceId, String serviceKeyId,
                            byte[] serviceKeyList) throws KmxException;

    /**
     * SKS returns null when a stored id has no key left in the keystore.
     */
    String getServiceKeyId(String serviceId) throws KmxException;

    byte[] getChallenge() throws KmxException;
}
