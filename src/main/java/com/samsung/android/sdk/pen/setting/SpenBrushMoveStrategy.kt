package com.samsung.android.sdk.pen.setting

/** The turn of the pens and the flip of the colours on the side a bar moves to. */
class SpenBrushMoveStrategy {
    private var mAlign: SpenBrushMoveAlign = SpenBrushMoveAlignNull()
    private var mLayoutDirection = 0

    fun setColorInfo(deviceAngle: Int, alignment: Int, layoutDirection: Int) {
        setInfo(deviceAngle, alignment, layoutDirection)
    }

    fun setPenInfo(deviceAngle: Int, alignment: Int, layoutDirection: Int) {
        setInfo(deviceAngle, alignment, layoutDirection)
    }

    private fun setInfo(deviceAngle: Int, alignment: Int, layoutDirection: Int) {
        mAlign = SpenBrushMoveAlignFactory.createBrushMoveAlign(alignment)
        mAlign.deviceAngle = deviceAngle
        mLayoutDirection = layoutDirection
    }

    fun getColorFlipDegree(): Float = if (mAlign.getColorFlip(mLayoutDirection) == 1) 180f else 0f

    fun getPenDegree(): Float = mAlign.getPenAngle(mLayoutDirection).toFloat()
}
