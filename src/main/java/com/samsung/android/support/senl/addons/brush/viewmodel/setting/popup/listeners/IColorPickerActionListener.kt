/*
 * Marks a listener for the color spoid layout's actions, adding no members.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.setting.popup.listeners

import com.samsung.android.sdk.pen.setting.colorspoid.SpenColorSpoidLayout

interface IColorPickerActionListener : SpenColorSpoidLayout.ActionListener
