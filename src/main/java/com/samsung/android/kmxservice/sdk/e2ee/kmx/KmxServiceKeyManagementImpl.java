/*
 * Forwards each service key operation to the KMX content provider as a named call with a Bundle of
 * arguments, then reads the answer from the returned Bundle by a fixed key. Every provider round
 * trip goes through call, which turns a missing reply or a failing error code into a KmxException
 * carrying the given message. Two operations bypass the provider: wrap keys come from the
 * attestation helper on Android P and later, and service key removal goes to the key handler.
 */
package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;
import com.samsung.android.kmxservice.sdk.e2ee.data.KMX_CMD;
import com.samsung.android.kmxservice.sdk.e2ee.data.KMX_CONSTANT;
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxCertChainData;
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxDBAdapter;
import com.samsung.android.kmxservice.sdk.e2ee.manager.AccessManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KeyHandler;
import com.samsung.android.kmxservice.sdk.e2ee.manager.ServiceKeyManagement;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;
import com.samsung.android.kmxservice.sdk.util.SksAttestation;

import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

/**
 * Service keys held by the KMX service, which creates, exports, imports and deletes them under the
 * service's id; the wrap key for an import comes from the secure key store attestation.
 */
class KmxServiceKeyManagementImpl implements ServiceKeyManagement {
    private static final String TAG = "KmxServiceKeyManagementImpl";
    /**
     * Key type code that removeServiceKey passes to the key handler, so the removed key is treated
     * as a service key.
     */
    private static final int KEY_TYPE_SERVICE_KEY = 1;

    private final SksAttestation sksAttestation;
    private final KmxDBAdapter dbAdapter;
    private final AccessManagement accessManagement;
    private final KeyHandler keyHandler;

    KmxServiceKeyManagementImpl(SksAttestation sksAttestation, KmxDBAdapter dbAdapter, AccessManagement accessManagement,
            KeyHandler keyHandler) {
        this.sksAttestation = sksAttestation;
        this.dbAdapter = dbAdapter;
        this.accessManagement = accessManagement;
        this.keyHandler = keyHandler;
    }

    /**
     * Sends method to the provider at the KMX E2EE URI, with params as extras and no string
     * argument. A null reply fails with code 102. Otherwise the reply's error code is checked
     * under errorMessage before the Bundle is returned, so callers read results only from a reply
     * that passed both checks.
     */
    private static Bundle call(String method, Bundle params, String errorMessage) throws KmxException {
        Bundle b = KmxSdk.getContext().getContentResolver().call(Uri.parse(KMX_CONSTANT.KMX_E2EE_URI), method, null, params);
        KmxErrorHandler.throwIfNull(b, errorMessage, 102);
        KmxErrorHandler.throwIfNotSuccess(errorMessage, b.getInt(KMX_CONSTANT.KMX_ERROR_CODE));
        return b;
    }

    /**
     * Returns a fresh Bundle holding only the service id; callers may add more entries before
     * sending it.
     */
    private static Bundle serviceId(String serviceId) {
        Bundle bundle = new Bundle();
        bundle.putString(KMX_CONSTANT.KMX_SERVICE_ID, serviceId);
        return bundle;
    }

    /** The KMX service keeps the keys, so there is no local state to reset. */
    @Override
    public void initialize() {
    }

    @Override
    public String createServiceKey(String serviceId) throws KmxException {
        KmxLogger.i(TAG, "[createServiceKey] : " + serviceId);
        // A null id is rejected here with code 4, before any provider call is made.
        KmxErrorHandler.throwIfNull(serviceId, "12|Input Error : ServiceId cannot be null", 4);
        return call(KMX_CMD.KMX_CREATE_SERVICE_KEY, serviceId(serviceId), "12-1|Fail to create ServiceKey")
                .getString(KMX_CONSTANT.KMX_SERVICE_KEY_ID);
    }

    @Override
    public byte[] exportServiceKey(String serviceKeyId, @Nullable X509Certificate[] certChain, @Nullable byte[] wrapperKeyAlias)
            throws KmxException {
        KmxLogger.i(TAG, "[exportServiceKey] : " + serviceKeyId);
        Bundle bundle = new Bundle();
        bundle.putString(KMX_CONSTANT.KMX_SERVICE_KEY_ID, serviceKeyId);
        // The chain is wrapped in KmxCertChainData even when certChain is null, so the entry is
        // always present. wrapperKeyAlias travels under the member key entry and may be null.
        bundle.putSerializable(KMX_CONSTANT.KMX_TARGET_CERT_CHAIN, new KmxCertChainData(certChain));
        bundle.putByteArray(KMX_CONSTANT.KMX_MEMBER_KEY, wrapperKeyAlias);
        // The result is the encrypted byte array that the provider returns for the exported key.
        return call(KMX_CMD.KMX_EXPORT_SERVICE_KEY, bundle, "13-1|Fail to export ServiceKey")
                .getByteArray(KMX_CONSTANT.KMX_ENCRYPTED_BYTE_ARRAY);
    }

    @Override
    public X509Certificate[] getWrapKey(String serviceKeyId) throws KmxException {
        KmxLogger.i(TAG, "[getWrapKey] : " + serviceKeyId);
        // Below Android P, code 1 is reported through throwIfNotSuccess, and null is returned only
        // if that call comes back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            KmxErrorHandler.throwIfNotSuccess("35|Fail to get wrap key. Unsupported device", 1);
            return null;
        }
        // The challenge is the current time in milliseconds, written as decimal digits and encoded
        // as UTF-8 bytes. Two requests therefore carry the same challenge only if they fall in the
        // same millisecond.
        X509Certificate[] certChain = sksAttestation.getWrapKey(serviceKeyId,
                Long.toString(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        // A null chain from the attestation helper becomes a failure with code 103.
        KmxErrorHandler.throwIfNull(certChain, "35|Fail to get wrap key.", 103);
        return certChain;
    }

    @Override
    public void removeWrapKey(String serviceKeyId) throws KmxException {
        // Uses the same version gate as getWrapKey, but checks it before logging, so nothing is
        // logged on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            KmxErrorHandler.throwIfNotSuccess("36|Fail to remove wrap key. Unsupported device", 1);
            return;
        }
        KmxLogger.i(TAG, "[removeWrapKey] : " + serviceKeyId);
        sksAttestation.removeKey(serviceKeyId);
    }

    @Override
    public boolean removeServiceKey(String serviceId) throws KmxException {
        KmxLogger.i(TAG, "[removeServiceKey] : " + serviceId);
        // Goes through the key handler rather than the provider, and returns the handler's boolean
        // unchanged.
        return keyHandler.removeKey(serviceId, KEY_TYPE_SERVICE_KEY);
    }

    @Override
    public String importServiceKey(String serviceId, String serviceKeyId, byte[] serviceKeyList) throws KmxException {
        KmxLogger.i(TAG, "[importServiceKey] : " + serviceId);
        // The import request carries the service id, the key id and the serialized key list. The
        // provider answers with the resulting service key id.
        Bundle bundle = serviceId(serviceId);
        bundle.putString(KMX_CONSTANT.KMX_SERVICE_KEY_ID, serviceKeyId);
        bundle.putByteArray(KMX_CONSTANT.KMX_SERVICE_KEY_LIST, serviceKeyList);
        return call(KMX_CMD.KMX_IMPORT_SERVICE_KEY, bundle, "14|Fail to import ServiceKey")
                .getString(KMX_CONSTANT.KMX_SERVICE_KEY_ID);
    }

    @Override
    public String getServiceKeyId(String serviceId) throws KmxException {
        // Looks up the key id using the same single-entry service id Bundle that creation uses;
        // this method does not log.
        return call(KMX_CMD.KMX_GET_SERVICE_KEY_ID, serviceId(serviceId), "15|Fail to get ServiceKeyId")
                .getString(KMX_CONSTANT.KMX_SERVICE_KEY_ID);
    }

    @Override
    public byte[] getChallenge() throws KmxException {
        // Sends an empty Bundle and returns the challenge bytes from the reply.
        return call(KMX_CMD.KMX_GET_CHALLENGE, new Bundle(), "34|Fail to get challenge").getByteArray(KMX_CONSTANT.KMX_CHALLENGE);
    }
}
