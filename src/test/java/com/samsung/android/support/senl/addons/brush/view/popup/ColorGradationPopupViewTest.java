/*
 * Checks that the brush's colour gradation popup, created with one HSV colour and then given
 * another, passes the later colour to the result object handed to hide, and is not visible
 * afterwards.
 */
package com.samsung.android.support.senl.addons.brush.view.popup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The brush's colour gradation popup, built on the pen picker, hands on the colour picked when it hides. */
@RunWith(RobolectricTestRunner.class)
public class ColorGradationPopupViewTest {
    @Test
    public void hidingThePopupHandsOnThePickedColour() {
        ColorGradationPopupView popup = new ColorGradationPopupView(RuntimeEnvironment.getApplication(), 1,
                new float[] {120f, 0.5f, 0.25f});
        popup.setCurrentColor(new float[] {200f, 1f, 0.5f});
        // A one-element array lets the anonymous result object keep what setResult receives, for
        // the assertion below.
        Object[] result = new Object[1];
        popup.hide(new ISettingPopupView.IPopupResult() {
            @Override
            public Object getResult() {
                return result[0];
            }

            @Override
            public void setResult(Object data) {
                result[0] = data;
            }
        });
        // Expects the colour set after construction, not {120, 0.5, 0.25}, compared within 0.001
        // per component.
        assertArrayEquals(new float[] {200f, 1f, 0.5f}, (float[]) result[0], 0.001f);
        assertFalse(popup.isVisible());
    }
}
