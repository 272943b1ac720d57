package com.samsung.scsp.framework.core;

import com.samsung.scsp.framework.core.identity.E2eeInfoSupplier;

/** What the cloud platform's calls share: the server they go to and the device's E2EE identity. */
public class SContext {
    private final String serverUrl;
    private final E2eeInfoSupplier e2eeInfoSupplier;

    public SContext(String serverUrl, E2eeInfoSupplier e2eeInfoSupplier) {
        this.serverUrl = serverUrl;
        this.e2eeInfoSupplier = e2eeInfoSupplier;
    }

    /** Scheme, host and port that an api's paths are appended to. */
    public String getServerUrl() {
        return serverUrl;
    }

    public E2eeInfoSupplier getE2eeInfoSupplier() {
        return e2eeInfoSupplier;
    }
}
