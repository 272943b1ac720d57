/*
 * A LinearLayout that swallows hover, key and touch events while ignoreInputEvent(true) is in
 * effect. Each dispatch returns true at once, so its children never receive the event. After
 * ignoreInputEvent(false), every override defers to LinearLayout again.
 */
package com.samsung.android.support.senl.addons.base.view.inputblockcontainers

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.LinearLayout

class InputIntercepterLinearLayout
@JvmOverloads
constructor(context: Context?,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), IInputIntercepter {

    // Defaults to false, so input flows normally until a caller blocks it; when it is true, the ||
    // keeps super from running.
    private var mInterceptInputEvent = false

    override fun dispatchHoverEvent(event: MotionEvent?): Boolean {
        return mInterceptInputEvent || super.dispatchHoverEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return mInterceptInputEvent || super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return mInterceptInputEvent || super.dispatchTouchEvent(ev)
    }

    override fun ignoreInputEvent(ignore: Boolean) {
        mInterceptInputEvent = ignore
    }

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        return mInterceptInputEvent || super.onInterceptHoverEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return mInterceptInputEvent || super.onInterceptTouchEvent(ev)
    }
}
