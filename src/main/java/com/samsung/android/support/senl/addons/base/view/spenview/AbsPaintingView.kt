/*
 * An abstract painting surface that makes itself opaque and turns tooltips off in desktop mode,
 * detaches its listeners and document on close, and reports scrollability by comparing zoomed
 * canvas size with view size. lockForSave and unlockForSave toggle a flag that onTouchEvent
 * checks, so new gestures are refused while a save runs.
 */
package com.samsung.android.support.senl.addons.base.view.spenview

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.MotionEvent
import com.samsung.android.sdk.pen.painting.SpenPaintingSurfaceView
import com.samsung.android.support.senl.addons.base.model.canvas.view.IPaintingView
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat

abstract class AbsPaintingView : SpenPaintingSurfaceView, IPaintingView {
    /**
     * True between lockForSave and unlockForSave; while set, onTouchEvent refuses down events.
     */
    private var mIsLockForSaving = false

    constructor(context: Context?) : super(context) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    override fun close() {
        setPenSettingInfo(null)
        setZoomListener(null)
        setPreTouchListener(null)
        setColorPickerListener(null)
        setPaintingDoc(null, false)
        super.close()
    }

    override fun closeControl() {}

    /**
     * Runs from each of the three constructors once the base surface view exists.
     */
    open fun initialize() {
        holder.setFormat(PixelFormat.OPAQUE)
        val isDexMode = DesktopModeCompat.getInstance().isDexMode(context)
        setToolTipEnabled(!isDexMode)
    }

    override fun isHScrollable(): Boolean {
        // Example: zoomScale 2.0, canvasWidth 600, width 1000 gives 1200 > 1000, so scrollable; at
        // 1.5 it gives 900, so not.
        return zoomScale * canvasWidth > width
    }

    override fun isVScrollable(): Boolean {
        return zoomScale * canvasHeight > height
    }

    override fun lockForSave() {
        mIsLockForSaving = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventAction = event.actionMasked
        // 211 is a vendor-specific down action
        return if (!(mIsLockForSaving && (eventAction == MotionEvent.ACTION_DOWN || eventAction == 211))) {
            super.onTouchEvent(event)
        } else false
    }

    override fun setActionType(actionType: Int) {
        // do nothing
    }

    override fun unlockForSave() {
        mIsLockForSaving = false
    }
}
