/*
 * Binding helpers for brush buttons. One sets an ImageView's enabled state and its color filter;
 * the other shows a view only in desktop mode.
 */
package com.samsung.android.support.senl.addons.brush.binding.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat

object BAImageButtonEnable {

    fun setButtonEnable(view: View?, enable: Boolean, withEnTint: Boolean) {
        if (view !is ImageView) {
            return
        }
        // Disabled always uses the disable color. Enabled uses the enable color only with
        // withEnTint, and otherwise a transparent filter that leaves the icon's own colors.
        val tintColor = if (enable) {
            if (!withEnTint) {
                Color.TRANSPARENT
            } else {
                view.resources.getColor(R.color.brush_btn_enable, null)
            }
        } else {
            view.resources.getColor(R.color.brush_btn_disable, null)
        }
        (view as ImageView).apply {
            setColorFilter(tintColor)
            isEnabled = enable
        }
    }

    fun setDesktopModeEnable(view: View) {
        // INVISIBLE rather than GONE, so the view keeps its layout space outside desktop mode.
        view.visibility = if (DesktopModeCompat.getInstance().isDexMode(view.context)) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }
}
