/*
 * Creates, exports, imports, looks up and removes the fabric key held by the key service, through
 * content provider calls on one URI. Creation syncs the fabric ID, writes a new random fabric key
 * ID, asks the service to generate the key, and returns the ID the service reports. Import needs a
 * device key ID from DeviceKeyManagement, and on a service error removes the current fabric key
 * before raising. Both that cleanup and explicit removal go through KeyHandler with type code 0.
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
import com.samsung.android.kmxservice.sdk.e2ee.manager.FabricKeyManagement;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KeyHandler;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Base64;

class FabricKeyManagementImpl implements FabricKeyManagement {
    private static final String TAG = "FabricKeyManagementImpl";

    private final DeviceInfoManagement deviceInfoManagement;
    private final DeviceKeyManagement deviceKeyManagement;
    private final KmxFabricIdHandler kmxFabricIdHandler;
    private final KeyHandler keyHandler;

    public FabricKeyManagementImpl(DeviceInfoManagement deviceInfoManagement, DeviceKeyManagement deviceKeyManagement, KmxFabricIdHandler kmxFabricIdHandler, KeyHandler keyHandler) {
        this.deviceInfoManagement = deviceInfoManagement;
        this.deviceKeyManagement = deviceKeyManagement;
        this.kmxFabricIdHandler = kmxFabricIdHandler;
        this.keyHandler = keyHandler;
    }

    /**
     * Syncs the fabric ID on every call, and builds and stores a new ID only when withKey is true.
     * The ID joins the GUID, the first 10 characters of the SAK UID, 20 SecureRandom bytes decoded
     * as UTF-8 and a fixed suffix, then URL-safe Base64-encodes the UTF-8 bytes, so each call
     * yields a different ID. Below API 26 a null ID is stored. On API 26 and above, a SAK UID that
     * is null or shorter than 10 characters throws at substring.
     */
    private void createFabricKeyId(boolean withKey) throws KmxException {
        String fabricKeyId = null;
        String sakUid = deviceInfoManagement.getSakUid();

        kmxFabricIdHandler.set();

        if (withKey) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SecureRandom random = new SecureRandom();
                byte[] bytes = new byte[20];
                random.nextBytes(bytes);

                String randomStr = new String(bytes, StandardCharsets.UTF_8);
                String tempId = KmxSdk.getGuid() + sakUid.substring(0, 10) + randomStr + "FABRIC_KEY";
                fabricKeyId = Base64.getUrlEncoder().encodeToString(tempId.getBytes(StandardCharsets.UTF_8));
            }

            Bundle bundle = new Bundle();
            KmxLogger.i(TAG, "[Create FabricKeyId] " + fabricKeyId);
            bundle.putString("V_KMX_FABRIC_KEY_ID", fabricKeyId);

            KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_SET_FKEY_ID", null, bundle);
        }
    }

    /**
     * set() runs here and again inside createFabricKeyId, and only this first status is checked.
     * The returned ID comes from the service's reply, not from the locally built one, and stays
     * null if the reply lacks it. A reply with no error code reads as 0 and passes.
     */
    @Override
    public String createFabricKey() throws KmxException {
        String ret = null;
        KmxLogger.i(TAG, "[createFabricKey]");

        int result = kmxFabricIdHandler.set();
        KmxErrorHandler.throwIfNotSuccess("26-1|FabricKey generation failure :", result);

        createFabricKeyId(true);

        Context context = KmxSdk.getContext();
        Bundle b = context.getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_CREATE_FABRIC_KEY", null, null);

        KmxErrorHandler.throwIfNull(b, "26-2", 103);

        if (b != null) {
            int bResult = b.getInt("V_KMX_ERROR_CODE");
            KmxErrorHandler.throwIfNotSuccess("26-3|FabricKey generation failure :", bResult);
            KmxLogger.i(TAG, "[Create fabricKey] SUCCESS");
            ret = b.getString("V_KMX_FABRIC_KEY_ID");
        }

        return ret;
    }

    /**
     * Sends the target device's SAK UID, key exchange key, signature and certificate chain, with
     * the chain wrapped in KmxCertChainData so it can travel in a Bundle. Returns the wrapped
     * fabric key from the reply. No reply is reported with code 102, and a nonzero service code is
     * reported with that code.
     */
    @Override
    public byte[] exportFabricKey(String targetSakUid, byte[] keyExchangeKey, byte[] keyExchangeSig, X509Certificate[] certChains) throws KmxException {
        byte[] wrappedFabricKey = null;
        KmxLogger.i(TAG, "[exportFabricKey] : " + targetSakUid);

        Bundle bundle = new Bundle();
        bundle.putString("V_KMX_SAK_UID", targetSakUid);
        bundle.putByteArray("KMX_MEMBER_KEY", keyExchangeKey);
        bundle.putByteArray("KMX_TARGET_SIGNATURE", keyExchangeSig);
        bundle.putSerializable("KMX_TARGET_CERT_CHAIN", new KmxCertChainData(certChains));

        Bundle b = KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_EXPORT_FABRIC_KEY", null, bundle);

        KmxErrorHandler.throwIfNull(b, "25-1|Fail to export fabricKey", 102);

        if (b != null) {
            int result = b.getInt("V_KMX_ERROR_CODE");
            KmxErrorHandler.throwIfNotSuccess("25-2|Fail to export fabricKey", result);
            wrappedFabricKey = b.getByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY");
        }
        return wrappedFabricKey;
    }

    /**
     * Looks up the fabric key ID for the current GUID. Returns "" when there is no reply, and null
     * if the reply lacks the key.
     */
    @Override
    public String getFabricKeyId() {
        String fabricKeyId = null;

        Bundle bundle = new Bundle();
        bundle.putString("V_KMX_FABRIC_ID", KmxSdk.getGuid());
        Bundle b = KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_FKEY_ID",null, bundle);
        if (b != null) {
            fabricKeyId = b.getString("V_KMX_FABRIC_KEY_ID");
        } else {
            fabricKeyId = "";
        }
        KmxLogger.i(TAG, "[getFabricKeyId] KMX DEVICE : " + fabricKeyId);
        return fabricKeyId;
    }

    /**
     * Only a null device key ID stops the import here. Because getDeviceKeyId returns "" when the
     * provider is silent, an empty ID still proceeds. A null ownerSig is reported with code 402,
     * and tid is sent as the fabric key ID.
     */
    @Override
    public String importFabricKey(String ownerSakUid, String tid, byte[] keyExchangeKey, byte[] ownerSig, X509Certificate[] ownerCerts, byte[] wrappedFabricKey) throws KmxException {
        String fabricKeyId = null;
        String deviceKeyId = deviceKeyManagement.getDeviceKeyId();

        if (deviceKeyId == null) {
            KmxLogger.e(TAG, "[importFabricKey] deviceKeyId is null");
            return fabricKeyId;
        }

        KmxErrorHandler.throwIfNull(ownerSig, "24|Invalid signature. Signature is null ", 402);
        KmxLogger.i(TAG, "[importFabricKey] " + tid + "| " + ownerSakUid + "| deviceKeyId" + deviceKeyId);

        Bundle bundle = new Bundle();
        bundle.putString("V_KMX_FABRIC_KEY_ID", tid);
        bundle.putString("V_KMX_SAK_UID", ownerSakUid);
        bundle.putByteArray("KMX_MEMBER_KEY", keyExchangeKey);
        bundle.putByteArray("KMX_SIGNATURE", ownerSig);
        bundle.putByteArray("KMX_INPUT_WRAPPED_FABRIC_KEY", wrappedFabricKey);
        bundle.putSerializable("KMX_TARGET_CERT_CHAIN", new KmxCertChainData(ownerCerts));

        Bundle b = KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_IMPORT_FABRIC_KEY", null, bundle);

        // This case and a null device key ID both return null without raising.
        if (b == null) {
            KmxLogger.e(TAG, "[importFabricKey] Fail to import FabricKey");
            return fabricKeyId;
        }

        int result = b.getInt("V_KMX_ERROR_CODE");
        if (result == 0) {
            fabricKeyId = b.getString("V_KMX_FABRIC_KEY_ID");
        } else {
            // On a nonzero code, the fabric key ID currently stored for this GUID is passed for
            // removal before the error is raised.
            keyHandler.removeKey(getFabricKeyId(), 0);
            KmxErrorHandler.throwIfNotSuccess("24|Fail to import fabricKey ", result);
        }
        return fabricKeyId;
    }

    /**
     * A null ID is reported with code 4; otherwise KeyHandler's removal result with type 0 is
     * returned as is.
     */
    @Override
    public boolean removeFabricKey(String fabricKeyId) throws KmxException {
        KmxLogger.i(TAG, "[removeFabricKey] : " + fabricKeyId);

        KmxErrorHandler.throwIfNull(fabricKeyId, "27|Input Error : FabricKeyId cannot be null when remove key ", 4);
        return keyHandler.removeKey(fabricKeyId, 0);
    }
}
