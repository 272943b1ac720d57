package com.samsung.android.sdk.pen.setting.handwriting;

import android.content.Context;

import com.samsung.android.spen.R;

/**
 * What the setting views show for each pen of the SDK: its name to read out, its picture and how
 * broad its tip is drawn.
 */
public final class SpenPenResource {
    /** One pen's look in the setting views. */
    public static final class SettingResource {
        public final String penName;
        public final int descriptionId;
        public final int imageId;
        /** The tip's breadth as a part of the pen's breadth. */
        public final float tipRatio;

        SettingResource(String penName, int descriptionId, int imageId, float tipRatio) {
            this.penName = penName;
            this.descriptionId = descriptionId;
            this.imageId = imageId;
            this.tipRatio = tipRatio;
        }
    }

    private static final String PRELOAD = "com.samsung.android.sdk.pen.pen.preload.";

    private SpenPenResource() {
    }

    /** @return the pen's look, or null for a pen the setting views don't show */
    public static SettingResource getPenSettingResource(Context context, String penName) {
        if (penName == null || !penName.startsWith(PRELOAD)) {
            return null;
        }
        switch (penName.substring(PRELOAD.length())) {
            case "FountainPen":
                return new SettingResource(penName, R.string.pen_string_fountain_pen, R.drawable.fountain_body, 0.3f);
            case "InkPen":
            case "InkPen2":
                return new SettingResource(penName, R.string.pen_string_pen, R.drawable.pen_body, 0.3f);
            case "ObliquePen":
                return new SettingResource(penName, R.string.pen_string_calligraphy_pen, R.drawable.calligraphy_body, 0.5f);
            case "Pencil":
            case "Pencil2":
                return new SettingResource(penName, R.string.pen_string_pencil, R.drawable.pencil_body, 0.25f);
            case "BrushPen":
                return new SettingResource(penName, R.string.pen_string_brush, R.drawable.brush_body, 0.6f);
            case "Marker":
                return new SettingResource(penName, R.string.pen_string_marker_pen, R.drawable.marker_body, 0.8f);
            case "Marker3":
            case "Marker4":
                return new SettingResource(penName, R.string.pen_string_highlighter_pen, R.drawable.highlighter_body, 0.8f);
            case "StraightMarker":
                return new SettingResource(penName, R.string.pen_string_straight_line_marker, R.drawable.marker_body, 0.8f);
            case "StraightHighlighter":
                return new SettingResource(penName, R.string.pen_string_straight_line_highlighter, R.drawable.highlighter_body, 0.8f);
            default:
                return null;
        }
    }

    /** The string that names the pen (the plain "pen" for one the views don't know). */
    public static int getPenDescriptionID(String penName) {
        SettingResource resource = getPenSettingResource(null, penName);
        return resource == null ? R.string.pen_string_pen : resource.descriptionId;
    }

    /** The pen's picture (0 for one the views don't know). */
    public static int getPenResourceID(String penName) {
        SettingResource resource = getPenSettingResource(null, penName);
        return resource == null ? 0 : resource.imageId;
    }
}
