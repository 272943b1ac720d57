// Stand-in for the device's surface-effects library: a plain circular reveal. The view's content
// (the "content" shader) shows inside the circle, with an edge softened over the blur width.
package com.samsung.android.sesl.visualeffect.surfaceeffects.circularreveal

import android.graphics.RuntimeShader

class CircularRevealShader : RuntimeShader(SHADER) {

    fun setCenter(x: Float, y: Float) = setFloatUniform("in_center", x, y)

    fun setRadius(radius: Float) = setFloatUniform("in_radius", radius)

    fun setBlur(blur: Float) = setFloatUniform("in_blur", blur)

    private companion object {
        const val SHADER = """
            uniform shader content;
            uniform float2 in_center;
            uniform float in_radius;
            uniform float in_blur;

            half4 main(float2 p) {
                float d = distance(p, in_center);
                return content.eval(p) * (1.0 - smoothstep(in_radius - in_blur, in_radius + in_blur, d));
            }
        """
    }
}
