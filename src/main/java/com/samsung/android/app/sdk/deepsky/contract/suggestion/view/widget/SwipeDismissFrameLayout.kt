/*
 * Decides per gesture whether a touch belongs to the children or to the swipe.
 * onInterceptTouchEvent measures sideways travel from the down point and takes the gesture once
 * that travel passes the touch slop. onTouchEvent then moves the frame with the finger and settles
 * it on release. Both do nothing unless setSwipeable(true) was called, and both share downX and
 * swiping.
 */
package com.samsung.android.app.sdk.deepsky.contract.suggestion.view.widget

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A frame that the user can swipe sideways out of the way: a drag past a third of its width
 * dismisses it and tells the callbacks; a shorter one puts it back. Every touch's action also goes
 * to the dispatch listener.
 */
class SwipeDismissFrameLayout(context: Context) : FrameLayout(context) {

    abstract class Callback {
        open fun onDismissed(layout: SwipeDismissFrameLayout?) {}
    }

    private val callbacks = mutableListOf<Callback>()
    private var dispatchTouchEventListener: ((Int) -> Unit)? = null
    private var swipeable = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var swiping = false

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun setDispatchTouchEventListener(listener: ((Int) -> Unit)?) {
        dispatchTouchEventListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Gets the masked action before dispatch, whether or not the frame is swipeable and
        // whether or not a child consumes the event.
        dispatchTouchEventListener?.invoke(ev.actionMasked)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeable) {
            return false
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                swiping = false
            }
            // Recomputed on each move, so a finger that drifts back within the slop clears the
            // flag again. Once the flag is true, the rest of the gesture goes to onTouchEvent.
            MotionEvent.ACTION_MOVE -> swiping = abs(ev.rawX - downX) > touchSlop
        }
        return swiping
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeable) {
            return super.onTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.rawX
            // Follows the raw x: down at 100 and move to 160 gives translationX 60.
            MotionEvent.ACTION_MOVE -> translationX = ev.rawX - downX
            MotionEvent.ACTION_UP -> {
                // Width 300 gives a threshold of 100, so a release 120 px from the down point
                // dismisses and one at 80 px snaps back. On dismiss the frame keeps its offset,
                // and the callbacks run in the order they were added.
                if (abs(ev.rawX - downX) > width / 3f) {
                    callbacks.forEach { it.onDismissed(this) }
                } else {
                    translationX = 0f
                }
                swiping = false
            }
            MotionEvent.ACTION_CANCEL -> {
                translationX = 0f
                swiping = false
            }
        }
        // Consumes every event while swipeable, so the moves and the release of a gesture keep
        // arriving here.
        return true
    }
}
