/*
 * Key handler for SKS mode in which only containsKey does work, by looking the alias up in the
 * Android Keystore through AndroidKeystoreHelper; deleting all keys or a single key is not
 * supported and reports false.
 */
package com.samsung.android.kmxservice.sdk.e2ee.sks;

import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.manager.KeyHandler;
import com.samsung.android.kmxservice.sdk.util.AndroidKeystoreHelper;
import com.samsung.android.kmxservice.sdk.util.KmxLogger;

import java.security.Key;

public class SksKeyHandlerImpl implements KeyHandler {

    private static final String TAG = "KmxKeyHandlerImpl";

    @Override
    public boolean containsKey(String alias) {
        // A null key means the alias has no keystore entry, so the check logs and answers false.
        Key serviceKeyInAndroidKeyStore = AndroidKeystoreHelper.getKey(alias);
        if (serviceKeyInAndroidKeyStore == null) {
            Log.e(TAG, "32-1|Fail to get serviceKeyId. Key does not exist in keystore");
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteKeys() {
        KmxLogger.i(TAG, "NotSupport, deleteKeys. SKS");
        return false;
    }

    @Override
    public boolean removeKey(String alias, int type) {
        KmxLogger.i(TAG, "NotSupport, removeKey. SKS");
        return false;
    }
}
