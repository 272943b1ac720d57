package com.samsung.android.support.senl.nt.word.base.data;

import java.util.Locale;

/**
 * Page geometry, margins and font sizes shared by the Word and PowerPoint exports. Subclasses set
 * the page size and margins and map note font sizes to document font sizes.
 */
public abstract class OfficeParams {
    private static final int CONTENT_TEXT_SIZE = 14;
    private static final int CONTENT_TEXT_COLOR = 0xFF252525;
    private static final int BORDER_COLOR = 0xFFD0D0D0;

    public int mWidth;
    public int mHeight;
    public int mMarginLeft;
    public int mMarginTop;
    public int mMarginRight;
    public int mMarginBottom;
    public double mBgLeftIndentation;
    private int mFontSizeDelta;

    public abstract double getFontSize(int size);

    /** Font sizes tried for recognized text, largest first; empty when one size fits all. */
    public abstract Integer[] getSizesRecognize();

    public abstract int getTextRecognizeDefaultFontSize();

    /** The size for a block of recognized text: the more lines, the smaller the size. */
    public int getFontSizeTextRecognize(int lineCount) {
        Integer[] sizes = getSizesRecognize();
        if (sizes == null || sizes.length == 0 || lineCount <= 0) {
            return getTextRecognizeDefaultFontSize();
        }
        return sizes[Math.min(lineCount, sizes.length) - 1];
    }

    public int getFontSizeDelta() {
        return mFontSizeDelta;
    }

    public void setFontSizeDelta(int fontSizeDelta) {
        mFontSizeDelta = fontSizeDelta;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public int getContentTextSize() {
        return CONTENT_TEXT_SIZE;
    }

    public int getContentTextColor() {
        return CONTENT_TEXT_COLOR;
    }

    public int getBorderColor() {
        return BORDER_COLOR;
    }

    /** An ARGB color as "#RRGGBB". */
    public String toHexaStringColor(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }
}
