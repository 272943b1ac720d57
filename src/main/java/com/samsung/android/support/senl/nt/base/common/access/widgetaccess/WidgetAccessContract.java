/*
 * Declares the widget operations that common code calls through the handler: reading stored widget
 * UUIDs and sending convert, delete, pick, update and setting broadcasts, each given a Context. An
 * implementation is registered and fetched through WidgetAccessHandler.
 */
package com.samsung.android.support.senl.nt.base.common.access.widgetaccess;

import android.content.Context;

import java.util.List;

public interface WidgetAccessContract {
    List<String> getWidgetUuids(Context context);

    void sendConvertWidgetBroadcast(Context context, String packageName, String uuid);

    void sendDeleteDummyWidgetBroadcast(Context context);

    void sendDeleteUUIDListWidgetSettingBroadcast(Context context, List<String> uuidList, String setting);

    void sendDeleteUUIDWidgetBroadcast(Context context, List<String> uuidList);

    /**
     * There are two pick overloads. This one takes a widget ID, background opacity, UUID, alpha
     * and title font size; the next takes a background color string and an opacity.
     */
    void sendPickWidgetBroadcast(Context context, String packageName, int widgetId, int bgOpacity, String uuid, int alpha, int titleFontSize);

    void sendPickWidgetBroadcast(Context context, String packageName, String bgColor, int opacity);

    void sendUpdateAllWidgetBroadcast(Context context);

    void sendUpdateUUIDListWidgetBroadcast(Context context, List<String> uuidList);

    void sendUpdateUUIDWidgetBroadcast(Context context, String uuid);

    void sendUpdateUUIDWidgetListSettingBroadcast(Context context, String packageName, String settingData);

    void sendUpdateWidgetSettingBroadcast(Context context, String settingData, String bgColor);
}
