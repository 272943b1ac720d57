/*
 * Horizontal scroller for capsules that shows no scrollbars and no faded edges at either side.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class CapsuleScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    /**
     * Both scrollbars are turned off when the view is constructed.
     */
    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    // disable the fading edges at the capsule edges
    override fun getLeftFadingEdgeStrength(): Float {
        return 0f
    }
    override fun getRightFadingEdgeStrength(): Float {
        return 0f
    }

}
