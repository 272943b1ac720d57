// Stand-in for the on-device AI service SDK (SCS): the kind of text a summary is made of.
package com.samsung.android.sdk.scs.ai.language;

public enum SummarizeSubTask {
    ARTICLE, DIALOGUE
}
