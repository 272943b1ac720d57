/*
 * A leading-margin span that prints its index string and a dot in mColor on the first line of a
 * paragraph. Every line of the paragraph reserves the lead width plus the gap width.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class CustomNumberingSpan implements LeadingMarginSpan {

    private final int mGapWidth;
    private final int mLeadWidth;
    private final String mIndex;
    private final int mColor;

    public CustomNumberingSpan(int gap, int wid, String index, int color) {
        mGapWidth = gap;
        mLeadWidth = wid;
        mIndex = index;
        mColor = color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The first flag is ignored, so wrapped lines get the same indent as the numbered one.
        return mLeadWidth + mGapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
            int top, int baseline, int bottom,
            CharSequence text, int start, int end,
            boolean first, Layout l) {
        if (first) {
            // The paint's style is saved and restored so text drawn after the number keeps its own
            // style.
            Paint.Style style = p.getStyle();
            p.setStyle(Paint.Style.FILL);
            p.setColor(mColor);
            // Width is measured with a trailing space, not the dot. Example: lead 40, x 0, width
            // 20, dir 1 draws at 0 + (40 - 10) * 1 = 30.
            float textWidth = p.measureText(mIndex + " ");
            c.drawText(mIndex + ".", x + (mLeadWidth - textWidth / 2.0f) * dir, baseline, p);
            p.setStyle(style);
        }
    }
}
