/*
 * An ImageSpan that draws its drawable as a square of side mSize, centred on the midpoint of the
 * text's ascent and descent lines, and reports mSize as its width.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CustomImageSpan extends ImageSpan {

    private final int mSize;

    /**
     * Constructor
     *
     * @param b    Drawable
     * @param size Drawable size
     */
    public CustomImageSpan(Drawable b, int size) {
        super(b);
        mSize = size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();

        int ascentY = y + paint.getFontMetricsInt().ascent;
        // Example: y 100, ascent -30, descent 10 gives 90, so a size of 20 spans 80 to 100.
        int modifyY = (y + paint.getFontMetricsInt().descent + ascentY) / 2;

        b.setBounds((int) x, modifyY - mSize / 2, (int) x + mSize, modifyY + mSize / 2);
        b.draw(canvas);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the image does not alter line height.
        return mSize;
    }
}
