// Stand-in for the on-device AI service SDK (SCS): how short a summary is.
package com.samsung.android.sdk.scs.ai.language;

public enum SummarizeLevel {
    MORE_BRIEFLY, IN_MORE_DETAIL
}
