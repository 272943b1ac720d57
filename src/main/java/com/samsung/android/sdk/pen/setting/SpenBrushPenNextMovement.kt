package com.samsung.android.sdk.pen.setting

import android.view.View
import kotlin.math.abs

/** The turn of the pen bar: its pens flip when they turn half round. */
class SpenBrushPenNextMovement(target: View) : SpenBrushNextMovement(target) {
    override fun decideCurrentDegree(target: View): Float = target.rotation

    override fun decideNextDegree(strategy: SpenBrushMoveStrategy, toAlignment: Int, layoutDirection: Int): Float {
        strategy.setPenInfo(0, toAlignment, layoutDirection)
        return strategy.getPenDegree()
    }

    override fun needTopDownFlip(): Boolean = !hasSameDegree() && abs(aniRotation) == 180f
}
