/*
 * This is the contract for brush setting popups, layered on the setting popup and rotation view
 * roles. It covers positioning from menu info, a rotation delegate, rounded background styling,
 * and queries for the summed horizontal and vertical margins.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import com.samsung.android.support.senl.addons.base.model.canvas.view.settings.ISettingPopupView
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationView
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

interface IBrushSettingPopupView : ISettingPopupView, IRotationView {
    fun updatePosition()
    fun updatePosition(info: IBrushMenuInfo?, subAlign: Int)
    fun setRotationDelegate(delegate: RotationDelegate)
    fun setRoundedBackground(radius: Int, bgColor: Int, strokeSize: Int, strokeColor: Int)
    fun getHorizontalMargin(): Int
    fun getVerticalMargin(): Int
}
