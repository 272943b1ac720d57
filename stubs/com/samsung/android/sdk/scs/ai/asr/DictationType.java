package com.samsung.android.sdk.scs.ai.asr;

/** Stand-in for the device speech service's SDK: the kind of dictation asked for. */
public enum DictationType {
    TYPING
}
