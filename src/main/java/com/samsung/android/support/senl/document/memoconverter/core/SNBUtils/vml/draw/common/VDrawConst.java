/*
 * Default colours, stroke weight and margins shared by the VML drawing code; the shape drawers
 * here pad every shape by DEFAULT_MARGIN_STROKE_IN_REAL and fall back to DEFAULT_FILL_COLOR.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.common;

public class VDrawConst {

    public static final String DEFAULT_STORKE_COLOR = "#FF000000";
    public static final String DEFAULT_FILL_COLOR = "#00000000";
    public static final String DEFAULT_BACKGROUND_COLOR = "#00FFFFFF";
    public static final float DEFAULT_STROKE_WEIGHT = 4f;
    public static final int DEFAULT_MARGIN_STROKE_IN_COORD = 4320;
    public static final int DEFAULT_MARGIN_STROKE_IN_REAL = 40;
    public static final int DEFAULT_LINEPATH_MARGIN = 100;
}
