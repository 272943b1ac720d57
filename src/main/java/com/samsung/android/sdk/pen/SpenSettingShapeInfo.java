/*
 * Plain holder of shape drawing settings: line width and color, an optional fill color, and a
 * stroke flag, each with a default.
 */
package com.samsung.android.sdk.pen;

import android.graphics.Color;

/**
 * 形状
 */
public class SpenSettingShapeInfo {
    public float lineSize = 10;
    public int lineColor = Color.BLACK;
    public boolean isFillEnabled = false;
    public int fillColor = Color.BLACK;
    public boolean isStroke = false;
}
