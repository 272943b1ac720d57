/*
 * Shows a processing effect: a Lottie view layered with sparkle ripples placed at random points.
 * The constructor inflates the layout and looks up both child views, so the lateinit fields are
 * set before any other call. startAnimation fades the Lottie view in and launches a main-thread
 * coroutine. That coroutine plays a new ripple every sparkleInterval milliseconds, either a fixed
 * number of times worked out from duration or until it is cancelled. cancelAnimation stops the
 * coroutine, starts fade-outs and then lets the base class reset both alphas. The mask path is
 * forwarded to the sparkle view.
 */
package com.samsung.android.sesl.visualeffect

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.annotation.RequiresApi
import com.airbnb.lottie.LottieAnimationView
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.MultiRippleController
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.MultiRippleView
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.RippleAnimation
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.RippleAnimationConfig
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.RippleShader
import com.samsung.android.sesl.visualeffect.utils.DisplayUtils
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProcessingEffectView(context: Context?, attrs: AttributeSet?) :
    EffectView(context, attrs), MaskingSupportedEffectView {
    /**
     * Job of the current sparkle loop. It is null until the first start and afterwards keeps the
     * last job, whether finished or cancelled.
     */
    private var sparkleAnimationCoroutine: Job? = null

    private lateinit var sparkleController: MultiRippleController
    private lateinit var sparkleView: MultiRippleView
    /**
     * This is public so callers can reach the Lottie view, and it is assigned in initView during
     * construction.
     */
    lateinit var processingLottieView: LottieAnimationView

    /**
     * Inflation into this view must happen before initView, because otherwise its findViewById
     * lookups would find no children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.processing_effect_view, this)
        initView()
    }

    override fun initView() {
        sparkleView = findViewById(R.id.sparkle_view)
        sparkleController = MultiRippleController(sparkleView)
        processingLottieView = findViewById(R.id.lottie_view)
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun startAnimation() {
        // Calling super first sets the state to RUNNING before the sparkle loop starts.
        super.startAnimation()
        startSparkleAnimation()
        val lottieViewAnimator =
            ObjectAnimator.ofFloat(processingLottieView, "alpha", 1f)
        lottieViewAnimator.duration = 100
        lottieViewAnimator.interpolator = LinearInterpolator()
        lottieViewAnimator.start()
    }

    override fun cancelAnimation() {
        if (sparkleAnimationCoroutine?.isActive == true) {
            sparkleAnimationCoroutine?.cancel()
        }
        val lottieViewAnimator =
            ObjectAnimator.ofFloat(processingLottieView, "alpha", 0f)
        lottieViewAnimator.duration = 100
        lottieViewAnimator.interpolator = LinearInterpolator()
        lottieViewAnimator.start()
        val particleViewAnimator =
            ObjectAnimator.ofFloat(sparkleView, "alpha", 0f)
        particleViewAnimator.duration = 100
        particleViewAnimator.interpolator = LinearInterpolator()
        particleViewAnimator.start()
        // The base call runs reset(), which sets both alphas to 0 at once, and then sets the state
        // back to READY.
        super.cancelAnimation()
    }

    override fun reset() {
        sparkleView.alpha = 0f
        processingLottieView.alpha = 0f
    }

    /**
     * Milliseconds between ripple starts. The loop reads it at each delay, but repeatCount uses
     * the value at start time. Values at or below 100 are stored as 100, so 50 becomes 100.
     */
    var sparkleInterval: Long = 400
        get() = field
        set(value) {
            var newValue = value
            if (newValue <= SPARKLE_INTERVAL_MINIMUM) {
                Log.e(TAG, "interval is too low. minimum supported interval is 100");
                newValue = SPARKLE_INTERVAL_MINIMUM
            }
            field = newValue
        }

    /**
     * This is read for each new ripple, so a change applies only to ripples created afterwards.
     */
    var sparkleColor: Int = Color.parseColor("#FF0000")
        get() = field
        set(value) {
            field = value
        }

    var sparkleStrength: Float = 0.45f
        get() = field
        set(value) {
            field = value
        }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun startSparkleAnimation() {
        // Each start makes a new scope. A second start without a cancel stops the earlier loop
        // before replacing the stored job.
        sparkleAnimationCoroutine?.cancel()
        // Dispatchers.Main keeps ripple creation, which reads the view size, on the UI thread.
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        sparkleAnimationCoroutine = coroutineScope.launch {
            // set repeatCount by duration and interval.
            if (duration > 0) {
                // Here duration is the inherited property, not the 4000 ms ripple length. For
                // example, a duration of 1000 with an interval of 400 gives 2 ripples, and a
                // duration of 300 gives 0, which coerceAtLeast raises to 1.
                val repeatCount =
                    (duration / sparkleInterval).toInt().coerceAtLeast(1)
                for (it in 0 until repeatCount) {
                    sparkleController.play(createSparkleAnimation())
                    delay(sparkleInterval)
                }
            } else {
                // When duration is not positive, this runs until the job is cancelled, and delay
                // is where the cancellation takes effect.
                while (true) {
                    sparkleController.play(createSparkleAnimation())
                    delay(sparkleInterval)
                }
            }
        }
        // The sparkle view fades from its current alpha to 1 over 100 ms while the loop starts.
        val particleViewAnimator = ObjectAnimator.ofFloat(sparkleView, "alpha", 1f)
        particleViewAnimator.duration = 100
        particleViewAnimator.interpolator = LinearInterpolator()
        particleViewAnimator.start()
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun createSparkleAnimation(): RippleAnimation {
        val viewWidth: Float
        val viewHeight: Float
        // Both sizes must be positive because nextInt throws on a bound of 0. Until layout gives
        // the view a size, ripples are centred at (0, 0).
        if (sparkleView.width > 0 && sparkleView.height > 0) {
            // set center randomly
            viewWidth = Random().nextInt(sparkleView.width).toFloat()
            viewHeight = Random().nextInt(sparkleView.height).toFloat()
        } else {
            Log.w(
                TAG, "wrong sparkle view size is detected. " +
                        "(w=${sparkleView.width}, h=${sparkleView.height})"
            )
            viewWidth = 0f
            viewHeight = 0f
        }

        // The square side is a whole number of pixels picked between the pixel values of 250 dp
        // and 500 dp, with both ends included.
        val minRect = DisplayUtils.dpToPx(context, 250f)
        val maxRect = DisplayUtils.dpToPx(context, 500f)
        // The radius is the square's diagonal, which is the side times √2. A 400 px side gives
        // about 565.7 px, and this value is used for both radii.
        val rectSize = (minRect..maxRect).random().toFloat()
        // rippleSize
        val radialRadius = Math.hypot(rectSize.toDouble(), rectSize.toDouble()).toFloat()

        // random offsets in [-200, 200)
        val alphaRandom = Random().nextInt(400) - 200f
        val betaRandom = Random().nextInt(400) - 200f
        // For example, a density of 3 gives a blur of 3.9 px.
        val blur = 1.3f * context.resources.displayMetrics.density  // blur + display density
        // Each ripple lasts 4000 ms whatever the view's duration, because this local shadows the
        // inherited property.
        val duration: Long = 4000
        val fadeParams = RippleShader.FadeParams(0f, 0.50f, 0.15f)
        // The arguments are the two control points of a cubic curve from (0,0) to (1,1), which
        // rises quickly and then eases out.
        val interpolator = PathInterpolator(0.22f, 0.5f, 0.20f, 1f)
        // Each call builds a new config, so every ripple gets its own centre, offsets and size.
        val animationConfig = RippleAnimationConfig(
            duration,
            viewWidth,
            viewHeight,
            alphaRandom,
            betaRandom,
            1f,  // ripple 사이즈 1 고정
            radialRadius,
            radialRadius,  // x == y 강제
            blur,
            0,
            sparkleColor,
            0,
            sparkleStrength,
            null,
            fadeParams,
            null,
            true,
            false,
            interpolator,
        )

        return RippleAnimation(animationConfig)
    }

    /**
     * This class holds no mask of its own, so reads and writes affect only the sparkle view and
     * not the Lottie view.
     */
    override var maskPath: Path?
        get() = sparkleView.maskPath
        set(value) {
            sparkleView.maskPath = value
        }

    companion object {
        /**
         * Lower bound for sparkleInterval, in milliseconds.
         */
        const val SPARKLE_INTERVAL_MINIMUM: Long = 100
    }
}
