/*
 * Animates text-extraction capsule views as they appear, using only view alpha and layout width.
 * startShowingAnimation fades the capsule in, and once that fade starts it widens the capsule to
 * fit its title and then fades the title in. startFadeInAnimation is a plain delayed fade for any
 * view. Both reset alpha to 0 first, so a view that is already visible blinks out and then fades
 * back in.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.TextView
import com.samsung.android.app.sdk.deepsky.textextraction.R

object CapsuleAnimator {

    /**
     * Adds one extra pixel to the target width so that truncating the float text width to an int
     * does not clip the title.
     */
    private const val PIXEL_CORRECTION = 1
    private const val VIEW_WIDTH_ANIMATION_DURATION = 400L
    private const val FADE_IN = 1.0f
    private const val FADE_IN_ANIMATION_DELAY = 350L
    private const val FADE_IN_ANIMATION_DURATION = 200L
    /**
     * Eases the width growth along a cubic curve from (0,0) to (1,1), with control points (0.22,
     * 0.25) and (0.0, 1.0).
     */
    private val VIEW_WIDTH_ANIMATION_INTERPOLATOR = PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f)

    fun startShowingAnimation(context: Context, capsuleView: View, titleView: TextView, delay: Long = 0L) {
        capsuleView.alpha = 0f
        titleView.alpha = 0f
        // Fixes the title's width at its measured text width so it does not change as the capsule
        // grows around it.
        titleView.width = titleView.paint.measureText(titleView.text.toString()).toInt()
        // If layoutParams is null, nothing is animated and both views stay at alpha 0. The current
        // width is taken as a pixel size.
        capsuleView.layoutParams?.let {
            val capsuleInitialWidth = it.width
            val spaceBtwImageText = context.resources.getDimensionPixelSize(
                R.dimen.capsule_extract_text_action_margin_between_image_text
            )
            val capsuleMarginEnd = context.resources.getDimensionPixelSize(R.dimen.capsule_extract_text_action_margin_end)
            // For example, 40 start + 8 gap + 60.4 text + 12 margin + 1 gives 121.4, and this
            // becomes 121 at toInt.
            val capsuleTargetWidth =
                capsuleInitialWidth + spaceBtwImageText + titleView.paint.measureText(titleView.text.toString()) +
                        capsuleMarginEnd + PIXEL_CORRECTION
            capsuleView.animate()
                .alpha(FADE_IN)
                .setInterpolator(LinearInterpolator())
                .setDuration(FADE_IN_ANIMATION_DURATION)
                .setStartDelay(delay)
                .setListener(object: AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // The capsule starts widening at the same moment its 200 ms fade-in
                        // begins, which is after the caller's delay.
                        val animator = ValueAnimator.ofInt(capsuleInitialWidth, capsuleTargetWidth.toInt())
                            .setDuration(VIEW_WIDTH_ANIMATION_DURATION)
                            .apply {
                                // Grow the capsule width with each animation frame
                                addUpdateListener { animation ->
                                    val targetValue = animation.animatedValue as Int
                                    // Width is written into the existing params and then re-laid
                                    // out; without requestLayout the new width would not show.
                                    capsuleView.layoutParams.apply {
                                        width = targetValue
                                        capsuleView.requestLayout()
                                    }
                                }
                            }
                        val widthAnimatorSet = AnimatorSet().apply {
                            // An interpolator set on the AnimatorSet replaces the default one on
                            // its child animator.
                            interpolator = VIEW_WIDTH_ANIMATION_INTERPOLATOR
                        }
                        widthAnimatorSet.play(animator)
                        widthAnimatorSet.start()

                        // The title starts 350 ms into the 400 ms width growth, so it fades in as
                        // the capsule nears full width.
                        titleView.animate()
                            .alpha(FADE_IN)
                            .setInterpolator(LinearInterpolator())
                            .setDuration(FADE_IN_ANIMATION_DURATION)
                            .setStartDelay(FADE_IN_ANIMATION_DELAY)
                            .start()
                    }
                })
                .start()
        }
    }

    fun startFadeInAnimation(view: View, startDelay: Long) {
        view.alpha = 0f
        view.animate()
            .alpha(FADE_IN)
            .setInterpolator(LinearInterpolator())
            .setDuration(FADE_IN_ANIMATION_DURATION)
            .setStartDelay(startDelay)
            .start()
    }

}
