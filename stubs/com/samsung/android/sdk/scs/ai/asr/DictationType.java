// Stand-in for the on-device AI service SDK (SCS): the kind of dictation a recognition is for.
package com.samsung.android.sdk.scs.ai.asr;

public enum DictationType {
    TYPING
}
