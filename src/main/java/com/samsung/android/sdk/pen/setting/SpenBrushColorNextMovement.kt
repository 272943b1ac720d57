/*
 * Supplies color-layout flip angles to the brush movement logic, with the current angle read from
 * the layout and the next one from the move strategy, and decides when a top-down flip is needed.
 */
package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.view.View
import com.samsung.android.sdk.pen.setting.colorpalette.SpenColorLayout
import kotlin.math.abs

@SuppressLint("LongLogTag")
class SpenBrushColorNextMovement(target: View) : SpenBrushNextMovement(target) {
    override fun decideCurrentDegree(target: View): Float = (target as SpenColorLayout).getFlip(1)

    override fun decideNextDegree(strategy: SpenBrushMoveStrategy, toAlignment: Int, layoutDirection: Int): Float {
        // The strategy needs the target alignment and layout direction before its color flip
        // degree is read.
        strategy.setColorInfo(0, toAlignment, layoutDirection)
        return strategy.getColorFlipDegree()
    }

    override fun needTopDownFlip(): Boolean =
        if (hasSameDegree()) {
            false
        } else {
            val rotation = aniRotation
            val sameRotation = rotation == viewRotation
            // Flip when no rotation is animated, when a ±90 rotation starts from degree zero, or
            // when the next degree is zero and the rotation matches the view's.
            rotation == 0f ||
                (currentDegree == 0f && abs(rotation) == 90f) ||
                (nextDegree == 0f && sameRotation)
        }
}
