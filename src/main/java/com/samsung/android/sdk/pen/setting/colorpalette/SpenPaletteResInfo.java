package com.samsung.android.sdk.pen.setting.colorpalette;

/** A child that shows an image (a button) instead of a colour, and its hover description. */
public class SpenPaletteResInfo {
    public int resId;
    public CharSequence description;

    public void setRes(int resId, CharSequence description) {
        this.resId = resId;
        this.description = description;
    }
}
