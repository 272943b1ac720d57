package com.samsung.scsp.framework.core.identity;

/** The device's end-to-end encryption identity. */
public interface E2eeInfoSupplier {
    /** The uid of the device's secure account key, sent as the device id of key requests. */
    String getSakUid();
}
