/*
 * A single recognized character with its polygon, orientation and selection flag. It draws a
 * translucent fill over its outline only while selected, and it starts unselected.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point

import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.DrawUtil

internal class SelectableCharacter(data: String?, poly: Array<Point>, isVertical: Boolean) {
    var poly: Array<Point> = poly
        set(value) {
            // Assigning a new polygon rebuilds path, so drawRect always uses the current outline.
            field = value
            path = DrawUtil.createPathFromPoly(field)
        }

    val data: String? = data
    var isVertical = isVertical
    var isSelected = false
    /**
     * This is built from the constructor argument, which is the same array the poly field starts
     * with.
     */
    var path: Path = DrawUtil.createPathFromPoly(poly)

    private val paintSelected: Paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = Paint.Style.FILL
        it.setARGB(102, 102, 203, 255)
    }

    fun drawRect(canvas: Canvas) {
        if (isSelected) {
            canvas.drawPath(path, paintSelected)
        }
    }
}
