/*
 * Mirrors a view about its vertical axis by setting rotationY. With flipRotation 0, LTR gives 180
 * and RTL gives 0.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.view.View
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil

object BARTLFlip {
    fun setRtlXFlipping(view: View, flipRotation: Int) {
        val rotation = if (!PlatformUtil.isRTLMode()) {
            (180 - flipRotation).toFloat()
        } else {
            flipRotation.toFloat()
        }
        view.rotationY = rotation
    }
}
