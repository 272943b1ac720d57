package com.samsung.android.support.senl.nt.stt.picker.view.listener;

/** Told when the search view's back key is pressed; true when it handled it. */
public interface OnBackKeyListener {
    boolean onBackKeyDown();
}
