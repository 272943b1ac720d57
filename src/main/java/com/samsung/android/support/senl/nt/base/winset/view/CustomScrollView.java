/*
 * A ScrollView that forwards each layout pass and each scroll-position change to one optional
 * listener, after the superclass has handled it.
 */
package com.samsung.android.support.senl.nt.base.winset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    /**
     * Callback pair for an observer; onScrollChanged also passes the view, so one listener can
     * serve several scroll views.
     */
    public interface ScrollViewListener {
        void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldX, int oldY);

        void onLayout(boolean changed, int l, int t, int r, int b);
    }

    /**
     * Holds a single listener: setting a new one replaces the old one, and null stops all
     * forwarding.
     */
    private ScrollViewListener mScrollViewListener = null;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The superclass layout runs first, so the listener sees the children already positioned.
        super.onLayout(changed, l, t, r, b);
        if (mScrollViewListener != null) {
            mScrollViewListener.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }
}
