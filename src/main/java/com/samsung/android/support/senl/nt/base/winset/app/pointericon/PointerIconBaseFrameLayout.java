/*
 * Uses a FrameLayout's normal pointer icon lookup first. When that lookup yields null, a
 * PointerIconResolver looks for a visible child under the pointer and asks that child for its icon
 * instead.
 */
package com.samsung.android.support.senl.nt.base.winset.app.pointericon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.widget.FrameLayout;

public class PointerIconBaseFrameLayout extends FrameLayout {

    /**
     * Each layout keeps its own resolver, because the resolver holds scratch location arrays and
     * the id of the last logged target.
     */
    private PointerIconResolver mPointerIconResolver = new PointerIconResolver();

    public PointerIconBaseFrameLayout(Context context) {
        super(context);
    }


    public PointerIconBaseFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PointerIconBaseFrameLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public PointerIcon onResolvePointerIcon(MotionEvent event, int pointerIndex) {
        // Primary resolution.
        PointerIcon pointerIcon = super.onResolvePointerIcon(event, pointerIndex);

        // Secondary resolution.
        return mPointerIconResolver.onResolvePointerIcon(this, event, pointerIndex, pointerIcon);
    }
}
