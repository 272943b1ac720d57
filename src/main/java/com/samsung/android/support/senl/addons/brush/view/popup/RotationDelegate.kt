/*
 * Resizes and rotates a brush setting popup to follow the last rotation event stored by
 * setRotationEvent. Every onShow and rotate overload does nothing while that event is null, and
 * the rotate overloads also skip popups that are not visible. Overloads that take only the popup
 * first run updateSize, then hand the popup to BARotationView.setRotation. At 0 or 180 degrees
 * updateSize restores WRAP_CONTENT; at other angles it clamps width and height against the
 * parent's swapped bounds through setWidth and setHeight. Overloads that take a separate target
 * view skip resizing and rotate only that target.
 */
package com.samsung.android.support.senl.addons.brush.view.popup

import android.view.View
import android.view.ViewGroup
import com.samsung.android.support.senl.addons.base.binding.adapters.BARotationView
import com.samsung.android.support.senl.addons.base.model.screen.rotation.IRotationEvent
import com.samsung.android.support.senl.addons.base.utils.Logger

class RotationDelegate {
    /**
     * Holds the most recent rotation event, null until setRotationEvent supplies one. Every public
     * method checks it before use because updateSize dereferences it with !!.
     */
    private var mLastEvent: IRotationEvent? = null

    /**
     * Expects mLastEvent to be non-null, which all callers check first. The type flags decide
     * which side's margin setWidth and setHeight adjust.
     */
    private fun updateSize(view: IBrushSettingPopupView, type: Int) {
        val iRotationEvent = this.mLastEvent!!
        // At 0 degrees, and at 180 below, both sizes go back to WRAP_CONTENT and the popup
        // repositions itself instead of being clamped.
        if (iRotationEvent.getTargetAngle() == 0) {
            Logger.w(TAG, "update size : reset!")
            setSize(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.updatePosition()
            return
        }
        val iRotationEvent2 = this.mLastEvent!!
        if (iRotationEvent2.getTargetAngle() == 180) {
            Logger.w(TAG, "update size : reset!")
            setSize(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.updatePosition()
            return
        }
        val popupView = view as View
        val parentView = popupView.parent as View
        // Clears any translation left from an earlier rotation before the sizes are read.
        resetTranslation(popupView)
        val width = parentView.width
        val horizontalPadding = parentView.paddingRight + parentView.paddingLeft
        val horizontalMargin = view.getHorizontalMargin()
        var viewWidth = popupView.width
        val height = parentView.height
        val verticalPadding = parentView.paddingBottom + parentView.paddingTop
        val verticalMargin = view.getVerticalMargin()
        var viewHeight = popupView.height
        // A zero measure spec is unspecified mode, so the measured size is the popup's
        // unconstrained content size. That size can differ from the current, possibly clamped,
        // size.
        popupView.measure(0, 0)
        var measuredWidth = popupView.measuredWidth
        var measuredHeight = popupView.measuredHeight
        // A popup that has not been laid out yet reports zero, so its measured size stands in for
        // the current one.
        if (viewWidth == 0 || viewHeight == 0) {
            viewHeight = measuredHeight
            viewWidth = measuredWidth
        }
        // While rotated by 90 or 270 degrees, the popup's width is bounded by the parent's height and vice versa.
        val verticalBound = height - verticalPadding - verticalMargin
        val horizontalBound = width - horizontalPadding - horizontalMargin
        Logger.d(
            TAG,
            "calc H bound : $measuredHeight : $width-$horizontalPadding-$horizontalMargin=$horizontalBound : $viewHeight"
        )
        Logger.d(
            TAG,
            "calc V bound : $measuredWidth : $height-$verticalPadding-$verticalMargin=$verticalBound : $viewWidth"
        )
        Logger.d(TAG, "bound : $verticalBound : $horizontalBound")
        // Example: a 2000x1000 parent with no padding or margin gives horizontalBound 2000 and
        // verticalBound 1000. A popup 1200 wide exceeds 1000, so its width becomes 1000. The
        // margin stays untouched because 1200 is not above 2000.
        if (viewWidth > verticalBound) {
            setWidth(view, if (measuredWidth > horizontalBound) horizontalBound - verticalBound else 0, verticalBound, type)
        } else if (measuredWidth != viewWidth || measuredWidth > horizontalBound) {
            val widthMargin: Int
            if (verticalBound > measuredWidth) {
                widthMargin = -measuredWidth
            } else {
                widthMargin = horizontalBound - verticalBound
                measuredWidth = verticalBound
            }
            setWidth(view, widthMargin, measuredWidth, type)
        }
        if (viewHeight > horizontalBound) {
            setHeight(view, if (measuredHeight > verticalBound) verticalBound - horizontalBound else 0, horizontalBound, type)
        } else if (measuredHeight != viewHeight || measuredHeight > verticalBound) {
            val heightMargin: Int
            if (horizontalBound > measuredHeight) {
                heightMargin = -measuredHeight
            } else {
                // Unlike the width case, this margin is set only when horizontalBound exceeds
                // verticalBound, and it is then negative, e.g. 1000 - 2000 = -1000.
                heightMargin = if (horizontalBound > verticalBound) verticalBound - horizontalBound else 0
                measuredHeight = horizontalBound
            }
            setHeight(view, heightMargin, measuredHeight, type)
        }
    }

    private fun resetTranslation(view: View) {
        view.translationX = 0.0f
        view.translationY = 0.0f
    }

    /**
     * Bit 1 of type puts a non-zero margin on the bottom; only when bit 1 is clear does bit 2 put
     * it on the top. A zero margin leaves both margins untouched. The height is written back and a
     * RotationDelegateRunnable built with 0 is posted to the view.
     */
    private fun setHeight(view: IBrushSettingPopupView, margin: Int, h: Int, type: Int) {
        if (view is View) {
            Logger.w(TAG, "setHeight : $h")
            val layoutParams = view.layoutParams
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            if (margin != 0) {
                if ((type and 1) != 0) {
                    marginLayoutParams.bottomMargin = margin
                    Logger.w(TAG, "setHeight - set bottom Margin: $margin")
                } else if ((type and 2) != 0) {
                    marginLayoutParams.topMargin = margin
                    Logger.w(TAG, "setHeight - set top Margin: $margin")
                }
            }
            marginLayoutParams.height = h
            view.layoutParams = marginLayoutParams
            view.post(RotationDelegateRunnable(view, 0))
        }
    }

    /**
     * Popups that are not Views are ignored, as in setWidth and setHeight. Unlike those two, this
     * sets both dimensions, changes no margin and posts nothing.
     */
    private fun setSize(view: IBrushSettingPopupView, w: Int, h: Int) {
        if (view is View) {
            val layoutParams = view.layoutParams
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.width = w
            marginLayoutParams.height = h
            view.layoutParams = marginLayoutParams
            resetTranslation(view)
        }
    }

    /**
     * Mirrors setHeight on the horizontal axis: bit 4 selects the end margin, otherwise bit 8
     * selects the start margin. The posted runnable gets 1.
     */
    private fun setWidth(view: IBrushSettingPopupView, margin: Int, w: Int, type: Int) {
        if (view is View) {
            Logger.w(TAG, "setWidth : $w")
            val layoutParams = view.layoutParams
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            if (margin != 0) {
                if ((type and 4) != 0) {
                    marginLayoutParams.marginEnd = margin
                    Logger.w(TAG, "setWidth - set end Margin: $margin")
                } else if ((type and 8) != 0) {
                    marginLayoutParams.marginStart = margin
                    Logger.w(TAG, "setWidth - set start Margin: $margin")
                }
            }
            marginLayoutParams.width = w
            view.layoutParams = marginLayoutParams
            view.post(RotationDelegateRunnable(view, 1))
        }
    }

    /**
     * Resizes before rotating and always passes true to setRotation, whereas rotate forwards the
     * caller's hideAnimation.
     */
    fun onShow(view: IBrushSettingPopupView, type: Int) {
        Logger.d(TAG, "onShow :" + (this.mLastEvent ?: "null"))
        if (this.mLastEvent != null) {
            updateSize(view, type)
            BARotationView.setRotation(view as View, this.mLastEvent!!, type, true)
        }
    }

    fun rotate(view: IBrushSettingPopupView, type: Int, hideAnimation: Boolean) {
        if (view.isVisible) {
            if (this.mLastEvent != null) {
                Logger.d(TAG, "reLayout : " + this.mLastEvent!!.getTargetAngle())
                updateSize(view, type)
                BARotationView.setRotation(view as View, this.mLastEvent!!, type, hideAnimation)
            }
        }
    }

    /**
     * Passing null makes every onShow and rotate call a no-op until a new event arrives.
     */
    fun setRotationEvent(event: IRotationEvent?) {
        this.mLastEvent = event
    }

    /**
     * Rotates only target; the popup itself is neither resized nor checked for visibility.
     */
    fun onShow(view: IBrushSettingPopupView, target: View, type: Int) {
        Logger.d(TAG, "onShow : " + (this.mLastEvent ?: "null"))
        if (this.mLastEvent != null) {
            BARotationView.setRotation(target, this.mLastEvent!!, type, true)
        }
    }

    /**
     * Works like the three-argument rotate but calls the setRotation overload without a final
     * argument.
     */
    fun rotate(view: IBrushSettingPopupView, type: Int) {
        if (view.isVisible) {
            if (this.mLastEvent != null) {
                Logger.d(TAG, "rotate : " + this.mLastEvent!!.getTargetAngle())
                updateSize(view, type)
                BARotationView.setRotation(view as View, this.mLastEvent!!, type)
            }
        }
    }

    /**
     * Rotates target with a final argument of 1 and leaves the popup's size alone.
     */
    fun rotate(view: IBrushSettingPopupView, target: View, type: Int) {
        if (view.isVisible) {
            if (this.mLastEvent != null) {
                Logger.d(TAG, "rotate : " + this.mLastEvent!!.getTargetAngle())
                BARotationView.setRotation(target, this.mLastEvent!!, type, 1)
            }
        }
    }

    companion object {
        private val TAG: String = Logger.createBrushTag("RotationDelegate")

        /**
         * requestHeightLayout and requestWidthLayout share one body: each only requests a new
         * layout pass on the view.
         */
        @JvmStatic
        fun requestHeightLayout(view: View) {
            view.requestLayout()
        }

        @JvmStatic
        fun requestWidthLayout(view: View) {
            view.requestLayout()
        }
    }
}
