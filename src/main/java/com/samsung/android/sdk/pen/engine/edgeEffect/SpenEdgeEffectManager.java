/*
 * Keeps four EdgeEffect glows, one per edge, which setScreenInfo sizes. It also stores the offset
 * (mX, mY) that draw translates by. showEdgeEffect pulls the glows and onTouch releases them when
 * the touch ends. draw turns the canvas so that each glow's top lies on its own edge, and asks for
 * another frame while any glow still animates. close finishes all four at once and drops the view.
 */
package com.samsung.android.sdk.pen.engine.edgeEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EdgeEffect;

/**
 * The overscroll glow of a pen view: the engine reports which edges the content was pulled past
 * and how far (showEdgeEffect); the glows are drawn over the view and released when the finger
 * lifts.
 */
public class SpenEdgeEffectManager {
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    private View mView;
    private final EdgeEffect[] mEdges = new EdgeEffect[4];
    private int mWidth;
    private int mHeight;
    private int mX;
    private int mY;

    public SpenEdgeEffectManager(Context context, View view) {
        mView = view;
        for (int i = 0; i < mEdges.length; i++) {
            mEdges[i] = new EdgeEffect(context);
        }
    }

    /** The glow is drawn within the parent's bounds, so the parent must not clip it to the view. */
    public void attachToParentView(ViewParent parent) {
        if (parent instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) parent).setClipChildren(false);
        }
    }

    public void setScreenInfo(int width, int height, int x, int y) {
        mWidth = width;
        mHeight = height;
        mX = x;
        mY = y;
        // Left and right glows run along the vertical edges, so their width is the view's height;
        // the reverse holds for top and bottom.
        mEdges[LEFT].setSize(height, width);
        mEdges[RIGHT].setSize(height, width);
        mEdges[TOP].setSize(width, height);
        mEdges[BOTTOM].setSize(width, height);
    }

    /** Pulls the glow of each given edge by the overscroll (offsetX, offsetY in pixels). */
    public void showEdgeEffect(boolean left, boolean top, boolean right, boolean bottom, float offsetX, float offsetY) {
        // Until setScreenInfo gives a size, the division below would give an infinite or NaN pull,
        // so the call is ignored.
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        if (left) {
            // The pull is the overscroll as a fraction of the size across that edge: an offsetY of
            // -50 with mHeight 1000 pulls top or bottom by 0.05.
            mEdges[LEFT].onPull(Math.abs(offsetX) / mWidth);
        }
        if (right) {
            mEdges[RIGHT].onPull(Math.abs(offsetX) / mWidth);
        }
        if (top) {
            mEdges[TOP].onPull(Math.abs(offsetY) / mHeight);
        }
        if (bottom) {
            mEdges[BOTTOM].onPull(Math.abs(offsetY) / mHeight);
        }
        if (mView != null) {
            mView.postInvalidateOnAnimation();
        }
    }

    public void onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // Only lifting or cancelling releases the glows; other actions leave them as they are.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (EdgeEffect edge : mEdges) {
                edge.onRelease();
            }
            if (mView != null) {
                mView.postInvalidateOnAnimation();
            }
        }
    }

    public boolean isAnimationsFinished() {
        for (EdgeEffect edge : mEdges) {
            if (!edge.isFinished()) {
                return false;
            }
        }
        return true;
    }

    public void draw(Canvas canvas) {
        boolean more = false;
        int save = canvas.save();
        canvas.translate(mX, mY);
        if (!mEdges[TOP].isFinished()) {
            more |= mEdges[TOP].draw(canvas);
        }
        if (!mEdges[BOTTOM].isFinished()) {
            canvas.save();
            // Turned half round about the centre, the glow drawn at the top of the canvas lands
            // along the bottom edge.
            canvas.rotate(180, mWidth / 2f, mHeight / 2f);
            more |= mEdges[BOTTOM].draw(canvas);
            canvas.restore();
        }
        if (!mEdges[LEFT].isFinished()) {
            canvas.save();
            // Rotating by 270 and then translating by -mHeight maps a glow point (x, y) to (y,
            // mHeight - x). The glow's start (0, 0) lands at the bottom-left corner, and the glow
            // runs up the left edge.
            canvas.rotate(270);
            canvas.translate(-mHeight, 0);
            more |= mEdges[LEFT].draw(canvas);
            canvas.restore();
        }
        if (!mEdges[RIGHT].isFinished()) {
            canvas.save();
            // Rotating by 90 and then translating by -mWidth maps (x, y) to (mWidth - y, x), so
            // the glow runs down the right edge from the top.
            canvas.rotate(90);
            canvas.translate(0, -mWidth);
            more |= mEdges[RIGHT].draw(canvas);
            canvas.restore();
        }
        canvas.restoreToCount(save);
        // more stays true while any glow still animates, and each such frame asks for the next
        // one.
        if (more && mView != null) {
            mView.postInvalidateOnAnimation();
        }
    }

    public void close() {
        for (EdgeEffect edge : mEdges) {
            edge.finish();
        }
        mView = null;
    }
}
