/*
 * Plays a scanning effect made of two expanding rings drawn into one MultiRippleView and a sparkle
 * ripple drawn into a second one, all centred on startPoint and sized from the larger view
 * dimension. The layout is inflated and each view gets its own MultiRippleController during
 * construction. The public colour, alpha, scale and interpolator properties are read only when an
 * animation starts, so they must be set before startAnimation or startAnimationTokenized. Each
 * start builds an AnimationToken that holds the three configs and animations. Each controller
 * completion callback counts on that token, and after the third one the token runs its expiry
 * runnable.
 */
package com.samsung.android.sesl.visualeffect

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.annotation.RequiresApi
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.MultiRippleController
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.MultiRippleView
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.RippleAnimation
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.RippleAnimationConfig
import com.samsung.android.sesl.visualeffect.surfaceeffects.ripple.RippleShader

class ScanningEffectView(context: Context, attrs: AttributeSet?) : EffectView(context, attrs),
    MaskingSupportedEffectView {

    companion object {
        const val TAG = "ScanningEffectView"

        /**
         * Default for sparkleFadeParams, which is passed as the sparkle's initialSparkleOpacity.
         */
        @RequiresApi(33)
        val SPARKLE_FADE_PARAMS_DEFAULT =
            RippleShader.FadeParams(0f, 0.65f, 0.15f, 1f)

        val COLOR_SPARKLE = Color.parseColor("#FFFFFF")
        val COLOR_RIPPLE_INNER = Color.parseColor("#2275FF")
        val COLOR_RIPPLE_CENTER = Color.parseColor("#23C492")
        val COLOR_RIPPLE_OUTER = Color.parseColor("#2275FF")

        const val SPARKLE_STRENGTH_DEFAULT = 0.25f
        const val SPARKLE_SIZE_SCALE_DEFAULT = 1.45f
        const val RIPPLE_SIZE_SCALE_DEFAULT = 1.45f
        /**
         * Defaults for entries 1 and 3 of rippleConfigs, the only entries startScanningAnimation
         * reads; each becomes a ring's baseRingAlpha.
         */
        const val RIPPLE1_ALPHA_DEFAULT = 60
        const val RIPPLE3_ALPHA_DEFAULT = 80

    }

    private lateinit var multiRippleView: MultiRippleView
    private lateinit var multiRippleController: MultiRippleController
    private lateinit var sparkleView: MultiRippleView
    private lateinit var sparkleController: MultiRippleController

    /**
     * Shared centre of all three animations; its x and y are copied into the configs at start, so
     * changing it later doesn't move running animations.
     */
    var startPoint: PointF = PointF(0f, 0f)

    /**
     * One interpolator instance is handed to all three configs.
     */
    var interpolator: Interpolator = PathInterpolator(0.22f, 0.5f, 0f, 1f)

    /**
     * FloatRange is only a lint hint; the value is passed as baseSparkleStrength without clamping.
     */
    @FloatRange(0.0, 1.0)
    var sparkleStrength = SPARKLE_STRENGTH_DEFAULT

    /**
     * Becomes the sparkle config's initialRadiusScale.
     */
    @FloatRange(0.0, Double.MAX_VALUE)
    var sparkleScale = SPARKLE_SIZE_SCALE_DEFAULT

    @ColorInt
    var sparkleColor = COLOR_SPARKLE

    @RequiresApi(33)
    var sparkleFadeParams = SPARKLE_FADE_PARAMS_DEFAULT

    var rippleInnerColor = COLOR_RIPPLE_INNER

    @ColorInt
    var rippleCenterColor = COLOR_RIPPLE_CENTER

    @ColorInt
    var rippleOuterColor = COLOR_RIPPLE_OUTER

    /**
     * Entry 1 supplies scale and alpha for the larger ring (coloured rippleOuterColor), entry 3
     * for the smaller ring (coloured rippleCenterColor).
     */
    var rippleConfigs = arrayListOf(
        RippleConfig(
            alpha = 0,
        ),

        RippleConfig(
            alpha = RIPPLE1_ALPHA_DEFAULT
        ),

        RippleConfig(
            alpha = 0,
        ),

        RippleConfig(
            alpha = RIPPLE3_ALPHA_DEFAULT
        ),
    )

    data class RippleConfig(
        var alpha: Int,
        var scale: Float = RIPPLE_SIZE_SCALE_DEFAULT
    )

    init {
        // Inflation must precede initView, whose findViewById calls need the inflated children.
        LayoutInflater.from(context).inflate(R.layout.scanning_effect_view, this)

        initView()

        // Copied into every config as its duration when an animation starts.
        duration = 2000
    }

    override fun initView() {
        multiRippleView = findViewById(R.id.ripple_view)
        multiRippleController = MultiRippleController(multiRippleView)

        sparkleView = findViewById(R.id.sparkle_view)
        sparkleController = MultiRippleController(sparkleView)
    }

    override fun reset() {
    }

    @RequiresApi(33)
    override fun startAnimation() {
        super.startAnimation()
        startScanningAnimation()
    }

    @RequiresApi(33)
    fun startAnimationTokenized(): AnimationToken {
        super.startAnimation()
        return startScanningAnimation()
    }

    /**
     * The getter reads only sparkleView, while the setter applies the same path to both views so
     * rings and sparkles are clipped alike.
     */
    override var maskPath: Path?
        get() = sparkleView.maskPath
        set(value) {
            sparkleView.maskPath = value
            multiRippleView.maskPath = value
        }

    @RequiresApi(33)
    private fun startScanningAnimation(): AnimationToken {
        // For a 1080×2340 view this gives 2340, so the first ring's radii are 2340 × 1.4284 ≈
        // 3342.5 and the other two use 2340 × 1.162 ≈ 2719.1; an unlaid-out view (0×0) yields zero
        // radii.
        val animationSize = width.coerceAtLeast(height).toFloat()
        // With density 3.0 this is 3.0 px; the sparkle config below uses 1.2 × density, giving 3.6
        // px.
        val baseRadiusDp = context.resources.displayMetrics.density * 1f

        val token = AnimationToken()
        var rippleConfig = RippleAnimationConfig(
            duration, startPoint.x, startPoint.y,
            initialRadius = 0f, initialRadiusJitter = 0f,
            initialRadiusScale = rippleConfigs[1].scale,
            baseRadius = animationSize * 1.4284f,
            outerRadius = animationSize * 1.4284f,
            baseRadiusDp = baseRadiusDp,
            rippleColor = rippleOuterColor,
            sparkleColor = Color.parseColor("#FFFFFF"),
            baseRingAlpha = rippleConfigs[1].alpha, baseSparkleStrength = 0f,

            initialRingOpacity = RippleShader.FadeParams(0f, 0.1f, 0.55f, 1f),
            initialSparkleOpacity = RippleShader.FadeParams(0f, 0f, 0f, 0.8f),
            exitRingOpacity = RippleShader.FadeParams(0f, 0f, 0f, 0.8f),
            inverseAnim = false, reverseEnter = false,
            animationInterpolator = interpolator
        )
        token.rippleConfigs.add(rippleConfig)
        val rippleAnimation = RippleAnimation(
            rippleConfig
        )
        token.rippleAnimations.add(rippleAnimation)
        // The controller's completion callback counts this ring towards the token's expiry.
        multiRippleController.play(rippleAnimation) { token.countExpired() }


        // Second, smaller ring, using entry 3's scale and alpha and the centre colour.
        rippleConfig = RippleAnimationConfig(
            duration, startPoint.x, startPoint.y,
            initialRadius = 0f, initialRadiusJitter = 0f,
            initialRadiusScale = rippleConfigs[3].scale,
            baseRadius = 1.162f * animationSize,
            outerRadius = 1.162f * animationSize,
            baseRadiusDp = 1f * context.resources.displayMetrics.density,
            rippleColor = rippleCenterColor,
            sparkleColor = Color.parseColor("#FFFFFF"),
            baseRingAlpha = rippleConfigs[3].alpha, baseSparkleStrength = 0f,

            initialRingOpacity = RippleShader.FadeParams(0f, 0.1f, 0.55f, 1f),
            initialSparkleOpacity = RippleShader.FadeParams(0f, 0f, 0f, 0.8f),
            exitRingOpacity = RippleShader.FadeParams(0f, 0f, 0f, 0.8f),
            inverseAnim = false, reverseEnter = false,
            animationInterpolator = interpolator
        )
        token.rippleConfigs.add(rippleConfig)
        val rippleAnimation2 = RippleAnimation(
            rippleConfig
        )
        token.rippleAnimations.add(rippleAnimation2)
        multiRippleController.play(rippleAnimation2) { token.countExpired() }

        // Ring alpha 0 and null ring opacities leave only the sparkle pattern visible in this
        // third animation.
        val sparkleConfig = RippleAnimationConfig(
            duration, startPoint.x, startPoint.y, initialRadius = 0f, initialRadiusJitter = 0f,
            initialRadiusScale = sparkleScale,
            baseRadius = 1.162f * animationSize,
            outerRadius = 1.162f * animationSize,
            baseRadiusDp = 1.2f * context.resources.displayMetrics.density,
            rippleColor = Color.parseColor("#FFFFFF"),
            sparkleColor = sparkleColor,
            baseRingAlpha = 0,
            baseSparkleStrength = sparkleStrength,
            initialRingOpacity = null,
            initialSparkleOpacity = sparkleFadeParams,
            exitRingOpacity = null, reverseEnter = false, inverseAnim = false,
            animationInterpolator = interpolator
        )
        token.sparkleConfig = sparkleConfig
        val sparkleAnimation = RippleAnimation(
            sparkleConfig
        )
        token.sparkleAnimation = sparkleAnimation
        // Third and last countExpired source, which makes isExpired true for a two-ring token.
        sparkleController.play(sparkleAnimation) { token.countExpired() }

        return token
    }

    /**
     * Handle to one started animation set, letting callers retint it, push changes and learn when
     * all parts have finished.
     */
    class AnimationToken {
        /**
         * Incremented once per completed animation and never reset.
         */
        private var expireCount = 0
        private var onExpiredRunnable: Runnable? = null
        internal var sparkleAnimation: RippleAnimation? = null
        internal var sparkleConfig: RippleAnimationConfig? = null
        internal var rippleAnimations: ArrayList<RippleAnimation> = ArrayList()
        internal var rippleConfigs: ArrayList<RippleAnimationConfig> = ArrayList()

        // Called once per finished animation; fires the expiry callback once all have ended.
        internal fun countExpired() {
            expireCount += 1

            if (isExpired) {
                onExpiredRunnable?.run()
            }
        }

        @get:ColorInt
        var rippleOuterColor: Int
            get() {
                // Index 0 is the first ring added, built with rippleOuterColor; setting the colour
                // only changes the config, and updateConfigs pushes it to the running animations.
                return rippleConfigs[0].color
            }
            set(value) {
                rippleConfigs[0].color = value
            }
        @get:ColorInt
        var rippleInnerColor: Int
            get() {
                return rippleConfigs[1].color
            }
            set(value) {
                rippleConfigs[1].color = value
            }

        /**
         * Index 1 is the second ring added, built with rippleCenterColor.
         */
        @get:ColorInt
        var rippleCenterColor: Int
            get() {
                return rippleConfigs[1].color
            }
            set(value) {
                rippleConfigs[1].color = value
            }

        @get:ColorInt
        var sparkleColor: Int
            get() {
                // Falls back to 0 when no sparkle config has been set.
                return sparkleConfig?.sparkleColor ?: 0
            }
            set(value) {
                sparkleConfig?.sparkleColor = value
            }

        @get:FloatRange(0.0, 1.0)
        var sparkleStrength: Float
            get() {
                // Falls back to 0f when no sparkle config has been set, and the setter then does
                // nothing.
                return sparkleConfig?.sparkleStrength ?: 0f
            }
            set(value) {
                sparkleConfig?.sparkleStrength = value
            }


        /**
         * Two ring configs plus the sparkle give a threshold of 3. Because the check is >=, every
         * countExpired call from the third one on runs the runnable.
         */
        val isExpired
            get() = expireCount >= rippleConfigs.size + 1

        /**
         * The runnable is only stored. If the token has already expired, it runs only if
         * countExpired is called again.
         */
        fun setOnExpired(runnable: Runnable) {
            onExpiredRunnable = runnable
        }

        @RequiresApi(33)
        fun updateConfigs() {
            // Once every animation has ended there is nothing to update, so the call is logged and
            // ignored.
            if (isExpired) {
                Log.w(TAG, "updateConfigs called but the token is already expired. ")
                return
            }
            // Applies any colour or strength changes made through the token's setters to the
            // sparkle and to each ring animation.
            sparkleAnimation?.updateConfigs()
            for (rippleAnimation in rippleAnimations) {
                rippleAnimation.updateConfigs()
            }
        }
    }

}
