package com.samsung.android.sdk.pen.setting.colorpalette;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A colour chip: a rounded rectangle in its colour, or an image (a button such as the picker),
 * set in by its margins; a selected chip takes its selected margins and shows a frame.
 */
public class SpenRectColorView extends ImageView {
    private final GradientDrawable mShape = new GradientDrawable();
    private final int[] mSelectedMargin = new int[4];
    private final int[] mUnselectedMargin = new int[4];

    public SpenRectColorView(Context context) {
        this(context, null);
    }

    public SpenRectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShape.setColor(Color.TRANSPARENT);
        applyState();
    }

    public void setColor(int color) {
        setImageDrawable(null);
        mShape.setColor(color);
    }

    /** Shows the image instead of a colour. */
    public void setColorRes(int resId) {
        mShape.setColor(Color.TRANSPARENT);
        setImageResource(resId);
    }

    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mShape.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
    }

    /** @param imageInset the image's space from the chip's edges */
    public void setRadius(int imageInset, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setPadding(imageInset, imageInset, imageInset, imageInset);
        setRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setSelectedMargin(int start, int top, int end, int bottom) {
        setMargin(mSelectedMargin, start, top, end, bottom);
    }

    public void setUnselectedMargin(int start, int top, int end, int bottom) {
        setMargin(mUnselectedMargin, start, top, end, bottom);
    }

    private void setMargin(int[] margin, int start, int top, int end, int bottom) {
        margin[0] = start;
        margin[1] = top;
        margin[2] = end;
        margin[3] = bottom;
        applyState();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyState();
    }

    private void applyState() {
        int[] m = isSelected() ? mSelectedMargin : mUnselectedMargin;
        mShape.setStroke(isSelected() ? 4 : 0, Color.DKGRAY);
        setBackground(new InsetDrawable(mShape, m[0], m[1], m[2], m[3]));
    }
}
