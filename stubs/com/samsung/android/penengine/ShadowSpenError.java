package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.SpenError;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine (see PenEngine): the last error code of the calling thread.
 */
@Implements(value = SpenError.class, isInAndroidSdk = false)
public class ShadowSpenError {
    @Implementation
    protected static int getError() {
        return PenEngine.getError();
    }

    /**
     * Raising an error takes it: the calls that the stand-in leaves unanswered return false with no
     * error, and must not rethrow one that an earlier caller caught and ignored.
     */
    @Implementation
    protected static void ThrowUncheckedException(int errno) {
        PenEngine.clearError();
        SpenError.ThrowUncheckedException(errno, "");
    }
}
