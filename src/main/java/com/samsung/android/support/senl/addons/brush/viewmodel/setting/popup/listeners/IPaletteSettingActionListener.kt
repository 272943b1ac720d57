/*
 * Merges the color setting layout's close-click, event and toast-text callbacks into one listener
 * type, adding no members.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.listeners

import com.samsung.android.sdk.pen.setting.colorpalette.SpenColorSettingLayout

interface IPaletteSettingActionListener : SpenColorSettingLayout.OnCloseClickListener,
    SpenColorSettingLayout.IEventListener, SpenColorSettingLayout.ToastTextNotifyListener
