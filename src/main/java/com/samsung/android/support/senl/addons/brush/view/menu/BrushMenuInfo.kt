/*
 * Records where the brush setting layout puts its pen and color panels, so that two records can be
 * compared field by field. The constructor reads the rectangles and alignments from the layout
 * once. On a phone UI with the menu closed, it first trims the pen rectangle. The getters return
 * the held Rect objects themselves. A null layout leaves both rectangles empty and both alignments
 * at 3.
 */
package com.samsung.android.support.senl.addons.brush.view.menu

import android.graphics.Rect
import android.view.View

import com.samsung.android.sdk.pen.setting.SpenSettingBrushLayout
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.TabletUtil
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo

class BrushMenuInfo(
    layout: SpenSettingBrushLayout?,
    isOpen: Boolean
) : IBrushMenuInfo {
    private val mPenRect: Rect = Rect()
    private val mColorRect: Rect = Rect()
    /**
     * Alignment 3 stays in place when no layout is given; the tablet control also falls back to 3
     * when loading saved positions.
     */
    private var mPenAlign = 3
    private var mColorAlign = 3

    override fun getPenRect(): Rect = mPenRect

    override fun getColorRect(): Rect = mColorRect

    override fun getPenAlign(): Int = mPenAlign

    override fun getColorAlign(): Int = mColorAlign

    /**
     * Returns true only when both rectangles and both alignments match; a null argument counts as
     * different.
     */
    override fun isEquals(menuInfo: IBrushMenuInfo?): Boolean {
        menuInfo ?: return false
        if (mPenRect != menuInfo.getPenRect()) {
            return false
        }
        if (mColorRect != menuInfo.getColorRect()) {
            return false
        }
        if (mPenAlign != menuInfo.getPenAlign()) {
            return false
        }
        return mColorAlign == menuInfo.getColorAlign()
    }

    init {
        if (layout != null) {
            val penRect = Rect()
            layout.getPenRect(penRect)

            // On a closed phone menu only part of the pen area is taken into account
            if (!TabletUtil.isTabletUi() && !isOpen) {
                when (layout.penAlign) {
                    3 -> {
                        if (layout.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                            // Keeps the leading 24.4% of the width. For example, a 400 px wide
                            // rect at left 0 ends at right 97, because 400 × 0.244 = 97.6 is
                            // truncated. In RTL the same share is kept at the right edge.
                            penRect.right = (penRect.left + (penRect.width() * PEN_ITEM_RATIO).toInt())
                        } else {
                            penRect.left = (penRect.right - (penRect.width() * PEN_ITEM_RATIO).toInt())
                        }
                    }
                    1, 2 -> {
                        // Moves the top down so that only the bottom 24.4% remains. For example, a
                        // height of 200 gives top += 151 (200 × 0.756 = 151.2), which leaves 49
                        // px.
                        penRect.top += (penRect.height() * (1 - PEN_ITEM_RATIO)).toInt()
                    }
                }
            }
            mPenRect.set(penRect)

            // The color rectangle is written straight into the field without any trimming.
            layout.getColorRect(mColorRect)
            mPenAlign = layout.penAlign
            mColorAlign = layout.colorAlign
            val visibility1 = (layout.penView as View).visibility
            val visibility2 = layout.colorView.visibility
            Logger.i(TAG, "BrushMenuInfo. rect: $mPenRect, $mColorRect, align: $mPenAlign, $mColorAlign, visibility: $visibility1, $visibility2, ${layout.visibility}")
        }
    }

    companion object {
        private val TAG = Logger.createBrushTag("BrushMenuInfo")

        private const val PEN_ITEM_RATIO = 0.244f
    }
}
