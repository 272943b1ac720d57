/*
 * Contract for a mini view that supplies a normal view, taking an optional click listener, or a
 * popup view, and switches between VIEW_MODE_NORMAL and VIEW_MODE_POPUP.
 */
package com.samsung.android.sdk.pen.setting

import android.view.View

interface SpenPenMiniViewModeInterface {
    companion object {
        const val VIEW_MODE_NORMAL = 1
        const val VIEW_MODE_POPUP  = 2
    }

    fun getNormalView(itemClickListener: View.OnClickListener?): View?
    fun getPopupView(): View?
    fun setViewMode(viewMode : Int, needAnimation: Boolean)
    fun getViewMode(): Int
    fun setNormalViewTooltip(enable: Boolean)
}
