/*
 * Holds one shared string constant, a key naming the host role.
 */
package com.samsung.android.support.senl.nt.app.main.livesharing;

public class LiveSharingConstants {
    public static final String EXTRA_IS_HOST                    = "I_AM_HOST";
}
