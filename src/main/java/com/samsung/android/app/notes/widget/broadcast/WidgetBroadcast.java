package com.samsung.android.app.notes.widget.broadcast;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessContract;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.widget.preference.BaseWidgetPreferenceManager;

import java.util.List;

/**
 * Tells the home screen widgets about the notes they show, through the registered widget access;
 * without a registered widget there is no one to tell.
 */
public final class WidgetBroadcast {
    private WidgetBroadcast() {
    }

    public static void sendDeleteUUIDWidgetBroadcast(Context context, List<String> uuidList) {
        WidgetAccessContract contract = WidgetAccessHandler.getWidgetAccessContract();
        if (contract != null) {
            contract.sendDeleteUUIDWidgetBroadcast(context, uuidList);
        }
    }

    /**
     * The picked note goes to the widget with the widget's own look.
     */
    public static void sendPickWidgetBroadcast(Context context, String uuid, int widgetId) {
        WidgetAccessContract contract = WidgetAccessHandler.getWidgetAccessContract();
        if (contract != null) {
            contract.sendPickWidgetBroadcast(context, context.getPackageName(), widgetId, BaseWidgetPreferenceManager.getTransparency(widgetId),
                    uuid, BaseWidgetPreferenceManager.getReverseTransparency(widgetId), 0);
        }
    }

    public static void sendPickNoteListBroadcast(Context context, int widgetId, List<String> uuidList) {
        WidgetAccessContract contract = WidgetAccessHandler.getWidgetAccessContract();
        if (contract != null) {
            contract.sendUpdateUUIDListWidgetBroadcast(context, uuidList);
        }
    }
}
