/*
 * Acts as the KmxManager facade: the constructor builds one set of helpers, and each interface
 * method then forwards its arguments unchanged to one helper and returns any result.
 * getServiceKeyManagement is the exception, returning the service key helper itself. One
 * KmxKeyHandlerImpl is shared by the device, fabric and service key helpers, and one
 * KmxFabricIdHandlerImpl by the device, fabric and recovery helpers, so these helpers work through
 * the same handler instances. Construction order matters because some helpers take others as
 * constructor arguments. Apart from the log lines in getWrapKey and removeWrapKey, no method adds
 * checks or state of its own.
 */
package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import androidx.annotation.Nullable;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxDBAdapter;
import com.samsung.android.kmxservice.sdk.e2ee.data.PackageVO;
import com.samsung.android.kmxservice.sdk.e2ee.data.RecoveryData;
import com.samsung.android.kmxservice.sdk.e2ee.manager.AccessManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.DeviceInfoManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.DeviceKeyManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.FabricKeyManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KeyHandler;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KmxManager;
import com.samsung.android.kmxservice.sdk.e2ee.manager.RecoveryDataManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.ServiceKeyManagement;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;
import com.samsung.android.kmxservice.sdk.util.SksAttestation;

import java.security.cert.X509Certificate;
import java.util.List;

import kotlin.Triple;

public class KmxKmxE2EEManager implements KmxManager {
    private static final String TAG = "KmxKmxE2EEManager";

    /**
     * Also used directly by containsKey and deleteKeys, which bypass the management helpers.
     */
    private final KeyHandler keyHandler;

    private final DeviceKeyManagement deviceKeyManagement;

    private final FabricKeyManagement fabricKeyManagement;

    private final ServiceKeyManagement serviceKeyManagement;

    private final RecoveryDataManagement recoveryDataManagement;

    /**
     * The same instance is handed to the service key helper, so allow-list updates made here reach
     * the object that helper holds.
     */
    private final AccessManagement accessManagement;

    public KmxKmxE2EEManager(final SksAttestation sksAttestation,
                             final KmxDBAdapter dbAdapter,
                             final DeviceInfoManagement deviceInfoManagement) {
        // Kept only as a local, so after construction it is reachable only through the device,
        // fabric and recovery helpers that received it.
        final KmxFabricIdHandlerImpl fabricIdHandler = new KmxFabricIdHandlerImpl();
        this.keyHandler = new KmxKeyHandlerImpl();
        this.accessManagement = new AccessManagementImpl();

        // Must be built before fabricKeyManagement, which takes it as a constructor argument;
        // swapping the two would pass a null field.
        this.deviceKeyManagement = new DeviceKeyManagementImpl(
                deviceInfoManagement, fabricIdHandler, keyHandler);
        this.fabricKeyManagement = new FabricKeyManagementImpl(
                deviceInfoManagement, deviceKeyManagement, fabricIdHandler, keyHandler);
        // The recovery helper receives only the fabric id handler, not the key handler.
        this.recoveryDataManagement = new RecoveryDataManagementImpl(fabricIdHandler);
        // Built after accessManagement and keyHandler because it needs both. It is the only helper
        // given the attestation and database adapter.
        this.serviceKeyManagement = new KmxServiceKeyManagementImpl(
                sksAttestation, dbAdapter, accessManagement, keyHandler);
    }

    @Override
    public Triple<byte[], byte[], X509Certificate[]> getDeviceKey() throws KmxException {
        return deviceKeyManagement.getDeviceKey();
    }

    @Nullable
    @Override
    public String getFabricKeyId() {
        // May be null, per the annotation, and the value is passed on unchanged.
        return fabricKeyManagement.getFabricKeyId();
    }

    @Override
    public byte[] getChallenge() throws KmxException {
        return serviceKeyManagement.getChallenge();
    }

    @Nullable
    @Override
    public String getServiceKeyId(String serviceId) throws KmxException {
        return serviceKeyManagement.getServiceKeyId(serviceId);
    }

    @Override
    public RecoveryData getRecoveryData() throws KmxException {
        return recoveryDataManagement.getRecoveryData();
    }

    @Override
    public void updateAllowList(List<PackageVO> items) {
        accessManagement.updateAllowList(items);
    }

    @Override
    public void updateAllowList(String packageName, String signatureString)
            throws KmxException {
        accessManagement.updateAllowList(packageName, signatureString);
    }

    @Override
    public X509Certificate[] getWrapKey(String id) throws KmxException {
        // The log line is written on every call, and the call is still forwarded, so the helper
        // alone decides the result or exception.
        KmxLogger.i(TAG, "NotSupport, getWrapKey. KMX");
        return serviceKeyManagement.getWrapKey(id);
    }

    @Override
    public String importFabricKey(
            String fabricGuid, String challenge, byte[] deviceId,
            byte[] signature, X509Certificate[] certificates, byte[] wrappedKey)
            throws KmxException {
        return fabricKeyManagement.importFabricKey(
                fabricGuid, challenge, deviceId, signature, certificates, wrappedKey);
    }

    @Override
    public String createFabricKey() throws KmxException {
        // Creation and import of fabric keys both go through the same fabric helper, which shares
        // the key handler used by containsKey.
        return fabricKeyManagement.createFabricKey();
    }

    @Override
    public String createServiceKey(String serviceId) throws KmxException {
        return serviceKeyManagement.createServiceKey(serviceId);
    }

    @Override
    public byte[] exportFabricKey(String fabricId,
                                  byte[] wrapKey,
                                  byte[] nonceKey,
                                  X509Certificate[] certificates) throws KmxException {
        return fabricKeyManagement.exportFabricKey(fabricId, wrapKey, nonceKey, certificates);
    }

    @Override
    public boolean removeFabricKey(final String fabricGuid) throws KmxException {
        return fabricKeyManagement.removeFabricKey(fabricGuid);
    }

    @Override
    public boolean containsKey(String id) {
        // Calls the shared key handler directly, so a null provider reply or any nonzero code
        // gives false here.
        return keyHandler.containsKey(id);
    }

    @Override
    public boolean deleteKeys() {
        // Removes the keys scoped to the KmxSdk GUID; true only for reply code 0, with no
        // exception on failure.
        return keyHandler.deleteKeys();
    }

    @Override
    public byte[] exportServiceKey(String publicKey,
                                   @Nullable X509Certificate[] certificates,
                                   @Nullable byte[] nonce)
            throws KmxException {
        return serviceKeyManagement.exportServiceKey(publicKey, certificates, nonce);
    }

    @Override
    public boolean isAllowPackage(String packageName) {
        return accessManagement.isAllowPackage(packageName);
    }

    @Nullable
    @Override
    public String importServiceKey(String serviceName,
                                   String ownerFabricId,
                                   byte[] serviceKey) throws KmxException {
        return serviceKeyManagement.importServiceKey(serviceName, ownerFabricId, serviceKey);
    }

    @Override
    public boolean removeServiceKey(String removeKeyId) throws KmxException {
        // Goes through the service key helper rather than calling the key handler's removeKey
        // directly.
        return serviceKeyManagement.removeServiceKey(removeKeyId);
    }

    @Override
    public ServiceKeyManagement getServiceKeyManagement() {
        // Returns the same instance on every call, so callers act on the helper this manager also
        // uses.
        return serviceKeyManagement;
    }

    @Override
    public boolean setRecoveryData(String seaDeviceId,
                                   byte[] cdpDeviceId, String timestamp)
            throws KmxException {
        // Both setRecoveryData overloads reach the same recovery helper; only the argument form
        // differs.
        return recoveryDataManagement.setRecoveryData(seaDeviceId, cdpDeviceId, timestamp);
    }

    @Override
    public boolean setRecoveryData(RecoveryData recoveryData, String guid)
            throws KmxException {
        return recoveryDataManagement.setRecoveryData(recoveryData, guid);
    }

    @Override
    public boolean validateRecoveryData(String seaDeviceId, byte[] cdpDeviceId,
                                        String timestamp) throws KmxException {
        // Validation overloads mirror the setRecoveryData pair and forward to the same helper.
        return recoveryDataManagement.validateRecoveryData(seaDeviceId, cdpDeviceId, timestamp);
    }

    @Override
    public boolean validateRecoveryData(
            RecoveryData recoveryData, String guid) throws KmxException {
        return recoveryDataManagement.validateRecoveryData(recoveryData, guid);
    }

    @Override
    public boolean removeDeviceKey(String deviceKeyId) throws KmxException {
        // Device key removal goes through the device helper, built with the shared key handler.
        return deviceKeyManagement.removeDeviceKey(deviceKeyId);
    }

    @Override
    public void removeWrapKey(String id) throws KmxException {
        KmxLogger.i(TAG, "NotSupport, getWrapKey. KMX");
        // Logs the same message as getWrapKey, then still forwards to the service key helper.
        serviceKeyManagement.removeWrapKey(id);
    }
}
