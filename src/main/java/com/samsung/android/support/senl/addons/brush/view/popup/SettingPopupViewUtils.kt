/*
 * Builds RelativeLayout parameters for brush setting popups and their menu. getMenuViewParams
 * creates parameters sized to a rectangle and pins them to a parent edge chosen by align. It turns
 * the rectangle's edges into margins, mirrored for right-to-left layouts. resetPopupParams and
 * setPopupParams work as a pair on reused parameters: the first clears every rule id the second
 * can add and zeroes all margins. The second then anchors the popup to the view baseID on the side
 * chosen by align.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import android.graphics.Rect
import android.widget.RelativeLayout
import com.samsung.android.support.senl.addons.base.utils.Logger

class SettingPopupViewUtils {
    companion object Companion {
        private val TAG: String = Logger.createBrushTag("SettingPopupViewUtils")

        fun getMenuViewParams(
            width: Int,
            height: Int,
            isRTL: Boolean,
            rect: Rect,
            align: Int
        ): RelativeLayout.LayoutParams {
            // Width and height come straight from rect, so the view takes exactly that size; the
            // margins set below only place it.
            val params = RelativeLayout.LayoutParams(rect.width(), rect.height())
            params.width = rect.width()
            params.height = rect.height()
            params.removeRule(10)
            params.removeRule(12)
            params.removeRule(20)
            params.removeRule(21)
            params.topMargin = 0
            params.bottomMargin = 0
            params.marginStart = 0
            params.marginEnd = 0
            // Align 1 places the view by its top and end margins, 2 and 3 by top and start, and
            // any other value by bottom and start. Each case adds the two parent rules that match
            // its margins.
            when (align) {
                1 -> {
                    params.addRule(10)
                    params.addRule(21)
                    // Example: with width 1000 and rect spanning 100 to 300, the end margin is
                    // 1000 - 300 = 700 left-to-right and 100 right-to-left.
                    params.marginEnd = if (isRTL) rect.left else width - rect.right
                    params.topMargin = rect.top
                }

                2, 3 -> {
                    params.addRule(10)
                    params.addRule(20)
                    // The same example gives a start margin of 100 left-to-right and 700
                    // right-to-left.
                    params.marginStart = if (isRTL) width - rect.right else rect.left
                    params.topMargin = rect.top
                }

                else -> {
                    params.addRule(12)
                    params.addRule(20)
                    params.marginStart = if (isRTL) width - rect.right else rect.left
                    // The bottom margin is measured up from the parent's bottom edge: height 2000
                    // and rect.bottom 1800 give 200.
                    params.bottomMargin = height - rect.bottom
                }
            }
            return params
        }

        /**
         * Removes exactly the rule ids setPopupParams can add, and zeroes every margin including
         * the absolute left and right ones. Calling it first keeps rules from an earlier placement
         * from mixing with new ones.
         */
        fun resetPopupParams(params: RelativeLayout.LayoutParams) {
            params.removeRule(2)
            params.removeRule(3)
            params.removeRule(16)
            params.removeRule(17)
            params.removeRule(18)
            params.removeRule(19)
            params.removeRule(6)
            params.removeRule(8)
            params.marginStart = 0
            params.marginEnd = 0
            params.rightMargin = 0
            params.leftMargin = 0
            params.topMargin = 0
            params.bottomMargin = 0
        }

        /**
         * Each branch puts betweenSpace on one margin facing baseID and puts offset on a margin of
         * the other axis. isStart picks which of two alignment rules and offset margins is used.
         * An align outside 0 to 3 returns with params unchanged.
         */
        fun setPopupParams(
            params: RelativeLayout.LayoutParams,
            baseID: Int,
            align: Int,
            betweenSpace: Int,
            isStart: Boolean,
            offset: Int
        ) {
            Logger.d(
                TAG,
                " setPopupParams() params=$params baseID=$baseID align=$align betweenSpace=$betweenSpace isStart=$isStart offset=$offset"
            )
            // The gap goes to the bottom margin for 0, end for 1, start for 2 and top for 3.
            // isStart is not tied to one edge: for align 1 it sets the bottom offset, for align 2
            // the top one.
            when (align) {
                0 -> {
                    params.bottomMargin = betweenSpace
                    params.addRule(2, baseID)
                    if (isStart) {
                        params.addRule(18, baseID)
                        params.marginStart = offset
                    } else {
                        params.addRule(19, baseID)
                        params.marginEnd = offset
                    }
                }

                1 -> {
                    params.marginEnd = betweenSpace
                    params.addRule(16, baseID)
                    if (isStart) {
                        params.addRule(8, baseID)
                        params.bottomMargin = offset
                    } else {
                        params.addRule(6, baseID)
                        params.topMargin = offset
                    }
                }

                2 -> {
                    params.marginStart = betweenSpace
                    params.addRule(17, baseID)
                    if (isStart) {
                        params.addRule(6, baseID)
                        params.topMargin = offset
                    } else {
                        params.addRule(8, baseID)
                        params.bottomMargin = offset
                    }
                }

                3 -> {
                    params.topMargin = betweenSpace
                    params.addRule(3, baseID)
                    if (isStart) {
                        params.addRule(18, baseID)
                        params.marginStart = offset
                    } else {
                        params.addRule(19, baseID)
                        params.marginEnd = offset
                    }
                }

                else -> return
            }
        }
    }
}
