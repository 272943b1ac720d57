/*
 * Plain holder of text box settings with public fields and defaults: black text on a transparent
 * background, size 36, the Roboto-Regular font, and line spacing of 1.3.
 */
package com.samsung.android.sdk.pen;

import android.graphics.Color;

/**
 * 文字框
 */
public class SpenSettingTextInfo {
    public int color = Color.BLACK;
    public int bgColor = Color.TRANSPARENT;
    public int style = 0;
    public float size = 36;
    public String font = "Roboto-Regular";
    public int direction = 0;
    public int align = 0;
    public int lineSpacingType = 1;
    public float lineSpacing = 1.3f;

    public int lineIndent = 0;
    public int bulletType = 0;

    public boolean isRTLmode = false;//from right to left.
}
