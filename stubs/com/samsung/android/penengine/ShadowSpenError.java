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
}
