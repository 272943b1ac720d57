/*
 * A leading-margin span that draws a square drawable of side mSize, centred on the text's font
 * box, only on the line that starts at mStart. Every line still reserves mSize plus the padding as
 * its margin.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.style.DrawableMarginSpan;

public class CustomImageMarginSpan extends DrawableMarginSpan {
    private final Drawable mDrawable;
    private final int mPaddingRight;
    private final int mSize;
    private final int mStart;
    private final boolean mHasLeftMargin;

    public CustomImageMarginSpan(int start, Drawable b, int padding, int size, boolean leftMargin) {
        super(b, padding);
        mDrawable = b;
        mPaddingRight = padding;
        mSize = size;
        mStart = start;
        mHasLeftMargin = leftMargin;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text,
            int start, int end, boolean first, Layout layout) {
        // Other lines keep the margin from getLeadingMargin but get no image.
        if (start != mStart) {
            return;
        }

        // Centering the drawable on vertical
        int ascentLine = baseline + p.getFontMetricsInt().ascent;
        // Midpoint of the ascent and descent lines; example: baseline 100, ascent -30, descent 10
        // gives (100 + 10 + 70) / 2 = 90.
        int modifyBaseLine = (baseline + p.getFontMetricsInt().descent + ascentLine) / 2;

        // For right-to-left text the image is moved a full size to the left of x; for
        // left-to-right text with a left margin it moves a tenth of the size, for example 4 px at
        // size 40.
        if (dir < 0) {
            x = x - mSize;
        } else if (mHasLeftMargin) {
            x = x - (int) (mSize * 0.1f);
        }

        mDrawable.setBounds(x, modifyBaseLine - mSize / 2, x + mSize, modifyBaseLine + mSize / 2);
        mDrawable.draw(c);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return mSize + mPaddingRight;
    }
}
