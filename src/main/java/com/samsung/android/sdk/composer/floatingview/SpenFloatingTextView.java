/*
 * A text view placed by the floating view manager and tagged with an id, which removeFloatingView
 * uses to find it. It also carries a link-preview flag that decides whether hover events reach
 * TextView's own handling. Either way, hover events are reported as not consumed.
 */
package com.samsung.android.sdk.composer.floatingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class SpenFloatingTextView extends TextView {
    private static final String TAG = SpenFloatingTextView.class.getSimpleName();

    private int mNativeViewId = 0;
    /**
     * Starts true. The manager overwrites it for link texts with the result of its URL check.
     */
    private boolean mEnableLinkPreview = true;

    public SpenFloatingTextView(Context context) {
        super(context);
    }

    public void close() {
        ViewGroup rootView = (ViewGroup)getParent();
        if (rootView != null) {
            rootView.removeView(this);
        }
    }

    public int getNativeViewId() {
        return mNativeViewId;
    }

    public boolean isLinkPreviewEnabled() {
        return mEnableLinkPreview;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // hover events are consumed here only while link preview is enabled
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // When preview is disabled, TextView's hover handling is skipped entirely.
        if (!isLinkPreviewEnabled()) {
            return false;
        }

        // Even on this path the method returns false, so the hover event is never reported as
        // consumed.
        super.onHoverEvent(event);
        return false;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public void setLinkPreviewEnabled(boolean enabled) {
        mEnableLinkPreview = enabled;
    }

    public void setNativeViewId(int vid) {
        mNativeViewId = vid;
    }
}
