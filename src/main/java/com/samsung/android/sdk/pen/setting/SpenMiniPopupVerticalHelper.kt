/*
 * Lays out mini popup parts stacked vertically. Buttons are squares with equal top and bottom
 * spacing. Children are pinned across a ConstraintLayout parent from its top, and adjustFront then
 * moves a child to sit below another view. Neighbouring views overlap through a margin on one view
 * and its negation on the next.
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

@SuppressLint("LongLogTag")
class SpenMiniPopupVerticalHelper @JvmOverloads constructor(
    private val mLayoutId: Int = R.layout.setting_mini_popup_layout
) :
    SpenMiniPopupLayoutInterface {
    /**
     * Pulls two stacked views together. The first view gets bottomMargin = margin and the second
     * gets topMargin = -margin, so margin 8 gives +8 and -8. Both views must already hold
     * LinearLayout.LayoutParams or the casts throw; a null view makes this a no-op.
     */
    override fun adjustOverlapMargin(margin: Int, firstView: View?, secondView: View?) {
        ComposerLogger.logWithValue("adjustOverlapMargin() margin=", margin, TAG)
        if (firstView == null || secondView == null) {
            return
        }
        val upperParams = firstView.layoutParams as LinearLayout.LayoutParams
        val subUpperParams = secondView.layoutParams as LinearLayout.LayoutParams
        upperParams.bottomMargin = margin
        firstView.layoutParams = upperParams
        subUpperParams.topMargin = margin * MARGIN_INVERT_CONSTRAINT
        secondView.layoutParams = subUpperParams
    }

    override fun addView(parent: ViewGroup?, view: View?) {
        // Only a ConstraintLayout parent gets the child; any other parent or null is ignored. The
        // child fills the width and is anchored at the parent's top, so it overlaps earlier
        // children until adjustFront is applied.
        if (parent != null && parent is ConstraintLayout) {
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            parent.addView(view, layoutParams)
        }
    }

    /**
     * Re-anchors the view's top to the bottom of the view with frontId. It has no effect unless
     * the view already has ConstraintLayout params, such as those set by addView.
     */
    override fun adjustFront(view: View?, frontId: Int) {
        if (view == null) {
            return
        }
        val layout = view.layoutParams
        if (layout !is ConstraintLayout.LayoutParams) {
            return
        }
        val param: ConstraintLayout.LayoutParams = layout
        param.topToBottom = frontId
        view.layoutParams = param
    }

    override val childLayoutLayoutId: Int
        get() = mLayoutId

    /**
     * Width and height both come from the button size dimension, and the space dimension goes on
     * top and bottom only, which matches a vertical column.
     */
    override fun getDefaultButtonParams(context: Context): LinearLayout.LayoutParams {
        val resources = context.resources
        val width = resources.getDimensionPixelSize(R.dimen.mini_popup_button_size)
        val margin = resources.getDimensionPixelSize(R.dimen.mini_popup_button_space)

        val layoutParams = LinearLayout.LayoutParams(
            width, width
        )
        layoutParams.topMargin = margin
        layoutParams.bottomMargin = margin
        return layoutParams
    }

    companion object {
        private const val TAG = "SpenMiniPenSettingHelper"
        private const val MARGIN_INVERT_CONSTRAINT = -1
    }
}
