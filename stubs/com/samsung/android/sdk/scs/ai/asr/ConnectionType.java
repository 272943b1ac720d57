// Stand-in for the on-device AI service SDK (SCS): where speech is recognized.
package com.samsung.android.sdk.scs.ai.asr;

public enum ConnectionType {
    LOCAL,
    SERVER
}
