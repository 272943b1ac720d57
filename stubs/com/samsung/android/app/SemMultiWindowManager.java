/*
 * Stand-in for the vendor framework's multi-window manager, which stock Android lacks. Its mode
 * is the vendor's bit set of window modes; this host's windows are plain full-screen ones, 0.
 */
package com.samsung.android.app;

public class SemMultiWindowManager {
    public int getMode() {
        return 0;
    }
}
