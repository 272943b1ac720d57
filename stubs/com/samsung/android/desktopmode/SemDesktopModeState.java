/*
 * Stand-in for the vendor framework's desktop mode (DeX) state, which stock Android lacks. On this
 * host desktop mode is always disabled, with no display type.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeState {
    public static final int DISABLED = 1;
    public static final int ENABLED = 4;
    public static final int DISPLAY_TYPE_UNDEFINED = -1;
    public static final int DISPLAY_TYPE_DUAL = 101;
    public static final int DISPLAY_TYPE_STANDALONE = 102;

    public int getEnabled() {
        return DISABLED;
    }

    public int getDisplayType() {
        return DISPLAY_TYPE_UNDEFINED;
    }
}
