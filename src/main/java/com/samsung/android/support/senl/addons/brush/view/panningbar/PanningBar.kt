/*
 * Draws a grip pattern of paired gray and white lines across a LinearLayout and turns drags on it
 * into scroll callbacks along one axis. Construction runs init, which loads dimensions and colors,
 * builds the stroke paint and enables drawing. onDraw then repeats a line pair every mSpacing
 * pixels along the orientation axis. Touches go through onTouchEvent to a GestureDetector whose
 * inner listener forwards onDown and onScroll to the listener given to setListener.
 */
package com.samsung.android.support.senl.addons.brush.view.panningbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.LinearLayout

import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.brush.binding.method.BMPanningBar
import com.samsung.android.support.senl.addons.brush.viewmodel.panningbar.IPanningBarListener
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils

open class PanningBar : LinearLayout, BMPanningBar {
    private var mListener: IPanningBarListener? = null
    var mGestureDetector: GestureDetector? = null
    /**
     * Copied from getOrientation() once in init; both the stripe direction in onDraw and the
     * scroll axis in onScroll use this copy.
     */
    private var mOrientation = 0

    private var mPaint: Paint? = null
    private var mStrokeWidth = 0
    private var mSpacing = 0
    private var mStartX = 0
    private var mStartY = 0
    private var mVerticalPaddingTop = 0
    private var mHorizontalPaddingLeft = 0
    private var mCanvasMaxSize = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        mGestureDetector = GestureDetector(getContext(), GestureListener())
        mOrientation = getOrientation()

        context.resources.also {
            mStrokeWidth = it.getDimensionPixelSize(R.dimen.base_panningbar_guideview_stroke_width)
            mSpacing = it.getDimensionPixelSize(R.dimen.base_panningbar_guideview_stroke_spacing)
            // The stroke width plus 0.25, rounded down, added to the vertical padding; a 2 px
            // stroke with 3 px padding puts the first stripe at y = 5.
            mVerticalPaddingTop = (mStrokeWidth + 0.25f).toInt() + it.getDimensionPixelSize(R.dimen.base_panningbar_guideview_stroke_padding_vertical)
            mHorizontalPaddingLeft = it.getDimensionPixelSize(R.dimen.base_panningbar_guideview_stroke_padding_horizontal)
            mStartX = it.getDimensionPixelSize(R.dimen.base_panningbar_guideview_start_x_padding)
            mStartY = it.getDimensionPixelSize(R.dimen.base_panningbar_guideview_start_y_padding)

            // These colors live in the companion object, so every PanningBar shares them and each
            // construction overwrites them from resources.
            COLOR_WHITE = ResourceUtils.getColor(context, R.color.base_panningbar_white)
            COLOR_GRAY = ResourceUtils.getColor(context, R.color.base_panningbar_gray)

            mCanvasMaxSize = resources.getInteger(R.integer.base_canvas_size_max)
        }

        mPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = mStrokeWidth.toFloat()
        }

        // A LinearLayout by default skips onDraw; clearing this flag makes the stripes get drawn.
        setWillNotDraw(false)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Subtracts the stroke width twice, once as given and once in its rounded form. A 100 px
        // wide view with a 2 px stroke gives 96.
        val width = this.width - (mStrokeWidth + (mStrokeWidth + 0.25f).toInt())
        val height = this.height - (mStrokeWidth + (mStrokeWidth + 0.25f).toInt())

        if (height > mCanvasMaxSize || width > mCanvasMaxSize) {
            // nothing to do if canvas out of range
            return
        }
        if (mOrientation == LinearLayout.VERTICAL) {
            val spanLen = width - mStartX
            var yPos = mVerticalPaddingTop
            // Each pass draws a gray line at yPos and a white one mStrokeWidth below it, then
            // steps by mSpacing. With a top of 5, spacing 10 and height 30, pairs start at 5, 15
            // and 25.
            while (yPos < height) {
                val yPos2 = yPos + mStrokeWidth

                mPaint!!.apply {
                    color = COLOR_GRAY
                }
                canvas.drawLine(
                    mStartX.toFloat(), yPos.toFloat(),
                    spanLen.toFloat(), yPos.toFloat(), mPaint!!
                )
                mPaint!!.apply {
                    color = COLOR_WHITE
                }
                canvas.drawLine(
                    mStartX.toFloat(), yPos2.toFloat(),
                    spanLen.toFloat(), yPos2.toFloat(), mPaint!!
                )
                yPos += mSpacing
            }
        } else {
            // For a horizontal bar the lines run vertically from mStartY to height minus mStartY.
            // White comes first, then gray mStrokeWidth to the right, starting at
            // mHorizontalPaddingLeft.
            val spanLen = height - mStartY
            var xPos = mHorizontalPaddingLeft
            while (xPos < width) {
                val xPos2 = xPos + mStrokeWidth

                mPaint!!.apply {
                    color = COLOR_WHITE
                }
                canvas.drawLine(
                    xPos.toFloat(), mStartY.toFloat(),
                    xPos.toFloat(), spanLen.toFloat(), mPaint!!
                )
                mPaint!!.apply {
                    color = COLOR_GRAY
                }
                canvas.drawLine(
                    xPos2.toFloat(), mStartY.toFloat(),
                    xPos2.toFloat(), spanLen.toFloat(), mPaint!!
                )
                xPos += mSpacing
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event reaches the detector, and the method always returns true, so the bar
        // receives the whole gesture whatever the detector reports.
        super.onTouchEvent(event)
        mGestureDetector!!.onTouchEvent(event)
        // Requested on every event so the parent view cannot take over the gesture while it is on
        // the bar.
        getParent().requestDisallowInterceptTouchEvent(true)
        return true
    }

    inner class GestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            if (mListener != null) {
                mListener!!.onTouch()
            }
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // no-op
        }

        /**
         * The distance is the previous position minus the current one. Only the part along the
         * bar's axis is forwarded, and the other part is sent as 0.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (mListener != null) {
                if (mOrientation == LinearLayout.VERTICAL) {
                    mListener!!.onScroll(0f, distanceY)
                } else {
                    mListener!!.onScroll(distanceX, 0f)
                }
            }
            return false
        }

        override fun onShowPress(e: MotionEvent) {
            // no-op
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }

    override fun setListener(listener: IPanningBarListener?) {
        mListener = listener
    }

    companion object {
        private var COLOR_WHITE = 0
        private var COLOR_GRAY = 0
    }
}
