package com.samsung.android.kmxservice.sdk.e2ee.manager;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;

import java.security.cert.X509Certificate;

/**
 * Fabric key lifecycle: create, look up, export to a target device, import and remove.
 * createFabricKey and importFabricKey both return the fabric key id. By its contract
 * exportFabricKey can also report failure by returning null rather than throwing, so callers must
 * check the result.
 */
public interface FabricKeyManagement {

    /**
     * This method creates Fabric Key and returns the Fabric Key ID.
     *
     * @return Fabric Key ID if created successfully
     */
    String createFabricKey() throws KmxException;

    /**
     * This method gets Fabric Key ID.
     *
     * @return Fabric Key ID
     */
    String getFabricKeyId();

    /**
     * This method removes Fabric Key.
     *
     * @param fabricKeyId Fabric Key ID
     * @return true if deleted Fabric Key successfully, otherwise return false
     * @throws KmxException If Fabric Key is empty
     */
    boolean removeFabricKey(String fabricKeyId) throws KmxException;

    /**
     * This method exports Fabric Key.
     *
     * @param fabricKeyId Fabric Key ID
     * @param targetDeviceChallenge Target Device Challenge
     * @param serverChallenge Server Challenge
     * @param targetDevCertChain Target Device Certificate Chain
     * @return Signed exported Fabric Key, otherwise return null
     * @throws KmxException If a Fabric Key is empty
     */
    byte[] exportFabricKey(String fabricKeyId, byte[] targetDeviceChallenge, byte[] serverChallenge,
                           X509Certificate[] targetDevCertChain) throws KmxException;

    /**
     * This method imports Fabric Key.
     *
     * @param fabricKeyId Fabric Key ID
     * @param spDevCertChainHash Service Provider Certificate Chain hash
     * @param wrappedFabricKey Wrapped Fabric Key
     * @param fabricKeyWrapperIV Wrapped Fabric Key IV
     * @param wrapperCertChain Wrapper Certificate Chain
     * @param signature Signature
     * @return Fabric Key ID if imported successfully
     * @throws KmxException If an unknown error Fabric Key is empty
     */
    String importFabricKey(String fabricKeyId, String spDevCertChainHash, byte[] wrappedFabricKey,
                           byte[] fabricKeyWrapperIV, X509Certificate[] wrapperCertChain, byte[] signature)
                           throws KmxException;
}
