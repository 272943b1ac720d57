/*
 * Makes every scroll started through either startScroll overload last 450 ms, while the
 * constructors simply pass through to Scroller.
 */
package com.samsung.android.support.senl.nt.app.ftu.composer.common;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that always scrolls with a fixed duration.
 */
public class CustomScroller extends Scroller {
    private final int mDuration = 450;

    public CustomScroller(Context context) {
        super(context);
    }

    public CustomScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public CustomScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded; e.g. a request for 600 ms still runs for 450 ms.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument form would use Scroller's default duration
        // instead of the fixed one.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
