// Stand-in for the device's ripple surface-effects library: runs one ripple's progress from 0 to 1
// over the config's duration; MultiRippleView draws it.
package com.samsung.android.sesl.visualeffect.surfaceeffects.ripple

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

class RippleAnimation(val config: RippleAnimationConfig) {
    var progress = 0f
        private set
    /** The colours and strength being drawn; updateConfigs copies them again from the config. */
    var color = config.color
        private set
    var sparkleColor = config.sparkleColor
        private set
    var sparkleStrength = config.sparkleStrength
        private set

    fun updateConfigs() {
        color = config.color
        sparkleColor = config.sparkleColor
        sparkleStrength = config.sparkleStrength
    }

    internal fun play(onUpdate: () -> Unit, onEnd: () -> Unit) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = config.duration
        config.animationInterpolator?.let { animator.interpolator = it }
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            progress = if (config.inverseAnim) 1f - value else value
            onUpdate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
        animator.start()
    }
}
