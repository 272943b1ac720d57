/*
 * Bundle keys under which the settings state saves the current transparency, background colour and
 * dark mode values, plus the OLD variants that hold the values loaded when the screen opened.
 */
package com.samsung.android.support.senl.nt.base.widget.setting.common;

public class BaseWidgetSettingConstant {

    public static final String KEY_UUID = "UUID";

    public static final String KEY_TRANSPARENCY = "TRANSPARENCY";

    public static final String KEY_BACKGROUND_COLOR = "WIDGET_BACKGROUNDCOLOR";

    public static final String KEY_OLD_UUID = "OLDUUID";

    public static final String KEY_OLD_TRANSPARENCY = "OLDTRANSPARENCY";

    public static final String KEY_OLD_BACKGROUND_COLOR = "WIDGET_OLD_BACKGROUNDCOLOR";

    public static final String KEY_DARK_MODE = "DARKMODE";

    public static final String KEY_OLD_DARK_MODE = "OLD_DARKMODE";
}
