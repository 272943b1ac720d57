/*
 * Names one update preference store, its keys and a count. Interface fields are implicitly public
 * static final, so the modifiers on the last field change nothing.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

public interface UpdaterConstants {

    String APP_UPDATE_PREFERENCE_NAME = "APP_UPDATE_PREFERENCE";
    String KEY_CATEGORY_COLOR_CONVERSION = "KEY_CATEGORY_COLOR_CONVERSION";
    String KEY_RECOGNIZE_SDOC = "KEY_RECOGNIZE_SDOC";
    String KEY_RECOGNITION_SDOC_LIST = "KEY_RECOGNITION_SDOC_LIST";

    public static final int CATEGORY_COLOR_CONVERSION_COUNT = 1;
}
