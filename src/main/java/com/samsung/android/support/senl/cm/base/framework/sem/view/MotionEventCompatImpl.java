/*
 * Holds action codes for stylus pen cancel, down, move and up events.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

public interface MotionEventCompatImpl {
    int ACTION_SPEN_CANCEL = 214;
    int ACTION_SPEN_DOWN = 211;
    int ACTION_SPEN_MOVE = 213;
    int ACTION_SPEN_UP = 212;
}
