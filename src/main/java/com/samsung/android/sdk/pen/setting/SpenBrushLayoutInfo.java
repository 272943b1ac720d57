package com.samsung.android.sdk.pen.setting;

/**
 * How SpenSettingBrushLayout lays out its pen and colour bars: the pen view's type, whether the
 * bars can be moved and start opened, each bar's length and thickness as parts of the layout's
 * width (and shorter side), its side (0 bottom, 1 right, 2 left, 3 top) and the space between the
 * bars.
 */
public class SpenBrushLayoutInfo {
    public int style;
    /** 1: the pens collapse to the current one until the bar is opened; 2: all pens always show */
    public int penViewType;
    public boolean moveable;
    public boolean isOpened;
    public float penWidthRatio;
    public float penHeightRatio;
    public int penAlign;
    public float colorWidthRatio;
    public float colorHeightRatio;
    public int colorAlign;
    public float spaceRatio;

    /** 1: phone, 2: tablet */
    public void setStyle(int style) {
        this.style = style;
    }
}
