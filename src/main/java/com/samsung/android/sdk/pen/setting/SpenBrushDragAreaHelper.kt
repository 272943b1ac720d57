package com.samsung.android.sdk.pen.setting

import android.view.View

/**
 * The guide of one side of the brush layout while a bar is dragged: it shows where the bar would
 * land. hasTarget tells whether the bar can land on this side; withYourPartner whether the other
 * bar moves along with it.
 */
abstract class SpenBrushDragAreaHelper(
    private val mGuide: View,
    private val mHasTarget: Boolean,
    val withYourPartner: Boolean
) {
    /** Shows or hides this guide and the partner bar's guide as the drag starts. */
    abstract fun startDrag(partnerGuide: View)

    fun hasTarget(): Boolean = mHasTarget

    fun setGuideVisibility(visibility: Int) {
        mGuide.visibility = visibility
    }

    fun setGuideAlpha(alpha: Float) {
        mGuide.alpha = alpha
    }
}
