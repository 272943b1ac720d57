package com.samsung.android.sdk.pen.setting.handwriting

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * The pens of the pen setting panel to choose from: the same pen list as the mini setting's, in a
 * row or a column.
 */
class SpenPenLayout private constructor(context: Context, private val mPenList: SpenPenMiniLayout) :
    FrameLayout(context), SpenPenLayoutInterface by mPenList {

    constructor(context: Context, isHorizontal: Boolean) :
        this(context, SpenPenMiniLayout(context, if (isHorizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL))

    init {
        addView(mPenList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
