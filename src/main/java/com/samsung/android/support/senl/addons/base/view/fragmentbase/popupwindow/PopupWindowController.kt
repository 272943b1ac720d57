/*
 * Adjusts a popup-style Activity window through platform view ids that are looked up at runtime
 * and chosen by flags. When the custom close flag is set, the host feeds touch events to
 * dispatchTouchEvent, which reports a finished tap on the system close button using an enlarged
 * hit area. close() drops the button, so later taps are never reported.
 */
package com.samsung.android.support.senl.addons.base.view.fragmentbase.popupwindow

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.samsung.android.support.senl.addons.base.utils.Logger

class PopupWindowController(activity: Activity, popupFlag: Int) : IPopupWindowProperties {

    private var mCloseButton: View? = null
    private var mIsCloseEnabled = false
    private var mOffset = -1

    companion object {
        private val TAG = Logger.createTag("PopupWindowController")
    }

    init {
        // Each flag is tested on its own, so both actions run when both bits are set.
        if (popupFlag and IPopupWindowProperties.POPUP_REMOVE_TRANSPARENT_BUTTON != 0) {
            removeTransparentButton(activity)
        }

        if (popupFlag and IPopupWindowProperties.POPUP_USE_CUSTOM_CLOSE_BUTTON != 0) {
            addCustomCloseButton(activity)
        }
    }

    private fun addCustomCloseButton(activity: Activity) {
        val resId = Resources.getSystem().getIdentifier("close_window", "id", "android")
        Logger.i(TAG, "addCustomCloseButton")
        // getIdentifier returns 0 when the id does not exist, which leaves mCloseButton null and
        // turns off tap detection.
        if (resId > 0) {
            mCloseButton = activity.window.decorView.findViewById(resId)
        }
    }

    fun close() {
        mCloseButton = null
    }

    /**
     * Returns true only for an ACTION_UP inside the hit area that follows an ACTION_DOWN inside
     * it. Any event outside clears the pending press, so sliding off the button cancels the tap.
     */
    fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var dispatched = false
        if (isCloseButtonTouched(ev)) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    mIsCloseEnabled = true
                }
                MotionEvent.ACTION_UP -> {
                    if (mIsCloseEnabled) {
                        mIsCloseEnabled = false
                        dispatched = true
                    }
                }
            }
        } else {
            mIsCloseEnabled = false
        }
        return dispatched
    }

    private fun isCloseButtonTouched(ev: MotionEvent): Boolean {
        var hitClose = false
        mCloseButton?.let {
            val loc = IntArray(2)
            it.getLocationOnScreen(loc)
            // Computed once, from the first layout seen, as half the gap between the parent's
            // height and the button's height. A 48 px parent and a 32 px button give 8, which
            // grows the rectangle by 8 px on every side.
            if (mOffset == -1) {
                val parent = it.parent as View
                val height = parent.height
                mOffset = (height - it.height) / 2
            }

            val hitArea = Rect(-mOffset,
                    -mOffset,
                    it.width + mOffset,
                    it.height + mOffset)
            hitArea.offset(loc[0], loc[1])
            // Raw coordinates are screen-relative, which matches the location from
            // getLocationOnScreen.
            hitClose = hitArea.contains(ev.rawX.toInt(), ev.rawY.toInt())
        }
        return hitClose
    }

    private fun removeTransparentButton(activity: Activity) {
        val resId = Resources.getSystem().getIdentifier("trans_window", "id", "android")
        Logger.i(TAG, "removeTransparentButton")
        if (resId > 0) {
            val transparentView: View? = activity.findViewById(resId)
            if (transparentView != null) {
                (transparentView.parent as ViewGroup).removeView(transparentView)
            }
        }
    }
}
