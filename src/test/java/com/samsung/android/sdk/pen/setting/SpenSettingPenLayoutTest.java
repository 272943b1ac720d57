/*
 * Checks that the pen settings panel keeps a separate size for each pen. The panel gets two pens
 * (FountainPen at size 30 and Marker at size 50), the current pen is FountainPen, and every info
 * it reports is collected. The test moves the first slider to 70, switches to Marker and back by
 * clicking views that show each pen's name, and reads the latest report after each switch. Helpers
 * build black pen infos, click the first view whose text matches, and find the first SeekBar by
 * walking the view tree.
 */
package com.samsung.android.sdk.pen.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pen setting panel reports the pen chosen, and each pen keeps the size it was last given. */
@RunWith(RobolectricTestRunner.class)
public class SpenSettingPenLayoutTest {
    private static final String FOUNTAIN_PEN = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String MARKER = "com.samsung.android.sdk.pen.pen.preload.Marker";

    /**
     * Every pen is black, so only the name and size level differ between the pens in the list.
     */
    private static SpenSettingUIPenInfo pen(String name, int sizeLevel) {
        SpenSettingUIPenInfo info = new SpenSettingUIPenInfo();
        info.name = name;
        info.sizeLevel = sizeLevel;
        info.color = Color.BLACK;
        Color.colorToHSV(info.color, info.hsv);
        return info;
    }

    /**
     * Unlike the favourite-list helper this click does not idle the main looper, so the test
     * relies on the panel reporting during the click itself; get(0) throws if no view shows the
     * text.
     */
    private static void click(View panel, String text) {
        ArrayList<View> found = new ArrayList<>();
        panel.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Depth-first search returning the first SeekBar at or below the given view, or null if none;
     * the test treats that first slider as the size slider.
     */
    private static SeekBar firstSlider(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar slider = firstSlider(((ViewGroup) view).getChildAt(i));
            if (slider != null) {
                return slider;
            }
        }
        return null;
    }

    @Test
    public void choosingAPenReportsItWithTheSizeItLastHad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup container = activity.findViewById(android.R.id.content);
        SpenSettingPenLayout panel = new SpenSettingPenLayout(activity, container, new ArrayList<>(Arrays.asList(1)),
                new ArrayList<SpenHSVColor>(), null, false);
        container.addView(panel);
        // The list gives each pen its own size (30 and 50), which is what a later switch should
        // bring back.
        panel.setPenInfoList(Arrays.asList(pen(FOUNTAIN_PEN, 30), pen(MARKER, 50)));
        panel.setInfo(pen(FOUNTAIN_PEN, 30));
        List<SpenSettingUIPenInfo> reported = new ArrayList<>();
        panel.setPenInfoChangedListener(reported::add);

        // Only the current pen, FountainPen, moves from 30 to 70; Marker keeps its 50.
        firstSlider(panel).setProgress(70);
        click(panel, "Marker");
        // Switching to Marker reports Marker with its own size, 50, not the 70 just set.
        assertEquals(MARKER, reported.get(reported.size() - 1).name);
        assertEquals(50, reported.get(reported.size() - 1).sizeLevel);
        // Switching back must bring back FountainPen's last size: 70, not the 30 from the list.
        click(panel, "FountainPen");

        SpenSettingUIPenInfo last = reported.get(reported.size() - 1);
        assertEquals(FOUNTAIN_PEN, last.name);
        assertEquals(70, last.sizeLevel);
        // The panel's own current info agrees with the latest report.
        assertEquals(70, panel.getInfo().sizeLevel);
    }
}
