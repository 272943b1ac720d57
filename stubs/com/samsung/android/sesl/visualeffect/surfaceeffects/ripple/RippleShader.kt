// Stand-in for the device's ripple surface-effects library: only the fade parameters that the
// visual effect views hand to a ripple; MultiRippleView draws with them, no shader runs.
package com.samsung.android.sesl.visualeffect.surfaceeffects.ripple

class RippleShader private constructor() {

    /** Fractions of the animation's run: opacity rises from fadeInStart to fadeInEnd, falls from fadeOutStart to fadeOutEnd. */
    data class FadeParams(
        val fadeInStart: Float,
        val fadeInEnd: Float,
        val fadeOutStart: Float,
        val fadeOutEnd: Float = 1f,
    ) {
        fun opacityAt(progress: Float): Float = when {
            progress < fadeInStart -> 0f
            progress < fadeInEnd -> (progress - fadeInStart) / (fadeInEnd - fadeInStart)
            progress < fadeOutStart -> 1f
            progress < fadeOutEnd -> 1f - (progress - fadeOutStart) / (fadeOutEnd - fadeOutStart)
            else -> if (fadeOutEnd <= fadeOutStart) 1f else 0f
        }
    }
}
