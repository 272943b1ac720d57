package com.samsung.android.support.senl.nt.app.common.penrecyclerview;

/**
 * Receives touch move events while a long press multi selection is in progress.
 */
public interface OnLongPressMultiSelectionListener {

    /**
     * Called with the touch position only on ACTION_MOVE while the view is long pressed; the
     * return value is not used.
     */
    boolean onTouchEvent(float x, float y);
}
