// Stand-in for the on-device AI service SDK (SCS): one key phrase of a text.
package com.samsung.android.sdk.scs.ai.text.phrase;

public class KeyPhrase {
    private final String mString;

    public KeyPhrase(String string) {
        mString = string;
    }

    public String getString() {
        return mString;
    }
}
