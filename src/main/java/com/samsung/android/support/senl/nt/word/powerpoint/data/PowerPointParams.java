/*
 * Fixed slide geometry of 1870 by 1323 with no margins, plus the pptx font sizing for recognized
 * and plain text.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.data;

import com.samsung.android.support.senl.nt.word.base.data.OfficeParams;

public class PowerPointParams extends OfficeParams {

    public static final int TEXT_RECOGNIZE_DEFAULT_FONT_SIZE = 30;

    public PowerPointParams() {
        mWidth = 1870;
        mHeight = 1323;
        mMarginLeft = 0;
        mMarginRight = 0;
        mMarginTop = 0;
        mMarginBottom = 0;

    }

    @Override
    public Integer[] getSizesRecognize() {
        // Nine recognition sizes, in descending order.
        return new Integer[]{60, 57, 54, 51, 47, 44, 41, 38, 35};
    }

    @Override
    public int getTextRecognizeDefaultFontSize() {
        return TEXT_RECOGNIZE_DEFAULT_FONT_SIZE;
    }

    public static final double FONT_SIZE_DEFAULT = 50;

    @Override
    public double getFontSize(int fontSize) {
        // Truncates (fontSize minus the base delta) times 2.2, so a difference of 10 gives 22.0.
        return (int) ((fontSize - getFontSizeDelta()) * 2.2);
    }
}
