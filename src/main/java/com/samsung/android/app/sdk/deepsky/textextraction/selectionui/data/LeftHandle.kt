/*
 * Places the left selection handle at the polygon's fourth point and flips it when it would leave
 * the view. setRectAndDrawable builds the default rectangle, maps it to window coordinates and
 * compares it with the view's global visible rect. Depending on which edges are crossed it chooses
 * one of the four create*Rect variants and a matching drawable. Each create method starts from
 * createDefaultRect and shifts it by one scaled width, height or both.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.content.Context
import android.graphics.Point
import android.graphics.Rect

class LeftHandle : Handle() {
  /**
   * The left-pointing asset is the starting drawable, and the base setter takes its size from it.
   */
  override fun init(context: Context) {
    super.init(context)
    drawable = drawableLeft
  }

  override fun setRectAndDrawable(poly: Array<Point>) {
    // With no view this rect stays empty, so the edges are compared with zero.
    val containerRect = Rect()
    view?.getGlobalVisibleRect(containerRect)
    val currentRect = createDefaultRect(poly)
    val clipRect = getVisibleAreaRect(currentRect)

    // Mirror the handle when it would fall outside the view's visible area.
    if (!isVertical) {
      // For horizontal text the left and bottom edges are tested, with the combined case checked
      // before either single edge.
      if (clipRect.left < containerRect.left && clipRect.bottom > containerRect.bottom) {
        rect = createPointMirroredRect(poly)
        drawable = drawableReverseRight
        // Right-pointing results move left by the pin offset and return early; left-pointing ones
        // fall through to the shift right at the end, keeping the tip near poly[3].x.
        rect.left -= scaledDrawablePinPointOffset
        rect.right -= scaledDrawablePinPointOffset
        return
      } else if (clipRect.left < containerRect.left) {
        rect = createYMirroredRect(poly)
        drawable = drawableRight
        rect.left -= scaledDrawablePinPointOffset
        rect.right -= scaledDrawablePinPointOffset
        return
      } else if (clipRect.bottom > containerRect.bottom) {
        rect = createXMirroredRect(poly)
        drawable = drawableReverseLeft
      } else {
        rect = createDefaultRect(poly)
        drawable = drawableLeft
      }
    } else {
      // Vertical text tests the top edge instead of the bottom, and its unflipped case uses the
      // reverse left asset.
      if (clipRect.left < containerRect.left && clipRect.top < containerRect.top) {
        rect = createPointMirroredRect(poly)
        drawable = drawableRight
        rect.left -= scaledDrawablePinPointOffset
        rect.right -= scaledDrawablePinPointOffset
        return
      } else if (clipRect.left < containerRect.left) {
        rect = createYMirroredRect(poly)
        drawable = drawableReverseRight
        rect.left -= scaledDrawablePinPointOffset
        rect.right -= scaledDrawablePinPointOffset
        return
      } else if (clipRect.top < containerRect.top) {
        rect = createXMirroredRect(poly)
        drawable = drawableLeft
      } else {
        rect = createDefaultRect(poly)
        drawable = drawableReverseLeft
      }
    }

    // With width 40, height 40, offset 7 and poly[3] at (100, 200), the horizontal default rect
    // (60, 200, 100, 240) becomes (67, 200, 107, 240).
    rect.left += scaledDrawablePinPointOffset
    rect.right += scaledDrawablePinPointOffset
  }

  /**
   * For horizontal text the handle hangs below poly[3] and to its left; for vertical text its
   * bottom-right corner sits on poly[3].
   */
  override fun createDefaultRect(poly: Array<Point>): Rect {
    val top = poly[3].y

    return if (!isVertical) {
      Rect(
        poly[3].x - scaledDrawableWidth,
        top,
        poly[3].x,
        top + scaledDrawableHeight,
      )
    } else {
      Rect(
        poly[3].x - scaledDrawableWidth,
        poly[3].y - scaledDrawableHeight,
        poly[3].x,
        poly[3].y,
      )
    }
  }

  /**
   * Flips across the anchor's horizontal line: up one height for horizontal text, down one height
   * for vertical text.
   */
  override fun createXMirroredRect(poly: Array<Point>): Rect {
    val rectDefault = createDefaultRect(poly)
    return if (!isVertical) {
      Rect(
        rectDefault.left,
        rectDefault.top - scaledDrawableHeight,
        rectDefault.right,
        rectDefault.bottom - scaledDrawableHeight,
      )
    } else {
      Rect(
        rectDefault.left,
        rectDefault.top + scaledDrawableHeight,
        rectDefault.right,
        rectDefault.bottom + scaledDrawableHeight,
      )
    }
  }

  /**
   * Moves one width right so the rect starts at poly[3].x, turning (60, 200, 100, 240) into (100,
   * 200, 140, 240).
   */
  override fun createYMirroredRect(poly: Array<Point>): Rect {
    val rectDefault = createDefaultRect(poly)
    return Rect(
      rectDefault.left + scaledDrawableWidth,
      rectDefault.top,
      rectDefault.right + scaledDrawableWidth,
      rectDefault.bottom,
    )
  }

  /**
   * Combines both shifts: one width right, and one height up for horizontal text or down for
   * vertical text.
   */
  override fun createPointMirroredRect(poly: Array<Point>): Rect {
    val rectDefault = createDefaultRect(poly)
    return if (!isVertical) {
      Rect(
        rectDefault.left + scaledDrawableWidth,
        rectDefault.top - scaledDrawableHeight,
        rectDefault.right + scaledDrawableWidth,
        rectDefault.bottom - scaledDrawableHeight,
      )
    } else {
      Rect(
        rectDefault.left + scaledDrawableWidth,
        rectDefault.top + scaledDrawableHeight,
        rectDefault.right + scaledDrawableWidth,
        rectDefault.bottom + scaledDrawableHeight,
      )
    }
  }
}
