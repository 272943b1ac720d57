package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

/** Sees the touch events of a pen view before the engine; returning true consumes the event. */
public interface SpenTouchListener {
    boolean onTouch(View view, MotionEvent event);
}
