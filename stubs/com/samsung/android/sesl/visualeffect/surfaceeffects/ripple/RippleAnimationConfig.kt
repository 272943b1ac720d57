// Stand-in for the device's ripple surface-effects library: what one ripple is to look like.
package com.samsung.android.sesl.visualeffect.surfaceeffects.ripple

import android.view.animation.Interpolator

class RippleAnimationConfig(
    val duration: Long,
    val centerX: Float,
    val centerY: Float,
    val initialRadius: Float,
    val initialRadiusJitter: Float,
    val initialRadiusScale: Float,
    val baseRadius: Float,
    val outerRadius: Float,
    val baseRadiusDp: Float,
    rippleColor: Int,
    var sparkleColor: Int,
    val baseRingAlpha: Int,
    baseSparkleStrength: Float,
    val initialRingOpacity: RippleShader.FadeParams?,
    val initialSparkleOpacity: RippleShader.FadeParams?,
    val exitRingOpacity: RippleShader.FadeParams?,
    val inverseAnim: Boolean,
    val reverseEnter: Boolean,
    val animationInterpolator: Interpolator?,
) {
    var color: Int = rippleColor
    var sparkleStrength: Float = baseSparkleStrength
}
