/*
 * Runs a mini pen-setting color control made of a small round color chip and a popup
 * (SpenRectColorLayout) that is built on first request. The current HSV color, palette ids, recent
 * colors and view mode are kept in fields, so either view can be dropped by clearView and rebuilt
 * from them. initView has to run first: until it sets mInitComplete, getNormalView and
 * getPopupView return null, and setViewMode and saveViewState do nothing. setColor pushes stored
 * data out to both views, while a pick in the popup copies the color back, repaints the chip and
 * forwards it to mColorChangedListener.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.samsung.android.sdk.pen.setting.color.SpenColorThemeUtil
import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener
import com.samsung.android.sdk.pen.setting.colorpalette.OnColorChangeListener
import com.samsung.android.sdk.pen.setting.colorpalette.OnPaletteSwipeListener
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor
import com.samsung.android.sdk.pen.setting.colorpalette.SpenRectColorLayout
import com.samsung.android.sdk.pen.setting.util.SpenGradientDrawableHelper
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.spen.R
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger

class SpenMiniColorControl(context: Context) : SpenPenMiniViewControl(), SpenPenSettingUI {
    private var mColorItem: ImageView? = null
    private var mNormalView: FrameLayout? = null
    private var mColorPopup: SpenRectColorLayout? = null
    private var mContext: Context
    private var mColorChangedListener: OnColorChangeListener? = null
    private var mPaletteActionListener: SpenPaletteActionListener? = null
    private var mPaletteActionButtonListener: OnActionButtonListener? = null
    private var mRecentColorChangedListener: SpenRecentColorChangedListener? = null
    private var mInitComplete = false
    /**
     * Holds -1 after initData and takes the popup's palette in saveViewState, so restoreViewState
     * can reapply it.
     */
    private var mCurrentPaletteID = 0
    private var mCurrentColorUIInfo = 0
    /**
     * Always three entries (hue, saturation, value); callers' arrays are copied into it, never
     * kept.
     */
    private val mCurrentHSVColor = floatArrayOf(0f, 0f, 0f)
    private var mIsSupportEyedropper = false
    /**
     * Both lists are empty after construction and null after close; while null, setPalette and
     * setRecentColor store nothing.
     */
    private var mPaletteIDs: MutableList<Int>? = null
    private var mRecentColors: MutableList<SpenHSVColor>? = null
    private var mItemString: String?
    private var mBgDrawableHelper: SpenGradientDrawableHelper? = null
    /**
     * Only value 2 shows the popup; see setViewMode.
     */
    private var mViewMode = 0
    private var mColorThemeUtil: SpenColorThemeUtil

    init {
        mContext = context
        mColorThemeUtil = SpenColorThemeUtil(mContext)
        mCurrentColorUIInfo = 0
        mItemString = mContext.resources.getString(R.string.pen_string_pen_color)
        // Creating the lists here lets setPalette and setRecentColor store data before any view
        // exists.
        initData(true)
    }

    /**
     * Built fresh on each read. viewOrientation 1 rounds both bottom corners. Otherwise a diagonal
     * pair is rounded: right-bottom and left-top when ExceptionLogger.getLayoutDirection returns
     * 1, else left-bottom and right-top.
     */
    private val popupDrawable: Drawable
        get() {
            val radius = mContext.resources.getDimensionPixelOffset(R.dimen.mini_pen_sub_popup_radius).toFloat()
            var leftBottomRadius = 0f
            var rightBottomRadius = 0f
            var leftTopRadius = 0f
            var rightTopRadius = 0f
            if (viewOrientation == 1) {
                leftBottomRadius = radius
                rightBottomRadius = radius
            } else if (ExceptionLogger.getLayoutDirection(mContext) == 1) {
                rightBottomRadius = radius
                leftTopRadius = radius
            } else {
                leftBottomRadius = radius
                rightTopRadius = radius
            }
            val helper = SpenGradientDrawableHelper()
            helper.setDrawableInfo(GradientDrawable.RECTANGLE, SpenSettingUtil.getColor(
                mContext, R.color.mini_setting_sub_popup_bg), 0, 0)
            helper.setRectRadius(leftBottomRadius, rightBottomRadius, leftTopRadius, rightTopRadius)
            return helper.makeDrawable()
        }
    private val currentVisibleColor: Int
        /**
         * Converts the stored HSV with alpha 255 to an int and passes it through the theme, so the
         * chip shows the themed color.
         */
        private get() = mColorThemeUtil.getColor(SpenSettingUtil.HSVToColor(255,
            mCurrentHSVColor))
    private val itemId: Int
        /**
         * Orientation 0 picks the land layout and any other value picks the portrait one;
         * popupLayoutId below follows the same rule.
         */
        private get() = if (viewOrientation == 0) {
            R.layout.setting_pen_color_attr_mini_land_layout
        } else {
            R.layout.setting_pen_color_attr_mini_layout
        }
    private val popupLayoutId: Int
        private get() = if (viewOrientation == 0) {
            R.layout.setting_mini_color_land_layout
        } else {
            R.layout.setting_mini_color_layout
        }

    private fun initData(isStarted: Boolean) {
        mCurrentPaletteID = -1
        mIsSupportEyedropper = false
        if (isStarted) {
            mPaletteIDs = mutableListOf()
            mRecentColors = mutableListOf()
        } else {
            mPaletteIDs = null
            mRecentColors = null
        }
    }

    private fun initItemView() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent; the safe cast yields null if the root is not a FrameLayout, and
        // the later calls then skip the chip.
        mNormalView = inflater.inflate(itemId, null) as? FrameLayout
        mColorItem = mNormalView?.findViewById(R.id.color_item)
        SpenSettingUtilHover.setHoverText(mColorItem, mItemString)
        mColorItem?.contentDescription = mItemString

        val strokeWidth = mContext.resources
            .getDimensionPixelSize(R.dimen.setting_color_rect_chip_unselected_outline_size)
        val strokeColor = SpenSettingUtil.getColor(
            mContext, R.color.setting_color_rect_chip_unselected_outline_color)
        // The helper is kept because updateColorItem later restyles the stroke of this same
        // drawable.
        mBgDrawableHelper = SpenGradientDrawableHelper()
        mBgDrawableHelper!!.setDrawableInfo(
            GradientDrawable.OVAL, DEFAULT_COLOR, strokeWidth, strokeColor)
        mColorItem?.setImageDrawable(mBgDrawableHelper!!.makeDrawable())
    }

    private fun initPopupView(isSupportEyedropper: Boolean, paletteList: List<Int>?) {
        mColorPopup = SpenRectColorLayout(mContext, null, isSupportEyedropper, popupLayoutId)
        mColorPopup!!.background = popupDrawable
        mColorPopup!!.setColorTheme(mColorThemeUtil.colorTheme)
        // With a null list the popup keeps its own palette setup.
        paletteList?.let { mColorPopup!!.setPaletteList(it) }
        mColorPopup!!.setOnColorChangeListener(
            object : OnColorChangeListener {
                override fun onColorChanged(colorInfo: Int, hsvColor: FloatArray) {
                    // Stored state is updated before updateColorItem reads it, and only then is
                    // the outside listener told.
                    System.arraycopy(hsvColor, 0, mCurrentHSVColor, 0, 3)
                    mCurrentColorUIInfo = colorInfo
                    updateColorItem()
                    if (mColorChangedListener != null) {
                        mColorChangedListener!!.onColorChanged(colorInfo, hsvColor)
                    }
                }
            }
        )
        mColorPopup!!.setOnPaletteSwipeListener(
            object : OnPaletteSwipeListener {
                // Only the new page index is forwarded; paletteType is not passed on.
                override fun onPaletteSwipe(paletteType: Int, newPageIndex: Int) {
                    if (mPaletteActionListener != null) {
                        mPaletteActionListener!!.onPageChanged(newPageIndex)
                    }
                }
            }
        )
        mColorPopup!!.setOnActionButtonListener(
            object : OnActionButtonListener {
                override fun onButtonClick(buttonType: Int) {
                    if (mPaletteActionButtonListener != null) {
                        mPaletteActionButtonListener!!.onButtonClick(buttonType)
                    }
                }
            }
        )
    }

    private fun setColorData(currentColorUIInfo: Int, newHSVColor: FloatArray) {
        // newHSVColor needs at least three entries, otherwise arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(newHSVColor, 0, mCurrentHSVColor, 0, 3)
        mCurrentColorUIInfo = currentColorUIInfo
    }

    /**
     * Recolors the chip's existing drawable in place rather than building a new one, and switches
     * its stroke on or off by whether the color counts as adaptive.
     */
    private fun updateColorItem() {
        if (mColorItem == null) {
            return
        }
        val colorDrawable = mColorItem!!.drawable ?: return
        val currentColor = currentVisibleColor
        SpenGradientDrawableHelper.setColor(colorDrawable, currentColor)
        if (mBgDrawableHelper != null) {
            mBgDrawableHelper!!.setStroke(
                colorDrawable, SpenSettingUtil.isAdaptiveColor(mContext, currentColor))
        }
    }

    private fun updateColorPopup() {
        if (mColorPopup == null) {
            return
        }
        mColorPopup!!.setColor(mCurrentColorUIInfo, mCurrentHSVColor)
    }

    /**
     * Does nothing without a popup. The listener hears of it only when the popup reports a change;
     * mRecentColors is not updated here.
     */
    override fun addRecentColor(hsvColor: FloatArray) {
        if (mColorPopup == null) {
            return
        }
        val result = mColorPopup!!.addRecentColor(hsvColor)
        if (result && mRecentColorChangedListener != null) {
            mRecentColorChangedListener!!.onRecentColorChanged(mColorPopup!!.recentColor)
        }
    }

    /**
     * Drops only view references; color, palette and recent data stay, so the next getNormalView
     * or getPopupView rebuilds from them.
     */
    override fun clearView() {
        Log.i(TAG, "clearView()")
        mColorItem = null
        mNormalView = null
        if (mColorPopup != null) {
            mColorPopup!!.close()
        }
        mColorPopup = null
    }

    /**
     * The theme util is closed and the label cleared even if initView never ran; the rest of the
     * teardown happens only after initialization.
     */
    fun close() {
        mColorThemeUtil.close()
        mItemString = null
        mViewMode = 0
        if (!mInitComplete) {
            return
        }
        clearView()
        initData(false)
        mBgDrawableHelper = null
        mInitComplete = false
    }

    /**
     * Builds the chip once. A non-null listener is set again on each call, while a null one leaves
     * the earlier listener in place.
     */
    override fun getNormalView(itemClickListener: View.OnClickListener?): View? {
        if (!mInitComplete) {
            return null
        }
        if (mNormalView == null) {
            initItemView()
        }
        if (itemClickListener != null && mColorItem != null) {
            mColorItem!!.setOnClickListener(itemClickListener)
        }
        updateColorItem()
        return mNormalView
    }

    override fun getPopupView(): View? {
        if (!mInitComplete) {
            return null
        }
        if (mColorPopup == null) {
            // Recent colors are seeded only when the popup is created; after that setRecentColor
            // forwards them directly.
            initPopupView(mIsSupportEyedropper, mPaletteIDs)
            if (mColorPopup != null) {
                mColorPopup!!.setRecentColor(mRecentColors)
            }
        }
        updateColorPopup()
        return mColorPopup
    }

    override fun getViewMode(): Int {
        return mViewMode
    }

    /**
     * setPalette runs before the flag is set; a null list keeps whatever palette ids were already
     * stored.
     */
    fun initView(isSupportEyedropper: Boolean, palettes: List<Int>?) {
        mIsSupportEyedropper = isSupportEyedropper
        setPalette(palettes)
        mInitComplete = true
    }

    /**
     * The restore flag is cleared even when there is no popup, so a saved palette is applied at
     * most once.
     */
    override fun restoreViewState() {
        if (!hasRestoreState()) {
            return
        }
        if (mColorPopup != null) {
            mColorPopup!!.setPalette(mCurrentPaletteID)
        }
        setRestoreState(false)
    }

    override fun saveViewState() {
        Log.i(TAG, "saveViewState()")
        if (!mInitComplete) {
            return
        }
        // Without a popup nothing is saved and the restore flag stays as it was.
        if (mColorPopup != null) {
            mCurrentPaletteID = mColorPopup!!.palette
            setRestoreState(true)
        }
    }

    fun setColor(uiPenInfo: Int, hsvColor: FloatArray) {
        setColorData(uiPenInfo, hsvColor)
        // Both views get the same data; only the order differs: in mode 1 the chip updates first,
        // in other modes the popup does.
        if (getViewMode() == 1) {
            updateColorItem()
            updateColorPopup()
        } else {
            updateColorPopup()
            updateColorItem()
        }
    }

    fun setColorTheme(theme: Int) {
        // Returning early on an unchanged theme avoids repainting; otherwise the chip is recolored
        // through currentVisibleColor.
        if (mColorThemeUtil.colorTheme == theme) {
            return
        }
        mColorThemeUtil.setColorTheme(theme)
        if (mColorPopup != null) {
            mColorPopup!!.setColorTheme(theme)
        }
        updateColorItem()
    }

    override fun setCurrentPalette(paletteID: Int) {
        if (mColorPopup != null) {
            mColorPopup!!.setPalette(paletteID)
        }
    }

    fun setEyedropperColor(color: Int) {
        if (mColorPopup != null) {
            mColorPopup!!.setEyedropperColor(color)
        }
    }

    override fun setNormalViewTooltip(enable: Boolean) {
        if (mColorItem != null) {
            SpenSettingUtilHover.setHoverText(
                mColorItem!!, if (enable) mItemString else null)
        }
    }

    fun setOnColorChangeListener(listener: OnColorChangeListener?) {
        mColorChangedListener = listener
    }

    override fun setPalette(paletteList: List<Int>?) {
        // A null list is ignored and the earlier ids stay. Ids are copied so a popup built later
        // uses them.
        if (paletteList == null) {
            return
        }
        if (mPaletteIDs != null) {
            mPaletteIDs!!.clear()
            mPaletteIDs!!.addAll(paletteList)
            if (mColorPopup != null) {
                mColorPopup!!.setPaletteList(paletteList)
            }
        }
    }

    override fun setPaletteActionButtonListener(listener: OnActionButtonListener?) {
        mPaletteActionButtonListener = listener
    }

    override fun setPaletteActionListener(listener: SpenPaletteActionListener?) {
        mPaletteActionListener = listener
    }

    fun setPickerColor(hsvColor: FloatArray?) {
        if (mColorPopup != null) {
            mColorPopup!!.setPickerColor(hsvColor)
        }
    }

    /**
     * A null list clears the stored colors, and the popup also receives null.
     */
    override fun setRecentColor(recentList: List<SpenHSVColor>?) {
        if (mRecentColors != null) {
            mRecentColors!!.clear()
            recentList?.let { mRecentColors!!.addAll(it) }
            if (mColorPopup != null) {
                mColorPopup!!.setRecentColor(recentList)
            }
        }
    }

    override fun setRecentColorChangedListener(listener: SpenRecentColorChangedListener?) {
        mRecentColorChangedListener = listener
    }

    /**
     * Ignored before initView or when the mode is unchanged. Mode 2 shows the popup and enables
     * its flipper, and any other mode hides it and disables the flipper. Without a popup only the
     * mode is recorded.
     */
    override fun setViewMode(viewMode: Int, needAnimation: Boolean) {
        if (!mInitComplete) {
            return
        }
        if (mViewMode == viewMode) {
            return
        }
        if (mColorPopup != null) {
            mColorPopup!!.visibility = if (viewMode == 2)
                View.VISIBLE else View.GONE
        }
        if (mColorPopup != null) {
            mColorPopup!!.setFlipperEnabled(viewMode == 2)
        }
        mViewMode = viewMode
    }

    companion object {
        private const val TAG = "SpenMiniColorControl"
        /**
         * Opaque black ARGB; toInt keeps the bits, giving a negative Int.
         */
        private const val DEFAULT_COLOR = 0xFF000000.toInt()
    }
}
