package com.samsung.android.sdk.pen.document.textspan;

/**
 * A spelling correction in the text: the corrected range is underlined, and keeps the text it
 * replaced (original text); removed text can be shown in its own colour and struck through.
 */
public final class SpenSpellCorrectionSpan extends SpenTextSpanBase {
    private int mUnderlineColor;
    private String mOriginalText = "";
    private int mTextColor = 0xFF000000;
    private boolean mIsTextColorEnabled;
    private boolean mIsStrikeThroughEnabled;

    public SpenSpellCorrectionSpan() {
        super(22);
    }

    public SpenSpellCorrectionSpan(int startIndex, int endIndex, int behavior, int underlineColor, String originalText) {
        super(22, startIndex, endIndex, behavior);
        mUnderlineColor = underlineColor;
        mOriginalText = originalText;
    }

    public int getUnderlineColor() {
        return mUnderlineColor;
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
    }

    public String getOriginalText() {
        return mOriginalText;
    }

    public void setOriginalText(String text) {
        mOriginalText = text;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public boolean isTextColorEnabled() {
        return mIsTextColorEnabled;
    }

    public void setTextColorEnabled(boolean enable) {
        mIsTextColorEnabled = enable;
    }

    public boolean isStrikeThroughEnabled() {
        return mIsStrikeThroughEnabled;
    }

    public void setStrikeThroughEnabled(boolean enable) {
        mIsStrikeThroughEnabled = enable;
    }
}
