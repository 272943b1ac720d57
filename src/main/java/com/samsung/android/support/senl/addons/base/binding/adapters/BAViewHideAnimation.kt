/*
 * Fades a view out or restores it, based on an animation type. runHideAnimation looks up the
 * view's id in the given SparseArray and passes the stored type to runAnimation. A hide fades
 * alpha to 0 over a duration taken from resources, and a show cancels any fade and sets alpha back
 * to 1.
 */
package com.samsung.android.support.senl.addons.base.binding.adapters

import android.animation.Animator
import android.util.SparseArray
import android.view.View
import com.samsung.android.spr.drawable.animation.interpolator.SineInOut90
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.viewmodel.animation.HideAnimationData
import com.samsung.android.support.senl.addons.base.viewmodel.animation.IMenuHideAnimation

object BAViewHideAnimation {

    fun runHideAnimation(view: View, viewAnimation: SparseArray<HideAnimationData>?) {
        val viewId = view.id
        // A null array, or no entry for this view's id, does nothing.
        if (viewAnimation?.get(viewId) != null) {
            val data = viewAnimation.get(viewId)
            runAnimation(view, data.animationType)
        }
    }

    /**
     * Types other than TYPE_ANIMATION_HIDE and TYPE_ANIMATION_SHOW are ignored.
     */
    fun runAnimation(view: View, animType: Int) {
        val duration: Int
        if (animType == IMenuHideAnimation.TYPE_ANIMATION_HIDE) {
            duration = view.resources.getInteger(R.integer.editor_sub_menu_anim_duration)
            // Only alpha is animated. The view's visibility is not changed, so it keeps its place
            // in the layout.
            view.animate()
                .alpha(0f)
                .setDuration(duration.toLong())
                .setInterpolator(SineInOut90())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // A cancelled fade snaps back to fully opaque instead of staying partly
                        // faded.
                        view.alpha = 1f
                        view.invalidate()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
        } else if (animType == IMenuHideAnimation.TYPE_ANIMATION_SHOW) {
            view.clearAnimation()
            // Cancelling stops a running fade, then alpha is set to 1 directly.
            view.animate().cancel()
            view.alpha = 1f
            view.invalidate()
        }
    }
}
