/*
 * Callback contract for handling a key code with its KeyEvent.
 */
package com.samsung.android.support.senl.nt.app.common.listener;

import android.view.KeyEvent;

public interface OnCustomKeyListener {
    boolean onCustomKeyEvent(int keyCode, KeyEvent event);
}
