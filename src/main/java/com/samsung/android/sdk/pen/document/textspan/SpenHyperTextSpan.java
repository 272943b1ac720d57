package com.samsung.android.sdk.pen.document.textspan;

/**
 * A link found in the text (web address, e-mail, phone number, date ...): its hypertext type and,
 * for a date, the kind of date and time.
 */
public final class SpenHyperTextSpan extends SpenTextSpanBase {
    private int mHyperTextType;
    private int mDateTimeType;

    public SpenHyperTextSpan() {
        super(8);
    }

    public SpenHyperTextSpan(int startIndex, int endIndex, int behavior) {
        super(8, startIndex, endIndex, behavior);
    }

    public int getHyperTextType() {
        return mHyperTextType;
    }

    public void setHyperTextType(int type) {
        mHyperTextType = type;
    }

    public int getDateTimeType() {
        return mDateTimeType;
    }

    public void setDateTimeType(int type) {
        mDateTimeType = type;
    }
}
