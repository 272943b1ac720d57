/*
 * Phone variant of the brush menu control. It supplies a fixed layout that cannot move, starts
 * closed, and aligns both the pen and color panels at 3. When the pen view is a pen-type layout,
 * it attaches a mode-change listener to it.
 */
package com.samsung.android.support.senl.addons.brush.view.menu.control

import com.samsung.android.sdk.pen.setting.SpenBrushLayoutInfo
import com.samsung.android.sdk.pen.setting.SpenSettingBrushLayout
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenTypeLayout

// Brush menu control for phones
class BrushPhoneMenuControl(prev: BrushMenuControl?) : BrushMenuControl(prev) {
    private var mPenType: SpenBrushPenTypeLayout? = null

    /**
     * Detaches the listener and drops the reference before the base close runs.
     */
    override fun close() {
        if (mPenType != null) {
            mPenType!!.setViewModeChangeListener(null)
            mPenType = null
        }
        super.close()
    }

    override val brushLayoutInfo: SpenBrushLayoutInfo get() {
        val info = SpenBrushLayoutInfo()
        info.setStyle(1)
        info.penViewType = 1
        info.moveable = false
        info.isOpened = false

        info.penWidthRatio = 0.9888f
        info.penHeightRatio = 0.2610f
        info.penAlign = 3

        info.colorWidthRatio = 0.7390f
        info.colorHeightRatio = 0.2610f
        info.colorAlign = 3
        info.spaceRatio = 0.0056f
        return info
    }

    override fun setBrushLayout(brushLayout: SpenSettingBrushLayout, listener: SpenBrushPenTypeLayout.OnModeChangeListener?) {
        super.setBrushLayout(brushLayout, listener)
        // Runs after the base call. If the pen view is not a pen-type layout, mPenType keeps its
        // earlier value.
        if (mPenView is SpenBrushPenTypeLayout) {
            mPenType = mPenView as SpenBrushPenTypeLayout
            mPenType?.setViewModeChangeListener(listener)
        }
    }
}
