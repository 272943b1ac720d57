/*
 * A NestedScrollView that offers each hover event to a SmartHoverScrollHelper first, so that a
 * stylus hovering near an edge can scroll it; every constructor builds the helper through
 * initialize.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/**
 * Nested scroll view that supports hover scroll.
 */
public class BaseNestedScrollView extends NestedScrollView {
    private SmartHoverScrollHelper mHoverScrollHelper;

    public BaseNestedScrollView(Context context) {
        super(context);
        initialize(context);
    }

    public BaseNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BaseNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LoggerBase.d("NestedScrollView", "initialize");
        mHoverScrollHelper = new SmartHoverScrollHelper(context);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // The helper returns true only while the stylus is in a scrollable edge band; in that case
        // super.dispatchHoverEvent is skipped and children never see the event.
        boolean chk = mHoverScrollHelper != null && mHoverScrollHelper.onHover(this, event);
        return chk || super.dispatchHoverEvent(event);
    }
}
