/*
 * Extends the base palette view control to drive one main color palette view and, when a recent
 * page is enabled, a second recent-colors view. setPaletteView has to run first: it stores the
 * views, attaches a click listener to each, and initializes the recent control and the palette
 * config. Until then, and after close, many methods return early or report -1 or false. Clicks
 * from either view go to onEventButtonClick first, and to the base class selection handlers only
 * if that call returns false. After setColor, setColorTheme and setRecentColor change the color,
 * updateLayout brings the checked and selected marks back in line across both views.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import com.samsung.android.sdk.composer.pdf.SepVersionLogger

/**
 * Palette view control for an extended palette.
 *
 */
@SuppressLint("LongLogTag")
class SpenExtendedPaletteControl(
    context: Context, hasRecentPage: Boolean, hasEyedropper: Boolean, maxRecent: Int
) : SpenPaletteViewControl(context, hasRecentPage, hasEyedropper, maxRecent) {
    /**
     * Set only by setPaletteView and cleared by close; many methods below return early while it is
     * null.
     */
    private var mColorPaletteView: SpenPaletteViewInterface? = null
    /**
     * Stays null unless hasRecentPage() is true and setPaletteView received a second view.
     */
    private var mRecentPaletteView: SpenPaletteViewInterface? = null

    /**
     * Receives clicks from the main palette view; they act on the main view, and a click consumed
     * by onEventButtonClick gets no further handling.
     */
    private val mPaletteViewActionListener = object : SpenPaletteViewActionListener {
        override fun onButtonClick(pageIndex: Int, childAt: Int, isSelected: Boolean) {
            val view = mColorPaletteView ?: return

            if (onEventButtonClick(pageIndex, childAt)) {
                return
            }

            onPaletteColorSelect(view, pageIndex, childAt, isSelected)

            // If the click leaves the button unselected, the checked state at the recent page
            // index is cleared on the main view.
            if (!isSelected) {
                clearChecked(view, recentPageIndex, true)
            }
        }

        override fun onPaletteSwipe(pageIndex: Int, direction: Int) {
            //do nothing
        }
    }

    /**
     * Receives clicks from the recent view, but ignores the pageIndex it is given and uses
     * recentPageIndex, which is -1 when there is no recent page or no main view.
     */
    private val mRecentViewActionListener = object : SpenPaletteViewActionListener {
        override fun onButtonClick(pageIndex: Int, childAt: Int, isSelected: Boolean) {
            Log.i(TAG, "onRecentButton Click!")
            val view = mColorPaletteView ?: return

            val index = recentPageIndex

            if (index == -1) {
                return
            }

            if (onEventButtonClick(index, childAt)) {
                return
            }

            onRecentColorSelect(view, index, childAt, isSelected)

        }

        override fun onPaletteSwipe(pageIndex: Int, direction: Int) {
            //do nothing
        }
    }

    /**
     * Once the base class accepts the selection, the checked state at the recent page index is
     * reset on the main view; the result is true even if no main view is attached.
     */
    override fun onRecentColorSelected(childAt: Int, hsvColor: FloatArray): Boolean {
        SepVersionLogger.w(arrayOf<Any>(childAt, hsvColor[0], hsvColor[1], hsvColor[2]), 4,
            "onRecentColorSelected() childAt=%d Color[%f, %f, %f]", "format(format, *args)", TAG)
        val result = super.onRecentColorSelected(childAt, hsvColor)
        if (!result) {
            return false
        }

        if (mColorPaletteView == null) {
            return true
        }

        resetChecked(mColorPaletteView!!, recentPageIndex, true)

        return true

    }

    /**
     * Clears the current page and re-selects currentChildIndex when pageIndex is valid, then
     * resets that page's checked state (with -1 as well). If the current page is not the recent
     * page, the recent view is reset with -1. For example, with pageIndex 0 and a main view of 3
     * pages, recentPageIndex is 3, so the recent view is reset.
     */
    private fun updateLayout() {
        val view = mColorPaletteView ?: return

        val pageIndex = pageIndex

        if (pageIndex != -1) {
            clearChecked(view, pageIndex, true)
            setSelected(view, pageIndex, currentChildIndex, true, false)
        }

        resetChecked(view, pageIndex, true)

        if (pageIndex != recentPageIndex && mRecentPaletteView != null) {
            resetChecked(mRecentPaletteView!!, -1, true)
        }
    }

    public override fun close() {
        mColorPaletteView = null
        mRecentPaletteView = null
        super.close()
    }

    override fun resetColor() {
        super.resetColor()

        if (mColorPaletteView != null) {
            resetChecked(mColorPaletteView!!, -1, true)
        }

        if (mRecentPaletteView != null) {
            clearChecked(mRecentPaletteView!!, recentPageIndex, true)
        }
    }

    override fun setColor(uiInfo: Int, color: FloatArray, opacity: Int, needAnimation: Boolean) {
        super.setColor(uiInfo, color, opacity, needAnimation)
        // Skips the resync for from-type 8, which is the type that setEyedropperColor passes.
        if (SpenPaletteDefine.getFromType(uiInfo) == 8) {
            return
        }
        updateLayout()
    }

    override fun setColorTheme(theme: Int) {
        super.setColorTheme(theme)
        updateLayout()
    }

    override fun getDefaultPageIndex(): Int {
        return 0
    }

    /**
     * The recent page is numbered just past the main view's pages: with a pageCount of 5 it is 5.
     */
    override fun getRecentPageIndex(): Int {
        if (!hasRecentPage() || mColorPaletteView == null) {
            return -1
        }
        return mColorPaletteView!!.pageCount
    }

    /**
     * Does nothing without a recent page; otherwise converts the packed color to HSV and applies
     * it at full opacity 255.
     */
    override fun setEyedropperColor(color: Int) {
        if (!hasRecentPage()) {
            return
        }
        val hsvColor = FloatArray(3)
        Color.colorToHSV(color, hsvColor)
        setColor(SpenPaletteDefine.getColorUIInfo(0, 8), hsvColor, 255, true)
        notifyColorChanged()
    }

    /**
     * Delegates with -1 as the last argument; returns false before setPaletteView has run.
     */
    override fun setPaletteInfo(paletteInfo: List<Int>): Boolean {
        return if (mColorPaletteView != null) {
            setPaletteInfo(paletteInfo, mColorPaletteView, mRecentPaletteView, -1)
        } else false

    }

    /**
     * The first view becomes the main palette. When a recent page is enabled, a missing second
     * view returns false, but the main view and its listener are already in place by then.
     */
    override fun setPaletteView(vararg paletteViewInterfaces: SpenPaletteViewInterface): Boolean {
        if (paletteViewInterfaces.isEmpty()) {
            return false
        }
        mColorPaletteView = paletteViewInterfaces[0]

        mColorPaletteView?.setPaletteActionListener(mPaletteViewActionListener)

        if (hasRecentPage()) {
            mRecentPaletteView = paletteViewInterfaces.getOrNull(1)
            if (mRecentPaletteView == null) {
                Log.i(TAG, "wrong input.")
                return false
            }

            mRecentPaletteView?.setPaletteActionListener(mRecentViewActionListener)
            initRecentControl(mRecentPaletteView)
        }

        val config = SpenExtendedPaletteConfig(context)
        initPaletteConfig(config)

        return true
    }

    /**
     * Applies the color with from-type 4 on the default page (0) at opacity 255.
     */
    override fun setPickerColor(color: FloatArray) {
        setColor(SpenPaletteDefine.getColorUIInfo(defaultPageIndex, 4),
            color, 255, true)
        notifyColorChanged()
    }

    override fun setRecentColor(recentList: List<SpenHSVColor>?): Boolean {
        val result = super.setRecentColor(recentList)

        if (!result) {
            return false
        }

        // Resyncs only when the current from-type is 1.
        if (isSameCurrentFromType(1)) {
            updateLayout()
        }

        return true
    }

    /**
     * Maps type 4 to the default page, and type 1 to page 0 only when a recent page exists; every
     * other case gives 0.
     */
    override fun getColorUIInfo(type: Int): Int {
        return if (type == 4) {
            SpenPaletteDefine.getColorUIInfo(defaultPageIndex, 4)
        } else if (type == 1 && hasRecentPage()) {
            SpenPaletteDefine.getColorUIInfo(0, 1)
        } else {
            0
        }

    }

    companion object {
        private const val TAG = "SpenExtendedPaletteControl"
    }
}
