/*
 * These bodies run in place of the native calls: init does nothing but return true, a path is read
 * into stored bytes (an IOException gives PenEngine.fail(11)), and a bitmap is stored as PNG
 * bytes, so getImageBitmap decodes a new Bitmap on each call.
 */
package com.samsung.android.penengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Stand-in for the pen engine (see PenEngine): answers SpenObjectImage's native methods. The
 * image file's bytes are kept with the object, so that a saved note holds its images.
 */
@Implements(value = SpenObjectImage.class, isInAndroidSdk = false)
public class ShadowSpenObjectImage extends ShadowSpenObjectBase {
    @Implementation
    protected boolean ObjectImage_init(int handle, boolean isHandler) {
        return true;
    }

    @Implementation
    protected boolean ObjectImage_setImagePath(int handle, String path) {
        if (path == null) {
            return set(handle, "imagePath", null) && set(handle, "image", null);
        }
        try {
            return set(handle, "imagePath", path) && set(handle, "image", PenEngine.readFile(path));
        } catch (IOException e) {
            return PenEngine.fail(11);
        }
    }

    @Implementation
    protected boolean ObjectImage_setImageBitmap(int handle, Bitmap bitmap) {
        if (bitmap == null) {
            return set(handle, "image", null);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return set(handle, "image", out.toByteArray());
    }

    @Implementation
    protected String ObjectImage_getImagePath(int handle) {
        return get(handle, "imagePath", null);
    }

    @Implementation
    protected Bitmap ObjectImage_getImageBitmap(int handle) {
        byte[] image = get(handle, "image", null);
        return image != null ? BitmapFactory.decodeByteArray(image, 0, image.length) : null;
    }

    @Implementation
    protected Rect ObjectImage_getCropRect(int handle) {
        return get(handle, "cropRect", null);
    }

    @Implementation
    protected boolean ObjectImage_setCropRect(int handle, Rect rect) {
        return set(handle, "cropRect", rect);
    }

    @Implementation
    protected RectF ObjectImage_getOriginalRect(int handle) {
        return get(handle, "originalRect", null);
    }

    @Implementation
    protected boolean ObjectImage_setOriginalRect(int handle, RectF rect) {
        return set(handle, "originalRect", rect);
    }

    @Implementation
    protected String ObjectImage_getOriginalImagePath(int handle) {
        return get(handle, "originalImagePath", null);
    }

    @Implementation
    protected boolean ObjectImage_setOriginalImage(int handle, String path) {
        return set(handle, "originalImagePath", path);
    }
}
