/*
 * Pen setting popup that also reports eyedropper visibility and accepts an eyedropper color.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

interface ICommonPenSettingPopup : IPenSettingPopup {
    fun isColorSpoidVisible(): Boolean
    fun setEyedropperColor(color: Int)
}
