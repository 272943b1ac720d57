/*
 * A SeslRoundedCorner subclass that draws each selected corner with its own drawable resource,
 * each sized to a square of side mRadius. Both drawRoundedCorner overloads first fill
 * mRoundedCornerBounds, one from the canvas clip and the other from a view's position. Both then
 * call drawRoundedCornerInternal, which tests each corner bit from getRoundedCorners.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.util.SeslRoundedCorner;

import com.samsung.android.support.senl.nt.base.R;

public class RoundedCorner extends SeslRoundedCorner {
    @SuppressWarnings("unused")
    private static final String TAG = "NoteRoundedCorner";

    private final Drawable mTopLeftRound;
    private final Drawable mTopRightRound;
    private final Drawable mBottomLeftRound;
    private final Drawable mBottomRightRound;
    /**
     * Area whose corners are drawn; each drawRoundedCorner call overwrites it before drawing.
     */
    private final Rect mRoundedCornerBounds = new Rect();

    /**
     * Side length in pixels of every corner drawable; it stays 0 until setRadius is called, which
     * gives zero-size bounds.
     */
    private int mRadius;

    public RoundedCorner(final Context context) {
        super(context);

        mTopLeftRound = context.getResources().getDrawable(R.drawable.sesl_top_left_round, context.getTheme());
        mTopRightRound = context.getResources().getDrawable(R.drawable.sesl_top_right_round, context.getTheme());
        mBottomLeftRound = context.getResources().getDrawable(R.drawable.sesl_bottom_left_round, context.getTheme());
        mBottomRightRound = context.getResources().getDrawable(R.drawable.sesl_bottom_right_round, context.getTheme());
    }

    @Override
    public void drawRoundedCorner(Canvas canvas) {
        // Takes the area from the canvas clip, so the corners land on the edges of the region
        // being drawn.
        canvas.getClipBounds(mRoundedCornerBounds);
        drawRoundedCornerInternal(canvas);

    }

    @Override
    public void drawRoundedCorner(View view, Canvas canvas) {
        // A translated view is placed by its rounded getX/getY, and the canvas is shifted by the
        // fractional remainder; e.g. getX() 10.3 rounds to 10, and the shift is 10.3 - 10 + 0.5 =
        // 0.8 pixels.
        if (view.getTranslationY() != 0) {
            int x = Math.round(view.getX());
            int y = Math.round(view.getY());
            // Shift by the sub-pixel remainder of the position plus half a pixel
            canvas.translate(view.getX() - x + 0.5f, view.getY() - y + 0.5f);
            mRoundedCornerBounds.set(x, y, x + view.getWidth(), y + view.getHeight());
        } else {
            // Without vertical translation, the layout left and top position the bounds.
            int x = view.getLeft();
            int y = view.getTop();
            mRoundedCornerBounds.set(x, y, x + view.getWidth(), y + view.getHeight());
        }
        drawRoundedCornerInternal(canvas);
    }

    private void drawRoundedCornerInternal(Canvas canvas) {
        int r = mRoundedCornerBounds.right;
        int l = mRoundedCornerBounds.left;
        int t = mRoundedCornerBounds.top;
        int b = mRoundedCornerBounds.bottom;

        int corner = getRoundedCorners();
        // Each corner is tested as its own bit, so any mix can be drawn; e.g. with bounds
        // (0,0,100,50) and radius 8, the top-right drawable covers (92,0,100,8) and the
        // bottom-left covers (0,42,8,50).
        if ((corner & ROUNDED_CORNER_TOP_LEFT) != ROUNDED_CORNER_NONE) {
            mTopLeftRound.setBounds(l, t, l + mRadius, t + mRadius);
            mTopLeftRound.draw(canvas);
        }
        if ((corner & ROUNDED_CORNER_TOP_RIGHT) != ROUNDED_CORNER_NONE) {
            mTopRightRound.setBounds(r - mRadius, t, r, t + mRadius);
            mTopRightRound.draw(canvas);
        }
        if ((corner & ROUNDED_CORNER_BOTTOM_LEFT) != ROUNDED_CORNER_NONE) {
            mBottomLeftRound.setBounds(l, b - mRadius, l + mRadius, b);
            mBottomLeftRound.draw(canvas);
        }
        if ((corner & ROUNDED_CORNER_BOTTOM_RIGHT) != ROUNDED_CORNER_NONE) {
            mBottomRightRound.setBounds(r - mRadius, b - mRadius, r, b);
            mBottomRightRound.draw(canvas);
        }
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }
}
