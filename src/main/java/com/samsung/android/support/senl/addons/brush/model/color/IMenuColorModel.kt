package com.samsung.android.support.senl.addons.brush.model.color

import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel

interface IMenuColorModel : IBaseModel, IExtendedColor {
    /**
     * description is null while the color is disabled.
     */
    val isSelected: Boolean
    val description: String?
    var isEnabled: Boolean

    /**
     * select and notify color changes with selection event
     *
     * @param select : color selected
     * @return : true if the selection state changed
     */
    fun select(select: Boolean): Boolean

    override fun setColor(color: Int)
    override fun setColor(hsv: FloatArray?)
    override val color: Int
    override val position: Int
    override val HSV: FloatArray

    companion object {
        /**
         * Sent only when the selected state actually flips.
         */
        const val OBSV_MENU_COLOR_SELECTION_CHANGE = 20001
    }
}
