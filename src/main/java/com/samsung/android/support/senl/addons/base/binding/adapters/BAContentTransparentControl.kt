/*
 * Sets the window decor view elevation of the activity hosting a view to 0 when transparent, and
 * back to a remembered elevation otherwise. The remembered value is read once and then shared by
 * every later call, for any activity.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.app.Activity
import android.view.View
import com.samsung.android.support.senl.addons.base.utils.Logger

object BAContentTransparentControl {
    private val TAG = Logger.createTag("BAContentTransparentControl")

    /**
     * -1f means not read yet. After the first read it is never refreshed.
     */
    private var defalutElevation = -1f

    fun setTransparency(view: View, transparent: Boolean){
        setTransparencyInner(view, transparent)
    }

    private fun setTransparencyInner(view: View, isTransparency: Boolean) {
        // A view whose context is not an Activity leaves the elevation unchanged.
        val activity = view.context as? Activity ?: return
        val window = activity.window ?: return
        val decorView = window.decorView
        if(defalutElevation == -1f) {
            defalutElevation = decorView.elevation
            Logger.d(TAG, "set defalut elevation = $defalutElevation")
        }
        val transparency = if(isTransparency) 0f else defalutElevation
        Logger.d(TAG, "transparent = $isTransparency, elevation = ${decorView.elevation + transparency}")
        decorView.elevation = transparency
    }
}
