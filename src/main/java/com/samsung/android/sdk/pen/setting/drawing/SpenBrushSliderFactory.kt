package com.samsung.android.sdk.pen.setting.drawing

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.samsung.android.sdk.pen.setting.common.SpenSlider

/**
 * Makes the brush setting's sliders: the size level (1 to 100), the opacity and the particle
 * density (both 0 to 100, in percent).
 */
object SpenBrushSliderFactory {
    enum class SliderType(val min: Int, val max: Int) {
        SIZE(1, 100), OPACITY(0, 100), PARTICLE_DENSITY(0, 100)
    }

    /** @param hasStroke whether the slider is drawn with an outline, for popups over the canvas */
    fun createSlider(type: SliderType, context: Context, hasStroke: Boolean): SpenSlider {
        val slider = SpenSlider(context)
        slider.min = type.min
        slider.max = type.max
        slider.contentDescription = type.name
        if (hasStroke) {
            val outline = GradientDrawable()
            outline.setStroke(Math.round(context.resources.displayMetrics.density), Color.GRAY)
            slider.background = outline
        }
        return slider
    }
}
