package com.samsung.android.penengine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenPaintingDoc;
import com.samsung.android.sdk.pen.engine.SpenPenSound;
import com.samsung.android.sdk.pen.engine.drawLoop.SpenDrawLoopInterface;
import com.samsung.android.sdk.pen.engine.pointericon.SpenHoverPointerIcon;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the pen engine (see PenEngine): the painting view's native side. Making it hands
 * out a handle of its own and it keeps the painting shown, whose drawn area it reports; the engine
 * draws nothing, so a capture of the page or of an area leaves its bitmap blank, and its other
 * native methods keep their defaults.
 */
@Implements(className = "com.samsung.android.sdk.pen.painting.SpenPaintingViewImpl", isInAndroidSdk = false)
public class ShadowSpenPaintingViewImpl {
    private static final AtomicLong sHandles = new AtomicLong();
    private static final Map<Long, SpenPaintingDoc> sDocs = new ConcurrentHashMap<>();

    @Implementation
    protected static long Native_init(
            @ClassName("com.samsung.android.sdk.pen.painting.SpenPaintingViewImpl") Object viewInterface,
            SpenDrawLoopInterface drawLoop, long contextHandle, SpenHoverPointerIcon hoverPointerIcon,
            SpenPenSound penSound) {
        return sHandles.incrementAndGet();
    }

    /** The view's gesture controller: a handle of its own, as the engine gives one. */
    @Implementation
    protected static long Native_getGestureController(long paintingViewImpl) {
        return sHandles.incrementAndGet();
    }

    @Implementation
    protected static boolean Native_setPaintingDoc(long paintingViewImpl, SpenPaintingDoc paintingDoc,
            boolean includeMetaImage) {
        if (paintingDoc == null) {
            sDocs.remove(paintingViewImpl);
        } else {
            sDocs.put(paintingViewImpl, paintingDoc);
        }
        return true;
    }

    @Implementation
    protected static boolean Native_capturePage(long paintingViewImpl, Bitmap bitmap, int flag) {
        return sDocs.containsKey(paintingViewImpl);
    }

    @Implementation
    protected static boolean Native_captureRect(long paintingViewImpl, Bitmap bitmap, RectF rect) {
        return sDocs.containsKey(paintingViewImpl);
    }

    /** The area of the painting that holds its objects (empty when there are none). */
    @Implementation
    protected static RectF Native_getValidRect(long paintingViewImpl, int width, int height, int inX, int inY) {
        SpenPaintingDoc doc = sDocs.get(paintingViewImpl);
        RectF rect = doc != null ? doc.getDrawnRectOfAllObject() : null;
        return rect != null ? rect : new RectF();
    }
}
