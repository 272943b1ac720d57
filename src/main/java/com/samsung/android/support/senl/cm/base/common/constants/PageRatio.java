/*
 * Page proportions: A4 width and height in millimetres, plus height-to-width ratios.
 */
package com.samsung.android.support.senl.cm.base.common.constants;

public class PageRatio {

    public static final float A4_WIDTH = 210.0f;
    public static final float A4_HEIGHT = 297.0f;
    /**
     * 297 / 210 ≈ 1.4142857, and OLDPAGE_RATIO is 4 / 3.
     */
    public static final float A4_RATIO = 1.4142857f;
    public static final float OLDPAGE_RATIO = 1.3333334f;
    public static final float LONG = 2.0f;
}
