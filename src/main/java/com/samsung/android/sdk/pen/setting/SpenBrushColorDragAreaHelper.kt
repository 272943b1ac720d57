/*
 * Adapts the brush drag-area helper to the color area by toggling the guide and its partner guide
 * when a drag starts.
 */
package com.samsung.android.sdk.pen.setting

import android.view.View

class SpenBrushColorDragAreaHelper(
    guide: View,
    hasTarget: Boolean,
    withYourPartner: Boolean,
) : SpenBrushDragAreaHelper(guide, hasTarget, withYourPartner) {
    override fun startDrag(partnerGuide: View) {
        val alpha: Float
        // Only one guide is seen: with a target this guide shows and the partner turns
        // transparent, otherwise the reverse.
        if (hasTarget()) {
            setGuideVisibility(View.VISIBLE)
            alpha = 0f
        } else {
            setGuideVisibility(View.GONE)
            alpha = 1f
        }
        partnerGuide.alpha = alpha
    }
}
