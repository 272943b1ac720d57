// Stand-in for the device's ripple surface-effects library: starts ripples on a MultiRippleView.
package com.samsung.android.sesl.visualeffect.surfaceeffects.ripple

class MultiRippleController(private val view: MultiRippleView) {

    fun play(rippleAnimation: RippleAnimation, onAnimationEnd: (() -> Unit)? = null) {
        view.ripples.add(rippleAnimation)
        rippleAnimation.play({ view.invalidate() }) {
            view.ripples.remove(rippleAnimation)
            view.invalidate()
            onAnimationEnd?.invoke()
        }
    }
}
