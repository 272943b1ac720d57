package com.samsung.android.app.notes.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessContract;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;

import java.util.ArrayList;

/**
 * The notes pinned to home screen widgets, as the registered widget access and the widget
 * preferences know them. Without a registered widget there are none.
 */
public final class AppWidgetUtils {
    private AppWidgetUtils() {
    }

    public static ArrayList<String> getWidgetUuidList(Context context) {
        WidgetAccessContract contract = WidgetAccessHandler.getWidgetAccessContract();
        return contract != null ? new ArrayList<>(contract.getWidgetUuids(context)) : new ArrayList<>();
    }

    /**
     * A note can go to a widget unless another widget shows it already.
     */
    public static boolean isAvailableToAddWidget(Context context, String uuid, int widgetId) {
        return !getWidgetUuidList(context).contains(uuid) || TextUtils.equals(uuid, BaseWidgetPreferenceManager.getUUID(widgetId));
    }

    /**
     * One entry per note widget: its id and the UUID of the note it shows.
     */
    public static ArrayList<String[]> getWidgetInfoList(Context context) {
        ArrayList<String[]> infoList = new ArrayList<>();
        Class<?> provider = WidgetAccessHandler.getNoteListWidgetProviderClass();
        if (provider == null) {
            return infoList;
        }
        for (int widgetId : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider))) {
            infoList.add(new String[]{Integer.toString(widgetId), BaseWidgetPreferenceManager.getUUID(widgetId)});
        }
        return infoList;
    }
}
