package com.samsung.android.sivs.ai.sdkcommon.asr;

/** Stand-in for the device speech service's SDK: a feature served by a speech server. */
public enum ServerFeature {
    LANGPACK_CONFIG
}
