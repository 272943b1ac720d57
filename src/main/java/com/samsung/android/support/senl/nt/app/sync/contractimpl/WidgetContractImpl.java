/*
 * Answers widget queries for the sync layer by reading per-widget preferences by widget id and by
 * gathering widget info lists. Appearance values come from BaseWidgetPreferenceManager, while the
 * note list and home mode come from WidgetPreferenceManager.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import com.samsung.android.app.notes.widget.AppWidgetUtils;
import com.samsung.android.app.notes.widget.preference.WidgetPreferenceManager;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;

import java.util.ArrayList;

public class WidgetContractImpl {
    public int getWidgetBackgroundColor(Context context, int appWidgetID) {
        return BaseWidgetPreferenceManager.getBackgroundColor(appWidgetID);
    }

    public int getWidgetTransparency(Context context, int appWidgetID) {
        return BaseWidgetPreferenceManager.getTransparency(appWidgetID);
    }

    public boolean getWidgetTransparencyReverse(Context context, int appWidgetID) {
        return BaseWidgetPreferenceManager.isReverseTransparency(appWidgetID);
    }

    public int getWidgetDarkMode(Context context, int appWidgetID) {
        return BaseWidgetPreferenceManager.getDarkMode(appWidgetID);
    }

    public String getNoteList(Context context, int appWidgetId) {
        return WidgetPreferenceManager.getNoteList(appWidgetId);
    }

    public String getWidgetHomeMode(Context context, int extras) {
        return WidgetPreferenceManager.getWidgetHomeModePref(extras);
    }

    public ArrayList<String[]> getWidgetInfoList(Context context) {
        // The result lists the app widget entries first, followed by the toolbar widget entries,
        // each a String array in the order the utilities return them.
        ArrayList<String[]> list = new ArrayList<>();
        list.addAll(AppWidgetUtils.getWidgetInfoList(context));
        list.addAll(BaseWidgetUtils.getWidgetToolbarInfoList(context));

        return list;
    }
}
