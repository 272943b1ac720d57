/*
 * Fixed strings shared by continuity code: a notification intent action, a package name, and
 * ui-mode keys whose dim and night-mode values all start with the "uiMode/" segment.
 */
package com.samsung.android.support.senl.nt.base.common.inapp.common;

public class ContinuityConstant {
    public static final String INTENT_ACTION_NOTIFICATION = "ContinuityService.NOTIFICATION";
    public static final String DIM_SET = "uiMode/dim";
    public static final String DIM_RELEASE = "uiMode/dim_release";
    public static final String PACKAGE_NAME = "com.samsung.android.app.notes";
    public static final String UI_MODE = "uiMode";
    public static final String NIGHT_MODE_ON = "uiMode/night_mode_on";
    public static final String NIGHT_MODE_OFF = "uiMode/night_mode_off";
}
