/*
 * Positions the right selection handle at the third corner of a text polygon and picks which
 * handle image to draw. setRectAndDrawable builds the default rect and checks its visible area
 * against the view's on-screen bounds. When the rect runs past the right or bottom edge
 * (horizontal text) or the left or bottom edge (vertical text), it switches to one of three
 * mirrored rects with a matching drawable. Each mirrored rect is the default one shifted by a full
 * drawable width, height or both, and the result is then nudged sideways by the pin point offset.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.content.Context
import android.graphics.Point
import android.graphics.Rect

internal class RightHandle() : Handle() {
    /**
     * poly must hold at least three points, and poly[2] is the anchor. For horizontal text with
     * poly[2]=(100,200), width 40 and height 50, the rect is (100,200,140,250), below and to the
     * right. Vertical text gives (60,200,100,250), below and to the left.
     */
    override fun createDefaultRect(poly: Array<Point>): Rect {
        return if (!isVertical) {
            Rect(
                poly[2].x,
                poly[2].y,
                poly[2].x + scaledDrawableWidth,
                poly[2].y + scaledDrawableHeight
            )
        } else {
            Rect(
                poly[2].x - scaledDrawableWidth,
                poly[2].y,
                poly[2].x,
                poly[2].y + scaledDrawableHeight
            )
        }
    }

    /**
     * Shifts up and to the opposite side, so the horizontal example becomes (60,150,100,200) and
     * the vertical one becomes (100,150,140,200).
     */
    override fun createPointMirroredRect(poly: Array<Point>): Rect {
        val defaultRect = createDefaultRect(poly)
        return if (!isVertical) {
            Rect(
                defaultRect.left - scaledDrawableWidth,
                defaultRect.top - scaledDrawableHeight,
                defaultRect.right - scaledDrawableWidth,
                defaultRect.bottom - scaledDrawableHeight
            )
        } else {
            Rect(
                defaultRect.left + scaledDrawableWidth,
                defaultRect.top - scaledDrawableHeight,
                defaultRect.right + scaledDrawableWidth,
                defaultRect.bottom - scaledDrawableHeight
            )
        }
    }

    /**
     * Shifts up by one height whatever the orientation, so (100,200,140,250) becomes
     * (100,150,140,200).
     */
    override fun createXMirroredRect(poly: Array<Point>): Rect {
        val defaultRect = createDefaultRect(poly)
        return Rect(
            defaultRect.left,
            defaultRect.top - scaledDrawableHeight,
            defaultRect.right,
            defaultRect.bottom - scaledDrawableHeight
        )
    }

    /**
     * Shifts sideways only: left for horizontal text, right for vertical text.
     */
    override fun createYMirroredRect(poly: Array<Point>): Rect {
        val defaultRect = createDefaultRect(poly)
        return if (!isVertical) {
            Rect(
                defaultRect.left - scaledDrawableWidth,
                defaultRect.top,
                defaultRect.right - scaledDrawableWidth,
                defaultRect.bottom
            )
        } else {
            Rect(
                defaultRect.left + scaledDrawableWidth,
                defaultRect.top,
                defaultRect.right + scaledDrawableWidth,
                defaultRect.bottom
            )
        }
    }

    override fun init(context: Context) {
        super.init(context)
        drawable = drawableRight
    }

    override fun setRectAndDrawable(poly: Array<Point>) {
        val viewRect = Rect()

        // If view is null, viewRect stays at 0,0,0,0 and the edge checks below compare against
        // those values.
        view?.getGlobalVisibleRect(viewRect)

        val visibleAreaRect = getVisibleAreaRect(createDefaultRect(poly))
        // direction in which the pin point offset of the drawable is applied
        val offsetSign: Int
        // The corner overflow is tested first, because the single-edge branches would otherwise
        // catch it and mirror on only one axis.
        if (!isVertical) {
            if (visibleAreaRect.right > viewRect.right && visibleAreaRect.bottom > viewRect.bottom) {
                rect = createPointMirroredRect(poly)
                drawable = drawableReverseLeft
                offsetSign = 1
            } else if (visibleAreaRect.right > viewRect.right) {
                rect = createYMirroredRect(poly)
                drawable = drawableLeft
                offsetSign = 1
            } else if (visibleAreaRect.bottom > viewRect.bottom) {
                rect = createXMirroredRect(poly)
                drawable = drawableReverseRight
                offsetSign = -1
            } else {
                rect = createDefaultRect(poly)
                drawable = drawableRight
                offsetSign = -1
            }
        } else {
            if (visibleAreaRect.left < viewRect.left && visibleAreaRect.bottom > viewRect.bottom) {
                rect = createPointMirroredRect(poly)
                drawable = drawableTopRight
                offsetSign = -1
            } else if (visibleAreaRect.left < viewRect.left) {
                rect = createYMirroredRect(poly)
                drawable = drawableRight
                offsetSign = 1
            } else if (visibleAreaRect.bottom > viewRect.bottom) {
                rect = createXMirroredRect(poly)
                drawable = drawableTopLeft
                offsetSign = -1
            } else {
                rect = createDefaultRect(poly)
                drawable = drawableLeft
                offsetSign = 1
            }
        }

        // add pin point offset of drawable
        rect!!.left += offsetSign * scaledDrawablePinPointOffset
        // Every branch above assigns rect, so the non-null assertions hold. Only left and right
        // move, so the width is kept and the rect slides sideways.
        rect!!.right += offsetSign * scaledDrawablePinPointOffset
    }
}
