/*
 * Lays out the mini pen setting in landscape: the pen, the color group and the size view are
 * placed left to right, each centred vertically in the parent. It reuses the ids and
 * createContentParam of the vertical helper and swaps that helper's default width and height.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.spen.R

internal class SpenMiniPenSettingHorizontalHelper : SpenMiniPenSettingVerticalHelper() {
    /**
     * Inherited createContentParam reads these, so the content wraps its width and fills the
     * parent height.
     */
    public override val defaultWidth: Int
        get() = ConstraintLayout.LayoutParams.WRAP_CONTENT

    public override val defaultHeight: Int
        get() = ConstraintLayout.LayoutParams.MATCH_PARENT

    /**
     * The color view starts after the pen view, which is found by getPenId, so the pen view must
     * carry that id.
     */
    override fun createColorParam(context: Context): ViewGroup.LayoutParams {
        Log.i(TAG, "createColorParam()")
        val params = ConstraintLayout.LayoutParams(defaultWidth, defaultHeight)
        params.startToEnd = getPenId()
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.setMarginStart(context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_color_item_land_margin_start))
        return params
    }

    /**
     * Uses fixed landscape pen dimensions instead of the defaults and pins the pen to the parent
     * start.
     */
    override fun createPenParam(context: Context): ViewGroup.LayoutParams {
        Log.i(TAG, "createPenParam()")
        val resource = context.resources
        val params = ConstraintLayout.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_pen_item_land_width),
            context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_pen_item_land_height)
        )
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.setMarginStart(resource.getDimensionPixelSize(R.dimen.mini_pen_setting_pen_item_land_margin_start))
        return params
    }

    /**
     * The size view sits between the color group and the parent end. Its start and end margins
     * reuse the attribute item's top and bottom margin dimensions.
     */
    override fun createSizeParam(context: Context): ViewGroup.LayoutParams {
        Log.i(TAG, "createSizeParam()")
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.startToEnd = getColorGroupId()
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.setMarginStart(context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_attr_item_margin_top))
        params.setMarginEnd(context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_attr_item_margin_bottom))
        return params
    }

    companion object {
        private const val TAG = "SpenMiniPenSettingHorizontalHelper"
    }
}
