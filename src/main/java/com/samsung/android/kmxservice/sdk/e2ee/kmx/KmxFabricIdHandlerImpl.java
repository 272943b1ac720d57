/*
 * Makes the key service's stored fabric ID match the SDK GUID, sending KMX_CLEAR_ALL first when
 * they differ.
 */
package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.common.KmxSdk;

class KmxFabricIdHandlerImpl implements KmxFabricIdHandler {
    private static final String TAG = "KmxFabricIdHandlerImpl";

    /**
     * Reads the stored ID and, when the service returns one with code 0 that differs from the
     * GUID, sends KMX_CLEAR_ALL with the old ID before storing the GUID. For example, stored "A"
     * with GUID "B" clears under "A" and then sets "B", while stored "B" skips the clear. An empty
     * GUID is reported with code 301. No reply returns 1, and otherwise the method returns 0 after
     * sending the new ID.
     */
    @Override
    public int set() throws KmxException {
        final String guid = KmxSdk.getGuid();
        String fabricId = null;
        KmxErrorHandler.throwIfEmpty(guid, "8-1|Invalid GUID(FabricId). GUID is NULL", 301);

        Bundle rtn = KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_GET_FID", null, null);

        if (rtn == null) {
            Log.e(TAG, "8-2| KmxService return value is null");
            return 1;
        }

        int result = rtn.getInt("V_KMX_ERROR_CODE");
        if (result == 0) {
            fabricId = rtn.getString("V_KMX_FABRIC_ID");
        }
        if ((fabricId != null) && (!guid.equals(fabricId))) {

            Bundle bundle = new Bundle();
            bundle.putString("V_KMX_FABRIC_ID", fabricId);

            Log.i(TAG, "8-2| Perform clearing all key because fabric ID is changed");
            KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_CLEAR_ALL", null, bundle);

        }

        Bundle bundle = androidx.room.util.ValueLogUtils.bundleOf("V_KMX_FABRIC_ID", guid);
        KmxSdk.getContext().getContentResolver().call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"), "KMX_SET_FID", null, bundle);
        return 0;
    }

    public KmxFabricIdHandlerImpl() {
    }
}
