package com.samsung.android.penengine;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.input.SpenNoteObjectInserter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine's object inserter (see PenEngine). Where an object goes in the body
 * text is the renderer's layout, which is not rebuilt: an object keeps the rect it has.
 */
@Implements(value = SpenNoteObjectInserter.class, isInAndroidSdk = false)
public class ShadowSpenNoteObjectInserter {
    @Implementation
    protected static RectF Native_getBodyObjectRect(long nativeObj, SpenObjectBase object, int pageNum,
            boolean alignPageWidth) {
        return object != null ? object.getRect() : null;
    }
}
