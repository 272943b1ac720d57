package com.samsung.android.app.sdk.deepsky.textextraction.capsule

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A scroll view that grows with its content up to maxHeight pixels (0: no limit), then scrolls.
 */
class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    var maxHeight: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
