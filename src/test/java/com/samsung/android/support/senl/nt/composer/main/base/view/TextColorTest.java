/*
 * Checks that tapping a palette colour sets a foreground colour span over the selected range of
 * the body text. mEditor is built by a field initializer, so each test instance opens its own new
 * note and close shuts it.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view;

import static com.samsung.android.support.senl.nt.composer.main.base.view.OpenEditor.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.textspan.SpenForegroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.support.senl.nt.composer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rich-text toolbar's text colour opens its palette, and a colour tapped there colours the selected text. */
@RunWith(RobolectricTestRunner.class)
public class TextColorTest {
    private final OpenEditor mEditor = new OpenEditor();

    @After
    public void close() {
        mEditor.close();
    }

    @Test
    public void colourTappedInThePaletteColoursTheSelectedText() {
        SpenObjectTextBox body = mEditor.composer.getComposerModel().getDoc().getBodyText();
        // changeSelectedText writes "Hello world" into the body, and setSelection(0, 5) then
        // covers "Hello".
        mEditor.composer.getTextManager().changeSelectedText("Hello world");
        body.setSelection(0, 5);

        mEditor.controller.get().findViewById(R.id.richtext_textColorBtn).performClick();
        idle();
        // The palette is the first child of the preset colour layout inside the latest popup
        // window's content.
        ViewGroup palette = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.preset_color_layout)).getChildAt(0);
        // The first page's second colour.
        ((ViewGroup) palette.getChildAt(0)).getChildAt(1).performClick();
        idle();

        SpenForegroundColorSpan colour = null;
        // The loop keeps the last SpenForegroundColorSpan in the span list.
        for (SpenTextSpanBase span : body.getTextSpan()) {
            if (span instanceof SpenForegroundColorSpan) {
                colour = (SpenForegroundColorSpan) span;
            }
        }
        // The end 5 matches the selection's end; the colour value is only checked to be non-zero.
        assertEquals(5, colour.getEnd());
        assertTrue(colour.getColor() != 0);
    }
}
