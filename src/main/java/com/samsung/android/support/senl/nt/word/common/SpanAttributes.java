/*
 * Holds the character formatting of one text range: start and end offsets plus bold, italic,
 * underline and strikethrough flags, a font size, and foreground and background colours kept as
 * strings. Every field is read and written through plain getters and setters with no checks. The
 * three-argument constructor copies the style of another instance onto a new range.
 */
package com.samsung.android.support.senl.nt.word.common;

public class SpanAttributes {

    private String mBackgroundColor;
    private int mEnd;
    /**
     * Stays 0.0 until set; the colour fields likewise stay null and the four flags stay false.
     */
    private double mFontSize;
    private String mForegroundColor;
    private boolean mIsBold;
    private boolean mIsItalic;
    private boolean mIsStrikethrough;
    private boolean mIsUnderline;
    private int mStart;

    /**
     * Leaves every style attribute at its default; nothing here or in setStart and setEnd checks
     * that start is not greater than end.
     */
    public SpanAttributes(int start, int end) {
        this.mStart = start;
        this.mEnd = end;
    }

    /**
     * Copies all seven style attributes but not the range, so one style can be reused on several
     * ranges. spanAttributes must be non-null or the first getter call throws
     * NullPointerException.
     */
    public SpanAttributes(int start, int end, SpanAttributes spanAttributes) {
        this.mStart = start;
        this.mEnd = end;
        setBold(spanAttributes.isBold());
        setItalic(spanAttributes.isItalic());
        setUnderline(spanAttributes.isUnderline());
        setStrikethrough(spanAttributes.isStrikethrough());
        setFontSize(spanAttributes.getFontSize());
        setForegroundColor(spanAttributes.getForegroundColor());
        setBackgroundColor(spanAttributes.getBackgroundColor());
    }

    public String getBackgroundColor() {
        return this.mBackgroundColor;
    }

    public int getEnd() {
        return this.mEnd;
    }

    public double getFontSize() {
        return this.mFontSize;
    }

    public String getForegroundColor() {
        return this.mForegroundColor;
    }

    public int getStart() {
        return this.mStart;
    }

    public boolean isBold() {
        return this.mIsBold;
    }

    public boolean isItalic() {
        return this.mIsItalic;
    }

    public boolean isStrikethrough() {
        return this.mIsStrikethrough;
    }

    public boolean isUnderline() {
        return this.mIsUnderline;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    public void setBold(boolean bold) {
        this.mIsBold = bold;
    }

    public void setEnd(int end) {
        this.mEnd = end;
    }

    public void setFontSize(double fontSize) {
        this.mFontSize = fontSize;
    }

    public void setForegroundColor(String foregroundColor) {
        this.mForegroundColor = foregroundColor;
    }

    public void setItalic(boolean italic) {
        this.mIsItalic = italic;
    }

    public void setStart(int start) {
        this.mStart = start;
    }

    public void setStrikethrough(boolean strikethrough) {
        this.mIsStrikethrough = strikethrough;
    }

    public void setUnderline(boolean underline) {
        this.mIsUnderline = underline;
    }

    /**
     * Colours are wrapped in single quotes, so an unset colour prints as 'null'.
     */
    public String toString() {
        return "SpanAttributes{mStart=" + this.mStart + ", mEnd=" + this.mEnd + ", mIsBold=" + this.mIsBold + ", mIsItalic=" + this.mIsItalic + ", mIsUnderline=" + this.mIsUnderline + ", mIsStrikethrough=" + this.mIsStrikethrough + ", mForegroundColor='" + this.mForegroundColor + "', mBackgroundColor='" + this.mBackgroundColor + "', mFontSize=" + this.mFontSize + "}";
    }
}
