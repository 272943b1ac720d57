package com.samsung.android.app.notes.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessContract;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The widget access that the program registers at its start: each notice becomes an update of the
 * home screen widgets of the providers registered with WidgetAccessHandler, carrying the notes and
 * the setting it is about. While no provider is registered there is no widget to tell and no note
 * on a widget.
 */
public class WidgetAccessContractImpl implements WidgetAccessContract {
    static final String EXTRA_UUID_LIST = "uuid_list";
    static final String EXTRA_SETTING = "setting";

    @Override
    public List<String> getWidgetUuids(Context context) {
        List<String> uuids = new ArrayList<>();
        for (String[] info : AppWidgetUtils.getWidgetInfoList(context)) {
            if (!TextUtils.isEmpty(info[1])) {
                uuids.add(info[1]);
            }
        }
        return uuids;
    }

    @Override
    public void sendConvertWidgetBroadcast(Context context, String packageName, String uuid) {
        updateNoteWidgets(context, Collections.singletonList(uuid), null);
    }

    @Override
    public void sendDeleteDummyWidgetBroadcast(Context context) {
        updateNoteWidgets(context, Collections.emptyList(), null);
    }

    @Override
    public void sendDeleteUUIDListWidgetSettingBroadcast(Context context, List<String> uuidList, String setting) {
        updateNoteWidgets(context, uuidList, setting);
    }

    @Override
    public void sendDeleteUUIDWidgetBroadcast(Context context, List<String> uuidList) {
        updateNoteWidgets(context, uuidList, null);
    }

    @Override
    public void sendPickWidgetBroadcast(Context context, String packageName, int widgetId, int bgOpacity, String uuid, int alpha, int titleFontSize) {
        update(context, WidgetAccessHandler.getNoteListWidgetProviderClass(), new int[]{widgetId}, Collections.singletonList(uuid), null);
    }

    @Override
    public void sendPickWidgetBroadcast(Context context, String packageName, String bgColor, int opacity) {
        updateToolbarWidgets(context, bgColor);
    }

    @Override
    public void sendUpdateAllWidgetBroadcast(Context context) {
        updateNoteWidgets(context, Collections.emptyList(), null);
        updateToolbarWidgets(context, null);
    }

    @Override
    public void sendUpdateUUIDListWidgetBroadcast(Context context, List<String> uuidList) {
        updateNoteWidgets(context, uuidList, null);
    }

    @Override
    public void sendUpdateUUIDWidgetBroadcast(Context context, String uuid) {
        updateNoteWidgets(context, Collections.singletonList(uuid), null);
    }

    @Override
    public void sendUpdateUUIDWidgetListSettingBroadcast(Context context, String packageName, String settingData) {
        updateNoteWidgets(context, Collections.emptyList(), settingData);
    }

    @Override
    public void sendUpdateWidgetSettingBroadcast(Context context, String settingData, String bgColor) {
        updateNoteWidgets(context, Collections.emptyList(), settingData);
    }

    private static void updateNoteWidgets(Context context, List<String> uuids, String setting) {
        update(context, WidgetAccessHandler.getNoteListWidgetProviderClass(), null, uuids, setting);
    }

    private static void updateToolbarWidgets(Context context, String setting) {
        update(context, WidgetAccessHandler.getWidgetToolbarProviderClass(), null, Collections.emptyList(), setting);
    }

    /**
     * Updates the given widgets of the provider, or all of its widgets when none are given.
     */
    private static void update(Context context, Class<?> provider, int[] widgetIds, List<String> uuids, String setting) {
        if (provider == null) {
            return;
        }
        int[] ids = widgetIds != null ? widgetIds
                : AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
        if (ids.length == 0) {
            return;
        }
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                .putStringArrayListExtra(EXTRA_UUID_LIST, new ArrayList<>(uuids));
        if (setting != null) {
            intent.putExtra(EXTRA_SETTING, setting);
        }
        context.sendBroadcast(intent);
    }
}
