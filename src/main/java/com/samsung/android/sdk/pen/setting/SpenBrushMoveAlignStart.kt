/*
 * Describes a bar standing on the start side, whose physical side swaps with the layout direction,
 * so each answer branches on LTR versus RTL. The view is turned a quarter about a centre pivot and
 * shifted into place. Pens and colours flip when the device rotation turns them upside down.
 */
package com.samsung.android.sdk.pen.setting

import android.util.Size
import android.view.View

/** A bar on the start side: the mirror of SpenBrushMoveAlignEnd. */
class SpenBrushMoveAlignStart : SpenBrushMoveAlign() {

    override fun getMoveOrientation(): Int = 2

    override fun getNextViewAngle(isPen: Boolean, layoutDirection: Int, nextAlign: Int): Int =
        when (nextAlign) {
            1, 2 -> ANGLE_0
            // In LTR the start side is the left, so a pen bar reaching the top turns 270; in RTL
            // it is the right, giving 90. A colour bar gets 0 either way.
            3 -> if (layoutDirection == View.LAYOUT_DIRECTION_LTR) getViewAngleLeftToTop(isPen)
                else getViewAngleRightToTop(isPen)
            else -> ANGLE_INVALID
        }

    override fun getPenAngle(layoutDirection: Int): Int {
        val orientationAngle = if (layoutDirection == View.LAYOUT_DIRECTION_LTR) ANGLE_270 else ANGLE_90
        // Example: LTR with deviceAngle 270 gives 180, so the pens turn upside down; any other
        // device angle leaves them at 0.
        return if (deviceAngle == orientationAngle) ANGLE_180 else ANGLE_0
    }

    override fun getSelectorAngle(layoutDirection: Int): Int =
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) ANGLE_270 else ANGLE_90

    override fun getColorFlip(layoutDirection: Int): Int =
        if ((deviceAngle == ANGLE_270 && layoutDirection == View.LAYOUT_DIRECTION_LTR)
            || (deviceAngle == ANGLE_90 && layoutDirection == View.LAYOUT_DIRECTION_RTL)) 1 else 0

    override fun moveView(target: View, size: Size, layoutDirection: Int) {
        val height = size.height.toFloat()
        // The pivot is the centre of a box with the size's height as x and width as y. moveY lines
        // the turned view up, e.g. width 100 and height 500 give moveY 200.
        val moveY = (height / 2) - (size.width / 2f)
        target.pivotX = height / 2
        target.pivotY = size.width / 2f
        target.rotation = (if (layoutDirection == View.LAYOUT_DIRECTION_LTR) ANGLE_90 else -ANGLE_90).toFloat()
        // RTL mirrors the horizontal shift, matching the opposite sign of the rotation.
        target.translationX = if (layoutDirection == View.LAYOUT_DIRECTION_LTR) moveY else -moveY
        target.translationY = moveY
    }
}
