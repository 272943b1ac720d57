// Stand-in for the on-device AI service SDK (SCS): what a correction fixes.
package com.samsung.android.sdk.scs.ai.language;

public enum CorrectionSubTask {
    TYPO
}
