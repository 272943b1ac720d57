/*
 * Holds a barcode's outline polygon and its selection flag. It fills the outline with a
 * translucent paint, but only while the barcode is selected.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point

import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.DrawUtil

internal class SelectableBarcode(poly: Array<Point>, isSelected: Boolean) {
    /**
     * The setter rebuilds path, so the outline that gets drawn always follows the latest polygon.
     */
    var poly: Array<Point> = poly
        set(value) {
            field = value
            path = DrawUtil.createPathFromPoly(field)
        }
    var isSelected = isSelected
    var path: Path = DrawUtil.createPathFromPoly(this.poly)

    private var paintSelected: Paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = Paint.Style.FILL
        // setARGB takes alpha first, and an alpha of 102 out of 255 leaves the fill partly
        // transparent.
        it.setARGB(102, 102, 179, 255)
    }

    fun drawRect(canvas: Canvas) {
        if (isSelected) {
            canvas.drawPath(path, paintSelected)
        }
    }
}
