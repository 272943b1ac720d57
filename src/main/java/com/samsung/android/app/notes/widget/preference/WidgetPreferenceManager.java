package com.samsung.android.app.notes.widget.preference;

import com.samsung.android.support.senl.nt.base.widget.constant.BaseWidgetConstant;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;

/**
 * What the notes-list widget and a home-screen note widget keep per widget id in the widget
 * preferences: the list widget's notes, and the home mode a widget was put in.
 */
public final class WidgetPreferenceManager {
    private WidgetPreferenceManager() {
    }

    /** The notes the list widget shows, as it stored them; empty when it stored none. */
    public static String getNoteList(int widgetId) {
        return BaseWidgetPreferenceManager.getWidgetPref()
                .getString(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.KEY_LIST_WIDGET_ID, "");
    }

    public static String getWidgetHomeModePref(int widgetId) {
        return BaseWidgetPreferenceManager.getWidgetPref()
                .getString(BaseWidgetConstant.WIDGET_ID + widgetId + BaseWidgetConstant.WIDGET_HOME_MODE,
                        BaseWidgetConstant.NONE_HOME_MODE);
    }
}
