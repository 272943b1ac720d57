/*
 * Global switch for VML debug messages printed to standard output as "[tag] : msg". Nothing is
 * printed unless `enabled` is set true; it starts false.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.debug;

public final class VmlDebug {
    public static boolean enabled = false;

    public static String VDEBUG_TAG = "VML";

    public static boolean isEnabled() {
        return enabled;
    }

    public static final void message(final String msg) {
        if (enabled) {
            System.out.println("[" + VDEBUG_TAG + "]" + " : " + msg);
        }
    }

    /**
     * Same as the one-argument form but uses the given tag in place of `VDEBUG_TAG`.
     */
    public static final void message(final String tag, final String msg) {
        if (enabled) {
            System.out.println("[" + tag + "]" + " : " + msg);
        }
    }

    public static void setEnabled(final boolean en) {
        enabled = en;
    }
}
