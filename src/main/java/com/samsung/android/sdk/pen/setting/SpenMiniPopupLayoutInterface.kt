/*
 * Declares the layout operations a mini popup relies on, so that code can place buttons, margins,
 * children and stacking order the same way for either orientation.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

interface SpenMiniPopupLayoutInterface {
    val childLayoutLayoutId: Int
    fun getDefaultButtonParams(context: Context): LinearLayout.LayoutParams
    fun adjustOverlapMargin(margin: Int, firstView: View?, secondView: View?)
    fun addView(parent: ViewGroup?, view: View?)
    fun adjustFront(view: View?, frontId: Int)
}
