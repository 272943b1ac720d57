/*
 * Shrinks a Done button's text until it fits a given width. It first applies the dimension size
 * converted to sp through PlatformUtil. It then measures the text in a copy of the button's paint
 * at the original pixel size, adding the button padding on both sides. It lowers the size one
 * pixel at a time while that width is at least maxWidth. Only when the size actually dropped is
 * the new pixel size set, with a floor of MIN_DONE_TEXT_SIZE, and a layout requested.
 */
package com.samsung.android.support.senl.addons.brush.binding.adapter

import android.graphics.Rect
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.widget.Button
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.cm.base.common.util.ResourceUtils

object BADoneTextSize {
    private val TAG: String = Logger.createBrushTag("BADoneTextSize")
    private var MIN_DONE_TEXT_SIZE = 5

    /**
     * Non-Button views are ignored.
     */
    fun setDoneTextSize(view: View?, maxWidth: Int) {
        (view as? Button)?.let {
            val textView = it
            with(it.resources) {
                val originSize = getDimensionPixelSize(R.dimen.brush_sub_menu_done_text_size)
                PlatformUtil.applyTextSizeUntilLargeSize(
                    it,
                    ResourceUtils.convertPixelToSp(
                        textView.context,
                        originSize.toFloat()
                    )
                )
                val displaySize = textView.context.resources.displayMetrics
                val standardDisplaySize = textView.context.applicationContext.resources.displayMetrics
                // Takes the shorter screen side, so the value is the same in portrait and
                // landscape. The ratio is only logged.
                val w = if (displaySize.widthPixels > displaySize.heightPixels) displaySize.heightPixels else displaySize.widthPixels
                val standardW = if (standardDisplaySize.widthPixels > standardDisplaySize.heightPixels) standardDisplaySize.heightPixels else standardDisplaySize.widthPixels
                val ratio = w.toFloat() / standardW
                val text = textView.text.toString()
                // A copy of the paint, so measuring at trial sizes never changes the button's own
                // paint.
                val textPaint = TextPaint(textView.paint).apply {
                    textSize = originSize.toFloat()
                }
                var startDoneTextSize = originSize.toFloat()

                val bounds = Rect()
                // getTextBounds gives the ink bounds of the glyphs, which can be a little narrower
                // than the advance width.
                textPaint.getTextBounds(text, 0, text.length, bounds)
                var width = bounds.width() + getDimensionPixelSize(R.dimen.brush_button_padding) * 2
                Logger.d(
                    TAG,
                    "setDoneTextSize textWidth :  " + bounds.width() + " , textHeight: " + bounds.height() + " , maxWidth: " + maxWidth + " , ratio: " + ratio
                )
                // Stops when width drops below maxWidth. A maxWidth of zero or less skips
                // shrinking entirely. For example, 40px text at 180px wide plus 2x20px padding is
                // 220 against a max of 200, so the loop keeps stepping down until the total is
                // under 200.
                while (width > 0 && maxWidth > 0 && width >= maxWidth) {
                    startDoneTextSize -= 1.0f
                    textPaint.textSize = startDoneTextSize
                    textPaint.getTextBounds(text, 0, text.length, bounds)
                    width = bounds.width() + getDimensionPixelSize(R.dimen.brush_button_padding) * 2
                }

                // When the text already fit, the size applied by PlatformUtil stays as it is.
                if (startDoneTextSize.compareTo(originSize.toFloat()) != 0) {
                    // Clamps to 5px, so a very narrow maxWidth cannot shrink the text below that.
                    if (startDoneTextSize < MIN_DONE_TEXT_SIZE) {
                        startDoneTextSize = MIN_DONE_TEXT_SIZE.toFloat()
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startDoneTextSize)
                    Logger.d(TAG, "setDoneTextSize textSize: $startDoneTextSize")
                    // Needed because the text size changed after the button may already have been
                    // measured.
                    textView.requestLayout()
                }
            }
        }

    }
}
