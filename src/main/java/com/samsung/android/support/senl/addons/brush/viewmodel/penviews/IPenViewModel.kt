/*
 * Defines what a single pen's view model exposes: name, selection, color, alpha, size and Spen
 * setting info, with setters for each. Observers learn of pen changes through the companion's
 * string keys.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel.penviews

import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

interface IPenViewModel : IBaseViewModel {
    val penName: String?
    fun isSelected(): Boolean
    val color: Int
    val alpha: Float
    fun hasAlpha(): Boolean
    val info: SpenSettingUIPenInfo?
    val penClass: String?
    val size: Int
    fun setAlpha(alphaColor: Int)
    fun setColor(color: Int)
    fun setSelected(selected: Boolean)
    fun setSize(size: Int)
    val alphaColor: Int
    companion object {
        /**
         * These keys are var, so any code can reassign them; notifiers and observers match only on
         * the current string.
         */
        var OBSV_VM_PEN_CHANGED = "pen_changed"
        var OBSV_VM_PEN_RESELECTED = "pen_reselected"
        var OBSV_VM_PEN_DESTORYED = "pen_destroyed"
    }
}
