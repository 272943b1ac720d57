/*
 * Defines the pen contract. Color comes from IExtendedColor and observer support from IBaseModel,
 * with accessors added for size, name, class name, selection, enabled state and alpha.
 */
package com.samsung.android.support.senl.addons.base.model.pen

import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.model.common.IBaseModel

interface IPenModel : IExtendedColor, IBaseModel {
    companion object {
        /**
         * Observer codes passed to notifyChanged; the 3xx values sit just above
         * BASE_PROPERTY_PEN_MODEL = 300.
         */
        const val OBSV_PEN_MODEL_SELECTION_CHANGED = 301
        const val OBSV_PEN_MODEL_SIZE_CHANGED = 302
        const val OBSV_PEN_MODEL_ENABLE_CHANGED = 303
    }

    fun getAlphaColor(): Int
    val size: Int
    fun getPenSize(): Float
    val penName: String
    val penClassName: String?

    fun getSelected(): Boolean

    fun setSelected(selected: Boolean)

    var isEnabled: Boolean

    fun getAlpha(): Float

    fun setAlpha(alphaValue: Float)

    fun hasAlpha(): Boolean

    fun set(type: String?, color: Int, size: Int)

    fun set(type: String?, color: Int)

    fun set(color: Int, size: Int)

    fun setPenSize(size: Int)
}
