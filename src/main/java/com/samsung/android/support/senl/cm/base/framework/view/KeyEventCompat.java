package com.samsung.android.support.senl.cm.base.framework.view;

/**
 * Vendor key code constant, compared against KeyEvent key codes.
 */
public class KeyEventCompat {
    /**
     * Key event keycode clipboard.
     */
    public static final int KEY_EVENT_KEYCODE_CLIPBOARD = 1009;
}
