/*
 * Static helpers for time-stamped file names, a share path under the app's files directory, the
 * system status bar height, and fitting a bitmap to a preview size. The helpers do not depend on
 * one another, except that getImagePathByTimeInAppShare builds its name with getFileNameByTime.
 */
package com.samsung.android.support.senl.addons.brush.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtil {
    /**
     * The leading underscore and trailing dot are literal parts of the pattern, so callers pass
     * the extension without a dot.
     */
    private const val DATE_TIME_FORMAT_IN_IMAGE_NAME = "_yyMMdd_HHmmss_SSS."

    @JvmStatic
    fun getFileNameByTime(prefix: String, extension: String): String {
        // <prefix>_yyMMdd_HHmmss_SSS.<extension>
        val dateFormat = SimpleDateFormat(DATE_TIME_FORMAT_IN_IMAGE_NAME, Locale.ENGLISH)
        return prefix + dateFormat.format(Date()) + extension
    }

    @JvmStatic
    fun getImagePathByTimeInAppShare(
        context: Context,
        prefix: String,
        extension: String
    ): String {
        // Only builds the path string; the share directory is not created here.
        return context.filesDir.toString() + "/share/" + getFileNameByTime(prefix, extension)
    }

    @SuppressLint("InternalInsetResource")
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val resources: Resources = context.resources
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

    /**
     * Pads the bitmap to the target aspect ratio, then scales it. The input is recycled unless it is
     * itself returned, so callers must use only the returned bitmap afterwards.
     */
    fun fitPreviewBitmap(origBitmap: Bitmap?, targetWidth: Int, targetHeight: Int): Bitmap? {
        // A null input gives a null result.
        origBitmap ?: return null

        val origWidth = origBitmap.width
        val origHeight = origBitmap.height
        val origRatio = origWidth.toFloat() / origHeight
        val targetRatio = targetWidth.toFloat() / targetHeight
        val fittingBitmap = when {
            // Narrower than the target: blank columns are added on both sides. Original 100x200
            // with target 400x400 gives tempWidth 200, offset 50, and the original is drawn at x
            // 50 to 150.
            origRatio < targetRatio -> {
                val tempHeight = origHeight
                val tempWidth =
                    tempHeight * targetRatio
                val offset = ((tempWidth - origWidth) / 2).toInt()
                // Rebuilt from the truncated offset so the original stays exactly centered; for
                // 101x200 at ratio 1, offset is 49 and the width becomes 199.
                val fittingWidth = offset * 2 + origWidth

                Bitmap.createBitmap(
                    fittingWidth,
                    tempHeight,
                    origBitmap.config!!
                ).apply {
                    Canvas(this).run {
                        drawBitmap(
                            origBitmap,
                            Rect(0, 0, origWidth, origHeight),
                            Rect(offset, 0, offset + origWidth, origHeight),
                            null
                        )
                    }
                }
            }
            // Wider than the target: blank rows are added below only, and the original stays at
            // the top. Original 200x100 with target 400x400 gives height 200, with the image
            // filling the top half.
            origRatio > targetRatio -> {
                val fittingHeight = origHeight + (targetHeight.toFloat() / targetWidth * origWidth - origHeight).toInt()

                Bitmap.createBitmap(
                    origWidth,
                    fittingHeight,
                    origBitmap.config!!
                ).apply {
                    Canvas(this).run {
                        drawBitmap(
                            origBitmap,
                            Rect(0, 0, origWidth, origHeight),
                            Rect(0, 0, origWidth, origHeight),
                            null
                        )
                    }
                }
            }
            else -> origBitmap
        }

        // Scaled to exactly the target size without filtering.
        val scaledBitmap = Bitmap.createScaledBitmap(fittingBitmap, targetWidth, targetHeight, false)

        // createScaledBitmap returns its source unchanged when the size already matches, so the
        // identity checks keep the returned bitmap from being recycled.
        if (fittingBitmap !== scaledBitmap && !fittingBitmap.isRecycled) {
            fittingBitmap.recycle()
        }
        // When no padding was needed, fittingBitmap is origBitmap, and the isRecycled check keeps
        // it from being recycled twice.
        if (origBitmap !== scaledBitmap && !origBitmap.isRecycled) {
            origBitmap.recycle()
        }

        return scaledBitmap
    }
}
