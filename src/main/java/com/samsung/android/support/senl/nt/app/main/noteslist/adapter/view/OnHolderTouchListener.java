/*
 * Receives click, long-click, touch and context-click events forwarded from LockView's lock icon.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.adapter.view;

import android.view.MotionEvent;

public interface OnHolderTouchListener {
    boolean onContextClick();

    void onClick();

    boolean onLongClick();

    boolean onTouch(MotionEvent event);
}
