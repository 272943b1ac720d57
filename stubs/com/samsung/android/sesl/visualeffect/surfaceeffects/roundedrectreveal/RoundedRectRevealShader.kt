// Stand-in for the device's surface-effects library: a plain rounded-rectangle reveal. The view's
// content (the "content" shader) shows inside a rectangle of half-height radius, half-width radius
// times the screen ratio, with rounded corners and an edge softened over the blur width.
package com.samsung.android.sesl.visualeffect.surfaceeffects.roundedrectreveal

import android.graphics.RuntimeShader

class RoundedRectRevealShader : RuntimeShader(SHADER) {

    fun setCenter(x: Float, y: Float) = setFloatUniform("in_center", x, y)

    fun setRadius(radius: Float) = setFloatUniform("in_radius", radius)

    fun setCornerRadius(cornerRadius: Float) = setFloatUniform("in_cornerRadius", cornerRadius)

    fun setBlur(blur: Float) = setFloatUniform("in_blur", blur)

    /** Width over height of the screen; the rectangle is that much wider than tall. */
    fun setScreenRadio(ratio: Float) = setFloatUniform("in_screenRatio", ratio)

    private companion object {
        const val SHADER = """
            uniform shader content;
            uniform float2 in_center;
            uniform float in_radius;
            uniform float in_cornerRadius;
            uniform float in_blur;
            uniform float in_screenRatio;

            half4 main(float2 p) {
                float2 half_size = float2(in_radius * in_screenRatio, in_radius);
                float2 q = abs(p - in_center) - half_size + in_cornerRadius;
                float d = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - in_cornerRadius;
                return content.eval(p) * (1.0 - smoothstep(-in_blur, in_blur, d));
            }
        """
    }
}
