/*
 * Defines the four preset highlighters that Default.Highlighter wraps. Each constructor fills in
 * the toolbar icons, SDK pen class name, color and sizes. All four start at size 40 and sizeLevel
 * 50. Marker4 and StraightHighlighter share one icon pair, and Marker3 and StraightMarker share
 * the other.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.constants;

import com.samsung.android.support.senl.nt.composer.R;

import java.util.ArrayList;

public class DefaultHighlighters {
    public static final class Marker4 extends AbsSPenExtraInfo {
        public Marker4() {
            penDrawableId = R.drawable.comp_hw_toolbar_ic_marker_pen;
            penDrawableColorId = R.drawable.comp_hw_toolbar_ic_marker_pen_color;
            name = "com.samsung.android.sdk.pen.pen.preload.Marker4";
            size = 40;
            sizeLevel = 50;
            color = 0x73FFCB30;
            // The older Marker name maps here, so Default.findSPenInfo resolves a stored old name
            // to Marker4.
            legacyNames = new ArrayList<>();
            legacyNames.add("com.samsung.android.sdk.pen.pen.preload.Marker");
        }
    }

    /**
     * Differs from Marker4 only in name, color and the straight flag, and has no legacy names, so
     * only its current name matches.
     */
    public static final class StraightHighlighter extends AbsSPenExtraInfo {
        public StraightHighlighter() {
            penDrawableId = R.drawable.comp_hw_toolbar_ic_marker_pen;
            penDrawableColorId = R.drawable.comp_hw_toolbar_ic_marker_pen_color;
            name = "com.samsung.android.sdk.pen.pen.preload.StraightHighlighter";
            // Makes Default.isStraightType report true for this preset.
            isStraightType = true;
            size = 40;
            sizeLevel = 50;
            color = 0x73F05268;
        }
    }

    public static final class Marker3 extends AbsSPenExtraInfo {
        public Marker3() {
            penDrawableId = R.drawable.comp_hw_toolbar_ic_marker_round;
            penDrawableColorId = R.drawable.comp_hw_toolbar_ic_marker_round_color;
            name = "com.samsung.android.sdk.pen.pen.preload.Marker3";
            size = 40;
            sizeLevel = 50;
            color = 0x7337D366;
        }
    }

    public static final class StraightMarker extends AbsSPenExtraInfo {
        public StraightMarker() {
            penDrawableId = R.drawable.comp_hw_toolbar_ic_marker_round;
            penDrawableColorId = R.drawable.comp_hw_toolbar_ic_marker_round_color;
            name = "com.samsung.android.sdk.pen.pen.preload.StraightMarker";
            isStraightType = true;
            size = 40;
            sizeLevel = 50;
            color = 0x737289FF;
        }
    }
}
