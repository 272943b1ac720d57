/*
 * Gives the popup a Marker pen at size level 40, finds the size slider by walking the view tree
 * for the content description "SIZE", and clicks the last child of the slider's parent row. The
 * listener must then have received exactly one size change, at level 41. The popup's pen info must
 * also hold 41, so the click both reports the new level and stores it.
 */
package com.samsung.android.support.senl.addons.brush.view.popup;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.common.SpenSlider;
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenSettingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The brush's pen setting popup reports the size level its plus button steps to. */
@RunWith(RobolectricTestRunner.class)
public class PenSettingPopupViewTest {
    @Test
    public void thePlusButtonReportsTheNextSizeLevel() {
        PenSettingPopupView popup = new PenSettingPopupView(RuntimeEnvironment.getApplication(), true);
        List<Integer> levels = new ArrayList<>();
        // Only onSizeChanged records anything; the other callbacks are ignored.
        popup.setActionListener(new SpenBrushPenSettingLayout.ActionListener() {
            @Override
            public void onOpacityChanged(int color) {
            }

            @Override
            public void onSizeChanged(float size, int sizeLevel) {
                levels.add(sizeLevel);
            }

            @Override
            public void onPenChanged(String penName) {
            }

            @Override
            public void onDensityChanged(int density) {
            }
        });
        SpenSettingUIPenInfo pen = new SpenSettingUIPenInfo();
        pen.name = "com.samsung.android.sdk.pen.pen.preload.Marker";
        pen.sizeLevel = 40;
        pen.color = Color.RED;
        // Fills the pen's hsv array from the same red, so its colour and HSV values agree.
        Color.colorToHSV(pen.color, pen.hsv);
        popup.setPenInfo(pen);

        SpenSlider size = findSlider(popup, "SIZE");
        ViewGroup row = (ViewGroup) size.getParent();
        // The last child of the slider's row is taken as the plus button. performClick runs its
        // click handler at once, so the listener has been called by the next line.
        row.getChildAt(row.getChildCount() - 1).performClick();

        // One click must report exactly one change, stepping 40 to 41.
        assertEquals(1, levels.size());
        assertEquals(41, (int) levels.get(0));
        assertEquals(41, popup.getPenInfo().sizeLevel);
    }

    /**
     * Depth-first search in child order that returns the first SpenSlider whose content
     * description equals name.
     */
    private static SpenSlider findSlider(View view, String name) {
        if (view instanceof SpenSlider && name.contentEquals(view.getContentDescription())) {
            return (SpenSlider) view;
        }
        // Each child subtree is searched in full before the next child.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SpenSlider slider = findSlider(((ViewGroup) view).getChildAt(i), name);
                if (slider != null) {
                    return slider;
                }
            }
        }
        // Reached when neither this view nor any of its descendants matches.
        return null;
    }
}
