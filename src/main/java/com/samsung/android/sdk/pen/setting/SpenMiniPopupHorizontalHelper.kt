/*
 * Places the mini popup's content and buttons in a horizontal arrangement. It supplies the layout
 * resource for the child, attaches content to a ConstraintLayout parent, gives buttons square
 * LinearLayout params, chains a view after another by id, and can make two neighbouring buttons
 * overlap or touch.
 */
package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.spen.R
import kotlin.jvm.JvmOverloads

@SuppressLint("LongLogTag")
internal class SpenMiniPopupHorizontalHelper @JvmOverloads constructor(layoutId: Int = R.layout.setting_mini_popup_land_layout) : SpenMiniPopupLayoutInterface {
    private val mLayoutId: Int

    init {
        mLayoutId = layoutId
    }

    override val childLayoutLayoutId: Int
        get() = mLayoutId

    /**
     * A parent that is not a ConstraintLayout is ignored, and the view is not added. Otherwise the
     * content wraps its width, fills the height and starts at the parent start.
     */
    override fun addView(parent: ViewGroup?, view: View?) {
        if (parent is ConstraintLayout) {
            val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            parent.addView(view, layoutParams)
        }
    }

    /**
     * Each button is square, with equal start and end spacing, so neighbours end up two spaces
     * apart; a 4 px space gives 8 px between buttons.
     */
    override fun getDefaultButtonParams(context: Context): LinearLayout.LayoutParams {
        val resources = context.resources
        val buttonSize = resources.getDimensionPixelSize(R.dimen.mini_popup_button_size)
        val buttonSpace = resources.getDimensionPixelSize(R.dimen.mini_popup_button_space)
        val layoutParams = LinearLayout.LayoutParams(buttonSize, buttonSize)
        layoutParams.setMarginStart(buttonSpace)
        layoutParams.setMarginEnd(buttonSpace)
        return layoutParams
    }

    /**
     * Nothing happens when the view is null or its params are not ConstraintLayout params.
     * Otherwise the view is placed to the end of the given id, and the params are set again to
     * request a new layout.
     */
    override fun adjustFront(targetView: View?, firstForwardByTargetId: Int) {
        if (targetView == null) {
            return
        }
        val viewlayoutParams = targetView.layoutParams
        val targetViewParams = if (viewlayoutParams is ConstraintLayout.LayoutParams) viewlayoutParams else null
        if (targetViewParams == null) {
            return
        }
        targetViewParams.startToEnd = firstForwardByTargetId
        targetView.setLayoutParams(targetViewParams)
    }

    /**
     * The first view's end margin becomes margin and the second view's start margin becomes its
     * negative, so the two margins cancel: with margin 6 the sum is 6 + (-6) = 0, and the views
     * touch.
     */
    override fun adjustOverlapMargin(margin: Int, firstView: View?, secondView: View?) {
        ComposerLogger.log("adjustOverlapMargin() margin=", margin, TAG)
        if (firstView != null && secondView != null && firstView.layoutParams != null) {
            val firstParams = firstView.layoutParams as LinearLayout.LayoutParams
            firstParams.setMarginEnd(margin)
            firstView.setLayoutParams(firstParams)
            val secondParams = secondView.layoutParams as LinearLayout.LayoutParams
            secondParams.setMarginStart(-margin)
            secondView.setLayoutParams(secondParams)
        }
    }

    companion object {
        private const val TAG = "SpenMiniSettingHorizontalHelper"
    }
}
