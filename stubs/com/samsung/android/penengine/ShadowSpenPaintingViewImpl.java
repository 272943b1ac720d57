package com.samsung.android.penengine;

import com.samsung.android.sdk.pen.engine.SpenPenSound;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopInterface;
import com.samsung.android.sdk.pen.engine.pointericon.SpenHoverPointerIcon;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the pen engine (see PenEngine): the painting view's native side. Making it hands
 * out a handle of its own; the engine draws nothing, so its other native methods keep their
 * defaults (nothing drawn, nothing captured).
 */
@Implements(className = "com.samsung.android.sdk.pen.painting.SpenPaintingViewImpl", isInAndroidSdk = false)
public class ShadowSpenPaintingViewImpl {
    private static final AtomicLong sHandles = new AtomicLong();

    @Implementation
    protected static long Native_init(
            @ClassName("com.samsung.android.sdk.pen.painting.SpenPaintingViewImpl") Object viewInterface,
            SpenDrawLoopInterface drawLoop, long contextHandle, SpenHoverPointerIcon hoverPointerIcon,
            SpenPenSound penSound) {
        return sHandles.incrementAndGet();
    }
}
