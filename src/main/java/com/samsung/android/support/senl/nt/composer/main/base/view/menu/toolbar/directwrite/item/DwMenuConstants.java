/*
 * Button keys for the direct-write toolbar, each a distinct single bit, plus two groups that
 * DirectWriteMenu enables or disables together.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item;

public class DwMenuConstants {

    public static final int NONE = 0;
    public static final int SETTING = 1;
    public static final int SPACE = 1 << 1;
    public static final int BACKSPACE = 1 << 2;
    public static final int KEYBOARD = 1 << 3;
    public static final int ENTER = 1 << 4;
    public static final int EMOJI = 1 << 5;

    public static final int[] KEYBOARD_FUNCTION_BUTTONS = {SPACE, BACKSPACE, ENTER};
    public static final int[] KEYBOARD_BUTTONS = {KEYBOARD, EMOJI};
}
