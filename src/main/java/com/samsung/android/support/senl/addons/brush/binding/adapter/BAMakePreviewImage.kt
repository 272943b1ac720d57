/*
 * Builds a document-sized preview and shows it in an ImageView through a matrix. It makes a bitmap
 * of docWidth by docHeight tiled with the paper drawable. It draws the foreground image over that,
 * first fitting it to the document size if the sizes differ. It then sets the result with a matrix
 * that scales by the zoom ratio times a density ratio and shifts by the negated pan. A
 * non-positive document size yields no bitmap, and the view is left untouched.
 */
package com.samsung.android.support.senl.addons.brush.binding.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.ScreenUtils
import com.samsung.android.support.senl.addons.brush.model.canvas.BrushPreviewBitmap
import com.samsung.android.support.senl.addons.brush.util.CommonUtil
import kotlin.math.abs

object BAMakePreviewImage {
    private val TAG: String = Logger.createBrushTag("BAMakePreviewImage")

    fun setPreviewImage(view: View, previewBitmap: BrushPreviewBitmap?) {
        // Anything but an ImageView, or a null preview, does nothing.
        if (view !is ImageView || previewBitmap == null) {
            return
        }
        val docWidth = previewBitmap.docWidth
        val docHeight = previewBitmap.docHeight
        Logger.d(TAG, "setPreviewImage. doc size = $docWidth, $docHeight")

        val paperDrawable = view.resources.getDrawable(R.drawable.paper_kent, null)
        val backgroundBitmap = makeBackgroundBitmap(paperDrawable, docWidth, docHeight)
        if (backgroundBitmap != null) {
            // After it is drawn, the foreground is recycled, whether it is the fitted copy or the
            // preview's own bitmap. The bitmap must not be drawn again afterwards.
            var foregroundImage: Bitmap? = previewBitmap.foregroundImage
            if (foregroundImage != null) {
                val w = foregroundImage.width
                val h = foregroundImage.height
                if (docWidth != w || docHeight != h) {
                    Logger.d(TAG, "setPreviewImage foregroundImage w:" + w + " h:" + h)
                    Logger.d(TAG, "setPreviewImage target w:$docWidth h:$docHeight")
                    foregroundImage = CommonUtil.fitPreviewBitmap(foregroundImage, docWidth, docHeight)
                }
                val c = Canvas(backgroundBitmap)
                val paint = Paint(Paint.FILTER_BITMAP_FLAG)
                foregroundImage?.let {
                    c.drawBitmap(it, 0.0F, 0.0F, paint)
                    if (!it.isRecycled) {
                        it.recycle()
                    }
                }
            }
            // window type 0 needs no density conversion
            val conversionRatio = if (ScreenUtils.getWindowType(view.context as Activity) != 0) {
                (view.context.applicationContext.resources.displayMetrics.densityDpi.toFloat()
                        / view.context.resources.displayMetrics.densityDpi)
            } else 1.0F
            val ratio = previewBitmap.zoomRatio
            val scale = ratio * conversionRatio
            // Uses the zoom ratio truncated to an integer. These values are clamped to the parent
            // size below but are only logged.
            var pageDocX = docWidth * previewBitmap.zoomRatio.toInt()
            var pageDocY = docHeight * previewBitmap.zoomRatio.toInt()

            val imageview = view as ImageView
            imageview.scaleType = ImageView.ScaleType.MATRIX
            imageview.setImageBitmap(backgroundBitmap)
            (view.parent as View).apply {
                val parentWidth = this.width
                val parentHeight = this.height
                if (parentWidth > 0 && parentHeight > 0) {
                    if (pageDocX > parentWidth) {
                        pageDocX = parentWidth
                    }
                    if (pageDocY > parentHeight) {
                        pageDocY = parentHeight
                    }
                }
            }
            Logger.d(TAG, "setPreviewImage. Scale pageDocX: $pageDocX, pageDocY: $pageDocY")
            var tx = 0.0F
            var ty = 0.0F
            previewBitmap.pan?.let {
                // for fixed preview image offset
                tx = -it.x
                ty = -it.y
                // Divided so the offset stays in document units once the scale includes the
                // density ratio. With pan (150,75) and ratio 1.5 the shift is (-100,-50).
                if (abs(conversionRatio - 1) > 0.001f) {
                    tx /= conversionRatio
                    ty /= conversionRatio
                }
            } ?: Logger.w(TAG, "setPreviewImage : pan info is null!")

            // preScale then preTranslate means a point p is drawn at scale*(p + t): the
            // translation applies first in document space. With zoom 2, ratio 1 and pan (100,50),
            // document point (100,50) is drawn at (0,0).
            val matrix = Matrix()
            matrix.preScale(scale, scale)
            matrix.preTranslate(tx, ty)

            Logger.d(TAG, "setPreviewImage. set matrix: preScale = $scale, preTranslate: $tx, $ty")
            Logger.d(TAG, "setPreviewImage. set matrix: target View size = ${view.width} , ${view.height}")
            imageview.imageMatrix = matrix
        }
    }

    /**
     * Returns null for a zero or negative size. The drawable must be a BitmapDrawable, or the cast
     * throws.
     */
    private fun makeBackgroundBitmap(drawable: Drawable, width: Int, height: Int): Bitmap? {
        if (width > 0 && height > 0) {
            val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bgDrawableWidth = drawable.intrinsicWidth
            val bgDrawableHeight = drawable.intrinsicHeight

            val c = Canvas(b)
            // Tiles step by the drawable's intrinsic size from the top-left. The last row and
            // column are clipped by the bitmap edge, so a width of 1000 with 256px tiles puts
            // tiles at x = 0, 256, 512 and 768.
            for (i in 0 until width step bgDrawableWidth) {
                for (j in 0 until height step bgDrawableHeight) {
                    c.drawBitmap((drawable as BitmapDrawable).bitmap, i.toFloat(), j.toFloat(), null)
                }
            }
            return b
        }
        return null
    }
}
