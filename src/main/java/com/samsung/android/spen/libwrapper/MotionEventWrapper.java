package com.samsung.android.spen.libwrapper;

/** The pen's own touch actions, which the vendor framework reports beside MotionEvent's. */
public final class MotionEventWrapper {
    public static final int ACTION_PEN_DOWN = 211;
    public static final int ACTION_PEN_UP = 212;
    public static final int ACTION_PEN_MOVE = 213;
    public static final int ACTION_PEN_CANCEL = 214;

    private MotionEventWrapper() {
    }
}
