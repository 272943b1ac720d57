package com.samsung.android.sdk.pen;

/** The paint bucket of the painting view: the colour it fills an area with. */
public class SpenSettingFillColorInfo {
    public int color = 0xFF000000;

    public SpenSettingFillColorInfo() {
    }

    public SpenSettingFillColorInfo(SpenSettingFillColorInfo info) {
        color = info.color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpenSettingFillColorInfo && ((SpenSettingFillColorInfo) o).color == color;
    }

    @Override
    public int hashCode() {
        return color;
    }
}
