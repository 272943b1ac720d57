/*
 * Bundles a foreground bitmap, document size, pan offset and zoom for a brush preview, where any
 * zoom of 0 or below becomes 1.
 */
package com.samsung.android.support.senl.addons.brush.model.canvas

import android.graphics.Bitmap
import android.graphics.PointF

open class BrushPreviewBitmap(
    open val foregroundImage: Bitmap?,
    open val docWidth : Int,
    open val docHeight : Int,
    currentZoom : Float,
    open val pan : PointF?
) {
    open val zoomRatio : Float = if(currentZoom > 0) {
        currentZoom
    } else {
        1f
    }
}
