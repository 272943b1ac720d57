package com.samsung.android.spen.libinterface;

/** Whether the device runs in desktop mode. */
public interface DesktopModeManagerInterface {
    boolean isDesktopMode();
}
