/*
 * An ImageView that shows a pen image looked up by name, optionally with a drop shadow. With a
 * zero shadow radius it just sets the drawable resource. Otherwise it rasterises the drawable
 * twice, turns one copy into a blurred translucent silhouette with RenderScript, and draws that
 * copy under the other, offset by the shadow dx/dy. Shadow values come from XML attributes or
 * defaults at construction, and each setter that changes a value calls setPenName again with the
 * stored name to rebuild the image.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.Matrix4f
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.ScriptIntrinsicColorMatrix
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.samsung.android.spen.R

class SpenPenImageView : ImageView {

    /**
     * Pixel offset of the shadow relative to the pen in overlayBitmap; dx defaults to the
     * elevation dimension and dy to 0.
     */
    private var mShadowDx = 0F
    private var mShadowDy = 0F
    /**
     * Zero means no shadow, so setPenName sets the plain resource and skips RenderScript.
     */
    private var mShadowRadius = 0F
    /**
     * Last name given to setPenName, kept so the shadow setters can rebuild the image; null until
     * the first call.
     */
    private var mPenName: String? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * Both bitmaps have the drawable's intrinsic size. The shadow copy is altered in place and
     * returned as shadowEffectBitmap, so recycling that also frees shadow; overlayBitmap returns a
     * new bitmap, so both inputs can go.
     */
    private fun getShadowBitmap(drawableResId: Int) : Bitmap {
        val shadow = getBitmapFromVectorDrawable(drawableResId, 0, 0)
        val pen = getBitmapFromVectorDrawable(drawableResId, 0, 0)
        val shadowEffectBitmap = getShadowBitmap(shadow)
        val resultBitmap = overlayBitmap(shadowEffectBitmap, pen)

        shadowEffectBitmap.recycle()
        pen.recycle()

        return resultBitmap
    }

    // Turns the bitmap into a blurred, translucent silhouette in place
    private fun getShadowBitmap(bitmap: Bitmap): Bitmap {
        val renderScript : RenderScript = RenderScript.create(context)
        val theIntrinsic : ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val theIntrinsicColor : ScriptIntrinsicColorMatrix = ScriptIntrinsicColorMatrix.create(renderScript)

        // The colour matrix writes into tmpIn2, which then feeds the blur whose output overwrites
        // tmpIn, so two allocations are enough.
        val tmpIn : Allocation = Allocation.createFromBitmap(renderScript, bitmap)
        val tmpIn2 : Allocation = Allocation.createTyped(renderScript, tmpIn.type)

        theIntrinsicColor.setColorMatrix(Matrix4f(colorMatrix))
        theIntrinsicColor.forEach(tmpIn, tmpIn2)

        // Only reached when the radius is nonzero, because setPenName takes the plain-resource
        // path at zero.
        theIntrinsic.setRadius(mShadowRadius)
        theIntrinsic.setInput(tmpIn2)
        theIntrinsic.forEach(tmpIn)
        tmpIn.copyTo(bitmap)

        tmpIn.destroy()
        tmpIn2.destroy()
        theIntrinsic.destroy()
        theIntrinsicColor.destroy()
        renderScript.destroy()

        return bitmap
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Used as the default horizontal shadow offset in both branches.
        val elevation = context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_pen_item_elevation)

        if (attrs != null) {
            val a : TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SpenPenImageView, 0, 0)
            mShadowRadius = a.getFloat(R.styleable.SpenPenImageView_shadowRadius, 0F)
            mShadowDx = a.getFloat(R.styleable.SpenPenImageView_shadowDx, elevation.toFloat())
            mShadowDy = a.getFloat(R.styleable.SpenPenImageView_shadowDy, 0F)
            a.recycle()
        } else {
            mShadowRadius = 0F
            mShadowDx = elevation.toFloat()
            mShadowDy = 0F
        }
    }

    private fun overlayBitmap(bmp1: Bitmap, bmp2: Bitmap): Bitmap {
        // The result keeps the shadow bitmap's size, so an offset shadow is cropped. For example,
        // with dx = 4 on a 48 px wide image, the shadow's rightmost 4 columns fall outside.
        val resultBitmap : Bitmap = Bitmap.createBitmap(bmp1.width, bmp1.height, bmp1.config)
        val canvas : Canvas = Canvas(resultBitmap)

        canvas.drawBitmap(bmp1, mShadowDx, mShadowDy, null)
        canvas.drawBitmap(bmp2, 0F, 0F, null)

        return resultBitmap
    }

    /**
     * dx and dy shift the drawing inside a bitmap of fixed intrinsic size. The !! throws if the
     * resource has no drawable.
     */
    fun getBitmapFromVectorDrawable(resId: Int, dx: Int, dy: Int): Bitmap {
        val drawable: Drawable = context.getDrawable(resId)!!
        val bitmap: Bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        canvas.translate(dx.toFloat(), dy.toFloat())

        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    override fun onAttachedToWindow() {
        // With a shadow, the parent stops clipping its children to their bounds.
        if (mShadowRadius > 0F) {
            (parent as ViewGroup).clipChildren = false
        }
        super.onAttachedToWindow()
    }

    fun setPenName(penName: String?) {
        val imageID = SpenPenResource.getPenResourceID(penName)
        mPenName = penName
        // An ID of 0 leaves the current image shown, although the name is still stored.
        if (imageID != 0) {
            if (mShadowRadius == 0F) {
                setImageResource(imageID)
            } else {
                val bitmap = getShadowBitmap(imageID)
                setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Rebuilds only when the value actually changes and a pen name is already set; before that,
     * the value is simply kept for the next setPenName.
     */
    fun setShadowDx(dx: Float) {
        val changed = mShadowDx != dx
        mShadowDx = dx
        if (changed && mPenName != null) {
            setPenName(mPenName)
        }
    }

    fun setShadowDy(dy: Float) {
        val changed = mShadowDy != dy
        mShadowDy = dy
        if (changed && mPenName != null) {
            setPenName(mPenName)
        }
    }

    fun setShadowRadius(radius: Float) {
        val changed = radius != mShadowRadius
        mShadowRadius = radius
        if (changed && mPenName != null) {
            setPenName(mPenName)
        }
    }

    companion object {
        private val TAG = SpenPenImageView::class.java.simpleName
        // Drops the colour channels and keeps 20% of the alpha
        private val colorMatrix = floatArrayOf(
                0F, 0F, 0F, 0F,
                0F, 0F, 0F, 0F,
                0F, 0F, 0F, 0F,
                0F, 0F, 0F, 0.2F
        )
    }
}
