// Stand-in for the on-device AI service SDK (SCS): why a translation failed.
package com.samsung.android.sdk.scs.ai.translation;

public enum NeuralTranslationErrorCode {
    SERVICE_NOT_AVAILABLE,
    UNSUPPORTED_LANGUAGE
}
