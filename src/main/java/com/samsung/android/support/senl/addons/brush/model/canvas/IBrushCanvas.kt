/*
 * Extends the painting view with margins, touch margins and undo and redo updates that take arrays
 * of history updates, which may be null or hold null entries.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import com.samsung.android.sdk.pen.document.SpenHistoryUpdateInfo
import com.samsung.android.support.senl.addons.base.model.canvas.view.IPaintingView

interface IBrushCanvas : IPaintingView {
    companion object {
        const val BRUSH_CANVAS_MIN_ZOOM = 0.9f
    }

    fun setMargin(left: Float, top: Float, right: Float, bottom: Float)

    fun updateRedo(userDataList: Array<out SpenHistoryUpdateInfo?>?)

    fun updateUndo(userDataList: Array<out SpenHistoryUpdateInfo?>?)

    fun setTouchMargin(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int)
}
