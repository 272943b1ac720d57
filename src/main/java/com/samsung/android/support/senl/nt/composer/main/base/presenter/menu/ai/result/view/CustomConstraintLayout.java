/*
 * Gives a ConstraintLayout an optional listener that sees every touch event dispatched to it
 * before normal dispatch. The listener's return value is ignored, so it observes events but can't
 * consume them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.result.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomConstraintLayout extends ConstraintLayout {

    /**
     * Null means no pre-dispatch hook.
     */
    View.OnTouchListener mPreTouchListener;

    public CustomConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public CustomConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mPreTouchListener != null) {
            // Runs before children get the event, so the listener sees touches even when a child
            // handles them.
            mPreTouchListener.onTouch(this , event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Passing null removes the hook.
     */
    public void setPreTouchListener(OnTouchListener mPreTouchListener) {
        this.mPreTouchListener = mPreTouchListener;
    }
}
