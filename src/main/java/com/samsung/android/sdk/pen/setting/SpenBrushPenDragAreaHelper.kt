/*
 * Sets the pen guide's visibility and alpha at drag start, based on whether a target exists.
 */
package com.samsung.android.sdk.pen.setting

import android.view.View

internal class SpenBrushPenDragAreaHelper(
    guide: View,
    hasTarget: Boolean,
    withYourPartner: Boolean
) : SpenBrushDragAreaHelper(guide, hasTarget, withYourPartner) {

    override fun startDrag(partnerGuide: View) {
        val alpha: Float
        // With a target, the guide is visible but fully transparent (alpha 0). Without one, it is
        // gone with alpha 1.
        if (hasTarget()) {
            setGuideVisibility(View.VISIBLE)
            alpha = 0f
        } else {
            setGuideVisibility(View.GONE)
            alpha = 1f
        }
        setGuideAlpha(alpha)
    }
}
