/*
 * Copies the vendor clipboard key code into a constant of this package.
 */
package com.samsung.android.spen.libwrapper;

import com.samsung.android.spen.libse.SeKeyEvent;

/** The vendor key codes. */
public final class KeyEventWrapper {
    public static final int KEYCODE_CLIPBOARD = SeKeyEvent.KEYCODE_CLIPBOARD;

    private KeyEventWrapper() {
    }
}
