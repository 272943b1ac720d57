// Stand-in for the secure key store attestation of the vendor's devices. This host has no secure
// key store: there is no device key UID (null), the device integrity is unknown (-1), no wrap key
// is issued (null), and there is no key to remove.
package com.samsung.android.kmxservice.sdk.util;

import java.security.cert.X509Certificate;

public class SksAttestation {
    public String getSakUid() {
        return null;
    }

    public int getDeviceIntegrity() {
        return -1;
    }

    public X509Certificate[] getWrapKey(String serviceKeyId, byte[] challenge) {
        return null;
    }

    public void removeKey(String serviceKeyId) {
    }
}
