package com.samsung.android.support.senl.nt.app.common.listener;

public interface OnBackKeyListener {
    /**
     * Callback when back key is pressed.
     */
    boolean onBackKeyDown();
}
