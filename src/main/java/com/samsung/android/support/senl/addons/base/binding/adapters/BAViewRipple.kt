package com.samsung.android.support.senl.addons.base.binding.adapters

import android.view.View
import com.samsung.android.support.senl.addons.base.utils.DrawableUtils

object BAViewRipple {
    /**
     * type is a DrawableUtils ripple type: TYPE_CIRCLE, TYPE_RECTANGLE, or TYPE_NONE to clear it.
     */
    fun setBackgroundRipple(view: View, type: Int) {
        view.background = DrawableUtils.setRippleSelected(view.context, type)
    }
}
