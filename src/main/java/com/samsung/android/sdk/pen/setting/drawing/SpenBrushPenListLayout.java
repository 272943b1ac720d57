package com.samsung.android.sdk.pen.setting.drawing;

import android.content.Context;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.setting.common.SettingViewLongClickListener;

/**
 * The pens of the brush setting panel, all shown in one bar (SpenBrushPenTypeLayout's view type
 * 2). A long press on a pen is reported with the point where the touch went down.
 */
public class SpenBrushPenListLayout extends SpenBrushPenTypeLayout {
    private float mTouchDownX;
    private float mTouchDownY;

    public SpenBrushPenListLayout(Context context) {
        super(context, 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchDownX = ev.getX();
            mTouchDownY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setSettingViewLongClickListener(SettingViewLongClickListener listener) {
        setPenLongClickListener(listener == null ? null : v -> listener.onLongClick(v, mTouchDownX, mTouchDownY));
    }
}
