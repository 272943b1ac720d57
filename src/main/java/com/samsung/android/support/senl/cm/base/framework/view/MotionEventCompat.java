package com.samsung.android.support.senl.cm.base.framework.view;

/**
 * S-Pen action values for comparison with MotionEvent actions. Note that DOWN, UP, MOVE and CANCEL
 * run 211 to 214 in that order.
 */
public class MotionEventCompat {
    /**
     * S-Pen moved.
     */
    public static final int ACTION_SPEN_MOVE = 213;
    /**
     * S-Pen touched down.
     */
    public static final int ACTION_SPEN_DOWN = 211;
    /**
     * S-Pen touched up.
     */
    public static final int ACTION_SPEN_UP = 212;
    /**
     * S-Pen canceled.
     */
    public static final int ACTION_SPEN_CANCEL = 214;
}
