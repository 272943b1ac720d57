/*
 * Clips the list's drawing to a rounded rectangle whose four corners each have their own radius.
 * The outline path is rebuilt from mRadii at the view's current size.
 */
package com.samsung.android.sdk.pen.setting.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

/** A list whose content is clipped to a rectangle with its own radius for each corner. */
public class SpenRecyclerView extends RecyclerView {
    /**
     * x and y radius pairs in the order top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect reads them; all zero until setRadius is called.
     */
    private final float[] mRadii = new float[8];

    public SpenRecyclerView(Context context) {
        this(context, null);
    }

    public SpenRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        mRadii[0] = mRadii[1] = leftTop;
        mRadii[2] = mRadii[3] = rightTop;
        mRadii[4] = mRadii[5] = rightBottom;
        mRadii[6] = mRadii[7] = leftBottom;
        // The outline is rebuilt only when asked for, so without this the new radii would not show
        // until something else invalidates it.
        invalidateOutline();
    }
}
