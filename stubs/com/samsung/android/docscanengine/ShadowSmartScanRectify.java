package com.samsung.android.docscanengine;

import com.samsung.android.smartscan.SmartScanRectify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the document rectification engine (the native library behind SmartScanRectify):
 * answers its native methods under Robolectric. rectify maps the quadrilateral given by four
 * corners (fractions of the image: top-left, top-right, bottom-right, bottom-left) onto an upright
 * rectangle by a perspective transform, sampling the RGB source bilinearly. The rectangle's sides
 * are the longer of each pair of opposite edges.
 */
@Implements(value = SmartScanRectify.class, isInAndroidSdk = false)
public class ShadowSmartScanRectify {
    private static boolean sInitialized;

    @Implementation
    protected static boolean init() {
        sInitialized = true;
        return true;
    }

    @Implementation
    protected static boolean deinit() {
        sInitialized = false;
        return true;
    }

    /**
     * src8uArray holds 3 bytes (R, G, B) a pixel; stride 0 means rows of width * 3 bytes. Returns 0
     * on success, -1 when the engine is not initialized or the input is not an image and a quad.
     */
    @Implementation
    protected static int rectify(byte[] src8uArray, int width, int height, int stride, float[] ptOut, SmartScanRectify.SSImage ssImage, int coloringMode) {
        int rowBytes = stride > 0 ? stride : width * 3;
        if (!sInitialized || src8uArray == null || ptOut == null || ptOut.length < 8 || ssImage == null
                || width <= 0 || height <= 0 || src8uArray.length < rowBytes * (height - 1) + width * 3) {
            return -1;
        }
        double[] x = new double[4];
        double[] y = new double[4];
        for (int i = 0; i < 4; i++) {
            x[i] = ptOut[i * 2] * width;
            y[i] = ptOut[i * 2 + 1] * height;
        }
        int outWidth = (int) Math.round(Math.max(Math.hypot(x[1] - x[0], y[1] - y[0]), Math.hypot(x[2] - x[3], y[2] - y[3])));
        int outHeight = (int) Math.round(Math.max(Math.hypot(x[3] - x[0], y[3] - y[0]), Math.hypot(x[2] - x[1], y[2] - y[1])));
        if (outWidth <= 0 || outHeight <= 0) {
            return -1;
        }
        double[] h = squareToQuad(x, y);
        byte[] out = new byte[outWidth * outHeight * 3];
        for (int row = 0; row < outHeight; row++) {
            double v = outHeight == 1 ? 0 : row / (double) (outHeight - 1);
            for (int col = 0; col < outWidth; col++) {
                double u = outWidth == 1 ? 0 : col / (double) (outWidth - 1);
                double w = h[6] * u + h[7] * v + 1;
                double sx = (h[0] * u + h[1] * v + h[2]) / w;
                double sy = (h[3] * u + h[4] * v + h[5]) / w;
                sample(src8uArray, width, height, rowBytes, sx, sy, out, (row * outWidth + col) * 3);
            }
        }
        ssImage.width = outWidth;
        ssImage.height = outHeight;
        ssImage.ImageData = out;
        return 0;
    }

    /**
     * The projective map of the unit square (0,0), (1,0), (1,1), (0,1) onto the quad, as
     * a b c / d e f / g h 1 (Heckbert's square-to-quad solution).
     */
    private static double[] squareToQuad(double[] x, double[] y) {
        double dx1 = x[1] - x[2], dx2 = x[3] - x[2], sx = x[0] - x[1] + x[2] - x[3];
        double dy1 = y[1] - y[2], dy2 = y[3] - y[2], sy = y[0] - y[1] + y[2] - y[3];
        double g = 0;
        double hh = 0;
        if (Math.abs(sx) > 1e-9 || Math.abs(sy) > 1e-9) {
            double det = dx1 * dy2 - dx2 * dy1;
            g = (sx * dy2 - dx2 * sy) / det;
            hh = (dx1 * sy - sx * dy1) / det;
        }
        return new double[]{
                x[1] - x[0] + g * x[1], x[3] - x[0] + hh * x[3], x[0],
                y[1] - y[0] + g * y[1], y[3] - y[0] + hh * y[3], y[0],
                g, hh};
    }

    private static void sample(byte[] src, int width, int height, int rowBytes, double sx, double sy, byte[] out, int at) {
        double fx = Math.min(Math.max(sx, 0), width - 1);
        double fy = Math.min(Math.max(sy, 0), height - 1);
        int x0 = (int) fx;
        int y0 = (int) fy;
        int x1 = Math.min(x0 + 1, width - 1);
        int y1 = Math.min(y0 + 1, height - 1);
        double ax = fx - x0;
        double ay = fy - y0;
        for (int c = 0; c < 3; c++) {
            double top = (src[y0 * rowBytes + x0 * 3 + c] & 0xff) * (1 - ax) + (src[y0 * rowBytes + x1 * 3 + c] & 0xff) * ax;
            double bottom = (src[y1 * rowBytes + x0 * 3 + c] & 0xff) * (1 - ax) + (src[y1 * rowBytes + x1 * 3 + c] & 0xff) * ax;
            out[at + c] = (byte) Math.round(top * (1 - ay) + bottom * ay);
        }
    }
}
