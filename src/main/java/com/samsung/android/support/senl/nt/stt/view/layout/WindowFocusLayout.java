/*
 * A LinearLayout that forwards each window focus change to at most one listener, after the base
 * LinearLayout handling has run. A later call to setOnWindowFocusChangeListener replaces the
 * earlier listener.
 */
package com.samsung.android.support.senl.nt.stt.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WindowFocusLayout extends LinearLayout {
    public interface OnWindowFocusChangeListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }

    /**
     * Single listener slot; while it is null, focus changes reach only the base class.
     */
    private OnWindowFocusChangeListener mWindowFocusChangeListener;

    public WindowFocusLayout(Context context) {
        super(context);
    }

    public WindowFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowFocusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The base handling runs before the listener is told about the new focus state.
        super.onWindowFocusChanged(hasWindowFocus);
        if (mWindowFocusChangeListener != null) {
            mWindowFocusChangeListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Passing null stops forwarding.
     */
    public void setOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
        this.mWindowFocusChangeListener = listener;
    }
}
