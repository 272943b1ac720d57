/*
 * Observable contract for the gradation model: current HSV, palette refresh and selected indices.
 */
package com.samsung.android.support.senl.addons.brush.model.color

import com.samsung.android.support.senl.addons.base.model.common.IBaseModel

interface IGradationColorModel : IBaseModel {
    fun getHSVColor(): FloatArray?
    fun updatePalette()
    fun getSelectedIndices(): MutableList<Int>?
}
