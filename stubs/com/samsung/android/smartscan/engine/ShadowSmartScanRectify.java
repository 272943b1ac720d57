/*
 * Stand-in for the device's document rectify engine (the native library behind SmartScanRectify),
 * which is not rebuilt here. A Robolectric shadow (registered in robolectric.properties) answers
 * its native methods: it straightens the page whose four corners it is given (fractions of the
 * image, top-left, top-right, bottom-right, bottom-left) into an upright RGB image as wide and high
 * as the page's longer opposite edges, sampling the source at the nearest pixel. It removes no
 * shadows and reads Bitmaps not at all.
 */
package com.samsung.android.smartscan.engine;

import com.samsung.android.smartscan.SmartScanRectify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SmartScanRectify.class)
public class ShadowSmartScanRectify {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = -1;

    @Implementation
    protected static boolean init() {
        return true;
    }

    @Implementation
    protected static boolean deinit() {
        return true;
    }

    @Implementation
    protected static int rectify(byte[] src, int width, int height, int stride, float[] corners,
            SmartScanRectify.SSImage out, int coloringMode) {
        if (src == null || corners == null || corners.length < 8 || width <= 0 || height <= 0
                || src.length < width * height * 3) {
            return RESULT_ERROR;
        }
        float[] x = new float[4];
        float[] y = new float[4];
        for (int i = 0; i < 4; i++) {
            x[i] = corners[2 * i] * width;
            y[i] = corners[2 * i + 1] * height;
        }
        int outWidth = Math.round(Math.max(distance(x, y, 0, 1), distance(x, y, 3, 2)));
        int outHeight = Math.round(Math.max(distance(x, y, 0, 3), distance(x, y, 1, 2)));
        if (outWidth < 1 || outHeight < 1) {
            return RESULT_ERROR;
        }
        byte[] image = new byte[outWidth * outHeight * 3];
        for (int row = 0; row < outHeight; row++) {
            float t = (row + 0.5f) / outHeight;
            for (int col = 0; col < outWidth; col++) {
                float s = (col + 0.5f) / outWidth;
                // The point at (s, t) of the page, between its four corners.
                float px = (1 - s) * (1 - t) * x[0] + s * (1 - t) * x[1] + s * t * x[2] + (1 - s) * t * x[3];
                float py = (1 - s) * (1 - t) * y[0] + s * (1 - t) * y[1] + s * t * y[2] + (1 - s) * t * y[3];
                int sx = Math.min(width - 1, Math.max(0, (int) px));
                int sy = Math.min(height - 1, Math.max(0, (int) py));
                System.arraycopy(src, (sy * width + sx) * 3, image, (row * outWidth + col) * 3, 3);
            }
        }
        out.ImageData = image;
        out.width = outWidth;
        out.height = outHeight;
        return RESULT_OK;
    }

    private static float distance(float[] x, float[] y, int a, int b) {
        return (float) Math.hypot(x[a] - x[b], y[a] - y[b]);
    }
}
