/*
 * Provides the KmxManager entry point for SKS devices by composing one
 * SksServiceKeyManagementImpl, built from the attestation helper and database adapter, and one
 * SksKeyHandlerImpl. Service key lookup, import, removal and wrap-key calls go to the service key
 * manager, while key-existence and delete-all calls go to the key handler. The other operations
 * (fabric, device and recovery keys, challenges, key creation and export, allow lists) only log
 * that they are unsupported and return null or false, except isAllowPackage, which returns true.
 */
package com.samsung.android.kmxservice.sdk.e2ee.sks;

import androidx.annotation.Nullable;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxDBAdapter;
import com.samsung.android.kmxservice.sdk.e2ee.data.PackageVO;
import com.samsung.android.kmxservice.sdk.e2ee.data.RecoveryData;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KeyHandler;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KmxManager;
import com.samsung.android.kmxservice.sdk.e2ee.manager.ServiceKeyManagement;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;
import com.samsung.android.kmxservice.sdk.util.SksAttestation;

import java.security.cert.X509Certificate;
import java.util.List;

import kotlin.Triple;

public class SksKmxE2EEManager implements KmxManager {

    private static final String TAG = "SksKmxE2EEManager";

    /**
     * Built once in the constructor and also returned by getServiceKeyManagement, so outside
     * callers share the instance the delegating methods use.
     */
    private final ServiceKeyManagement serviceKeyManagement;
    private final KeyHandler keyHandler;

    /**
     * The attestation helper and kmxDBAdapter go only to the service key manager, which skips
     * database reads and writes when the adapter is null.
     */
    public SksKmxE2EEManager(SksAttestation attestation, KmxDBAdapter kmxDBAdapter) {
        serviceKeyManagement = new SksServiceKeyManagementImpl(attestation, kmxDBAdapter);
        keyHandler = new SksKeyHandlerImpl();
    }

    @Override
    public boolean containsKey(String alias) {
        return keyHandler.containsKey(alias);
    }

    @Override
    public String createFabricKey() {
        KmxLogger.i(TAG, "NotSupport, createFabricKey. SKS");
        return null;
    }

    @Override
    public String createServiceKey(String serviceId) {
        // Creation is refused here instead of being forwarded, so the service key manager is never
        // reached for it.
        KmxLogger.i(TAG, "NotSupport, createServiceKey. SKS");
        return null;
    }

    @Override
    public boolean deleteKeys() {
        // SksKeyHandlerImpl does not support this, so the result is always false.
        return keyHandler.deleteKeys();
    }

    @Override
    public byte[] exportFabricKey(String fabricKeyId, byte[] deviceChallenge, byte[] fabricChallenge,
                                  X509Certificate[] targetDevCert) {
        KmxLogger.i(TAG, "NotSupport, exportFabricKey. SKS");
        return null;
    }

    @Override
    public byte[] exportServiceKey(String serviceKeyId, @Nullable X509Certificate[] targetDevCert,
                                   @Nullable byte[] keyPair) {
        KmxLogger.i(TAG, "NotSupport, exportServiceKey. SKS");
        return null;
    }

    @Override
    public byte[] getChallenge() {
        KmxLogger.i(TAG, "NotSupport, getChallenge. SKS");
        return null;
    }

    @Override
    public Triple<byte[], byte[], X509Certificate[]> getDeviceKey() {
        KmxLogger.i(TAG, "NotSupport, getDeviceKey. SKS");
        return null;
    }

    @Nullable
    @Override
    public String getFabricKeyId() {
        KmxLogger.i(TAG, "NotSupport, getFabricKeyId. SKS");
        return null;
    }

    @Override
    public RecoveryData getRecoveryData() {
        KmxLogger.i(TAG, "NotSupport, getRecoveryData. SKS");
        return null;
    }

    @Override
    @Nullable
    public String getServiceKeyId(String serviceId) throws KmxException {
        // A null result means an id is recorded but its keystore key is gone; an empty string
        // comes back when no database adapter was given.
        return serviceKeyManagement.getServiceKeyId(serviceId);
    }

    @Override
    public ServiceKeyManagement getServiceKeyManagement() {
        return serviceKeyManagement;
    }

    @Override
    public X509Certificate[] getWrapKey(String keyId) throws KmxException {
        return serviceKeyManagement.getWrapKey(keyId);
    }

    @Override
    public String importFabricKey(String fabricKeyId, String spDeviceChallenge, byte[] wrappedKey,
                                  byte[] wrapKeyData, X509Certificate[] wrapKeyChain, byte[] fabricKeyWrapperChain) {
        KmxLogger.i(TAG, "NotSupport, importFabricKey. SKS");
        return null;
    }

    @Nullable
    @Override
    public String importServiceKey(String serviceId, String spDeviceChallenge,
                                   byte[] serviceKeyList) throws KmxException {
        // spDeviceChallenge fills the service key id parameter, so it becomes the keystore alias
        // and the recorded key id of the imported key.
        return serviceKeyManagement.importServiceKey(serviceId, spDeviceChallenge, serviceKeyList);
    }

    @Override
    public boolean isAllowPackage(String clientPackageName) {
        KmxLogger.i(TAG, "NotSupport, isAllowPackage. SKS");
        // Every package is reported as allowed, matching updateAllowList, which stores nothing in
        // this mode.
        return true;
    }

    @Override
    public boolean removeDeviceKey(String deviceKeyUID) {
        KmxLogger.i(TAG, "NotSupport, removeDeviceKey. SKS");
        return false;
    }

    @Override
    public boolean removeFabricKey(String fabricKeyId) {
        KmxLogger.i(TAG, "NotSupport, removeFabricKey. SKS");
        return false;
    }

    @Override
    public boolean removeServiceKey(String serviceId) throws KmxException {
        // Only the keystore entry is deleted and the database row stays, so a later
        // getServiceKeyId for the same service returns null.
        return serviceKeyManagement.removeServiceKey(serviceId);
    }

    @Override
    public void removeWrapKey(String keyId) throws KmxException {
        // Works only on Android P or later; older devices are reported as unsupported by the
        // service key manager.
        serviceKeyManagement.removeWrapKey(keyId);
    }

    @Override
    public boolean setRecoveryData(RecoveryData recoveryData, String pin) {
        KmxLogger.i(TAG, "NotSupport, setRecoveryData. SKS");
        return false;
    }

    @Override
    public void updateAllowList(String serviceKeyUID, String allowList) {
        KmxLogger.i(TAG, "NotSupport, updateAllowList. SKS");
    }

    @Override
    public boolean validateRecoveryData(RecoveryData recoveryData, String pin) {
        KmxLogger.i(TAG, "NotSupport, validateRecoveryData. SKS");
        return false;
    }

    @Override
    public boolean setRecoveryData(String serviceKeyUID, byte[] encRecoveryKey, String pin) {
        KmxLogger.i(TAG, "NotSupport, setRecoveryData. SKS");
        return false;
    }

    @Override
    public void updateAllowList(List<PackageVO> allowList) {
        KmxLogger.i(TAG, "NotSupport, updateAllowList. SKS");
    }

    @Override
    public boolean validateRecoveryData(String serviceKeyUID, byte[] encryptedRecoveryKey,
                                        String pin) {
        KmxLogger.i(TAG, "NotSupport, validateRecoveryData. SKS");
        return false;
    }
}
