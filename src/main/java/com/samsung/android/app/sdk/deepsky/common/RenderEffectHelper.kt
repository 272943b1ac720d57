package com.samsung.android.app.sdk.deepsky.common

import android.graphics.RenderEffect
import android.graphics.Shader

/** The blur laid over what a view shows while an effect plays on it. */
object RenderEffectHelper {
    private const val BLUR_RADIUS = 30f

    @JvmStatic
    fun createRenderEffect(tileMode: Shader.TileMode): RenderEffect =
        RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, tileMode)
}
