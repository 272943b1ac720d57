package com.samsung.android.kmxservice.sdk.e2ee.manager;

import androidx.annotation.Nullable;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.data.PackageVO;
import com.samsung.android.kmxservice.sdk.e2ee.data.RecoveryData;

import java.security.cert.X509Certificate;
import java.util.List;

import kotlin.Triple;

/**
 * Single entry point for service key, fabric key, device key, recovery data and allow list
 * operations. Implementations may leave some operations unsupported and return a fixed null, false
 * or true instead of throwing.
 */
public interface KmxManager {

    /**
     * Exposes the underlying service key component.
     */
    ServiceKeyManagement getServiceKeyManagement();

    /**
     * This method returns serviceKeyId that SDK has.
     *
     * @param serviceId Service ID
     * @return serviceKeyId
     * @throws KmxException If Exception occurs
     */
    @Nullable
    String getServiceKeyId(String serviceId) throws KmxException;

    /**
     * Both the target certificate chain and the third argument may be null.
     */
    byte[] exportServiceKey(String serviceKeyId, @Nullable X509Certificate[] targetDevCert,
                            @Nullable byte[] keyPair) throws KmxException;
    
    /**
     * Returns the certificate chain of the wrap key tied to keyId.
     */
    X509Certificate[] getWrapKey(String keyId) throws KmxException;

    void removeWrapKey(String keyId) throws KmxException;

    /**
     * Delete keystore information.
     *
     * @return true if key is deleted successfully
     */
    boolean deleteKeys();

    /**
     * This method checks if the key tied to the alias is present in the keystore.
     *
     * @param alias key alias to check
     * @return true if the key exists, false otherwise
     */
    boolean containsKey(String alias);

    boolean removeServiceKey(String serviceId) throws KmxException;

    /**
     * This method gets a Recovery Data for Cloud backup.
     *
     * @return Recovery Data
     */
    RecoveryData getRecoveryData() throws KmxException;

    /**
     * This method sets recovery data for Cloud restore.
     *
     * @param recoveryData RecoveryData Object
     * @param pin recovery pin
     * @return true if completed set Recovery Data successfully
     */
    boolean setRecoveryData(RecoveryData recoveryData, String pin) throws KmxException;

    /**
     * This method sets recovery data for Cloud restore.
     *
     * @param serviceKeyId ServiceKeyUID for is used to encrypt recovery key
     * @param recoveryKey  recovery key
     * @param pin          recovery pin or recovery password
     * @return true if completed set Recovery Data successfully
     */
    boolean setRecoveryData(String serviceKeyId, byte[] recoveryKey, String pin) throws KmxException;

    /**
     * This method validates the recovery data that is encrypted using the pin.
     *
     * @param recoveryData recovery data
     * @param pin recovery pin
     * @return true if validate successfully
     */
    boolean validateRecoveryData(RecoveryData recoveryData, String pin) throws KmxException;

    /**
     * This method validates the recovery data that is encrypted using the pin.
     *
     * @param serviceKeyId ServiceKeyUID for is used to encrypt recovery key
     * @param encRecoveryKey Recovery key that encrypted with ServiceKey
     * @param pin recovery pin
     * @return true if validate successfully
     */
    boolean validateRecoveryData(String serviceKeyId, byte[] encRecoveryKey, String pin) throws KmxException;

    boolean removeDeviceKey(String deviceKeyUID) throws KmxException;

    byte[] exportFabricKey(String fabricKeyId, byte[] deviceChallenge, byte[] fabricChallenge,
                           X509Certificate[] targetDevCert) throws KmxException;

    /**
     * Same argument order as FabricKeyManagement.importFabricKey. The second argument sits where
     * that method takes the certificate chain hash.
     */
    String importFabricKey(String fabricKeyId, String spDeviceChallenge, byte[] wrappedFabricKey,
                           byte[] fabricKeyWrapperIV, X509Certificate[] spDevCertificates, byte[] signature)
                           throws KmxException;

    /**
     * Reports by boolean only, never by exception.
     */
    boolean isAllowPackage(String clientPackageName);

    void updateAllowList(String serviceKeyUID, String allowList) throws KmxException;

    void updateAllowList(List<PackageVO> allowList);

    boolean removeFabricKey(String fabricKeyId) throws KmxException;

    /**
     * Null in implementations without fabric key support.
     */
    @Nullable
    String getFabricKeyId();

    /**
     * The SKS implementation passes the second argument on as the service key id. The result may
     * be null.
     */
    @Nullable
    String importServiceKey(String serviceId, String spDeviceChallenge, byte[] serviceKeyList) throws KmxException;

    Triple<byte[], byte[], X509Certificate[]> getDeviceKey() throws KmxException;

    byte[] getChallenge() throws KmxException;

    String createServiceKey(String serviceId) throws KmxException;

    String createFabricKey() throws KmxException;
}
