/*
 * Merges the color picker layout's close-click and picker-change callbacks into one listener type.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.listeners

import com.samsung.android.sdk.pen.setting.colorpicker.SpenColorPickerLayout

interface IGradationActionListener : SpenColorPickerLayout.OnCloseClickListener,
    SpenColorPickerLayout.PickerChangedListener
