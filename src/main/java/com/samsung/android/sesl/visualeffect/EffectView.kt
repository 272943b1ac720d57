/*
 * Abstract base for layout-backed effect views. It tracks whether an effect is READY or RUNNING
 * and holds a duration that subclasses may read. Subclasses extend startAnimation and
 * cancelAnimation and must call super so that the state changes. Cancelling runs reset() before
 * the state returns to READY.
 */
package com.samsung.android.sesl.visualeffect

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import androidx.annotation.CallSuper

abstract class EffectView(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "EffectView"
    }

    enum class AnimationState {
        READY,
        RUNNING,
    }

    /**
     * Only startAnimation and cancelAnimation change this state, and outside code can only read
     * it.
     */
    var animationState = AnimationState.READY
        get() = field
        private set(value) {
            field = value
        }

    var duration: Long = 0
        get() = field
        set(value) {
            field = value
        }

    @CallSuper
    open fun startAnimation() {
        Log.d(TAG, "startAnimation")
        animationState = AnimationState.RUNNING
    }

    @CallSuper
    open fun cancelAnimation() {
        Log.d(TAG, "cancelAnimation")
        reset()
        animationState = AnimationState.READY
    }

    abstract fun initView()
    abstract fun reset()
}
