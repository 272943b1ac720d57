package com.samsung.android.sdk.pen.setting.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Makes the setting views' plain shapes: a rectangle (with its own radius for each corner) or an
 * oval, of one colour, with an optional outline.
 */
public class SpenGradientDrawableHelper {
    private int mShape = GradientDrawable.RECTANGLE;
    private int mColor;
    private int mStrokeWidth;
    private int mStrokeColor;
    private float[] mRadii;

    /** @param shape GradientDrawable.RECTANGLE or OVAL */
    public void setDrawableInfo(int shape, int color, int strokeWidth, int strokeColor) {
        mShape = shape;
        mColor = color;
        mStrokeWidth = strokeWidth;
        mStrokeColor = strokeColor;
    }

    public void setRectRadius(int radius) {
        setRectRadius(radius, radius, radius, radius);
    }

    public void setRectRadius(float leftBottom, float rightBottom, float leftTop, float rightTop) {
        mRadii = new float[] {leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    public GradientDrawable makeDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        drawable.setColor(mColor);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        if (mRadii != null && mShape == GradientDrawable.RECTANGLE) {
            drawable.setCornerRadii(mRadii);
        }
        return drawable;
    }

    /** Shows or hides the outline on a drawable this helper made (shown on light colours). */
    public void setStroke(Drawable drawable, boolean visible) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setStroke(visible ? mStrokeWidth : 0, mStrokeColor);
        }
    }

    public static void setColor(Drawable drawable, int color) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
    }
}
