package com.samsung.android.sdk.pen.setting.colorpalette;

import android.graphics.Color;

/** A colour child's colour: hue, saturation and value, its opacity and its name. */
public class SpenPaletteColorInfo {
    public final float[] hsv = new float[3];
    public int alpha = 255;
    public String name;

    public void setColor(float[] hsvColor, int alpha, String name) {
        System.arraycopy(hsvColor, 0, hsv, 0, 3);
        this.alpha = alpha;
        this.name = name;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }
}
