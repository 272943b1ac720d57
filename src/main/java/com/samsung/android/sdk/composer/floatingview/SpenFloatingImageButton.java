/*
 * A transparent-capable image button that the floating view manager places over the canvas, tagged
 * with an id. Both hover and touch events get the normal ImageButton handling but are reported as
 * not consumed. The id is how removeFloatingView finds this button among its parent's children.
 */
package com.samsung.android.sdk.composer.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class SpenFloatingImageButton extends ImageButton {
    private static final String TAG = SpenFloatingImageButton.class.getSimpleName();

    private int mNativeViewId = 0;

    public SpenFloatingImageButton(Context context) {
        super(context);
    }

    /**
     * Detaches the button from whatever ViewGroup holds it; with no parent this does nothing.
     */
    public void close() {
        ViewGroup rootView = (ViewGroup)getParent();
        if (rootView != null) {
            rootView.removeView(this);
        }
    }

    public int getNativeViewId() {
        return mNativeViewId;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Runs the normal hover handling but returns false, so the event is not reported as
        // consumed.
        super.onHoverEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false after the normal handling marks the touch as not consumed, so the views
        // underneath can handle it.
        super.onTouchEvent(event);
        return false;
    }

    public void setNativeViewId(int vid) {
        mNativeViewId = vid;
    }
}
