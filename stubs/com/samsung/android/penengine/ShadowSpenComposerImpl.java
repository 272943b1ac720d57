package com.samsung.android.penengine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the pen engine (see PenEngine): the composer's native side hands each composer a
 * text manager handle of its own (see ShadowSpenNoteTextManager); its other native methods keep
 * their defaults.
 */
@Implements(className = "com.samsung.android.sdk.composer.SpenComposerImpl", isInAndroidSdk = false)
public class ShadowSpenComposerImpl {
    private static final AtomicLong sHandles = new AtomicLong();

    @Implementation
    protected static long Native_getTextManager(long nativeHandle) {
        return sHandles.incrementAndGet();
    }
}
