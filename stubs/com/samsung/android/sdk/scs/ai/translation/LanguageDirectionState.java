// Stand-in for the on-device AI service SDK (SCS): whether a direction's language pack is there.
package com.samsung.android.sdk.scs.ai.translation;

public enum LanguageDirectionState {
    AVAILABLE,
    DOWNLOADABLE,
    NOT_SUPPORTED
}
