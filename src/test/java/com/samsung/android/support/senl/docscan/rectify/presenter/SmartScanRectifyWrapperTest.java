package com.samsung.android.support.senl.docscan.rectify.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.samsung.android.support.senl.docscan.model.DocScanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Document-scan rectify: the page inside the picked corners comes out upright and alone. */
@RunWith(RobolectricTestRunner.class)
public class SmartScanRectifyWrapperTest {

    private static PointF[] corners(float left, float top, float right, float bottom) {
        return new PointF[] {new PointF(left, top), new PointF(right, top), new PointF(right, bottom),
                new PointF(left, bottom)};
    }

    @Test
    public void rectifyKeepsOnlyThePageAndRefusesRepeatedCorners() {
        // A red page in the middle half of a white picture.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                boolean page = x >= 10 && x < 30 && y >= 5 && y < 15;
                picture.setPixel(x, y, page ? Color.RED : Color.WHITE);
            }
        }

        SmartScanRectifyWrapper.initialize();
        Bitmap page = SmartScanRectifyWrapper.execute(
                new DocScanData(null, null, null, corners(0.25f, 0.25f, 0.75f, 0.75f)), picture);
        assertNotNull(page);
        assertEquals(20, page.getWidth());
        assertEquals(10, page.getHeight());
        assertEquals(Color.RED, page.getPixel(0, 0));
        assertEquals(Color.RED, page.getPixel(19, 9));

        SmartScanRectifyWrapper.initialize();
        PointF[] repeated = corners(0.25f, 0.25f, 0.75f, 0.75f);
        repeated[2] = new PointF(0.25f, 0.25f);
        assertNull(SmartScanRectifyWrapper.execute(new DocScanData(null, null, null, repeated), picture));
    }
}
