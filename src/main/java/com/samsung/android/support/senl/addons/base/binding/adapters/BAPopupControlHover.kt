/*
 * Uses a view's content description as its tooltip text, only on API 26 (O) and later.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.os.Build
import android.view.View
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat

object BAPopupControlHover {
    fun setHoverPopup(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewCompat.getInstance().setTooltipText(view, view.contentDescription)
        }
    }
}
