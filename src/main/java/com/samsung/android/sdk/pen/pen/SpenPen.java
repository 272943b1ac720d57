package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;

/**
 * A pen made by the engine (nativePen): its default size and attributes, and for a preview, the
 * bitmap it draws on.
 */
public class SpenPen {
    long nativePen;

    SpenPen(long nativePen) {
        this.nativePen = nativePen;
    }

    public float getSize() {
        return nativePen != 0 ? Native_getSize(nativePen) : 0.0f;
    }

    public boolean getPenAttribute(int attribute) {
        return nativePen != 0 && Native_getPenAttribute(nativePen, attribute);
    }

    public void setBitmap(Bitmap bitmap) {
        if (nativePen != 0) {
            Native_setBitmap(nativePen, bitmap);
        }
    }

    private static native float Native_getSize(long pen);

    private static native boolean Native_getPenAttribute(long pen, int attribute);

    private static native void Native_setBitmap(long pen, Bitmap bitmap);
}
