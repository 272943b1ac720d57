package com.samsung.android.sdk.scs.ai.asr;

/** Stand-in for the device speech service's SDK: recognition on the device or on a server. */
public enum ConnectionType {
    LOCAL,
    SERVER
}
