package com.samsung.android.docscanengine;

import com.samsung.android.support.senl.docscan.detect.controller.DetectLibWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

/**
 * Stand-in for the document detection engine (the native "detect" library behind
 * DetectLibWrapper): answers its native methods under Robolectric. A frame handed to tracking is
 * searched for the outline of a document on its luminance: edges are found by the gradient, and
 * the quadrilateral is the edge points furthest out towards the four corners. The result goes to
 * DetectLibWrapper.onSmartScanResult, as the engine's callback does, with corners as fractions of
 * the frame: top-left, top-right, bottom-right, bottom-left.
 */
@Implements(value = DetectLibWrapper.class, isInAndroidSdk = false)
public class ShadowDetectLibWrapper {
    /** A step in luminance at least this high between neighbours is an edge. */
    private static final int EDGE_THRESHOLD = 48;
    /** A document covers at least this part of the frame. */
    private static final float MIN_AREA_RATIO = 0.05f;

    private static boolean sEngineCreated;

    @Implementation
    protected static boolean createEngine() {
        sEngineCreated = true;
        return true;
    }

    @Implementation
    protected static void destroyEngine() {
        sEngineCreated = false;
    }

    @Implementation
    protected static ByteBuffer allocateDirectBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    @Implementation
    protected static void releaseDirectBuffer(ByteBuffer buffer) {
    }

    /**
     * Writes the YUV_420_888 planes as NV21 into yuvArr: the Y rows without their padding, then V
     * and U interleaved at half resolution.
     */
    @Implementation
    protected static boolean convertYuvToNV21(ByteBuffer[] yuv, byte[] yuvArr, int width, int height, int[] rowStrides, int[] pixelStrides) {
        if (yuv == null || yuv[0] == null || yuvArr.length < width * height) {
            return false;
        }
        int out = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                yuvArr[out++] = yuv[0].get(row * rowStrides[0] + col * Math.max(1, pixelStrides[0]));
            }
        }
        if (yuv.length < 3 || yuv[1] == null || yuv[2] == null) {
            return true;
        }
        for (int row = 0; row < height / 2 && out + 1 < yuvArr.length; row++) {
            for (int col = 0; col < width / 2 && out + 1 < yuvArr.length; col++) {
                yuvArr[out++] = yuv[2].get(row * rowStrides[2] + col * pixelStrides[2]);
                yuvArr[out++] = yuv[1].get(row * rowStrides[1] + col * pixelStrides[1]);
            }
        }
        return true;
    }

    /**
     * Its only caller passes the frame's width and height before the frame (NV21: the first
     * width * height bytes are its luminance).
     */
    @Implementation
    protected static void tracking(int width, int height, byte[] frame) {
        if (!sEngineCreated || frame == null || width <= 2 || height <= 2 || frame.length < width * height) {
            DetectLibWrapper.onSmartScanResult(false, null);
            return;
        }
        float[] quad = findQuad(width, height, frame);
        DetectLibWrapper.onSmartScanResult(quad != null, quad);
    }

    private static float[] findQuad(int width, int height, byte[] luma) {
        // Extremes of x+y (top-left, bottom-right) and x-y (top-right, bottom-left) over edge points.
        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE, minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
        int[] tl = null, br = null, tr = null, bl = null;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int gx = (luma[y * width + x + 1] & 0xff) - (luma[y * width + x - 1] & 0xff);
                int gy = (luma[(y + 1) * width + x] & 0xff) - (luma[(y - 1) * width + x] & 0xff);
                if (Math.abs(gx) + Math.abs(gy) < EDGE_THRESHOLD) {
                    continue;
                }
                int sum = x + y;
                int diff = x - y;
                if (sum < minSum) { minSum = sum; tl = new int[]{x, y}; }
                if (sum > maxSum) { maxSum = sum; br = new int[]{x, y}; }
                if (diff > maxDiff) { maxDiff = diff; tr = new int[]{x, y}; }
                if (diff < minDiff) { minDiff = diff; bl = new int[]{x, y}; }
            }
        }
        if (tl == null) {
            return null;
        }
        int[][] corners = {tl, tr, br, bl};
        // Shoelace area of the quadrilateral against the frame's.
        double area = 0;
        for (int i = 0; i < 4; i++) {
            int[] a = corners[i];
            int[] b = corners[(i + 1) % 4];
            area += (double) a[0] * b[1] - (double) b[0] * a[1];
        }
        if (Math.abs(area) / 2 < MIN_AREA_RATIO * width * height) {
            return null;
        }
        float[] quad = new float[8];
        for (int i = 0; i < 4; i++) {
            quad[i * 2] = corners[i][0] / (float) width;
            quad[i * 2 + 1] = corners[i][1] / (float) height;
        }
        return quad;
    }
}
