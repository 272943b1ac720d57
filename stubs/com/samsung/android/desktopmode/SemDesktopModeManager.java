/*
 * Stand-in for the vendor framework's desktop mode (DeX) manager, the "desktopmode" system
 * service, which stock Android lacks. This host has no dock and never enters desktop mode.
 */
package com.samsung.android.desktopmode;

public class SemDesktopModeManager {
    public static boolean isDesktopMode() {
        return false;
    }

    public boolean isDesktopDockConnected() {
        return false;
    }

    public SemDesktopModeState getDesktopModeState() {
        return new SemDesktopModeState();
    }
}
