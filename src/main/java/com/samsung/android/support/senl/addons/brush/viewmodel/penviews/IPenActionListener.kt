package com.samsung.android.support.senl.addons.brush.viewmodel.penviews

import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenSettingLayout

/**
 * Gives the Spen brush setting layout's action listener a brush-side interface type.
 */
interface IPenActionListener : SpenBrushPenSettingLayout.ActionListener
