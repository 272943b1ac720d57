/*
 * Caches Key objects per service ID, so a repeat lookup skips resolving the service key ID and
 * reading the key store. Every map access sits in a block synchronized on the map. initialize
 * drops all entries and remove drops one.
 */
package com.samsung.android.kmxservice.sdk.e2ee;

import com.samsung.android.kmxservice.sdk.e2ee.common.KmxErrorHandler;
import com.samsung.android.kmxservice.sdk.e2ee.manager.ServiceKeyManagement;
import com.samsung.android.kmxservice.sdk.util.AndroidKeystoreHelper;

import java.security.Key;
import java.util.HashMap;
import java.util.Map;

class ServiceKeyCache {

    private final Map<String, Key> SERVICE_KEYS = new HashMap<>();
    private final ServiceKeyManagement serviceKeyManagement;

    public ServiceKeyCache(ServiceKeyManagement serviceKeyManagement) {
        this.serviceKeyManagement = serviceKeyManagement;
    }

    /**
     * On a miss, the key ID comes from ServiceKeyManagement and the key from
     * AndroidKeystoreHelper. A null at either step throws KmxException with code 305 and caches
     * nothing. The lookup runs outside the lock, so two threads may resolve the same ID at once,
     * and the later put wins. A hit is put back unchanged.
     */
    public Key get(String serviceId) throws KmxException {
        Key key;
        synchronized (SERVICE_KEYS) {
            key = SERVICE_KEYS.get(serviceId);
        }
        if (key == null) {
            String id = serviceKeyManagement.getServiceKeyId(serviceId);
            KmxErrorHandler.throwIfNull(id, "ServiceKeyCache: getServiceKeyId returns null. " + serviceId, 305);
            key = AndroidKeystoreHelper.getKey(id);
            KmxErrorHandler.throwIfNull(key, "ServiceKeyCache: getKey returns null. " + id, 305);
        }
        synchronized (SERVICE_KEYS) {
            SERVICE_KEYS.put(serviceId, key);
        }
        return key;
    }

    public void initialize() {
        synchronized (SERVICE_KEYS) {
            SERVICE_KEYS.clear();
        }
    }

    public void remove(String serviceId) {
        synchronized (SERVICE_KEYS) {
            SERVICE_KEYS.remove(serviceId);
        }
    }
}
