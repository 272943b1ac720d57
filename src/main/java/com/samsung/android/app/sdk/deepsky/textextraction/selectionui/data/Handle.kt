/*
 * Base for a selection handle that places a drawable next to a selection polygon and scales it
 * with the image zoom. init loads the drawables and pixel margins once. updateRect stores a copy
 * of the polygon, then applyScaledRect recomputes the scaled sizes, lets the subclass's
 * setRectAndDrawable pick rect and drawable, and derives the touch rectangle and the window-space
 * visible rectangle from rect. draw repeats that pass from the stored polygon before painting, so
 * updateRect must run before the first draw. Touch tests use the margin-expanded rectangle and the
 * state set by updateMovingState.
 */
package com.samsung.android.app.sdk.deepsky.textextraction.selectionui.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.samsung.android.app.sdk.deepsky.textextraction.R
import com.samsung.android.app.sdk.deepsky.textextraction.selectionui.DrawUtil

abstract class Handle {
  enum class MovingState {
    IDLE,
    MOVING,
  }

  var view: View? = null
  var drawableWidth = 0
  var drawableHeight = 0
  var touchAreaMarginTop = 0
  var touchAreaMarginBottom = 0
  var touchAreaMarginLeft = 0
  var touchAreaMarginRight = 0
  var drawableLeft: Drawable? = null
  var drawableRight: Drawable? = null
  var drawableReverseLeft: Drawable? = null
  var drawableReverseRight: Drawable? = null
  var drawableTopLeft: Drawable? = null
  var drawableTopRight: Drawable? = null

  var drawablePinPointOffset = 0
  var drawable: Drawable? = null
    set(value) {
      field = value
      if (value != null) {
        drawableWidth = value.intrinsicWidth / DRAWABLE_RESIZE_RATIO
        drawableHeight = value.intrinsicHeight / DRAWABLE_RESIZE_RATIO
      }
    }

  /**
   * Handle bounds in the view's drawing coordinates, replaced by setRectAndDrawable on each pass;
   * the touch and visible rectangles are derived from it.
   */
  var rect = Rect()
  /**
   * Same bounds mapped to window coordinates by getVisibleAreaRect.
   */
  var visibleAreaRect = Rect()
  private var touchableAreaRect = Rect()
  /**
   * Content zoom: it divides coordinates in getVisibleAreaRect and multiplies every drawable size,
   * offset and margin in setScaledParameters.
   */
  var scaleFactor = 1.0f
  private var isMagnifyHandle = false
  var scaledDrawableWidth = 0
  var scaledDrawableHeight = 0
  var scaledDrawablePinPointOffset = 0
  var scaledTouchAreaMarginLeft = 0
  var scaledTouchAreaMarginTop = 0
  var scaledTouchAreaMarginRight = 0
  var scaledTouchAreaMarginBottom = 0

  /**
   * Copy of the last polygon given to updateRect; being lateinit, reading it in draw throws
   * UninitializedPropertyAccessException if updateRect was never called.
   */
  private lateinit var poly: Array<Point>
  var isVertical = false

  var movingState = MovingState.IDLE
    private set

  open fun init(context: Context) {
    drawableLeft =
      ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.sem_text_select_handle_left_material,
        null,
      )

    drawableRight =
      ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.sem_text_select_handle_right_material,
        null,
      )

    drawableReverseLeft =
      ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.sem_text_select_reverse_handle_left_material,
        null,
      )

    drawableReverseRight =
      ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.sem_text_select_reverse_handle_right_material,
        null,
      )

    drawableTopLeft = ResourcesCompat.getDrawable(
      context.resources, R.drawable.sem_text_select_handle_top_left_material, null
    )
    drawableTopRight = ResourcesCompat.getDrawable(
      context.resources, R.drawable.sem_text_select_handle_top_right_material, null
    )

    // The pin offset is converted from dp and then divided by the same ratio as the drawable
    // sizes, so it stays in proportion to the shrunk asset.
    drawablePinPointOffset = DrawUtil.convertDpToPx(context, DRAWABLE_PINPOINT_OFFSET) / DRAWABLE_RESIZE_RATIO

    touchAreaMarginTop =
      context.resources.getDimensionPixelSize(R.dimen.textextraction_handle_touch_margin_top)
    touchAreaMarginBottom =
      context.resources.getDimensionPixelSize(R.dimen.textextraction_handle_touch_margin_bottom)
    touchAreaMarginLeft =
      context.resources.getDimensionPixelSize(R.dimen.textextraction_handle_touch_margin_start)
    touchAreaMarginRight =
      context.resources.getDimensionPixelSize(R.dimen.textextraction_handle_touch_margin_end)
  }

  fun updateMovingState(
    newState: MovingState,
    isLongPress: Boolean,
  ) {
    movingState = newState
    // A handle is magnified only while it is being dragged without a long press; the larger size
    // takes effect on the next applyScaledRect, not here.
    isMagnifyHandle = !isLongPress && newState != MovingState.IDLE
  }

  /**
   * Undoes the scale and adds the view's window position: left 300 at scale 2 in a view placed at
   * x 50 gives 300 / 2 + 50 = 200. With no view the offsets stay 0.
   */
  fun getVisibleAreaRect(rect: Rect): Rect {
    val locArr = intArrayOf(0, 0)
    view?.getLocationInWindow(locArr)

    val currentScaleFactor = scaleFactor
    val offsetX = locArr[0]
    val offsetY = locArr[1]
    val x1 = (rect.left / currentScaleFactor + offsetX).toInt()
    val y1 = (rect.top / currentScaleFactor + offsetY).toInt()
    val x2 = (rect.right / currentScaleFactor + offsetX).toInt()
    val y2 = (rect.bottom / currentScaleFactor + offsetY).toInt()
    return Rect(x1, y1, x2, y2)
  }

  fun updateRect(
    poly: Array<Point>,
    isVertical: Boolean,
  ) {
    // The copy keeps later changes to the caller's array, though not to its Point objects, out of
    // later draw passes.
    this.poly = poly.copyOf()
    this.isVertical = isVertical
    applyScaledRect(poly)
  }

  private fun applyScaledRect(poly: Array<Point>) {
    // Scaled sizes come first because the subclass builds rect from them.
    setScaledParameters()
    setRectAndDrawable(poly)
    // Touch area is rect grown by the scaled margins on each side, so small handles stay easy to
    // grab.
    touchableAreaRect =
      Rect(
        rect.left - scaledTouchAreaMarginLeft,
        rect.top - scaledTouchAreaMarginTop,
        rect.right + scaledTouchAreaMarginRight,
        rect.bottom + scaledTouchAreaMarginBottom,
      )
    visibleAreaRect = getVisibleAreaRect(rect)
  }

  private fun setScaledParameters() {
    // Magnifying multiplies the zoom by 1.2: a drawableWidth of 40 at scale 1.5 becomes 60, or 72
    // when magnified.
    val currentScaleFactor = if (isMagnifyHandle) scaleFactor * HANDLE_SCALE_FACTOR else scaleFactor
    scaledDrawableWidth = (drawableWidth * currentScaleFactor).toInt()
    scaledDrawableHeight = (drawableHeight * currentScaleFactor).toInt()
    scaledDrawablePinPointOffset = (drawablePinPointOffset * currentScaleFactor).toInt()
    scaledTouchAreaMarginLeft = (touchAreaMarginLeft * currentScaleFactor).toInt()
    scaledTouchAreaMarginTop = (touchAreaMarginTop * currentScaleFactor).toInt()
    scaledTouchAreaMarginRight = (touchAreaMarginRight * currentScaleFactor).toInt()
    scaledTouchAreaMarginBottom = (touchAreaMarginBottom * currentScaleFactor).toInt()
  }

  /**
   * Hit test against the margin-expanded rectangle, in the same coordinates as rect.
   */
  fun contains(x: Int, y: Int) = touchableAreaRect.contains(x, y)

  /**
   * Reports a drag only while the state is MOVING and the point is inside the touch area.
   */
  fun isMoving(x: Int, y: Int) = movingState == MovingState.MOVING && contains(x, y)

  fun isNotEmpty() = !rect.isEmpty

  /**
   * Clears both rect and the touch area, so isNotEmpty turns false and contains matches no point
   * until the next pass.
   */
  fun setEmpty() {
    rect.setEmpty()
    touchableAreaRect.setEmpty()
  }

  fun setImageInfo(value: View?) {
    view = value
  }

  fun draw(canvas: Canvas) {
    // Recomputing here lets a changed scaleFactor or magnify state show without a new updateRect.
    applyScaledRect(poly)

    drawable?.let {
      it.bounds = rect
      it.draw(canvas)
    }
  }

  /**
   * Subclasses set rect and drawable for the polygon; called after the scaled sizes are ready.
   */
  abstract fun setRectAndDrawable(poly: Array<Point>)

  abstract fun createDefaultRect(poly: Array<Point>): Rect

  abstract fun createXMirroredRect(poly: Array<Point>): Rect

  abstract fun createYMirroredRect(poly: Array<Point>): Rect

  abstract fun createPointMirroredRect(poly: Array<Point>): Rect

  companion object {
    const val DRAWABLE_RESIZE_RATIO = 3
    const val DRAWABLE_PINPOINT_OFFSET = 22F
    const val HANDLE_SCALE_FACTOR = 1.2F
    const val TAG = "Handle"
  }
}
