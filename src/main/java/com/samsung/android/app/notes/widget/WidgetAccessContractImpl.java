/*
 * Maps notes to the home screen note widgets that show them and sends the update broadcasts that
 * redraw those widgets. Widget ids come from AppWidgetManager for the provider class registered
 * with WidgetAccessHandler, and each widget's note UUID comes from BaseWidgetPreferenceManager.
 * Methods given a UUID or a list narrow the ids to widgets whose saved UUID matches, and the other
 * methods take every placed widget. Every method ends in sendUpdateBroadcast, which does nothing
 * for an empty id list. The pick and delete paths write the widget preference before broadcasting,
 * so the provider reads the new value when it redraws.
 */
package com.samsung.android.app.notes.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessContract;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.widget.constant.BaseWidgetConstant;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * How the lower modules reach the home screen note widgets: which notes the widgets show, as the
 * widget preferences hold them, and the update broadcasts that redraw the widgets after a note is
 * saved, picked, converted or deleted. The application registers it with WidgetAccessHandler.
 */
public class WidgetAccessContractImpl implements WidgetAccessContract {
    private static final String TAG = "WidgetAccessContractImpl";

    @Override
    public List<String> getWidgetUuids(Context context) {
        List<String> uuids = new ArrayList<>();
        for (int widgetId : getNoteWidgetIds(context)) {
            String uuid = BaseWidgetPreferenceManager.getUUID(widgetId);
            // Skips widgets with no saved note and those set to NONE, as
            // sendDeleteUUIDWidgetBroadcast leaves them. Two widgets showing the same note add its
            // UUID twice.
            if (!TextUtils.isEmpty(uuid) && !BaseWidgetConstant.NONE.equals(uuid)) {
                uuids.add(uuid);
            }
        }
        return uuids;
    }

    @Override
    public void sendConvertWidgetBroadcast(Context context, String packageName, String uuid) {
        // packageName and uuid are not read; converting a note redraws every placed widget.
        sendUpdateAllWidgetBroadcast(context);
    }

    /**
     * Widgets whose note is gone fall back to no note.
     */
    @Override
    public void sendDeleteDummyWidgetBroadcast(Context context) {
        sendUpdateAllWidgetBroadcast(context);
    }

    @Override
    public void sendDeleteUUIDListWidgetSettingBroadcast(Context context, List<String> uuidList, String setting) {
        // Only widgets whose saved UUID is in uuidList are redrawn; the setting argument is not
        // stored here.
        sendUpdateBroadcast(context, getWidgetIdsOf(context, uuidList));
    }

    /**
     * The widgets that showed a deleted note show no note from now on.
     */
    @Override
    public void sendDeleteUUIDWidgetBroadcast(Context context, List<String> uuidList) {
        // The ids must be collected before the loop below overwrites the saved UUIDs, because
        // after that write no widget would match uuidList any more.
        List<Integer> widgetIds = getWidgetIdsOf(context, uuidList);
        for (int widgetId : widgetIds) {
            // After this write, getWidgetUuids no longer lists the deleted note for these widgets.
            BaseWidgetPreferenceManager.getWidgetPref().putString(BaseWidgetConstant.WIDGET_ID + widgetId, BaseWidgetConstant.NONE);
        }
        sendUpdateBroadcast(context, widgetIds);
    }

    @Override
    public void sendPickWidgetBroadcast(Context context, String packageName, int widgetId, int bgOpacity, String uuid, int alpha, int titleFontSize) {
        // The note and opacity are saved before the broadcast, so the provider reads the picked
        // UUID when it redraws; alpha and titleFontSize are not stored here.
        BaseWidgetPreferenceManager.getWidgetPref().putString(BaseWidgetConstant.WIDGET_ID + widgetId, uuid);
        BaseWidgetPreferenceManager.saveTransparency(widgetId, bgOpacity);
        List<Integer> widgetIds = new ArrayList<>();
        widgetIds.add(widgetId);
        sendUpdateBroadcast(context, widgetIds);
    }

    @Override
    public void sendPickWidgetBroadcast(Context context, String packageName, String bgColor, int opacity) {
        // This overload redraws every placed widget; bgColor and opacity are not stored here.
        sendUpdateAllWidgetBroadcast(context);
    }

    @Override
    public void sendUpdateAllWidgetBroadcast(Context context) {
        sendUpdateBroadcast(context, getNoteWidgetIds(context));
    }

    @Override
    public void sendUpdateUUIDListWidgetBroadcast(Context context, List<String> uuidList) {
        sendUpdateBroadcast(context, getWidgetIdsOf(context, uuidList));
    }

    @Override
    public void sendUpdateUUIDWidgetBroadcast(Context context, String uuid) {
        sendUpdateBroadcast(context, getWidgetIdsOf(context, uuid));
    }

    @Override
    public void sendUpdateUUIDWidgetListSettingBroadcast(Context context, String packageName, String settingData) {
        sendUpdateAllWidgetBroadcast(context);
    }

    @Override
    public void sendUpdateWidgetSettingBroadcast(Context context, String settingData, String bgColor) {
        sendUpdateAllWidgetBroadcast(context);
    }

    /**
     * Returns an empty list when no provider class is registered, which turns every update path
     * into a no-op.
     */
    private List<Integer> getNoteWidgetIds(Context context) {
        List<Integer> widgetIds = new ArrayList<>();
        Class<?> provider = WidgetAccessHandler.getNoteListWidgetProviderClass();
        if (provider == null) {
            return widgetIds;
        }
        for (int widgetId : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider))) {
            widgetIds.add(widgetId);
        }
        return widgetIds;
    }

    private List<Integer> getWidgetIdsOf(Context context, String uuid) {
        List<String> uuidList = new ArrayList<>();
        uuidList.add(uuid);
        return getWidgetIdsOf(context, uuidList);
    }

    private List<Integer> getWidgetIdsOf(Context context, List<String> uuidList) {
        List<Integer> widgetIds = new ArrayList<>();
        // A null list gives no widgets. An empty list also gives none, because contains never
        // matches.
        if (uuidList == null) {
            return widgetIds;
        }
        for (int widgetId : getNoteWidgetIds(context)) {
            // Matches on the UUID saved per widget. For example, widgets 3 and 7 both showing note
            // A are both returned for the list [A].
            if (uuidList.contains(BaseWidgetPreferenceManager.getUUID(widgetId))) {
                widgetIds.add(widgetId);
            }
        }
        return widgetIds;
    }

    /**
     * The note widget provider redraws the given widgets. Without placed widgets there is nothing to tell.
     */
    private void sendUpdateBroadcast(Context context, List<Integer> widgetIds) {
        if (widgetIds.isEmpty()) {
            return;
        }
        // The list is unboxed because EXTRA_APPWIDGET_IDS carries an int array.
        int[] ids = new int[widgetIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = widgetIds.get(i);
        }
        Intent intent = new Intent(BaseWidgetConstant.ACTION_APPWIDGET_UPDATE);
        // The provider class is non-null here: every id list comes from getNoteWidgetIds, which
        // returns nothing without it, and empty lists returned above.
        intent.setComponent(new ComponentName(context, WidgetAccessHandler.getNoteListWidgetProviderClass()));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        LoggerBase.d(TAG, "sendUpdateBroadcast, widgets: " + ids.length);
        context.sendBroadcast(intent);
    }
}
