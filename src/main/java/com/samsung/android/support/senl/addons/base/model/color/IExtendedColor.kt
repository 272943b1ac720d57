/*
 * Adds an HSV triple to the base color model, with setters that take it and two equality checks.
 */
package com.samsung.android.support.senl.addons.base.model.color

interface IExtendedColor : IBaseColorModel {

    val HSV: FloatArray

    fun setColor(color: Int, hsv: FloatArray?)

    fun setColor(src: IExtendedColor)

    fun setColor(hsv: FloatArray?)

    fun isSame(other: IExtendedColor): Boolean

    fun isRgbSame(other: IExtendedColor): Boolean
}
