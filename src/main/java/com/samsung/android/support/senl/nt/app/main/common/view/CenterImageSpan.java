/*
 * An ImageSpan that centres its drawable vertically on the text's font box. The drawable is cached
 * through a weak reference so draw and getSize share one instance while it stays reachable, and
 * the span's width is the right edge of the drawable's bounds.
 */
package com.samsung.android.support.senl.nt.app.main.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class CenterImageSpan extends ImageSpan {
    private WeakReference<Drawable> mDrawableRef;

    public CenterImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    private Drawable getCachedDrawable() {
        Drawable drawable = null;
        if (mDrawableRef != null) {
            drawable = mDrawableRef.get();
        }
        // Covers both a first call and a reference the collector has cleared; either way
        // getDrawable is asked again.
        if (drawable == null) {
            drawable = getDrawable();
            mDrawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        // Example: bottom 100, bounds bottom 40, intrinsic height 40, descent 10, ascent -30 gives
        // 100 - 40 + (40 - 10 - 30) / 2 = 60.
        int transY = bottom - b.getBounds().bottom + (
                b.getIntrinsicHeight() - paint.getFontMetricsInt().descent + paint.getFontMetricsInt().ascent) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();
        // Line metrics come from the paint, not the image, so the line keeps the text's own
        // height.
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
        }
        return rect.right;
    }
}
