/*
 * Copies one document text span onto an Editable range as an Android style span: bold, italic,
 * underline, text colour or background colour, chosen by the span type. The caller passes start
 * and end already bounded by the Editable's length. Colour spans go through getEndIndex, which can
 * stretch the end by one over a trailing newline; the other styles keep the given end.
 */
package com.samsung.android.support.senl.nt.data.common.legacy.displaycontent;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.samsung.android.sdk.composer.document.sdoc.textspan.SpenTextSpan;

public class TextStyler {
    private final Editable mEditable;
    private final boolean mIsLastContent;

    public TextStyler(Editable editable, boolean isLastContent) {
        this.mEditable = editable;
        mIsLastContent = isLastContent;
    }

    // extend the span over the appended line end when it stops right before it
    private int getEndIndex(int spanEndIndex) {
        // For a non-last content "abc\n" (length 4), end 3 becomes 4; for the last content, or for
        // any other end, the value is unchanged.
        final boolean isLastContentLast = !mIsLastContent && (spanEndIndex == mEditable.length() - 1);
        return isLastContentLast ? spanEndIndex + 1 : spanEndIndex;
    }

    private void setBackgroundColor(int backgroundColor, int start, int end) {
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(backgroundColor);
        mEditable.setSpan(backgroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setBold(int start, int end) {
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        mEditable.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setForegroundColor(int textColor, int start, int end) {
        mEditable.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setItalic(int start, int end) {
        StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
        mEditable.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setUnderLine(int start, int end) {
        UnderlineSpan underlineSpan = new UnderlineSpan();
        mEditable.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setTextStyle(SpenTextSpan sdocSpan, int start, int end) {
        // Any other span type is ignored, and no span is added for it.
        switch (sdocSpan.getType()) {
            case 11:
                setBold(start, end);
                break;
            case 12:
                setItalic(start, end);
                break;
            case 13:
                setUnderLine(start, end);
                break;
            case 14:
                // Only colour ranges are extended, so a coloured run reaching the end of the text
                // also covers its newline.
                end = getEndIndex(end);
                setForegroundColor(sdocSpan.getForegroundColor(), start, end);
                break;
            case 19:
                end = getEndIndex(end);
                setBackgroundColor(sdocSpan.getBackgroundColor(), start, end);
                break;
            default:
                break;
        }
    }
}
