/*
 * Holds one extra key code constant for a clipboard key.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

public interface KeyEventCompatImpl {
    int KEYCODE_CLIPBOARD = 1009;
}
