// Stand-in for the on-device AI service SDK (SCS): the text a language request produced.
package com.samsung.android.sdk.scs.ai.language;

public class Result {
    private final String mContent;

    public Result(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
