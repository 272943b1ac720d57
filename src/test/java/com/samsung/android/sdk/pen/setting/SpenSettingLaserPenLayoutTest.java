/*
 * Builds the laser pen settings panel in a set-up activity, gives it a line-type laser with a
 * fade-out time of 10, and clicks the slow fade-off option. The panel must report exactly one
 * changed info, carrying a fade-out time of 100. The starting value of 10 makes sure the reported
 * 100 comes from the click and not from the info passed in.
 */
package com.samsung.android.sdk.pen.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSettingUILaserPenInfo;
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor;
import com.samsung.android.sdk.pen.setting.pencommon.SpenColorSettingInfo;
import com.samsung.android.spen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The laser pen panel reports the line's fade-out time chosen in its line options. */
@RunWith(RobolectricTestRunner.class)
public class SpenSettingLaserPenLayoutTest {
    @Test
    public void choosingTheLongLastingLineReportsItsFadeOutTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup container = activity.findViewById(android.R.id.content);
        // The panel is built with the activity's content view as its container and then added to
        // it, so its views are attached when clicked.
        SpenSettingLaserPenLayout panel = new SpenSettingLaserPenLayout(activity, container, new ArrayList<>(Arrays.asList(1)),
                new ArrayList<SpenHSVColor>(), new SpenColorSettingInfo(null, 4), true);
        container.addView(panel);
        SpenSettingUILaserPenInfo line = new SpenSettingUILaserPenInfo();
        // The line type is set so the line options, including the fade-off choices, apply to this
        // info.
        line.type = SpenSettingUILaserPenInfo.LASER_TYPE_LINE;
        line.fadeOutTime = 10;
        panel.setInfo(line);
        List<SpenSettingUILaserPenInfo> reported = new ArrayList<>();
        // The listener is set after setInfo, so that call's own effects, if any, are not counted.
        panel.setLaserPenInfoChangedListener(reported::add);

        // Clicking the slow fade-off option must cause exactly one report with a fade-out time of
        // 100.
        panel.findViewById(R.id.line_option_fade_off_slow).performClick();
        assertEquals(1, reported.size());
        assertEquals(100, reported.get(0).fadeOutTime);
    }
}
