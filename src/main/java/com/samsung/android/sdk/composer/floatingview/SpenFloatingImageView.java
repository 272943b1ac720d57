/*
 * An image view that draws only while a listener, given a holder value and its own top margin,
 * reports it as in screen. Otherwise it hides itself. The holder and listener are set from
 * outside, and close() clears both before detaching the view. After that the view draws nothing.
 */
package com.samsung.android.sdk.composer.floatingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SpenFloatingImageView extends ImageView {
    private static final String TAG = "SpenFloatingTextView";
    /**
     * A value of 0 means no holder, and onDraw then skips all drawing.
     */
    private long mNativeHolder;
    private SpenImageFloatingViewListener mListener = null;

    public SpenFloatingImageView(Context context, long holder) {
        super(context);
        mNativeHolder = holder;
    }

    public void close() {
        Log.d(TAG, "close()");
        // Clearing the listener and holder first means any later onDraw falls through without
        // drawing.
        mListener = null;
        mNativeHolder = 0;
        ViewGroup rootView = (ViewGroup)getParent();
        if (rootView != null) {
            rootView.removeView(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no listener or a zero holder nothing is drawn at all, not even the base image.
        if (mListener != null && mNativeHolder != 0) {
            // The cast requires RelativeLayout params, so the view must sit in a RelativeLayout or
            // be given such params.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)this.getLayoutParams();
            boolean inScreen = mListener.isInScreen(mNativeHolder, layoutParam.topMargin);
            Log.d(TAG, "onDraw :" + getVisibility() + ", " + inScreen + "," + this);
            if (inScreen) {
                super.onDraw(canvas);
            } else {
                // Going out of screen hides the view through the overridden setVisibility, which
                // also clears its background.
                setVisibility(GONE);
            }
        }
    }

    public void setHolder(long holder) {
        mNativeHolder = holder;
    }

    public void setListner(SpenImageFloatingViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        Log.d(TAG, "setVisibility :" + visibility + ", " + this);
        // The background is set before the base call: transparent for GONE, and a fixed color for
        // VISIBLE or INVISIBLE.
        setBackgroundColor(visibility == GONE? Color.TRANSPARENT : 0xFFFAFAFA);
        super.setVisibility(visibility);
    }
}
