package com.samsung.android.penengine;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentDrawing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the pen engine (see PenEngine): an SDoc drawing item's file, bounds and ratio. */
@Implements(value = SpenContentDrawing.class, isInAndroidSdk = false)
public class ShadowSpenContentDrawing extends ShadowSpenContentBase {
    private String mFile;
    private RectF mObjectRect;
    private float mRatio;

    @Implementation
    protected boolean ContentDrawing_init(int handle) {
        return true;
    }

    @Implementation
    protected boolean ContentDrawing_copy(int handle, int sourceHandle, SpenContentBase source) {
        ShadowSpenContentDrawing drawing = shadowOf(source);
        if (drawing == null) {
            return false;
        }
        copyFrom(drawing);
        mFile = drawing.mFile;
        mObjectRect = drawing.mObjectRect == null ? null : new RectF(drawing.mObjectRect);
        mRatio = drawing.mRatio;
        return true;
    }

    @Implementation
    protected boolean ContentDrawing_attachFile(int handle, String path) {
        mFile = path;
        return changed();
    }

    @Implementation
    protected String ContentDrawing_getAttachedFile(int handle) {
        return mFile;
    }

    @Implementation
    protected RectF ContentDrawing_getObjectRect(int handle) {
        return mObjectRect == null ? null : new RectF(mObjectRect);
    }

    @Implementation
    protected boolean ContentDrawing_setObjectRect(int handle, RectF rect) {
        mObjectRect = rect == null ? null : new RectF(rect);
        return changed();
    }

    @Implementation
    protected float ContentDrawing_getRatio(int handle) {
        return mRatio;
    }

    @Implementation
    protected boolean ContentDrawing_setRatio(int handle, float ratio) {
        mRatio = ratio;
        return changed();
    }
}
