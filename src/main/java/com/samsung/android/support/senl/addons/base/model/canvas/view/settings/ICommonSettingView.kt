/*
 * Setting view whose pen popup is an ICommonPenSettingPopup, adding saving of pen and remover
 * settings, recent colors and hiding. Its nested listeners track which popup is open and receive
 * pen, remover, color picker, selection and eyedropper changes through one type.
 */
package com.samsung.android.support.senl.addons.base.model.canvas.view.settings

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener
import com.samsung.android.sdk.pen.engine.SpenSelectionChangeListener
import com.samsung.android.sdk.pen.setting.SpenSettingRemoverLayout
import com.samsung.android.sdk.pen.setting.pencommon.PenInfoChangedListener
import com.samsung.android.sdk.pen.SpenSettingPenInfo

interface ICommonSettingView : ISettingView<ICommonPenSettingPopup> {
    fun saveSettingInfo()
    fun addRecentColor(color: Int)
    /**
     * Overload taking the color as an HSV float array rather than a packed Int.
     */
    fun addRecentColor(hsv: FloatArray?)
    fun savePenSettingInfo(penSettingInfo: SpenSettingPenInfo?)
    fun saveRemoverSettingInfo(removerSettingInfo: SpenSettingRemoverInfo?)
    fun hideSettingView()
    override fun close()

    /**
     * Each popup is named by an Int type code, the same kind of code SettingPopupBuilder assigns.
     */
    interface ISettingPopupListener {
        fun getCurrentPopup(): Int
        fun onOpen(popup: Int)
        fun onClose(popup: Int): Boolean
        fun storePopupData(popup: Int, data: Any?)
    }

    /**
     * Merges ISettingView's listener with pen, remover, color picker and selection listeners, so
     * SimpleChangeListener can implement every callback as an empty stub and subclasses override
     * only what they need.
     */
    interface IChangeListener : ISettingView.IChangeListener,
        PenInfoChangedListener,
        SpenSettingRemoverLayout.RemoverInfoChangedListener,
        SpenColorPickerListener,
        SpenSelectionChangeListener {
        fun onSpuitVisibilityChanged(visible: Boolean)
    }
}
