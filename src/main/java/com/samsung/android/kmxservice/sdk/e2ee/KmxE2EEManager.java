/*
 * Process-wide entry point for end-to-end encryption keys and data. Construction asks the device
 * info component for the device type and builds a KMX- or SKS-backed key manager, or none at all,
 * plus a service key cache over that manager's service key management. getInstance checks that the
 * SDK is initialized and has a GUID, and resets cached service keys when that GUID differs from
 * the one the database adapter holds. Key, recovery and allow-list calls forward to the manager,
 * falling back to null, false or a no-op when there is none. Data and stream crypto resolve the
 * key through the cache and hand it to the cipher.
 */
package com.samsung.android.kmxservice.sdk.e2ee;

import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import com.google.android.material.textfield.SksAttestationSupplier;
import com.samsung.android.kmxservice.sdk.e2ee.common.DeviceInfoManagementImpl;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxCipherImpl;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxDBAdapter;
import com.samsung.android.kmxservice.sdk.e2ee.data.PackageVO;
import com.samsung.android.kmxservice.sdk.e2ee.data.RecoveryData;
import com.samsung.android.kmxservice.sdk.e2ee.kmx.KmxKmxE2EEManager;
import com.samsung.android.kmxservice.sdk.e2ee.manager.DeviceInfoManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KmxCipher;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KmxManager;
import com.samsung.android.kmxservice.sdk.e2ee.sks.SksKmxE2EEManager;
import com.samsung.android.kmxservice.sdk.util.KmxFaultBarrier;
import com.samsung.android.kmxservice.sdk.util.SksAttestation;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.cert.X509Certificate;
import java.util.List;

import kotlin.Triple;

public class KmxE2EEManager {
  /**
   * Public copies of the contract values, so callers need only this class.
   */
  public static final int KMX_INTEGRITY_NORMAL = KmxE2EEContract.KMX_INTEGRITY_NORMAL;
  public static final int KMX_E2EE_TYPE_NONE = KmxE2EEContract.KMX_E2EE_TYPE_NONE;
  public static final int KMX_E2EE_TYPE_KMX = KmxE2EEContract.KMX_E2EE_TYPE_KMX;
  public static final int KMX_E2EE_TYPE_SKS = KmxE2EEContract.KMX_E2EE_TYPE_SKS;
  /**
   * Does the actual encryption and decryption, always with a key resolved by serviceKeyCache.
   */
  private final KmxCipher kmxCipher;
  /**
   * Null when the device type is neither KMX nor SKS; every delegating method checks for it first.
   */
  private final @Nullable KmxManager kmxManager;
  /**
   * Null exactly when kmxManager is null, so a non-null cache implies a manager exists.
   */
  private final @Nullable ServiceKeyCache serviceKeyCache;
  private final DeviceInfoManagement deviceInfoManagement;
  /**
   * Field initializers run before the constructor body, so KmxSdk's context is read when the
   * singleton is first built.
   */
  private final KmxDBAdapter dbAdapter = new KmxDBAdapter(KmxSdk.getContext());

  private KmxE2EEManager() {
    // One attestation helper, obtained through KmxFaultBarrier with null as the second argument,
    // is shared by device info and either manager kind.
    SksAttestation sksAttestation = KmxFaultBarrier.get(new SksAttestationSupplier(9), null);
    deviceInfoManagement = new DeviceInfoManagementImpl(sksAttestation);
    kmxCipher = new KmxCipherImpl();
    // Type KMX (1) builds a manager that also gets deviceInfoManagement; SKS (2) builds one
    // without it; any other value, such as NONE (0), leaves kmxManager null.
    if (deviceInfoManagement.getE2EEDeviceType() == KMX_E2EE_TYPE_KMX) {
      kmxManager = new KmxKmxE2EEManager(sksAttestation, dbAdapter, deviceInfoManagement);
    } else if (deviceInfoManagement.getE2EEDeviceType() == KMX_E2EE_TYPE_SKS) {
      kmxManager = new SksKmxE2EEManager(sksAttestation, dbAdapter);
    } else {
      kmxManager = null;
    }
    // Wraps the chosen manager's service key management; with no manager there is nothing to
    // cache.
    serviceKeyCache = kmxManager == null ? null : new ServiceKeyCache(kmxManager.getServiceKeyManagement());
  }

  /**
   * Answered by device info, so it works even when there is no key manager.
   */
  public String getSAKUid() throws KmxException {
    return deviceInfoManagement.getSakUid();
  }

  /**
   * Holder idiom: INSTANCE is built once, on first use of this class, under the JVM's class
   * initialization lock; calling LazyHolder.getInstance directly skips the checks done in
   * KmxE2EEManager.getInstance.
   */
  public static class LazyHolder {
    private static final KmxE2EEManager INSTANCE = new KmxE2EEManager();

    private LazyHolder() {
    }

    public static KmxE2EEManager getInstance() {
      return INSTANCE;
    }
  }

  /**
   * Restricts annotated ints to the three device type values.
   */
  @IntDef({KMX_E2EE_TYPE_NONE, KMX_E2EE_TYPE_KMX, KMX_E2EE_TYPE_SKS})
  @Retention(RetentionPolicy.SOURCE)
  public @interface KMXE2EEDeviceType {
  }

  @WorkerThread
  public static KmxE2EEManager getInstance() throws KmxException {
    // Initialization is checked before the GUID; a null or empty GUID throws with error code 1 and
    // never builds the singleton.
    KmxSdk.checkIfInitialized();
    String guid = KmxSdk.getGuid();
    if (guid == null || guid.isEmpty()) {
      throw new KmxException("KmxSdk is not initialized correctly. should set fabricIdSupplier.", 1);
    }
    // The first call that passes both checks triggers construction here.
    KmxE2EEManager e2EEManager = LazyHolder.getInstance();
    // A GUID that differs from the adapter's stored one clears the service key cache and
    // reinitializes the manager's service key management; an equal GUID returns the instance
    // untouched.
    if (!guid.equals(e2EEManager.dbAdapter.getGuid())) {
      if (e2EEManager.serviceKeyCache != null) {
        e2EEManager.serviceKeyCache.initialize();
      }
      if (e2EEManager.kmxManager != null) {
        e2EEManager.kmxManager.getServiceKeyManagement().initialize();
      }
    }
    return e2EEManager;
  }

  @WorkerThread
  public String createFabricKey() throws KmxException {
    // Null when the device has no key manager.
    return kmxManager == null ? null : kmxManager.createFabricKey();
  }

  @WorkerThread
  public String importFabricKey(String fabricKeyAlias, String fabricKeyId, byte[] wrappedFabricKey, byte[] fabricKeyIv, X509Certificate[] wrapKeyCertificates, byte[] auth) throws KmxException {
    // All arguments are forwarded unchanged; null when there is no manager.
    return kmxManager == null ? null : kmxManager.importFabricKey(fabricKeyAlias, fabricKeyId, wrappedFabricKey, fabricKeyIv, wrapKeyCertificates, auth);
  }

  public boolean removeFabricKey(String fabricKeyAlias) throws KmxException {
    // False when there is no manager.
    return kmxManager != null && kmxManager.removeFabricKey(fabricKeyAlias);
  }

  @WorkerThread
  public String createServiceKey(String keyId) throws KmxException {
    return kmxManager == null ? null : kmxManager.createServiceKey(keyId);
  }

  @Nullable
  @WorkerThread
  @RequiresApi(api = Build.VERSION_CODES.P)
  public String getServiceKeyId(String serviceId) throws KmxException {
    // Only callable from Android P; null without a manager.
    return kmxManager == null ? null : kmxManager.getServiceKeyId(serviceId);
  }

  @Nullable
  @WorkerThread
  public String importServiceKey(String fabricKeyAlias, String serviceKeyAlias, byte[] wrappedServiceKey) throws KmxException {
    // Null when there is no manager.
    return kmxManager == null ? null : kmxManager.importServiceKey(fabricKeyAlias, serviceKeyAlias, wrappedServiceKey);
  }

  public byte[] exportFabricKey(String fabricKeyAlias, byte[] publicKey, byte[] publicKeySignature, X509Certificate[] pbCertChain) throws KmxException {
    // Null when there is no manager; the signature and certificate chain go to the manager as
    // given.
    return kmxManager == null ? null : kmxManager.exportFabricKey(fabricKeyAlias, publicKey, publicKeySignature, pbCertChain);
  }

  public byte[] exportServiceKey(String serviceKeyAlias, @Nullable X509Certificate[] pbCertChain, @Nullable byte[] wrapKey) throws KmxException {
    // Certificate chain and wrap key may both be null.
    return kmxManager == null ? null : kmxManager.exportServiceKey(serviceKeyAlias, pbCertChain, wrapKey);
  }

  public boolean removeServiceKey(String serviceKeyAlias) throws KmxException {
    // Both checks are needed, though the cache is null only when the manager is.
    if (kmxManager == null || serviceKeyCache == null) {
      return false;
    }
    // The cache entry is dropped first, so it is gone even if the manager's removal then throws.
    serviceKeyCache.remove(serviceKeyAlias);
    return kmxManager.removeServiceKey(serviceKeyAlias);
  }

  public byte[] getChallenge() throws KmxException {
    // Null when there is no manager.
    return kmxManager == null ? null : kmxManager.getChallenge();
  }

  public boolean deleteKeys() {
    // False when there is no manager.
    return kmxManager != null && kmxManager.deleteKeys();
  }

  public byte[] decryptData(String serviceKeyId, byte[] encryptedData) throws KmxException {
    // Null when there is no cache, i.e. device type neither KMX nor SKS.
    if (serviceKeyCache == null) {
      return null;
    }
    // The cache resolves the key id to a key before the cipher runs.
    return kmxCipher.decryptData(serviceKeyCache.get(serviceKeyId), encryptedData);
  }

  public byte[] encryptData(@NonNull String serviceKeyId, byte[] plainData) throws KmxException {
    if (serviceKeyCache == null) {
      return null;
    }
    // Same key lookup as decryptData, then encryption.
    return kmxCipher.encryptData(serviceKeyCache.get(serviceKeyId), plainData);
  }


  public int getDeviceIntegrity() throws KmxException {
    // Device info answers even without a key manager.
    return deviceInfoManagement.getDeviceIntegrity();
  }

  public int getDeviceIntegrity(boolean allAttestation) throws KmxException {
    // Forwards the flag unchanged to device info.
    return deviceInfoManagement.getDeviceIntegrity(allAttestation);
  }

  public boolean setRecoveryData(RecoveryData recoveryData, String serviceId) throws KmxException {
    // Object form of recovery data; false without a manager.
    return kmxManager != null && kmxManager.setRecoveryData(recoveryData, serviceId);
  }

  public RecoveryData getRecoveryData() throws KmxException {
    // Null when there is no manager.
    return kmxManager == null ? null : kmxManager.getRecoveryData();
  }

  public boolean validateRecoveryData(RecoveryData recoveryData, String serviceId) throws KmxException {
    // False when there is no manager.
    return kmxManager != null && kmxManager.validateRecoveryData(recoveryData, serviceId);
  }

  public boolean setRecoveryData(String encryptHexData, byte[] wrapKey, String serviceId) throws KmxException {
    // Hex-string form, paired with a wrap key; false without a manager.
    return kmxManager != null && kmxManager.setRecoveryData(encryptHexData, wrapKey, serviceId);
  }

  public boolean validateRecoveryData(String encryptHexData, byte[] wrapKey, String serviceId) throws KmxException {
    // False when there is no manager.
    return kmxManager != null && kmxManager.validateRecoveryData(encryptHexData, wrapKey, serviceId);
  }

  public void updateAllowList(List<PackageVO> allowList) {
    // Without a manager the update is silently ignored; this overload declares no KmxException.
    if (kmxManager == null) {
      return;
    }
    kmxManager.updateAllowList(allowList);
  }

  public void updateAllowList(String packageName, String serviceId) throws KmxException {
    // Single-package form; also ignored without a manager.
    if (kmxManager == null) {
      return;
    }
    kmxManager.updateAllowList(packageName, serviceId);
  }

  public boolean isAllowPackage(String packageName) {
    // False when there is no manager.
    return kmxManager != null && kmxManager.isAllowPackage(packageName);
  }

  @Nullable
  public String getFabricKeyId() {
    // Null when there is no manager.
    return kmxManager == null ? null : kmxManager.getFabricKeyId();
  }

  public Triple<byte[], byte[], X509Certificate[]> getDeviceKey() throws KmxException {
    // Two byte arrays and a certificate chain, as the manager returns them; null without a
    // manager.
    return kmxManager == null ? null : kmxManager.getDeviceKey();
  }

  public X509Certificate[] getWrapKey(String serviceKeyId) throws KmxException {
    // Null when there is no manager.
    return kmxManager == null ? null : kmxManager.getWrapKey(serviceKeyId);
  }

  public void removeWrapKey(String serviceKeyId) throws KmxException {
    // No-op without a manager.
    if (kmxManager == null) {
      return;
    }
    kmxManager.removeWrapKey(serviceKeyId);
  }

  public boolean containsKey(String serviceKeyId) {
    // Asks the manager, not serviceKeyCache.
    return kmxManager != null && kmxManager.containsKey(serviceKeyId);
  }

  public int getE2EEDeviceType() {
    // Read fresh from device info on each call, while the manager kind was fixed at construction.
    return deviceInfoManagement.getE2EEDeviceType();
  }

  public boolean removeDeviceKey(String deviceKeyId) throws KmxException {
    return kmxManager != null && kmxManager.removeDeviceKey(deviceKeyId);
  }

  @WorkerThread
  public boolean encryptStream(String keyId, InputStream in, OutputStream out) throws KmxException {
    // Stream calls report a missing cache as false rather than null.
    ServiceKeyCache cache = this.serviceKeyCache;
    if (cache == null) {
      return false;
    }
    // The cache resolves the key id before the cipher encrypts the stream.
    return this.kmxCipher.encryptStream(cache.get(keyId), in, out);
  }

  @WorkerThread
  public boolean decryptStream(String keyId, InputStream in, OutputStream out) throws KmxException {
    ServiceKeyCache cache = this.serviceKeyCache;
    if (cache == null) {
      return false;
    }
    // Same key lookup, then the cipher decrypts the stream.
    return this.kmxCipher.decryptStream(cache.get(keyId), in, out);
  }

  @WorkerThread
  public boolean encryptStream(String keyId, InputStream in, OutputStream out, @Nullable CryptoProgressListener listener) throws KmxException {
    ServiceKeyCache cache = this.serviceKeyCache;
    if (cache == null) {
      return false;
    }
    // The listener may be null and is passed to the cipher unchanged.
    return this.kmxCipher.encryptStream(cache.get(keyId), in, out, listener);
  }

  @WorkerThread
  public boolean decryptStream(String keyId, InputStream in, OutputStream out, @Nullable CryptoProgressListener listener) throws KmxException {
    ServiceKeyCache cache = this.serviceKeyCache;
    if (cache == null) {
      return false;
    }
    // Same as the three-argument form, plus the listener.
    return this.kmxCipher.decryptStream(cache.get(keyId), in, out, listener);
  }
}
