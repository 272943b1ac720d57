/*
 * Stand-in for the cloud platform's identity client, which registers the device with the cloud
 * server and keeps its access token. No server can be reached here, so no device is registered and
 * there is no token.
 */
package com.samsung.scsp.framework.core.identity;

public final class ScspIdentity {
    private static String sToken;

    private ScspIdentity() {
    }

    /** The access token of the registered device, or null while none is registered. */
    public static synchronized String getToken() {
        return sToken;
    }
}
