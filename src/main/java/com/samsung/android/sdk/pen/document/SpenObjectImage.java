/*
 * Wraps a natively held image object, reached through the base class handle. It holds an image
 * given as a file path or a bitmap, a crop rectangle, an original rectangle and an original image
 * path. The init and the setters report a false native return by reading SpenError.getError() and
 * throwing through throwUncheckedException. Getters return the native value with no check, and the
 * no-argument constructor skips the native init.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenError;

/**
 * An image object: a picture file or bitmap shown in a rectangle of the page.
 */
public class SpenObjectImage extends SpenObjectBase {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_NON_SUPPORTED_FORMAT = 1;
    public static final int STATE_DRM_PROTECTED = 2;

    public SpenObjectImage() {
        super(3);
    }

    public SpenObjectImage(boolean isHandler) {
        super(3);
        if (!ObjectImage_init(getHandle(), isHandler)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setImage(String path) {
        if (!ObjectImage_setImagePath(getHandle(), path)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public void setImage(Bitmap bitmap) {
        // Only a recycled bitmap is refused here; a null bitmap passes this check and goes to
        // native, whose return value alone decides whether an exception follows.
        if (bitmap != null && bitmap.isRecycled()) {
            throw new IllegalArgumentException("image is recyled.");
        }
        if (!ObjectImage_setImageBitmap(getHandle(), bitmap)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public String getImagePath() {
        return ObjectImage_getImagePath(getHandle());
    }

    public Bitmap getImage() {
        return ObjectImage_getImageBitmap(getHandle());
    }

    /**
     * getCropRect returns an integer Rect while getOriginalRect returns a float RectF, so the two
     * rectangles are handled with different types.
     */
    public Rect getCropRect() {
        return ObjectImage_getCropRect(getHandle());
    }

    public void setCropRect(Rect rect) {
        if (!ObjectImage_setCropRect(getHandle(), rect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    public RectF getOriginalRect() {
        return ObjectImage_getOriginalRect(getHandle());
    }

    public void setOriginalRect(RectF rect) {
        if (!ObjectImage_setOriginalRect(getHandle(), rect)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * The original image path is set and read through its own native calls, separate from the path
     * given to setImage(String).
     */
    public String getOriginalImagePath() {
        return ObjectImage_getOriginalImagePath(getHandle());
    }

    public void setOriginalImage(String path) {
        if (!ObjectImage_setOriginalImage(getHandle(), path)) {
            throwUncheckedException(SpenError.getError());
        }
    }

    /**
     * E_ALREADY_CLOSED becomes SpenAlreadyClosedException with this image in the message; any
     * other code is passed to SpenError.ThrowUncheckedException.
     */
    private void throwUncheckedException(int errno) {
        if (errno == SpenError.E_ALREADY_CLOSED) {
            throw new SpenAlreadyClosedException("SpenObjectImage(" + this + ") is already closed");
        }
        SpenError.ThrowUncheckedException(errno);
    }

    private native boolean ObjectImage_init(int handle, boolean isHandler);

    private native boolean ObjectImage_setImagePath(int handle, String path);

    private native boolean ObjectImage_setImageBitmap(int handle, Bitmap bitmap);

    private native String ObjectImage_getImagePath(int handle);

    private native Bitmap ObjectImage_getImageBitmap(int handle);

    private native Rect ObjectImage_getCropRect(int handle);

    private native boolean ObjectImage_setCropRect(int handle, Rect rect);

    private native RectF ObjectImage_getOriginalRect(int handle);

    private native boolean ObjectImage_setOriginalRect(int handle, RectF rect);

    private native String ObjectImage_getOriginalImagePath(int handle);

    private native boolean ObjectImage_setOriginalImage(int handle, String path);
}
