/*
 * Implements the end-aligned variant of SpenBrushMoveAlign. It reports move orientation 2 and
 * picks the pen, selector and next-view angles from the layout direction and the inherited
 * deviceAngle. It also rotates a target view a quarter turn about a pivot and then shifts it. The
 * choices for LTR and RTL mirror each other.
 */
package com.samsung.android.sdk.pen.setting

import android.util.Size
import android.view.View

class SpenBrushMoveAlignEnd : SpenBrushMoveAlign() {

    override fun getMoveOrientation(): Int = 2

    override fun getNextViewAngle(isPen: Boolean, layoutDirection: Int, nextAlign: Int): Int =
        when (nextAlign) {
            1,
                2 -> ANGLE_0
            3 -> {
                when (layoutDirection) {
                    View.LAYOUT_DIRECTION_LTR -> getViewAngleRightToTop(isPen)
                    else -> getViewAngleLeftToTop(isPen)
                }
            }
            else -> ANGLE_INVALID
        }

    override fun getPenAngle(layoutDirection: Int): Int {
        // The pen turns to ANGLE_180 only when deviceAngle is ANGLE_90 under LTR, or ANGLE_270
        // under any other direction; every other case gives ANGLE_0.
        val orientationAngle =
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) ANGLE_90
            else ANGLE_270
        return when (deviceAngle) {
            orientationAngle -> ANGLE_180
            else -> ANGLE_0
        }
    }

    override fun getSelectorAngle(layoutDirection: Int): Int =
        when (layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> ANGLE_90
            else -> ANGLE_270
        }

    override fun getColorFlip(layoutDirection: Int): Int =
        when ((deviceAngle == ANGLE_90) and (layoutDirection == View.LAYOUT_DIRECTION_LTR)
            || (deviceAngle == ANGLE_270) and (layoutDirection == View.LAYOUT_DIRECTION_RTL)) {
            true -> 1
            else -> 0
        }

    override fun moveView(target: View, size: Size, layoutDirection: Int) {
        val height = size.height.toFloat()
        // moveY is half the gap between height and width, so width 100 and height 300 give 150 -
        // 50 = 100, and the translation is (-100, 100) under LTR or (100, 100) under RTL.
        val moveY = ((height / 2) - (size.width / 2f)).toFloat()
        val setX =
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) -moveY
            else moveY
        target.pivotX = height / 2
        target.pivotY = size.width / 2f
        target.rotation =
            (if (layoutDirection == View.LAYOUT_DIRECTION_LTR) -ANGLE_90
            else ANGLE_90).toFloat()
        target.translationX = setX
        target.translationY = moveY
    }
}
