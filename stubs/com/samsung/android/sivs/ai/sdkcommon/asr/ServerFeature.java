// Stand-in for the on-device AI service SDK (SCS): what a speech server is used for.
package com.samsung.android.sivs.ai.sdkcommon.asr;

public enum ServerFeature {
    LANGPACK_CONFIG
}
