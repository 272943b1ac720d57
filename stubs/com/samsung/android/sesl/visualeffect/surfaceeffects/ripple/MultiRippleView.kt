// Stand-in for the device's ripple surface-effects library: draws each running ripple as a solid
// expanding circle (its ring alpha) with a sparkle circle over it, clipped to maskPath.
package com.samsung.android.sesl.visualeffect.surfaceeffects.ripple

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class MultiRippleView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    internal val ripples = ArrayList<RippleAnimation>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var maskPath: Path? = null
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        maskPath?.let { canvas.clipPath(it) }
        for (ripple in ripples) {
            val config = ripple.config
            val radius = (config.initialRadius + (config.baseRadius - config.initialRadius) * ripple.progress) *
                config.initialRadiusScale
            val ringOpacity = config.initialRingOpacity?.opacityAt(ripple.progress) ?: 1f
            paint.color = ripple.color
            paint.alpha = (config.baseRingAlpha * ringOpacity).toInt()
            if (paint.alpha > 0) canvas.drawCircle(config.centerX, config.centerY, radius, paint)
            val sparkleOpacity = config.initialSparkleOpacity?.opacityAt(ripple.progress) ?: 1f
            paint.color = ripple.sparkleColor
            paint.alpha = (255 * ripple.sparkleStrength * sparkleOpacity).toInt().coerceIn(0, 255)
            if (paint.alpha > 0) canvas.drawCircle(config.centerX, config.centerY, radius, paint)
        }
    }
}
