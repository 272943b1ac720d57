/*
 * Maps an alignment code to its variant: 1 to end, 2 to start and 3 to top, with any other code
 * getting the no-op variant.
 */
package com.samsung.android.sdk.pen.setting

object SpenBrushMoveAlignFactory {
    @JvmStatic
    fun createBrushMoveAlign(align: Int): SpenBrushMoveAlign =
        when (align) {
            1 -> SpenBrushMoveAlignEnd()
            2 -> SpenBrushMoveAlignStart()
            3 -> SpenBrushMoveAlignTop()
            else -> SpenBrushMoveAlignNull()
        }
}
