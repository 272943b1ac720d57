/*
 * Checks that the mini pen settings change the current pen's size and colour and report the pen
 * after each change. The layout is built with the two pen names, given their infos, and set to
 * FountainPen at size 30. It is switched to the size view, where its SeekBar sets 70, and then to
 * the colour view, where a swatch is clicked. The last report must carry the swatch colour while
 * keeping FountainPen's name and the size of 70.
 */
package com.samsung.android.sdk.pen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.spen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mini pen setting changes the current pen's size and colour and reports the pen it shows. */
@RunWith(RobolectricTestRunner.class)
public class SpenSettingPenMiniLayoutTest {
    private static final String FOUNTAIN_PEN = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static final String MARKER = "com.samsung.android.sdk.pen.pen.preload.Marker";

    /**
     * Every pen is black, so the colour reported after a swatch click cannot be mistaken for the
     * starting colour unless the swatch is black.
     */
    private static SpenSettingUIPenInfo pen(String name, int sizeLevel) {
        SpenSettingUIPenInfo info = new SpenSettingUIPenInfo();
        info.name = name;
        info.sizeLevel = sizeLevel;
        info.color = Color.BLACK;
        Color.colorToHSV(info.color, info.hsv);
        return info;
    }

    @Test
    public void sizeSliderAndPaletteChangeThePenThatIsReported() {
        // The activity itself is used as the context, so the layout can be added to its content
        // view and inflate with the activity's theme.
        Context context = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SpenSettingPenMiniLayout layout = new SpenSettingPenMiniLayout(context, new ArrayList<>(Arrays.asList(1)),
                new ArrayList<SpenHSVColor>(), false, Arrays.asList(FOUNTAIN_PEN, MARKER));
        ((ViewGroup) ((android.app.Activity) context).findViewById(android.R.id.content)).addView(layout);
        layout.setPenInfoList(Arrays.asList(pen(FOUNTAIN_PEN, 30), pen(MARKER, 50)));
        layout.setInfo(pen(FOUNTAIN_PEN, 30));
        List<SpenSettingUIPenInfo> reported = new ArrayList<>();
        layout.setPenInfoChangedListener(reported::add);

        // The size slider is only looked up after this view mode is chosen, inside the mini size
        // popup view.
        layout.setViewMode(SpenSettingPenMiniLayout.VIEW_MODE_MINI_PEN_SIZE);
        SeekBar sizeSlider = layout.findViewById(R.id.mini_pen_size_popup_view).findViewById(R.id.seek_bar);
        assertNotNull(sizeSlider);
        // Setting progress on the slider must both report the pen and update the layout's own info
        // to 70.
        sizeSlider.setProgress(70);
        assertEquals(70, reported.get(reported.size() - 1).sizeLevel);
        assertEquals(70, layout.getInfo().sizeLevel);

        layout.setViewMode(SpenSettingPenMiniLayout.VIEW_MODE_MINI_PEN_COLOR);
        // In the colour view the palette's first row is taken, and its third swatch (index 2) is
        // clicked.
        LinearLayout palette = layout.findViewById(R.id.mini_pen_color_popup_view).findViewById(R.id.palette_list);
        ((ViewGroup) palette.getChildAt(0)).getChildAt(2).performClick();
        // The expected colour is entry 2 of the first swatch array, matching the clicked swatch.
        int expected = context.getResources().getIntArray(R.array.spen_setting_swatch_1)[2];
        SpenSettingUIPenInfo last = reported.get(reported.size() - 1);
        // OR with 0xFF000000 forces the alpha byte to fully opaque, so a resource colour stored
        // without alpha still matches the reported ARGB colour.
        assertEquals(expected | 0xFF000000, last.color);
        assertEquals(FOUNTAIN_PEN, last.name);
        // The colour change must keep the size set earlier, so a palette click does not reset the
        // pen.
        assertEquals(70, last.sizeLevel);
    }
}
