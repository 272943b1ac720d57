/*
 * Records where each menu sits by converting a window rectangle into coordinates relative to the
 * facade's view, offset by the status bar height. The result is kept in the HideAnimationData
 * stored under that id in the inherited array, for use by the base menu-hide animation logic.
 * perform also forwards layout-change actions to the inherited onLayoutChange before the base
 * class handles the action.
 */
package com.samsung.android.support.senl.addons.brush.viewmodel

import android.graphics.Rect

import com.samsung.android.support.senl.addons.base.model.canvas.control.IFacade
import com.samsung.android.support.senl.addons.base.model.event.LayoutChangeEvent
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.viewmodel.animation.HideAnimationData
import com.samsung.android.support.senl.addons.base.viewmodel.animation.MenuHideViewModel
import com.samsung.android.support.senl.addons.base.viewmodel.common.IBaseViewModel

open class BrushMenuHideViewModel(facade: IFacade?) : MenuHideViewModel(facade) {

    /**
     * Does nothing without a facade. Worked example: rect (100,300,400,500), view at (0,200) and
     * statusBar 50 give offsetX 100 and offsetY 300, so r becomes (100,150,400,350).
     */
    fun setLayoutRect(id: Int, rect: Rect, statusBar: Int) {
        mFacade ?: return

        val viewInWindow = mFacade!!.getViewPositionInWindow()
        var offsetX = 0
        var offsetY = 0
        val offset = IntArray(2)
        val r = Rect()
        offset[0] = rect.left
        offset[1] = rect.top
        // Kotlin's indexed set operator on Rect, equivalent to r.set(0, 0, width, height), so r
        // starts at the origin with the input's size.
        r[0, 0, rect.width()] = rect.height()
        offsetX = offset[0] - r.left
        offsetY = offset[1] - r.top
        // menu view position + status bar height
        r.offset(offsetX - viewInWindow!![0], offsetY - viewInWindow[1] + statusBar)
        // The first call for an id creates the entry; later calls only replace its layoutRect and
        // keep the rest of the stored data.
        var data = mHideAnimationArray!![id]

        if (null == data) {
            data = HideAnimationData(r, false)
            mHideAnimationArray!!.put(id, data)
            Logger.d(TAG, "setLayoutRect : create - " + data.hashCode() + " : " + r)
        } else {
            data.layoutRect = r
            Logger.d(TAG, "setLayoutRect : update - " + data.hashCode() + " : " + r)
        }
    }

    override fun perform(action: IBaseViewModel.Action?) {
        action?.let {
            val id = it.bindId

            if (BINDING_ID_ON_LAYOUT_CHANGE == id) {
                val data = it.data as LayoutChangeEvent
                // The event's view must be non-null here, because the !! throws otherwise.
                onLayoutChange(
                    data.mView!!, data.mLeft, data.mTop, data.mRight, data.mBottom,
                    data.mOldLeft, data.mOldTop, data.mOldRight, data.mOldBottom
                )
            }
        }
        super.perform(action)
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushMenuHideViewModel")

        private const val BINDING_ID_ON_LAYOUT_CHANGE = "onLayoutChange"
    }
}
