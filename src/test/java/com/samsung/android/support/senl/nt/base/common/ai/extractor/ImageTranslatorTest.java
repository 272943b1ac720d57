/*
 * Robolectric test of ImageTranslatorManager's image overlay: a bitmap is handed in, and the
 * overlay helper is started only when the image holds something OCR reads as text. Whether the
 * helper was reached is read back from its log lines. Each call still reports to the result
 * callback, so a blank image adds one entry and an inked one adds another.
 */
package com.samsung.android.support.senl.nt.base.common.ai.extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The PDF translation's image overlay: text is found and extracted by OCR before the overlay. */
@RunWith(RobolectricTestRunner.class)
public class ImageTranslatorTest {

    /**
     * Counts "init called" messages under the overlay helper's log tag, the one sign in this test
     * that the overlay step was entered.
     */
    private static int overlayInits() {
        return (int) ShadowLog.getLogsForTag("DeepSky-ImageOverlayHelper").stream()
                .filter(log -> log.msg.startsWith("init called")).count();
    }

    @Test
    public void anImageWithTextIsExtractedAndHandedToTheOverlayWhichHasNoTranslationEngine() {
        Context context = RuntimeEnvironment.getApplication();
        ImageTranslatorManager manager = new ImageTranslatorManager(context);
        assertTrue(manager.isSupported());
        List<Bitmap> results = new ArrayList<>();

        Bitmap blank = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        manager.executeImageOverlay(blank, results::add);
        // A white 60×40 image yields no text, so the overlay is never started, though the callback
        // still gets a result, which is the first of the two counted below.
        assertEquals(0, overlayInits());

        Bitmap inked = blank.copy(Bitmap.Config.ARGB_8888, true);
        // Draws a black bar 40 px wide and 4 px high across the middle rows, enough ink to be
        // taken as text.
        for (int x = 10; x < 50; x++) {
            for (int y = 18; y < 22; y++) {
                inked.setPixel(x, y, Color.BLACK);
            }
        }
        manager.executeImageOverlay(inked, results::add);
        assertEquals(1, overlayInits());
        assertEquals(2, results.size());
        // The overlay ran once but, having no translation engine, hands back null for the inked
        // image while the manager's state still ends as COMPLETE.
        assertNull(results.get(1));
        assertEquals(ImageTranslator.TranslatorState.COMPLETE, manager.getTranslatorState());
    }
}
