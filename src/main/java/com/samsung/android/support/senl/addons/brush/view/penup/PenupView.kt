package com.samsung.android.support.senl.addons.brush.view.penup

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.brush.viewmodel.penup.IPenupView

/**
 * The brush's PENUP button: a click asks the listener (the pen-up view model) to post the painting
 * to PENUP.
 */
class PenupView : FrameLayout, IPenupView {
    private var mListener: IPenupView.IPenupViewListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        val button = Button(context)
        button.setText(R.string.brush_penup_name)
        button.setOnClickListener { mListener?.runSharePenup(context) }
        addView(button)
    }

    override fun setPenUpListener(listener: IPenupView.IPenupViewListener?) {
        mListener = listener
    }
}
