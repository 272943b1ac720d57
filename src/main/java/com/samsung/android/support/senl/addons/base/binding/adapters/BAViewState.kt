/*
 * Static binding helpers that set a view's enabled, focusable and selected flags, logging each
 * call, and reset its content description to hide a tooltip.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.text.TextUtils
import android.view.View
import com.samsung.android.support.senl.addons.base.utils.Logger

object BAViewState {
    private val TAG = Logger.createTag("BAViewState")

    fun hideTooltip(v: View) {
        val contentDescription = v.contentDescription
        // A non-empty description is set to null and straight back, so the view sees a change but
        // keeps its text; an empty description is left alone.
        if (!TextUtils.isEmpty(contentDescription)) {
            v.contentDescription = null
            v.contentDescription = contentDescription
        }
    }

    fun setBtnEnabled(view: View, enabled: Boolean) {
        Logger.d(TAG, "setBtnEnabled() - view/enabled = $view/$enabled")
        view.isEnabled = enabled
    }

    fun setBtnFocusable(view: View, focusable: Boolean) {
        Logger.d(TAG, "setBtnFocusable() - view/focusable = $view/$focusable")
        view.isFocusable = focusable
    }

    fun setViewSelected(view: View, selected: Boolean) {
        Logger.d(TAG, "setBtnSelected() - view/selected = $view/$selected")
        view.isSelected = selected
    }
}
