/*
 * Reveals an image by animating a runtime shader's radius from zero up to the view's longer side.
 * Construction inflates reveal_effect_view and binds two image and container pairs. startAnimation
 * first runs the base class start. It then calls reset, which puts the main container on top and
 * clears mainImage's render effect, and then builds a 0-to-1 ValueAnimator for the chosen shape.
 * On each frame a companion function sets the shader's radius from the current view size and
 * applies that shader to mainImage. The animator is kept so cancelAnimation can stop it.
 */
package com.samsung.android.sesl.visualeffect

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.core.text.util.BundleAndEffectCalls
import com.samsung.android.app.sdk.deepsky.common.ViewUtils
import com.samsung.android.sesl.visualeffect.surfaceeffects.circularreveal.CircularRevealShader
import com.samsung.android.sesl.visualeffect.surfaceeffects.roundedrectreveal.RoundedRectRevealShader

class RevealImageEffectView(context: Context?, attrs: AttributeSet?) : EffectView(context, attrs) {

    /**
     * Chooses which shader and update path startAnimation uses; RoundRect also scales a corner
     * radius and passes the width-to-height ratio.
     */
    enum class Shape {
        Circular,
        RoundRect
    }

    /**
     * Reused across runs: center and blur are set at each start, and the radius is set on each
     * frame.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private val revealShader = CircularRevealShader()

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private val revealShaderRoundedRect = RoundedRectRevealShader()

    /**
     * Copied into each new animator when it is built, so a change takes effect on the next start,
     * not on a running reveal.
     */
    var interpolator: Interpolator = LinearInterpolator()

    var shape: Shape = Shape.Circular

    /**
     * Bound in initView right after inflation; reading these before that throws because they are
     * lateinit.
     */
    lateinit var mainImageContainer: FrameLayout
    lateinit var mainImage: ImageView
    lateinit var subImageContainer: FrameLayout
    lateinit var subImage: ImageView

    /**
     * Holds the most recent animator so cancelAnimation can stop it; null until the first start.
     */
    private var animation: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.reveal_effect_view, this)
        initView()
    }

    /**
     * Stops this view's animator before the base class runs its own cancel handling.
     */
    override fun cancelAnimation() {
        animation?.cancel()
        super.cancelAnimation()
    }

    override fun initView() {
        mainImageContainer = findViewById(R.id.main_image_view_container)
        mainImage = findViewById(R.id.main_image_view)
        subImageContainer = findViewById(R.id.sub_image_view_container)
        subImage = findViewById(R.id.sub_image_view)
    }

    @RequiresApi(Build.VERSION_CODES.S)
    override fun reset() {
        mainImageContainer.bringToFront()
        ViewUtils.resetRenderEffect(mainImage)
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun startAnimation() {
        super.startAnimation()
        // Runs before the shape branch so that any render effect left from a previous run is
        // cleared before the first frame applies radius zero.
        reset()
        when (shape) {
            Shape.Circular -> startCircularAnimation()
            Shape.RoundRect -> startRoundRectAnimation()
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun startCircularAnimation() {
        // The center comes from the view size at start time, while each frame's radius reads the
        // size again.
        revealShader.setCenter(width * .5f, height * .5f)
        revealShader.setBlur(1f)

        mainImageContainer.bringToFront()
        animation =
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = this@RevealImageEffectView.duration
                interpolator = this@RevealImageEffectView.interpolator
                addUpdateListener { onCircularAnimationUpdate(this@RevealImageEffectView, it) }
            }
        animation?.start()
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun startRoundRectAnimation() {
        revealShaderRoundedRect.setCenter(width * .5f, height * .5f)
        revealShaderRoundedRect.setBlur(1f)
        // Example: 1080 by 1920 gives 0.5625; the int width is divided by a float height, so the
        // ratio keeps its fraction.
        revealShaderRoundedRect.setScreenRadio(width / height.toFloat())

        mainImageContainer.bringToFront()
        animation =
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = this@RevealImageEffectView.duration
                interpolator = this@RevealImageEffectView.interpolator
                addUpdateListener { onRoundRectAnimationUpdate(this@RevealImageEffectView, it) }
            }
        animation?.start()
    }

    companion object {
        private fun onCircularAnimationUpdate(view: RevealImageEffectView, animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Float
            // The interpolated value scales the longer side: for 1080 by 1920, a value of 0.5
            // gives radius 960 and 1 gives 1920.
            view.revealShader.setRadius(view.width.coerceAtLeast(view.height) * animatedValue)
            /*show main image*/
            view.mainImage.setRenderEffect(BundleAndEffectCalls.runtimeShaderEffect(view.revealShader))
        }

        private fun onRoundRectAnimationUpdate(view: RevealImageEffectView, animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Float
            view.revealShaderRoundedRect.setRadius(view.width.coerceAtLeast(view.height) * animatedValue)
            // The corner radius stays at 35 percent of the longer-side radius: 1920 at value 0.5
            // gives 336.
            view.revealShaderRoundedRect.setCornerRadius(view.width.coerceAtLeast(view.height) * .35f * animatedValue)
            /*show main image*/
            view.mainImage.setRenderEffect(BundleAndEffectCalls.runtimeShaderEffect(view.revealShaderRoundedRect))
        }
    }
}
