/*
 * Runs the SecMOCR engine on synthetic images made of white pixels with dark bars. The order of
 * calls matters: before init succeeds, run_ARGB returns the unknown-error status, and a failed
 * init with language 99 leaves it failing. After init with language 13, run on an RGB image finds
 * one block per bar, and run_ARGB on an image with scale 2f doubles every corner. A blank image
 * gives the no-text status. The same Page object is passed to every run and is overwritten each
 * time, which the final blockCount of 0 shows.
 */
package com.samsung.ocr;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.samsung.android.ocr.MOCRConstants.MOCRPxlFmt;
import com.samsung.android.ocr.MOCRConstants.MOCRStatus;
import com.samsung.android.ocr.MOCRImage;
import com.samsung.android.ocr.MOCRResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recognition through the OCR engine library: language set-up, status and result conversion. */
@RunWith(RobolectricTestRunner.class)
public class SecMOCRTest {
    private static final int WIDTH = 40;
    private static final int HEIGHT = 30;

    /** A white image, bytesPerPixel bytes a pixel, with dark bars over the given inclusive boxes. */
    private static byte[] image(int bytesPerPixel, int[]... boxes) {
        // The buffer holds one entry per channel, for example 40 × 30 × 4 = 4800 bytes for RGBA.
        byte[] data = new byte[WIDTH * HEIGHT * bytesPerPixel];
        // 0xFF in every byte makes each pixel white and, in the 4-byte form, also fully opaque.
        Arrays.fill(data, (byte) 0xFF);
        for (int[] box : boxes) {
            // Box bounds are inclusive on both ends, so {4, 5, 20, 9} darkens x 4 to 20 on rows 5
            // to 9.
            for (int y = box[1]; y <= box[3]; y++) {
                for (int x = box[0]; x <= box[2]; x++) {
                    // Only the first three bytes of a pixel are darkened, so an RGBA pixel keeps
                    // alpha 0xFF; pixel (4, 5) at 4 bytes a pixel starts at (5 × 40 + 4) × 4 =
                    // 816.
                    Arrays.fill(data, (y * WIDTH + x) * bytesPerPixel, (y * WIDTH + x) * bytesPerPixel + 3, (byte) 0x10);
                }
            }
        }
        return data;
    }

    @Test
    public void recognitionNeedsALanguageAndBoxesEachLineAtTheImageScale() {
        int[] first = {4, 5, 20, 9};
        int[] second = {10, 18, 35, 21};
        SecMOCR engine = new SecMOCR();
        MOCRResult.Page page = new MOCRResult.Page();
        // This image is only ever passed to run_ARGB, and its coordinates come back multiplied by
        // 2.
        MOCRImage scaled = new MOCRImage(image(4, first, second), WIDTH, HEIGHT, MOCRPxlFmt.RGBA8888.getValue(), 2f);
        // This call comes before any init, so it shows that recognition refuses to run with no
        // language set.
        assertEquals(MOCRStatus.MOCRUnknownError.getValue(), engine.run_ARGB(scaled, page));
        assertEquals(MOCRStatus.MOCRUnknownError.getValue(), engine.init(engine.cvtToLang(99)));
        // The failed init at the previous step does not leave the engine usable.
        assertEquals(MOCRStatus.MOCRUnknownError.getValue(), engine.run_ARGB(scaled, page));

        assertEquals(MOCRStatus.MOCRSuccess.getValue(), engine.init(engine.cvtToLang(13)));
        assertEquals(MOCRStatus.MOCRSuccess.getValue(), engine.run(image(3, first, second), WIDTH, HEIGHT, MOCRPxlFmt.RGB, page));
        assertEquals(2, page.blockCount);
        // Index 0 of a block's rectangle is its top-left corner, the first bar's (4, 5).
        assertEquals(new Point(4, 5), page.blocks[0].bRect[0]);
        // Index 2 is the inclusive bottom-right corner, so the second bar's far corner is (35,
        // 21).
        assertEquals(new Point(35, 21), page.blocks[1].lines[0].lRect[2]);

        assertEquals(MOCRStatus.MOCRSuccess.getValue(), engine.run_ARGB(scaled, page));
        // With scale 2, the corner (4, 5) of the first word comes back as (8, 10).
        assertEquals(new Point(8, 10), page.blocks[0].lines[0].words[0].wRect[0]);
        // In the same way, the second block's far corner (35, 21) becomes (70, 42).
        assertEquals(new Point(70, 42), page.blocks[1].bRect[2]);

        // image(3) with no boxes is all white, so no text is found and the previous result is
        // cleared.
        assertEquals(MOCRStatus.MOCRNoTextDetection.getValue(), engine.run(image(3), WIDTH, HEIGHT, MOCRPxlFmt.RGB, page));
        assertEquals(0, page.blockCount);
    }
}
