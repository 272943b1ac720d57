/*
 * Touch listener that records the tool type and position of the first pointer on each ACTION_DOWN
 * without consuming the event, so other code can read where and with what the last press began.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.list.common;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class InputEventChecker implements View.OnTouchListener{

    private PointF mPosition = new PointF();
    private int mToolType;

    /**
     * The same PointF is returned every time and updated in place on each press.
     */
    public PointF getPosition() {
        return mPosition;
    }

    public int getToolType() {
        return mToolType;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
            mToolType = motionEvent.getToolType(0);
            mPosition.set(motionEvent.getX(), motionEvent.getY());
        }
        // Returning false lets the view's own touch handling still run.
        return false;
    }
}
