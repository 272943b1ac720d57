/*
 * Describes a bar lying along the top. moveView clears the rotation and shifts, and leaving for a
 * side reverses the turn that coming from that side applied. Pens and colours flip only when the
 * device is turned 180 degrees.
 */
package com.samsung.android.sdk.pen.setting

import android.util.Size
import android.view.View

/** A bar along the top: it lies flat, and turns back from a side the way it turned to the top. */
class SpenBrushMoveAlignTop : SpenBrushMoveAlign() {

    override fun getMoveOrientation(): Int = 1

    override fun getNextViewAngle(isPen: Boolean, layoutDirection: Int, nextAlign: Int): Int {
        val ltr = layoutDirection == View.LAYOUT_DIRECTION_LTR
        return when (nextAlign) {
            // Going to side 1 undoes the angle used when arriving from the right in LTR: a pen
            // gets back(90) = 270, a colour back(0) = 0.
            1 -> back(if (ltr) getViewAngleRightToTop(isPen) else getViewAngleLeftToTop(isPen))
            2 -> back(if (ltr) getViewAngleLeftToTop(isPen) else getViewAngleRightToTop(isPen))
            3 -> ANGLE_0
            else -> ANGLE_INVALID
        }
    }

    /**
     * Negates the angle modulo 360, keeping 0 at 0: back(270) = 90 and back(0) = 0.
     */
    private fun back(angle: Int): Int = (360 - angle) % 360

    override fun getPenAngle(layoutDirection: Int): Int = if (deviceAngle == ANGLE_180) ANGLE_180 else ANGLE_0

    override fun getSelectorAngle(layoutDirection: Int): Int = ANGLE_0

    override fun getColorFlip(layoutDirection: Int): Int = if (deviceAngle == ANGLE_180) 1 else 0

    override fun moveView(target: View, size: Size, layoutDirection: Int) {
        target.rotation = 0f
        target.translationX = 0f
        target.translationY = 0f
    }
}
