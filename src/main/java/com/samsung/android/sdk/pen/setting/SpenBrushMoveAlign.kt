package com.samsung.android.sdk.pen.setting

import android.util.Size
import android.view.View

/**
 * How a bar of the brush layout stands on one side (SpenBrushMoveAlignFactory: 1 end, 2 start,
 * 3 top, else none): the turn of the bar and of its pens and selector, the flip of its colours,
 * for the device's rotation (deviceAngle, ANGLE_*) and the layout direction.
 */
abstract class SpenBrushMoveAlign {
    var deviceAngle: Int = ANGLE_0

    /** 0 none, 1 the bar lies along the top, 2 the bar stands along a side. */
    abstract fun getMoveOrientation(): Int

    /** The turn of the bar's view when it moves to nextAlign, or ANGLE_INVALID. */
    abstract fun getNextViewAngle(isPen: Boolean, layoutDirection: Int, nextAlign: Int): Int

    abstract fun getPenAngle(layoutDirection: Int): Int

    abstract fun getSelectorAngle(layoutDirection: Int): Int

    /** 1 when the colours are shown flipped, else 0. */
    abstract fun getColorFlip(layoutDirection: Int): Int

    /** Turns and shifts the bar's view of this size onto this side. */
    abstract fun moveView(target: View, size: Size, layoutDirection: Int)

    /** From the right side to the top the pens turn a quarter; the colours lie flat again. */
    protected fun getViewAngleRightToTop(isPen: Boolean): Int = if (isPen) ANGLE_90 else ANGLE_0

    protected fun getViewAngleLeftToTop(isPen: Boolean): Int = if (isPen) ANGLE_270 else ANGLE_0

    companion object {
        const val ANGLE_INVALID = -1
        const val ANGLE_0 = 0
        const val ANGLE_90 = 90
        const val ANGLE_180 = 180
        const val ANGLE_270 = 270
    }
}
