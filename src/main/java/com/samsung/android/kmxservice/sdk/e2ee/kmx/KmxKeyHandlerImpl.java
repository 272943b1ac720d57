/*
 * Forwards key removal, presence checks and bulk deletion to a content provider through
 * ContentResolver.call on one E2EE_Call URI. Each request carries its arguments in a Bundle, and
 * each reply is read back through the integer V_KMX_ERROR_CODE, where 0 counts as success. A null
 * reply from the provider becomes false without an exception. Every method dereferences
 * KmxSdk.getContext() directly, and containsKey and deleteKeys also scope their request with
 * KmxSdk.getGuid().
 */
package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;
import com.samsung.android.kmxservice.sdk.e2ee.manager.KeyHandler;

/**
 * Holds no instance state, so one instance can be shared by several callers.
 */
public class KmxKeyHandlerImpl implements KeyHandler {
    private static final String TAG = "KmxKeyHandlerImpl";

    @Override
    public boolean removeKey(String removeKeyId, int keyType) throws KmxException {
        // A null or empty id never reaches the provider: the error handler gets the message and
        // the value 4, and false is returned if that call does not throw.
        if (removeKeyId == null || removeKeyId.isEmpty()) {
            KmxErrorHandler.throwIfNotSuccess("30|Remove Key Error !! Key Id is Invalid. Key Type is" + keyType, 4);
            return false;
        }

        Bundle params = new Bundle();
        int code;
        Bundle result;
        // key type 1 is a service key, anything else a plain key
        if (keyType == 1) {
            params.putString("V_KMX_SERVICE_ID", removeKeyId);
            // Both branches use the same URI and reply key; they differ only in the provider
            // method name and the Bundle key that carries the id.
            result = KmxSdk.getContext().getContentResolver().call(
                    Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_DELETE_SERVICE_KEY", null, params);
            // A null reply is logged and returned as false without going through the error
            // handler, unlike reply code 6 below.
            if (result == null) {
                Log.e(TAG, "[0|removeKeyInternal] Cannot remove service key.");
                return false;
            }
            code = result.getInt("V_KMX_ERROR_CODE");
        } else {
            params.putString("V_KMX_KEY_ID", removeKeyId);
            result = KmxSdk.getContext().getContentResolver().call(
                    Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_DELETE_KEY", null, params);
            if (result == null) {
                Log.e(TAG, "[1|removeKeyInternal] Cannot remove key.");
                return false;
            }
            code = result.getInt("V_KMX_ERROR_CODE");
        }

        Log.i(TAG, "[RemoveKeyInternal] removeKeyId :" + removeKeyId
                + "/Key type :" + keyType + "/ code :" + code);
        // Code 6 is the only reply code handed to the error handler; any other nonzero code just
        // yields false, and 0 yields true. Example: a reply of 3 is logged and returns false with
        // no handler call.
        if (code == 6) {
            KmxErrorHandler.throwIfNotSuccess("30-1|Remove Key Error !! TA error" + keyType, 6);
            return false;
        }
        return code == 0;
    }

    @Override
    public boolean containsKey(String keyId) {
        Bundle params = new Bundle();
        params.putString("V_KMX_KEY_ID", keyId);
        params.putString("V_KMX_FABRIC_ID", KmxSdk.getGuid());

        Bundle result = KmxSdk.getContext()
                .getContentResolver()
                .call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_METHOD_CONTAINS_KEY", null, params);
        // A null reply cannot be told apart from an absent key, since both give false.
        if (result == null) {
            return false;
        }
        Log.i(TAG, "[containsKey] " + keyId);
        // Only reply code 0 means present; every other code reads as absent.
        return result.getInt("V_KMX_ERROR_CODE") == 0;
    }

    @Override
    public boolean deleteKeys() {
        Bundle params = new Bundle();
        params.putString("V_KMX_FABRIC_ID", KmxSdk.getGuid());
        Bundle result = KmxSdk.getContext()
                .getContentResolver()
                .call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_DELETE_ALL_KEY", null, params);
        if (result == null) {
            return false;
        }
        int code = result.getInt("V_KMX_ERROR_CODE");
        // The code is logged only when nonzero, so a failed bulk delete leaves its reason in the
        // log.
        boolean isRemoved = code == 0;
        Log.i(TAG, "[deleteKeys] request fabric : "
                + KmxSdk.getGuid() + " | All key removed ? " + isRemoved);
        if (!isRemoved) {
            Log.i(TAG, "[deleteKeys] error code :" + code);
        }
        return isRemoved;
    }
}
