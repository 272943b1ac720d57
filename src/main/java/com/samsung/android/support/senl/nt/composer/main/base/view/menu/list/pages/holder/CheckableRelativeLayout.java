/*
 * A RelativeLayout that carries a checked flag and publishes it as android state_checked in its
 * drawable state, so state-list drawables on it switch appearance. Accessibility reports the
 * layout as checkable, and its checked value, only after setCheckable(true). The checked flag
 * itself changes whether or not the layout is checkable.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.pages.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private boolean mChecked = false;
    /**
     * Affects only what accessibility events and node info report.
     */
    private boolean mIsCheckable = false;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean b) {
        // Skips the drawable-state refresh when the value does not change.
        if (mChecked == b) {
            return;
        }
        mChecked = b;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setCheckable(boolean b) {
        mIsCheckable = b;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves room for one more state so state_checked can be merged into the array without
        // growing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.length);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // A layout that is not checkable leaves the event's checked value as the superclass set
        // it.
        if (mIsCheckable) {
            event.setChecked(mChecked);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setCheckable(mIsCheckable);
        if (mIsCheckable) {
            info.setChecked(mChecked);
        }
    }
}
