/*
 * Shows and hides the pen setting panel's rows inside one vertical content view. attachChild moves
 * the row views into the content view in a fixed order and keeps references to them. setViewMode,
 * setAttributeVisibility and setPatternViewVisibility only store flags and then call
 * updateVisibility, which makes each row VISIBLE or GONE from the mode bits and those flags.
 * setContentView has to come before attachChild, or attachChild does nothing.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * Lays the parts of the pen setting panel out one under another in its content view: the pens,
 * the size, opacity and fixed width rows, the colours and the patterns. The view mode shows groups
 * of them (VIEW_MODE_*, combined); the opacity, width and pattern rows show only where the current
 * pen has them.
 */
class SpenPenSettingPortraitLayout(private val mContext: Context) {
    private var mContentView: ViewGroup? = null
    private var mPenView: View? = null
    private var mSizeView: View? = null
    private var mOpacityView: View? = null
    private var mWidthView: View? = null
    private var mColorView: View? = null
    private var mPatternView: View? = null
    /**
     * The default shows all three groups: 1 | 2 | 4 = 7.
     */
    private var mViewMode = VIEW_MODE_PEN or VIEW_MODE_ATTRIBUTE or VIEW_MODE_COLOR
    /**
     * These flags take effect only while their group's mode bit is set.
     */
    private var mIsOpacityVisible = true
    private var mIsWidthVisible = true
    private var mIsPatternVisible = true

    fun setContentView(view: ViewGroup) {
        mContentView = view
        (view as? LinearLayout)?.orientation = LinearLayout.VERTICAL
    }

    fun attachChild(size: View, pen: View, color: View, pattern: View?, opacity: View, width: View) {
        // Without a content view the children are neither stored nor added, so later visibility
        // calls find no views to change.
        val content = mContentView ?: return
        mPenView = pen
        mSizeView = size
        mOpacityView = opacity
        mWidthView = width
        mColorView = color
        mPatternView = pattern
        // The list order is the on-screen order from top to bottom; a null pattern view is
        // skipped.
        for (child in listOf(pen, size, opacity, width, color, pattern)) {
            // Each child is detached from any old parent first, because addView rejects a view
            // that already has a parent.
            if (child != null) {
                (child.parent as? ViewGroup)?.removeView(child)
                content.addView(child, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        updateVisibility()
    }

    fun setViewMode(viewMode: Int) {
        mViewMode = viewMode
        updateVisibility()
    }

    /** @param needAnimation whether the opacity row fades in when it appears */
    fun setAttributeVisibility(isOpacityVisible: Boolean, isWidthVisible: Boolean, needAnimation: Boolean) {
        // True only when the opacity flag goes from false to true; true followed by true does not
        // animate.
        val appears = isOpacityVisible && !mIsOpacityVisible
        mIsOpacityVisible = isOpacityVisible
        mIsWidthVisible = isWidthVisible
        updateVisibility()
        val opacity = mOpacityView
        // The row must also be VISIBLE after updateVisibility, so no fade runs while the attribute
        // group is off.
        if (needAnimation && appears && opacity != null && opacity.visibility == View.VISIBLE) {
            opacity.alpha = 0f
            opacity.animate().alpha(1f).setDuration(mContext.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()).start()
        }
    }

    fun setPatternViewVisibility(isVisible: Boolean) {
        mIsPatternVisible = isVisible
        updateVisibility()
    }

    private fun updateVisibility() {
        // For example, mode 6 (attribute | color) hides the pen row, shows size and colour, and
        // shows opacity, width and pattern as their flags allow.
        val attribute = mViewMode and VIEW_MODE_ATTRIBUTE != 0
        val color = mViewMode and VIEW_MODE_COLOR != 0
        show(mPenView, mViewMode and VIEW_MODE_PEN != 0)
        show(mSizeView, attribute)
        show(mOpacityView, attribute && mIsOpacityVisible)
        show(mWidthView, attribute && mIsWidthVisible)
        show(mColorView, color)
        show(mPatternView, color && mIsPatternVisible)
    }

    private fun show(view: View?, isVisible: Boolean) {
        view?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Only the references are dropped; the views stay inside the content view.
     */
    fun close() {
        mContentView = null
        mPenView = null
        mSizeView = null
        mOpacityView = null
        mWidthView = null
        mColorView = null
        mPatternView = null
    }

    companion object {
        const val VIEW_MODE_PEN = 1
        const val VIEW_MODE_ATTRIBUTE = 2
        const val VIEW_MODE_COLOR = 4
    }
}
