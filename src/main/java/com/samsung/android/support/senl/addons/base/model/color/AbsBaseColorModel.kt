/*
 * Stores a color and a position for observable color models. Changing the color notifies observers
 * with OBSV_BASECOLOR_MODEL_COLOR_CHANGED only when the new value differs, while position changes
 * notify no one.
 */
package com.samsung.android.support.senl.addons.base.model.color

import com.samsung.android.support.senl.addons.base.model.common.AbsBaseModel

abstract class AbsBaseColorModel @JvmOverloads constructor(
    var mColor: Int,
    private var mPosition: Int = UNKNOWN_MODE,
) : AbsBaseModel(), IBaseColorModel {

    override val color: Int
        get() = mColor

    override fun setColor(color: Int) {
        if (mColor != color) {
            mColor = color
            notifyChanged(IBaseColorModel.OBSV_BASECOLOR_MODEL_COLOR_CHANGED)
        }
    }

    override val position: Int
        get() = mPosition

    override fun setPosition(position: Int) {
        this.mPosition = position
    }

    companion object {
        private const val UNKNOWN_MODE = IBaseColorModel.UNKNOWN_MODE
    }
}
