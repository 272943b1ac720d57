/*
 * Manages service keys on SKS devices by importing wrapped keys into the Android Keystore and
 * recording each service-to-key-id mapping in the KMX database. importServiceKey wraps its single
 * key in one-entry maps for importServiceKeyInternal; getServiceKeyId reads the recorded id and
 * confirms the key still exists in the keystore, and removeServiceKey relies on that lookup. Wrap
 * keys are fetched and removed through the attestation helper on Android P or later, and creation,
 * export and challenges are unsupported.
 */
package com.samsung.android.kmxservice.sdk.e2ee.sks;

import android.os.Build;

import androidx.annotation.Nullable;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxDBAdapter;
import com.samsung.android.kmxservice.sdk.e2ee.manager.ServiceKeyManagement;
import com.samsung.android.kmxservice.sdk.util.AndroidKeystoreHelper;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;
import com.samsung.android.kmxservice.sdk.util.SksAttestation;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

class SksServiceKeyManagementImpl implements ServiceKeyManagement {

    private static final String TAG = "SksServiceKeyManagementImpl";

    private final SksAttestation sksAttestation;
    private final KmxDBAdapter kmxDBAdapter;
    /**
     * Serializes getServiceKeyId calls on this instance; no other method synchronizes on it, so
     * imports and removals can run alongside a lookup.
     */
    private final Object lock = new Object();


    public SksServiceKeyManagementImpl(SksAttestation sksAttestation, KmxDBAdapter kmxDBAdapter) {
        this.sksAttestation = sksAttestation;
        this.kmxDBAdapter = kmxDBAdapter;
    }

    /**
     * Imports each wrapped key under its key id, takes that key's service id from
     * serviceKeyIdList, and returns service id to key id; for example {k1→bytes} with {k1→s1}
     * yields {s1→k1}.
     */
    private Map<String, String> importServiceKeyInternal(Map<String, byte[]> serviceKeyList,
                                                         Map<String, String> serviceKeyIdList)
            throws KmxException {
        String serviceId;
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, byte[]> entrySet : serviceKeyList.entrySet()) {
            String serviceKeyId = entrySet.getKey();

            serviceId = serviceKeyIdList.get(serviceKeyId);
            boolean ret = AndroidKeystoreHelper.secureKeyImport(serviceKeyId, serviceId,
                    entrySet.getValue());
            // On a failed import the error handler gets code 101; if it returns, null is returned
            // and keys imported earlier in the loop remain.
            if (!ret) {
                KmxErrorHandler.throwIfNotSuccess("16-1|Fail to import ServiceKey in SKS",
                        101);
                return null;
            }
            // Without an adapter the key is still imported and returned, but getServiceKeyId later
            // finds no id for it.
            if (kmxDBAdapter != null) {
                kmxDBAdapter.insertServiceKeyId(KmxSdk.getGuid(), serviceId, serviceKeyId);
            }
            result.put(serviceId, serviceKeyId);
        }

        return result;
    }

    @Override
    public String createServiceKey(String serviceId) {
        KmxLogger.e(TAG, "NotSupport, createServiceKey. SKS");
        return null;
    }

    @Override
    public byte[] exportServiceKey(String serviceKeyId, @Nullable X509Certificate[] targetCertChain,
                                   @Nullable byte[] wrapperKeyAlias) {
        KmxLogger.e(TAG, "NotSupport, exportServiceKey. SKS");
        return null;
    }

    @Override
    public byte[] getChallenge() {
        KmxLogger.i(TAG, "[getChallenge]");
        KmxLogger.e(TAG, "NotSupport, getChallenge. SKS");
        return null;
    }

    @Override
    public String getServiceKeyId(String serviceId) {

        KmxLogger.i(TAG, "[getServiceKeyId] : " + serviceId);
        synchronized (lock) {
            // Starts empty so that a missing adapter yields "" rather than null.
            String serviceKeyId = "";

            if (kmxDBAdapter != null) {
                serviceKeyId = kmxDBAdapter.getServiceKeyId(serviceId);
            }

            // Only a non-empty id is checked against the keystore; null or empty ids are returned
            // unchanged.
            if (serviceKeyId != null && !serviceKeyId.isEmpty()) {
                Key serviceKeyInAndroidKeyStore = AndroidKeystoreHelper.getKey(serviceKeyId);
                if (serviceKeyInAndroidKeyStore == null) {
                    KmxLogger.e(TAG,
                            "17-5|Fail to get serviceKeyId. Key does not exist in keystore");
                    return null;
                }
            }

            return serviceKeyId;
        }
    }

    @Override
    public X509Certificate[] getWrapKey(String serviceKeyId) throws KmxException {
        KmxLogger.i(TAG, "[getWrapKey] : " + serviceKeyId);

        X509Certificate[] certChain = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The challenge is the current millisecond count as decimal text in UTF-8, so a
            // 13-digit count becomes 13 bytes.
            String challengeString = Long.toString(System.currentTimeMillis());

            certChain = sksAttestation.getWrapKey(serviceKeyId,
                    challengeString.getBytes(StandardCharsets.UTF_8));
            if (certChain == null) {
                KmxErrorHandler.throwIfNotSuccess("35|Fail to get wrap key.",
                        103);
                return null;
            }
        } else {
            // On older releases the handler gets code 1; if it returns, certChain is still null
            // and null is returned.
            KmxErrorHandler.throwIfNotSuccess("35-1|Fail to get wrap key. Unsupported device",
                    1);
        }

        return certChain;
    }

    @Override
    public String importServiceKey(String serviceId, String serviceKeyId,
                                   byte[] wrappedKey) throws KmxException {
        KmxLogger.i(TAG, "[importServiceKey] : " + serviceId);
        // Only a null wrappedKey is reported here; an empty array passes on to the keystore
        // import.
        KmxErrorHandler.throwIfNull(wrappedKey,
                "14|Input Error : serviceKeyList is empty", 4);

        Map<String, byte[]> serviceKeyListMap = new HashMap<>();
        serviceKeyListMap.put(serviceKeyId, wrappedKey);

        Map<String, String> serviceKeyIdListMap = new HashMap<>();
        serviceKeyIdListMap.put(serviceKeyId, serviceId);

        Map<String, String> result = importServiceKeyInternal(serviceKeyListMap, serviceKeyIdListMap);
        KmxErrorHandler.throwIfNull(result,"14 | Fail to import ServiceKey",
                101);

        if (result != null) {
            // The result map is keyed by service id, so this confirms the requested service was
            // recorded by the import loop.
            KmxErrorHandler.throwIfNull(result.get(serviceId),
                    "14-1 | Fail to import ServiceKey :" + serviceId,
                    101);

            return serviceKeyId;
        }
        return null;
    }

    @Override
    public void initialize() {

    }

    @Override
    public boolean removeServiceKey(String serviceId) throws KmxException {
        KmxLogger.i(TAG, "[removeServiceKey] : " + serviceId);
        KmxErrorHandler.throwIfNull(serviceId,
                "28|Input Error : ServiceId cannot be null when remove key",
                4);

        // Reuses the locked lookup, so a recorded id whose keystore key is missing comes back null
        // and is handled like no key.
        String alias = getServiceKeyId(serviceId);
        String reason;

        if (alias == null || alias.isEmpty()) {
            reason = "28-1|removeServiceKey is failed. Key does not exist";
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // True is returned without checking what the keystore removal did.
                AndroidKeystoreHelper.removeKey(alias);
                // The service's keyId entry in the database is kept.
                return true;
            } else {
                reason = "28-2|removeServiceKey is failed. Unsupported device";
            }
        }
        KmxLogger.e(TAG, reason);
        return false;
    }

    @Override
    public void removeWrapKey(String serviceKeyId) throws KmxException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            KmxLogger.i(TAG, "[removeWrapKey] : " + serviceKeyId);
            sksAttestation.removeKey(serviceKeyId);
        } else {
            // Devices before Android P get code 1 from the error handler and nothing is removed.
            KmxErrorHandler.throwIfNotSuccess("36|Fail to remove wrap key. Unsupported device",
                    1);
        }
    }
}
