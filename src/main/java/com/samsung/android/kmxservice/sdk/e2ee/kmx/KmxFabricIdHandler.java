/*
 * Syncs the SDK's fabric ID into the key service and returns a status code.
 */
package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import com.samsung.android.kmxservice.sdk.e2ee.KmxException;

interface KmxFabricIdHandler {
    int set() throws KmxException;
}
