/*
 * Paints a skewed white quadrilateral on a dark background twice: as a luminance array for a
 * camera frame and as an ARGB bitmap for the photo. The frame goes through DetectTask to the
 * detect engine, and the listener's points are checked against PAGE as fractions of the frame
 * size. Those points then become the vertexes of a DocScanData passed to SmartScanRectifyWrapper,
 * and the output bitmap is checked for size and colour. A second test checks RectifyUtil's hit
 * test for a slanted edge. Frame implements Image with just one packed luminance plane.
 */
package com.samsung.android.support.senl.docscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.Image;

import com.samsung.android.support.senl.docscan.detect.controller.DetectLibWrapper;
import com.samsung.android.support.senl.docscan.detect.presenter.DetectTask;
import com.samsung.android.support.senl.docscan.model.DocScanData;
import com.samsung.android.support.senl.docscan.rectify.presenter.SmartScanRectifyWrapper;
import com.samsung.android.support.senl.docscan.rectify.util.RectifyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/** A camera frame showing a page is detected as a quadrilateral, and the page is rectified from it. */
@RunWith(RobolectricTestRunner.class)
public class DocScanTest {
    /**
     * The frame and the photo share these dimensions, so detect points that are normalised to the
     * frame also map onto the photo.
     */
    private static final int W = 200;
    private static final int H = 160;
    // A skewed white page on a dark table: top-left, top-right, bottom-right, bottom-left.
    private static final float[][] PAGE = {{40, 20}, {170, 30}, {160, 140}, {30, 130}};

    @Test
    public void detectedPageIsRectified() {
        // luma holds one byte per pixel for the detector, 235 on the page and 30 off it. pixels
        // holds the same scene as ARGB for the rectifier.
        byte[] luma = new byte[W * H];
        Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                boolean page = inside(x, y);
                // The cast turns 235 into the negative Java byte -21, but the buffer still carries
                // the unsigned value 235.
                luma[y * W + x] = (byte) (page ? 235 : 30);
                pixels[y * W + x] = page ? Color.WHITE : Color.rgb(30, 30, 30);
            }
        }
        photo.setPixels(pixels, 0, W, 0, 0, W, H);

        AtomicReference<float[]> found = new AtomicReference<>();
        // found is read only after run and release, so the test relies on the listener firing
        // during run.
        DetectLibWrapper.createEngine();
        // A failed detection stores null, which then fails the assertNotNull below.
        DetectLibWrapper.setDetectListener((isSuccessed, points) -> found.set(isSuccessed ? points : null));
        new DetectTask(new Frame(luma), ByteBuffer.wrap(luma), () -> true).run();
        DetectLibWrapper.release();

        float[] quad = found.get();
        assertNotNull(quad);
        PointF[] vertexes = new PointF[4];
        for (int i = 0; i < 4; i++) {
            // quad is flat x,y pairs normalised to the frame. For example, the top-left corner is
            // 40/200 = 0.2 across and 20/160 = 0.125 down, and each coordinate may be off by 0.02,
            // which is 4 px across and 3.2 px down.
            assertEquals(PAGE[i][0] / W, quad[i * 2], 0.02f);
            assertEquals(PAGE[i][1] / H, quad[i * 2 + 1], 0.02f);
            vertexes[i] = new PointF(quad[i * 2], quad[i * 2 + 1]);
        }

        SmartScanRectifyWrapper.initialize();
        // Only the vertexes are set on DocScanData, and the photo is the ARGB copy of the same
        // scene.
        Bitmap page = SmartScanRectifyWrapper.execute(new DocScanData(null, null, null, vertexes), photo);

        assertNotNull(page);
        // The expected size follows the page's edge lengths. The top edge from (40,20) to (170,30)
        // is about 130 px and the left edge from (40,20) to (30,130) about 110 px, each ±4.
        assertEquals(130, page.getWidth(), 4);
        assertEquals(110, page.getHeight(), 4);
        // The centre has to be page white, and the pixel at (3,3) near the corner must also be
        // light. That shows little of the dark table, whose red is 30, is left at the border.
        assertTrue(Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() / 2)) > 200);
        assertTrue(Color.red(page.getPixel(3, 3)) > 150);
    }

    /**
     * Worked: the edge has slope 50/200, so at x=170 its y is 117.5. The touch at y=130 is 12.5 px
     * below that vertically and about 12.1 px away perpendicularly (12.5 × 200/√42500).
     */
    @Test
    public void touchBesideASlantedEdgeIsOnTheEdge() {
        // 12 px off the edge from (100,100) to (300,150), within a 24 px handler.
        assertTrue(RectifyUtil.isOverlappedOnLine(new PointF(170, 130), new PointF(100, 100), new PointF(300, 150), 24));
    }

    /**
     * For each edge a→b in corner order, the cross product (b−a)×(p−a) must not be negative. With
     * y growing down, the corners run clockwise on screen, so points inside and on the border give
     * ≥ 0. For example, (100,80) against the top edge gives 130·60 − 10·60 = 7200.
     */
    private static boolean inside(int x, int y) {
        for (int i = 0; i < 4; i++) {
            float[] a = PAGE[i];
            float[] b = PAGE[(i + 1) % 4];
            if ((b[0] - a[0]) * (y - a[1]) - (b[1] - a[1]) * (x - a[0]) < 0) {
                return false;
            }
        }
        return true;
    }

    /** One preview frame as the camera's image reader hands it on: its luminance plane. */
    private static class Frame extends Image {
        /**
         * The plane is built once, but each getBuffer call wraps luma anew, so every reader starts
         * at position 0.
         */
        private final Plane mLuma;

        Frame(byte[] luma) {
            mLuma = new Plane() {
                @Override
                public int getRowStride() {
                    // A row stride equal to the width and a pixel stride of 1 describe packed
                    // rows, matching how luma was filled at y*W+x.
                    return W;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(luma);
                }
            };
        }

        @Override
        public int getFormat() {
            return android.graphics.ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return W;
        }

        @Override
        public int getHeight() {
            return H;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        public int getTransform() {
            return 0;
        }

        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{mLuma};
        }

        @Override
        public void close() {
        }

        @Override
        public Rect getCropRect() {
            // The crop rect covers the whole frame.
            return new Rect(0, 0, W, H);
        }
    }
}
