package com.samsung.android.spen.libwrapper;

/**
 * The vendor's motion event actions of a pen with its side button pressed, which the vendor's
 * platform reports in place of down, up, move and cancel.
 */
public final class MotionEventWrapper {
    public static final int ACTION_PEN_DOWN = 211;
    public static final int ACTION_PEN_UP = 212;
    public static final int ACTION_PEN_MOVE = 213;
    public static final int ACTION_PEN_CANCEL = 214;

    private MotionEventWrapper() {
    }
}
