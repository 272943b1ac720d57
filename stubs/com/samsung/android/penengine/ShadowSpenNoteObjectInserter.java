package com.samsung.android.penengine;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.input.SpenNoteObjectInserter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the pen engine's object inserter (see PenEngine). Where an object goes in the body
 * text is the renderer's layout, which is not rebuilt: an object keeps the rect it has. A rect
 * adjusted into a page is scaled down to the page's width, and its height where the page has one,
 * keeping its proportions, and moved inside the page.
 */
@Implements(value = SpenNoteObjectInserter.class, isInAndroidSdk = false)
public class ShadowSpenNoteObjectInserter {
    @Implementation
    protected static RectF Native_getBodyObjectRect(long nativeObj, SpenObjectBase object, int pageNum,
            boolean alignPageWidth) {
        return object != null ? object.getRect() : null;
    }

    @Implementation
    protected static RectF Native_adjustRectInPage(long nativeObj, SpenWPage page, RectF in) {
        RectF out = new RectF(in);
        float width = page.getWidth();
        float height = page.getHeight();
        float scale = Math.min(1, width / out.width());
        if (height > 0) {
            scale = Math.min(scale, height / out.height());
        }
        out.right = out.left + out.width() * scale;
        out.bottom = out.top + out.height() * scale;
        out.offset(Math.max(0, -out.left) + Math.min(0, width - out.right), 0);
        if (height > 0) {
            out.offset(0, Math.max(0, -out.top) + Math.min(0, height - out.bottom));
        }
        return out;
    }
}
