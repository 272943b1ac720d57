/*
 * Clips the frame's children to a rounded rectangle. An outline provider builds a path from the
 * view's current width, height and the eight radii, and clip-to-outline makes the content follow
 * that path. setRadius fills the radii and invalidates the outline so the provider builds the path
 * again.
 */
package com.samsung.android.sdk.pen.setting.common;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/** A frame whose content is clipped to a rectangle with its own radius for each corner. */
public class SpenRoundLayout extends FrameLayout {
    /**
     * Pairs of x and y radii, clockwise from the top-left corner, in the order Path.addRoundRect
     * reads them; all zero until setRadius is called, which gives square corners.
     */
    private final float[] mRadii = new float[8];

    public SpenRoundLayout(Context context) {
        super(context);
        init();
    }

    public SpenRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Path path = new Path();
                path.addRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadii, Path.Direction.CW);
                outline.setPath(path);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner gets the same x and y radius, so it is a circular arc; for example,
        // setRadius(8, 8, 0, 0) rounds only the two top corners.
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        invalidateOutline();
    }
}
