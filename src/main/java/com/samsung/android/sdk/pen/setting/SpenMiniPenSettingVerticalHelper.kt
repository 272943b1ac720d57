/*
 * Lays out the mini pen setting in portrait: the pen, the color group and the size view are
 * stacked top to bottom, each centred horizontally between the parent's start and end. Each child
 * is constrained below the id of the previous one, so the ids returned here must match the ids
 * given to the child views. The class is open, and the horizontal helper overrides the default
 * size and the child params.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.spen.R

internal open class SpenMiniPenSettingVerticalHelper : SpenMiniPenSettingLayoutInterface {
    /**
     * Width and height come from the overridable defaults: here the content fills the width and
     * wraps its height.
     */
    override fun createContentParam(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            defaultWidth,
            defaultHeight
        )
        return params
    }

    /**
     * The pen is anchored to the parent top and is the first link of the vertical chain.
     */
    override fun createPenParam(context: Context): ViewGroup.LayoutParams {
        val params = ConstraintLayout.LayoutParams(defaultWidth, defaultHeight)
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topMargin = context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_pen_item_margin_top)
        return params
    }

    override fun createColorParam(context: Context): ViewGroup.LayoutParams {
        val params = ConstraintLayout.LayoutParams(defaultWidth, defaultHeight)
        // Constrained below the pen view's id, so the pen view must carry getPenId.
        params.topToBottom = getPenId()
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topMargin = context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_color_item_margin_top)
        return params
    }

    /**
     * Always wraps its content regardless of the defaults. It is placed below the color group, not
     * below the single color view, and it is also pinned to the parent bottom, which closes the
     * chain.
     */
    override fun createSizeParam(context: Context): ViewGroup.LayoutParams {
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.topToBottom = getColorGroupId()
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.topMargin = context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_attr_item_margin_top)
        params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_attr_item_margin_bottom)
        return params
    }

    /**
     * createContentParam, createPenParam and createColorParam read these getters, so overriding
     * them changes all three.
     */
    open val defaultWidth: Int
        get() = ConstraintLayout.LayoutParams.MATCH_PARENT

    open val defaultHeight: Int
        get() = ConstraintLayout.LayoutParams.WRAP_CONTENT

    override fun getColorGroupId(): Int {
        return R.id.mini_pen_color_view_group
    }

    override fun getPenId(): Int {
        return R.id.mini_pen_view
    }

    override fun getColorId(): Int {
        return R.id.mini_pen_color_view
    }

    override fun getSizeId(): Int {
        return R.id.mini_pen_size_view
    }

    override fun getPatternId(): Int {
        return R.id.mini_pen_pattern_view
    }

    override fun getPenPopupId(): Int {
        return R.id.mini_pen_list_popup_view
    }

    override fun getColorPopupId(): Int {
        return R.id.mini_pen_color_popup_view
    }

    override fun getSizePopupId(): Int {
        return R.id.mini_pen_size_popup_view
    }

    override fun getPatternPopupId(): Int {
        return R.id.mini_pen_pattern_popup_view
    }
}
