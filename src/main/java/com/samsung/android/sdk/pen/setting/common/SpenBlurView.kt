package com.samsung.android.sdk.pen.setting.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.widget.ImageView
import com.samsung.android.spen.R

/**
 * The SpenBlurView class applies blur effect on the image set as the background of
 * the View class.
 *
 */
class SpenBlurView : ImageView {
    /**
     * Kept within 0 to 25 by setEffectRadius; both constructors set it.
     */
    private var mEffectRadius = 0f

    /**
     * Creates the SpenBlurView class object.
     *
     * @param context Context of the application
     */
    constructor(context: Context) : super(context) {
        setAttributes(context, null)
    }

    /**
     * Creates the SpenBlurView class object.
     *
     * @param context Context of the application
     * @param attrs   XML attributes including:
     * <li>`effectRadius`: Sets the blur radius.
     * </li>
     * @see android.widget.ImageView.ImageView
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setAttributes(context, attrs)
    }

    private fun setAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SpenBlurView, 0, 0)
            try {
                // With no effectRadius attribute, the strongest blur (25) is the default.
                setEffectRadius(typedArray.getFloat(R.styleable.SpenBlurView_effectRadius, MAX_EFFECT_RADIUS))
            } finally {
                typedArray.recycle()
            }
        } else {
            setEffectRadius(MAX_EFFECT_RADIUS)
        }
    }

    /**
     * Sets the blurring effect radius. The maximum value is 25. Values over 25 are accepted
     * but treated as 25. Values below 0 are treated as 0.
     *
     * @param radius Blur effect radius.
     */
    fun setEffectRadius(radius: Float) {
        var radius = radius
        radius = if (radius < 0f) {
            0f
        } else {
            if (radius > MAX_EFFECT_RADIUS) MAX_EFFECT_RADIUS else radius
        }
        mEffectRadius = radius
    }

    /**
     * Sets a bitmap as the image set as the background of the View class and
     * applies a blurring effect on the bitmap.
     *
     * @param bm Bitmap which is set as a background Image.
     */
    override fun setImageBitmap(bm: Bitmap) {
        val res = context.resources
        // The radius is read once per call, so changing it later does not re-blur the current
        // image.
        setImageDrawable(
            BitmapDrawable(
                res,
                blurBitmap(context, bm, mEffectRadius)
            )
        )
    }

    companion object {
        private const val MAX_EFFECT_RADIUS = 25f
        private fun blurBitmap(context: Context, bitmap: Bitmap, blurRadius: Float): Bitmap {
            val input = if (bitmap.config != null && bitmap.config != Bitmap.Config.ARGB_8888) {
                bitmap.copy(Bitmap.Config.ARGB_8888, false)
            } else {
                bitmap
            }
            // ARGB_8888 gives four 8-bit channels, matching the U8_4 element the blur script is
            // created with.
            val outputBitmap = Bitmap.createBitmap(
                bitmap.width, bitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val renderScript = RenderScript.create(context)
            val blurIntrinsic = ScriptIntrinsicBlur.create(
                renderScript,
                Element.U8_4(renderScript)
            )
            val inAlloc = Allocation.createFromBitmap(renderScript, input)
            val outAlloc = Allocation.createFromBitmap(renderScript, outputBitmap)
            // The clamp in setEffectRadius keeps this at or below 25, the largest radius
            // ScriptIntrinsicBlur accepts.
            if (blurRadius > 0f) {
                blurIntrinsic.setRadius(blurRadius)
                blurIntrinsic.setInput(inAlloc)
                blurIntrinsic.forEach(outAlloc)
                outAlloc.copyTo(outputBitmap)
            } else {
                inAlloc.copyTo(outputBitmap)
            }
            // The caller's bitmap is recycled here, so it must not be drawn or reused after being
            // passed to setImageBitmap.
            bitmap.recycle()
            input.recycle()
            // A new RenderScript context is made per blur and released here.
            renderScript.destroy()
            return outputBitmap
        }
    }
}
