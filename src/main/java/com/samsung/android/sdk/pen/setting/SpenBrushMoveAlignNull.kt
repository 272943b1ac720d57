/*
 * Provides the no-op alignment that the factory returns for unknown codes: orientation 0,
 * next-view angle -1, zero pen and selector angles, no color flip, and moveView leaves the view
 * untouched.
 */
package com.samsung.android.sdk.pen.setting

import android.util.Size
import android.view.View

class SpenBrushMoveAlignNull : SpenBrushMoveAlign() {

    override fun getMoveOrientation(): Int = 0

    override fun getNextViewAngle(isPen: Boolean, layoutDirection: Int, nextAlign: Int): Int = -1

    override fun getPenAngle(layoutDirection: Int): Int = 0

    override fun getSelectorAngle(layoutDirection: Int): Int = 0

    override fun getColorFlip(layoutDirection: Int): Int = 0

    override fun moveView(target: View, size: Size, layoutDirection: Int) {
        // NOP
    }
}
