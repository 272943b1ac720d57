/*
 * Reads an image file's dimensions without decoding its pixels, and asks the GPU through EGL for a
 * texture size limit. getImageRatio builds on getImageSize, which checks the path with
 * BaseFileUtils.exists first. getMaxTextureSize keeps its result in a static field, so the EGL
 * display is initialised and terminated only on the first call.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class BaseImageUtils {

    private static final String TAG = "ImageUtils";
    /**
     * -1 means the size has not been queried yet. After the first call it holds a value between
     * 2048 and 8192, so later calls return early.
     */
    private static int MAX_TEXTURE_SIZE = -1;

    public static float getImageRatio(String filePath) {
        Rect rect = getImageSize(filePath);
        // An empty or missing path gives an empty rect, so the ratio falls back to 1 instead of
        // dividing by a zero width.
        if (rect.isEmpty()) {
            return 1f;
        }
        // Height over width, so a 1080 wide and 1920 high image gives about 1.78.
        return (float) rect.height() / (float) rect.width();
    }

    public static Rect getImageSize(String filePat) {

        Rect rect = new Rect(0, 0, 0, 0);
        if (!TextUtils.isEmpty(filePat) && BaseFileUtils.exists(filePat)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Only the bounds are decoded, which fills outWidth and outHeight without allocating a
            // bitmap. If decoding fails, both are -1 and the rect counts as empty.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePat, opt);
            rect.set(0, 0, opt.outWidth, opt.outHeight);
            LoggerBase.d(TAG, "getImageSize, size : " + rect);
        }
        return rect;
    }

    public static int getMaxTextureSize() {
        if (MAX_TEXTURE_SIZE > 0) {
            return MAX_TEXTURE_SIZE;
        }

        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int[] totalConfigurations = new int[1];
        // The first call passes no array only to learn how many configs exist. The second call
        // fills an array of exactly that size.
        egl.eglGetConfigs(display, null, 0, totalConfigurations);

        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

        int[] textureSize = new int[1];
        int maximumTextureSize = 0;

        // The largest pbuffer width among all configs is used as the size estimate.
        for (int i = 0; i < totalConfigurations[0]; i++) {
            egl.eglGetConfigAttrib(display, configurationsList[i],
                    EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

            if (maximumTextureSize < textureSize[0]) {
                maximumTextureSize = textureSize[0];
            }
        }

        // The display is released before clamping, because only the number is kept.
        egl.eglTerminate(display);
        // Clamp the reported size to the range [2048, 8192]
        MAX_TEXTURE_SIZE = Math.max(maximumTextureSize, 2048);

        // For example, a reported 16384 becomes 8192 and a reported 0 becomes 2048.
        if (MAX_TEXTURE_SIZE > 8192) {
            MAX_TEXTURE_SIZE = 8192;
        }
        return MAX_TEXTURE_SIZE;
    }

}
