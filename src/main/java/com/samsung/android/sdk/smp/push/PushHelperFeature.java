package com.samsung.android.sdk.smp.push;

import android.content.Context;

/**
 * Registration with a push platform.
 */
public interface PushHelperFeature {

    /** Chooses the push platform when none is chosen yet. */
    void initializePushPlatform(Context context);

    /** Asks the platform for a token, and stores and reports it. */
    void register(Context context);

    /**
     * Registers again when the stored registration is not of this platform; true when it did, in
     * which case the caller's init ends here.
     */
    boolean validateAndSwitchPushPlatform(Context context);
}
