package com.samsung.android.sdk.pen.util.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Shows colours as the note's colour theme draws them: in the light theme (0) as they are; in the
 * dark theme (1) with their lightness inverted, so that black ink shows white on a dark page and
 * light colours turn dark, with hue, saturation and alpha kept.
 */
public class SpenColorThemeUtil {
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    private int mColorTheme = THEME_LIGHT;

    public SpenColorThemeUtil(Context context) {
    }

    public int getColorTheme() {
        return mColorTheme;
    }

    public void setColorTheme(int colorTheme) {
        mColorTheme = colorTheme;
    }

    public int getColor(int color) {
        if (mColorTheme != THEME_DARK) {
            return color;
        }
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[2] = 1.0f - hsl[2];
        return ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(hsl), Color.alpha(color));
    }

    public void close() {
    }
}
