/*
 * Builds a vertical stack of rectangular color palettes, one per page, and passes item-level calls
 * and clicks between them and one external listener. Item size, spacing, corner radius and item
 * count are fixed when the view is built, from XML attributes or dimension resources.
 * setPaletteInfo then creates the pages, so it must run before setColor, setResource, setSelected
 * or resetColor have a target. Per-page calls go through getPalette, which ignores bad indices
 * instead of throwing. Clicks are mapped back to the palette's list position before reaching the
 * listener.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.samsung.android.spen.R

class SpenPaletteViewV3 : LinearLayout, SpenPaletteViewInterface {
    /**
     * Pages in the order they were added as child views; their positions are the page indices used
     * by every public call. close sets this to null, and after that getPageCount returns 0 and
     * getPalette returns null for any index.
     */
    private var mPalettePage: MutableList<SpenRectPalette>? = null
    /**
     * Number of items in each palette. -1 marks "not given" until setAttributes replaces it with
     * the XML value or DEFAULT_CHILD_COUNT.
     */
    private var mPaletteChildCount = 0
    /**
     * Set to -1 by construct and clearPalette.
     */
    private var mCurrentPage = 0
    private var mItemWidth = 0
    private var mItemHeight = 0
    private var mPaletteCornerRadius = 0
    private var mBetweenMargin = 0
    private var mActionListener: SpenPaletteViewActionListener? = null

    constructor(context: Context) : super(context) {
        // The -1 has to be set before setAttributes runs, because its branch for a null
        // AttributeSet swaps -1 for the default of 8.
        mPaletteChildCount = -1
        setAttributes(context, null)
        construct(context)
    }

    constructor(context: Context, itemCount: Int) : super(context) {
        // A count passed here is kept, because setAttributes with null attrs only replaces -1.
        mPaletteChildCount = itemCount
        setAttributes(context, null)
        construct(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mPaletteChildCount = -1
        // With attrs, the itemCount attribute (default 8) overrides the -1 set just above.
        setAttributes(context, attrs)
        construct(context)
    }

    override fun setPage(pageIndex: Int, needAnimation: Boolean) {}
    override fun getCurrentPage(): Int {
        return mCurrentPage
    }

    override fun getPageCount(): Int {
        return mPalettePage?.size ?: 0
    }

    /**
     * Every item counts as swipeable. For example, a count of 8 gives [0, 1, …, 7], and
     * getFixedChildIndex is empty.
     */
    override fun getSwipeChildIndex(): MutableList<Int> {
        val index: MutableList<Int> =
            ArrayList()
        for (childIndex in 0 until mPaletteChildCount) {
            index.add(childIndex)
        }
        return index
    }

    override fun getFixedChildIndex(): List<Int> {
        return ArrayList()
    }

    override fun getVersion(): Int {
        return 70
    }

    override fun setPaletteInfo(totalPage: Int) {
        Log.i("SpenPaletteViewV3", "setPaletteInfo() totalPage = $totalPage")
        // Pages built by an earlier call are closed and removed first. The list itself is kept, so
        // repeated calls replace the pages rather than add to them.
        clearPalette(false)
        val res = context.resources
        var firstCornerType = 0
        var lastCornerType = 0
        // Corner types are only worked out when a radius is set. With a zero radius, no child gets
        // a per-corner radius.
        if (mPaletteCornerRadius > 0) {
            val isRTL = res.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            firstCornerType = getCornerType(true, isRTL)
            lastCornerType = getCornerType(false, isRTL)
        }
        val startEndMargin = res.getDimensionPixelOffset(R.dimen.setting_change_extend_chip_unselected_margin_start_end)
        val topMargin = res.getDimensionPixelOffset(R.dimen.setting_change_extend_chip_unselected_margin_top)
        val bottomMargin = res.getDimensionPixelOffset(R.dimen.setting_change_extend_chip_unselected_margin_bottom)
        for (pageIndex in 0 until totalPage) {
            val newPallet = SpenRectPalette(
                context,
                mPaletteChildCount,
                mItemWidth,
                mItemHeight,
                mBetweenMargin,
                mPaletteCornerRadius
            )
            // Start and end use the same margin, so unselected items are inset evenly on both
            // sides.
            newPallet.setUnSelectedChildLayout(startEndMargin, topMargin, startEndMargin, bottomMargin)
            if (mPaletteCornerRadius > 0) {
                newPallet.setChildCornerRadius(0, firstCornerType, mPaletteCornerRadius)
                // Only the first and last items get rounded corners, and these two may be the same
                // item when the count is 1.
                newPallet.setChildCornerRadius(mPaletteChildCount - 1, lastCornerType, mPaletteCornerRadius)
            }
            newPallet.setActionListener(object : SpenPaletteActionListener {
                override fun onButtonClick(viewGroup: ViewGroup, view: View, index: Int) {
                    // The palette is found again by its list position at click time, so a click on
                    // the second page's item 3 reaches the listener as (1, 3, selected).
                    notifyButtonClick(getPaletteIndex(viewGroup), index, view.isSelected)
                }
            })
            val params = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_HORIZONTAL
            addView(newPallet, params)
            mPalettePage?.add(newPallet)
        }
    }

    override fun setIndicator(pageIndex: Int, size: Int, background: Drawable?, hoverDescription: CharSequence?) {}
    override fun setSelected(pageIndex: Int, childIndex: Int, flag: Boolean, needAnimation: Boolean) {
        Log.i("SpenPaletteViewV3", "setSelected() pageIndex=$pageIndex childAt=$childIndex selected=$flag")
        val palette = getPalette(pageIndex) ?: return
        palette.setSelected(childIndex, flag, needAnimation)
    }

    /**
     * Gives child 0 of every existing page the same degree. It returns true even when there are no
     * pages.
     */
    fun setSelectorDegree(degree: Int): Boolean {
        Log.i("SpenPaletteViewV3", "setSelectorDegree() degree=$degree")
        val palettePage = mPalettePage
        if (palettePage != null) {
            val pageCount = palettePage.size
            for (pageIndex in 0 until pageCount) {
                val palette = getPalette(pageIndex) ?: continue
                palette.setSelectorDegree(0, degree)
            }
        }
        return true
    }

    override fun setColor(pageIndex: Int, childIndex: Int, color: FloatArray, colorName: String) {
        // The log line reads indices 0 to 2, so the color array must hold at least three values.
        Log.i("SpenPaletteViewV3",
            "setColor() pageIndex=$pageIndex childAt=$childIndex color[${color[0]},${color[1]},${color[2]})")
        val info = SpenPaletteColorInfo()
        // Colors set through this overload always get full alpha (255).
        info.setColor(color, 255, colorName)
        setColor(pageIndex, childIndex, info)
    }

    override fun setColor(pageIndex: Int, childIndex: Int, info: SpenPaletteColorInfo) {
        val palette = getPalette(pageIndex) ?: return
        palette.setColor(childIndex, info)
    }

    override fun setResource(pageIndex: Int, childIndex: Int, resourceId: Int, description: CharSequence?) {
        Log.i("SpenPaletteViewV3",
            "setResource() pageIndex=$pageIndex childAt=$childIndex resId=$resourceId hoverDescription=$description")
        val palette = getPalette(pageIndex) ?: return
        val info = SpenPaletteResInfo()
        info.setRes(resourceId, description)
        palette.setRes(childIndex, info)
    }

    override fun setResource(pageIndex: Int, childIndex: Int, resourceId: Int, hoverTextResId: Int) {
        Log.i("SpenPaletteViewV3",
            "setResource() pageIndex=$pageIndex childAt=$childIndex resId=" + resourceId + " hoverStringId=" + hoverTextResId)
        // A resource id of 0 is treated as "no hover text" and passed on as null.
        val hoverText = if (hoverTextResId != 0) context.resources.getString(hoverTextResId) else null
        setResource(pageIndex, childIndex, resourceId, hoverText)
    }

    override fun resetColor(pageIndex: Int, childIndex: Int) {
        val palette = getPalette(pageIndex) ?: return
        palette.setInit(childIndex)
    }

    override fun setPaletteActionListener(listener: SpenPaletteViewActionListener?) {
        mActionListener = listener
    }

    private fun notifyButtonClick(pageIndex: Int, index: Int, isSelected: Boolean) {
        // -1 comes from getPaletteIndex when the clicked palette is no longer in the list, for
        // example after clearPalette. Such clicks are dropped.
        if (mActionListener != null && pageIndex != -1) {
            Log.i("SpenPaletteViewV3", "notifyButtonClick() pageIndex=$pageIndex position=$index isSelected=$isSelected")
            mActionListener?.onButtonClick(pageIndex, index, isSelected)
        }
    }

    private fun construct(context: Context) {
        orientation = VERTICAL
        mPalettePage = ArrayList()
        mCurrentPage = -1
    }

    private fun setAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.SpenPaletteViewV3, 0, 0)
            mItemWidth = typedArray.getDimensionPixelSize(R.styleable.SpenPaletteViewV3_itemWidth, 0)
            mItemHeight = typedArray.getDimensionPixelSize(R.styleable.SpenPaletteViewV3_itemHeight, 0)
            mBetweenMargin = typedArray.getDimensionPixelSize(R.styleable.SpenPaletteViewV3_itemBetweenMargin, 0)
            mPaletteCornerRadius = typedArray.getDimensionPixelSize(R.styleable.SpenPaletteViewV3_paletteCornerRadius, 0)
            mPaletteChildCount = typedArray.getInt(R.styleable.SpenPaletteViewV3_itemCount, DEFAULT_CHILD_COUNT)
            typedArray.recycle()
        } else {
            mItemWidth = 0
            mItemHeight = 0
            mBetweenMargin = 0
            mPaletteCornerRadius = 0
            if (mPaletteChildCount == -1) {
                mPaletteChildCount = DEFAULT_CHILD_COUNT
            }
        }
        Log.i("SpenPaletteViewV3",
            "setAttributes() itemWidth=" + mItemWidth + ", itemHeight=" + mItemHeight + " betweenMargin=" + mBetweenMargin)
        val res = context.resources
        // A width, height or margin of 0, whether from XML or not given, falls back to the
        // dimension resources. An explicit 0 therefore cannot be kept.
        if (mItemWidth == 0) {
            mItemWidth = res.getDimensionPixelOffset(R.dimen.setting_color_extend_chip_width)
        }
        if (mItemHeight == 0) {
            mItemHeight = res.getDimensionPixelOffset(R.dimen.setting_color_extend_chip_height)
        }
        if (mBetweenMargin == 0) {
            // Uses getDimensionPixelSize, which rounds, while width and height use
            // getDimensionPixelOffset, which truncates.
            mBetweenMargin = res.getDimensionPixelSize(R.dimen.setting_color_extend_chip_between_margin)
        }
    }

    private fun getCornerType(isFirst: Boolean, isRTL: Boolean): Int {
        // The first item of an LTR layout and the last item of an RTL layout get 9. The other two
        // cases get 6, so the rounded ends swap sides when the direction flips.
        return if (isFirst != isRTL) 9 else 6
    }

    /**
     * Corners are only applied while pages are built, so a new radius takes effect on the next
     * setPaletteInfo.
     */
    fun setPaletteCornerRadius(radius: Int) {
        mPaletteCornerRadius = radius
    }

    fun close() {
        mActionListener = null
        // The listener is cleared before the pages are closed, and the list is then set to null.
        clearPalette(true)
    }

    private fun clearPalette(isRemoval: Boolean) {
        val palettePage = mPalettePage ?: return
        if (palettePage.isEmpty()) {
            return
        }
        val listSize = palettePage.size
        for (index in 0 until listSize) {
            val palette = palettePage[index]
            // Each palette is closed before it is detached from this view.
            palette.close()
            removeView(palette)
        }
        palettePage.clear()
        mCurrentPage = -1
        if (isRemoval) {
            // Only close passes true. setPaletteInfo keeps the empty list so it can add new pages
            // to it.
            mPalettePage = null
        }
    }

    private fun getPalette(pageIndex: Int): SpenRectPalette? {
        return if (outOfPageRange(pageIndex)) {
            null
        } else mPalettePage?.get(pageIndex)
    }

    private fun outOfPageRange(pageIndex: Int): Boolean {
        val palettePage = mPalettePage
        // A null list, a negative index, or an index equal to or past the size counts as out of
        // range. With 2 pages, only 0 and 1 pass.
        return (palettePage == null || pageIndex < 0
            || pageIndex >= palettePage.size)
    }

    private fun getPaletteIndex(palette: View): Int {
        // indexOf matches by equality against the stored palettes, and gives -1 when the list is
        // null or the view is not found.
        return mPalettePage?.indexOf(palette) ?: -1
    }

    companion object {
        private const val TAG = "SpenPaletteViewV3"
        /**
         * Item count used when neither the constructor nor the itemCount attribute gives one.
         */
        private const val DEFAULT_CHILD_COUNT = 8
    }
}
