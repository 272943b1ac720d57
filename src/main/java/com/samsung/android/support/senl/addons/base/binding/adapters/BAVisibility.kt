/*
 * Shows or hides views for data binding, with GONE or INVISIBLE as the hidden state and an
 * optional alpha fade. If the target already equals the current visibility, the request returns at
 * once, or, when an animation is attached, cancels it and reapplies the target once it ends.
 * Otherwise the visibility is set directly or through a VisibilityAnimator. The animator applies
 * it when its animation starts (showing) or ends (hiding).
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.Logger

object BAVisibility {
    private val TAG = Logger.createTag("BAVisibility")
    private const val DEBUG_LOG = true

    fun setVisibleAndGone(view: View, visible: Boolean) {
        setViewVisibility(view, visible, View.GONE /*hideVisibility*/, false /*withAnimation*/)
    }

    fun setVisibleAndGoneWithAnimation(view: View, visible: Boolean) {
        setViewVisibility(view, visible, View.GONE /*hideVisibility*/, true /*withAnimation*/)
    }

    fun setVisibleAndInvisible(view: View, visible: Boolean) {
        setViewVisibility(view, visible, View.INVISIBLE /*hideVisibility*/, false /*withAnimation*/)
    }

    private fun setViewVisibility(view: View, visible: Boolean, hideVisibility: Int, withAnimation: Boolean) {
        // For example visible = false with GONE as hideVisibility gives GONE, and visible = true
        // always gives VISIBLE.
        val finalVisibility = if (visible) View.VISIBLE else hideVisibility
        val curVisibility = view.visibility
        // A hide animation leaves the view VISIBLE until it ends, so showing the view mid-fade
        // lands here: VISIBLE equals the target, the fade is cancelled, and its end restarts the
        // show instead of letting the animator set GONE.
        if (curVisibility == finalVisibility) {
            // Cancel a running animation and apply the target visibility again once it has ended.
            view.animation?.let { animation ->
                // An Animation holds one listener, so this replaces the previous one, and the
                // earlier listener gets no later callbacks, not even the end that cancel fires.
                animation.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation) {
                        startVisibilityAnimation(view, finalVisibility, withAnimation)
                    }
                })
                animation.cancel()
            }
            debugLog("already set target visibility - $finalVisibility / ${view.hashCode()}")
            return
        }
        startVisibilityAnimation(view, finalVisibility, withAnimation)
    }

    private fun startVisibilityAnimation(view: View, finalVisibility: Int, withAnimation: Boolean) {
        if (withAnimation) {
            VisibilityAnimator(view, finalVisibility).startAnimation()
            debugLog("set visibility with animation : start to $finalVisibility / ${view.hashCode()}")
        } else {
            view.visibility = finalVisibility
            debugLog("set visibility without animation :$finalVisibility / ${view.hashCode()}")
        }
    }

    private fun debugLog(content: String) {
        // DEBUG_LOG is a constant true, so every message goes to the debug log.
        if (DEBUG_LOG) Logger.d(TAG, content)
    }

    /**
     * Drives one animated change for one view; mView is cleared at the end, so repeated end
     * callbacks do nothing and later startAnimation calls return early.
     */
    class VisibilityAnimator(private var mView: View?, private val mFinalVisibility: Int) {
        inner class VisibilityAnimationListener : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                this@VisibilityAnimator.onAnimationEnd()
            }

            override fun onAnimationStart(animation: Animation) {
                this@VisibilityAnimator.onAnimationStart()
            }
        }

        private fun onAnimationStart() {
            // A view that is being shown becomes visible as soon as its animation starts.
            if (mFinalVisibility == View.VISIBLE) {
                mView?.let { view ->
                    view.visibility = mFinalVisibility
                    debugLog("start animation : $mFinalVisibility / ${view.hashCode()}")
                }
            }
        }

        private fun onAnimationEnd() {
            mView?.let { view ->
                view.visibility = mFinalVisibility
                debugLog("end animation : $mFinalVisibility / ${view.hashCode()}")
                mView = null
            }
        }

        fun startAnimation() {
            val view = mView ?: return
            val context = view.context ?: return
            // VISIBLE picks the show resource and every other target picks the hide one.
            val animResId = if (mFinalVisibility == View.VISIBLE) R.anim.base_view_show_with_alpha
                            else R.anim.base_view_hide_with_alpha
            val animation = AnimationUtils.loadAnimation(context, animResId)
            animation.setAnimationListener(VisibilityAnimationListener())
            view.startAnimation(animation)
        }
    }

    /**
     * Lets listeners override only onAnimationEnd; start and repeat callbacks do nothing unless
     * overridden.
     */
    abstract class SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {}
    }
}
