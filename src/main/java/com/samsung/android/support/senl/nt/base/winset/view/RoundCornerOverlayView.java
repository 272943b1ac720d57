/*
 * A plain View that paints rounded-corner masks in an overlay color on top of what lies behind it,
 * using the SeslRoundedCorner helper. The constructor reads the corner flags and color from XML
 * attributes. The helper is created lazily, either on attach or on the first setRoundedCorner
 * call, and onDraw paints the masks on each draw.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.support.senl.nt.base.R;

/**
 * This view draws round corner along with the backdrop
 */
public class RoundCornerOverlayView extends View {
    /**
     * Corner flag set from the corner attribute, 0 when absent; it is applied on attach only if
     * setRoundedCorner has not already created the helper.
     */
    protected final int mCorner;
    protected final int mOverlayColor;

    protected SeslRoundedCorner mRoundedCorner;

    public RoundCornerOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerOverlayAttribute, 0, 0);
        try {
            mCorner = a.getInteger(R.styleable.RoundCornerOverlayAttribute_corner, 0);
            // Falls back to the round_corner_color resource when overlayColor is not given.
            mOverlayColor = a.getColor(R.styleable.RoundCornerOverlayAttribute_overlayColor, getResources().getColor(R.color.round_corner_color, null));
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (mRoundedCorner == null) {
            setRoundedCorner(mCorner);
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // On a software canvas with all four corners set, drawing stops unless the clip rectangle
        // matches the parent's full width and height, so a partial redraw paints no corners.
        if (!canvas.isHardwareAccelerated()) {
            final Rect clipBounds = new Rect();
            canvas.getClipBounds(clipBounds);
            final View parent = (View) getParent();

            if (mRoundedCorner.getRoundedCorners() == SeslRoundedCorner.ROUNDED_CORNER_ALL) {
                if (clipBounds.width() != parent.getWidth() || clipBounds.height() != parent.getHeight()) {
                    return;
                }
            }

        }
        if (mRoundedCorner != null && mRoundedCorner.getRoundedCorners() != SeslRoundedCorner.ROUNDED_CORNER_NONE) {
            mRoundedCorner.drawRoundedCorner(canvas);
        }
    }

    public void setRoundedCorner(int corners) {
        if (mRoundedCorner == null) {
            mRoundedCorner = new SeslRoundedCorner(getContext());
        }

        int atrCorner = mRoundedCorner.getRoundedCorners();
        // Unchanged flags return early without invalidating; otherwise the color is set for the
        // new corners and the view repaints.
        if (atrCorner == corners) {
            return;
        }

        mRoundedCorner.setRoundedCorners(corners);
        if (corners != SeslRoundedCorner.ROUNDED_CORNER_NONE) {
            mRoundedCorner.setRoundedCornerColor(corners, mOverlayColor);
        }

        invalidate();
    }
}
