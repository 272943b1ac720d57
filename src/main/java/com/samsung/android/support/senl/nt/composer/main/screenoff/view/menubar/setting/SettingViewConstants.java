/*
 * Bit-valued keys, 1, 2 and 4, for the pen color, pen size and remover panels.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting;

public class SettingViewConstants {
    public static final int PEN_COLOR = 0x0001 << 0;
    public static final int PEN_SIZE = 0x0001 << 1;
    public static final int REMOVER = 0x0001 << 2;
}
