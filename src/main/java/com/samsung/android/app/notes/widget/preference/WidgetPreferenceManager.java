package com.samsung.android.app.notes.widget.preference;

import com.samsung.android.support.senl.nt.base.widget.constant.BaseWidgetConstant;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;

/**
 * The note widgets' own settings, kept per widget id beside the common ones.
 */
public class WidgetPreferenceManager extends BaseWidgetPreferenceManager {
    private static final String KEY_NOTE_LIST = "widget_note_list";

    /** The notes that the list widget shows, as saved; empty when none were. */
    public static String getNoteList(int widgetId) {
        return getWidgetPref().getString(BaseWidgetConstant.WIDGET_ID + widgetId + KEY_NOTE_LIST, "");
    }

    /** The home screen mode the widget was placed in; NONE_HOME_MODE when none was saved. */
    public static String getWidgetHomeModePref(int widgetId) {
        return getWidgetPref().getString(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.WIDGET_HOME_MODE,
                BaseWidgetConstant.NONE_HOME_MODE);
    }
}
