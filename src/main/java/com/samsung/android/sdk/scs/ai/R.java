package com.samsung.android.sdk.scs.ai;

public final class R {
    // Make this class non-instantiatable.
    private R() {
    }
}
