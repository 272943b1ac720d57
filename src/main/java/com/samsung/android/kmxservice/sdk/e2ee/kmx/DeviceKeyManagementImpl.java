/*
 * Obtains and manages this device's key through the key service provider. It builds and stores a
 * device key ID, fetches the key material with its signature and certificate chain, reads the
 * stored ID back, and removes the key. getDeviceKey first syncs the fabric ID through
 * KmxFabricIdHandler, then writes a fresh device key ID, and only then requests the key, so the ID
 * is in place before the request. Removal goes through the shared KeyHandler.
 */
package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;
import com.samsung.android.kmxservice.sdk.e2ee.data.KmxCertChainData;
import com.samsung.android.kmxservice.sdk.e2ee.manager.DeviceInfoManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.DeviceKeyManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KeyHandler;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Base64;

import kotlin.Triple;

class DeviceKeyManagementImpl implements DeviceKeyManagement {
    private static final String TAG = "DeviceKeyManagementImpl";

    private final KmxFabricIdHandler kmxFabricIdHandler;
    private final DeviceInfoManagement deviceInfoManagement;
    private final KeyHandler keyHandler;

    public DeviceKeyManagementImpl(DeviceInfoManagement deviceInfoManagement, KmxFabricIdHandler kmxFabricIdHandler, KeyHandler keyHandler) {
        this.kmxFabricIdHandler = kmxFabricIdHandler;
        this.deviceInfoManagement = deviceInfoManagement;
        this.keyHandler = keyHandler;
    }

    /**
     * Joins the first 10 characters of the SAK UID, the SDK GUID and a fixed suffix,
     * Base64-encodes the UTF-8 bytes and stores the result in the provider. A SAK UID that is null
     * or shorter than 10 characters throws at substring. Below API 26 the ID stays null, and null
     * is both stored and returned. For example, SAK UID "ABCDEFGHIJKLM" with GUID "g" encodes
     * "ABCDEFGHIJgDEVICE_KEY".
     */
    private String createDeviceKeyId() throws KmxException {
        String deviceKeyId = null;
        String sakUid = deviceInfoManagement.getSakUid();

        Bundle localBundle = new Bundle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String tempId = sakUid.substring(0, 10) + KmxSdk.getGuid() + "DEVICE_KEY";
            deviceKeyId = Base64.getEncoder().encodeToString(tempId.getBytes(StandardCharsets.UTF_8));
        }

        KmxLogger.i(TAG, "[Create DeviceKeyId] " + deviceKeyId);
        localBundle.putString("V_KMX_DEVICE_KEY_ID", deviceKeyId);
        KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_SET_D_KEY_ID", null, localBundle);

        return deviceKeyId;
    }


    @Override
    public Triple<byte[], byte[], X509Certificate[]> getDeviceKey() throws KmxException {
        // The status returned by set() is not checked here; only an exception from it stops the
        // call.
        kmxFabricIdHandler.set();

        String result = createDeviceKeyId();
        KmxLogger.i(TAG, "[DeviceKey] : " + result);

        Context context = KmxSdk.getContext();
        byte[] memKey;
        byte[] signature;
        X509Certificate[] certificates = null;

        Bundle bundle = context.getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_DEVICE_KEY", null, null);

        KmxErrorHandler.throwIfNull(bundle, "9|Fail to get device key", 103);

        if (bundle != null) {
            int ret = bundle.getInt("V_KMX_ERROR_CODE");
            // Any nonzero service error code is raised before the key fields are read; a reply
            // that lacks the code reads as 0 and passes.
            KmxErrorHandler.throwIfNotSuccess("9-1|Fail to get device key", ret);

            memKey = bundle.getByteArray("KMX_MEMBER_KEY");
            signature = bundle.getByteArray("KMX_SIGNATURE");
            // The chain arrives as a Serializable wrapper. Anything other than KmxCertChainData
            // leaves certificates null, which the checks below report with code 103.
            Serializable serializable = bundle.getSerializable("KMX_CERT_CHAIN");

            if (serializable instanceof KmxCertChainData) {
                KmxCertChainData certChainData = (KmxCertChainData) serializable;
                certificates = certChainData.mCertChain;
            }

            KmxErrorHandler.throwIfNull(memKey, "9-2|Fail to get device key" + " | memKey is NULL", 103);
            KmxErrorHandler.throwIfNull(signature, "9-2|Fail to get device key" + " | signature is NULL", 103);
            KmxErrorHandler.throwIfNull(certificates, "9-2|Fail to get device key" + " | certificates is NULL", 103);

            return new Triple<>(memKey, signature, certificates);
        }

        return null;
    }

    /**
     * Returns "" when the provider gives no reply, but null when the reply lacks
     * V_KMX_DEVICE_KEY_ID, so callers should treat both as absent.
     */
    @Override
    public String getDeviceKeyId() {
        String deviceKeyId = null;

        Context context = KmxSdk.getContext();
        Bundle bundle = context.getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_D_KEY_ID", null, null);

        if (bundle != null) {
            deviceKeyId = bundle.getString("V_KMX_DEVICE_KEY_ID");
        } else {
            KmxLogger.i(TAG, "Cannot get device key id");
            deviceKeyId = "";
        }

        return deviceKeyId;
    }

    /**
     * Removes the stored key only when the argument equals this device's SAK UID, not the device
     * key ID. The key actually removed is the ID read from the provider, with type code 2. For
     * example, with SAK UID "S1" and stored ID "K", removeDeviceKey("S1") removes "K", while
     * removeDeviceKey("K") returns false. A SAK UID that is still blank after the retry fails the
     * comparison, and the method returns false.
     */
    @Override
    public boolean removeDeviceKey(String deviceKeyId) throws KmxException {
        KmxLogger.i(TAG, "[removeDeviceKey] : " + deviceKeyId);

        KmxErrorHandler.throwIfNull(deviceKeyId, "29|Input Error : deviceId cannot be null", 4);

        // Retry once if the SAK UID is not available yet
        String sakUid = deviceInfoManagement.getSakUid();
        if (sakUid == null || sakUid.isBlank()) {
            sakUid = deviceInfoManagement.getSakUid();
            if (sakUid == null || sakUid.isBlank()) {
                KmxLogger.e(TAG, "29-1| Fail to get SAK UID");
            }
        }

        String id = getDeviceKeyId();

        if (deviceKeyId.equals(sakUid)) {
            // The stored ID is read a second time when the first read came back empty.
            if (id == null || id.isEmpty()) {
                id = getDeviceKeyId();
            }
            if (id != null && !id.isEmpty()) {
                return keyHandler.removeKey(id, 2);
            }
        }
        return false;
    }
}
