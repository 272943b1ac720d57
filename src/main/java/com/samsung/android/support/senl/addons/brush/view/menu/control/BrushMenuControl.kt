/*
 * Connects a brush settings layout's pen view and color view to the brush view models.
 * setBrushLayout takes both views from the layout and attaches listeners. Each pen or color event
 * is forwarded into the layout view model's menu and pen list, and the selected pen's view is then
 * refreshed. The view models come from setters or are copied from a previous control, and they
 * must be set before any listener fires. The selected pen and color flow back to the views through
 * updateCurrentPenView and updateCurrentColorView, and close detaches the listeners and drops the
 * views and the tip popup.
 */
package com.samsung.android.support.senl.addons.brush.view.menu.control

import android.view.View

import com.samsung.android.sdk.pen.setting.SpenBrushLayoutInfo
import com.samsung.android.sdk.pen.setting.SpenSettingBrushLayout
import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener
import com.samsung.android.sdk.pen.setting.colorpalette.OnColorButtonListener
import com.samsung.android.sdk.pen.setting.colorpalette.OnColorChangeListener
import com.samsung.android.sdk.pen.setting.colorpalette.OnPaletteSwipeListener
import com.samsung.android.sdk.pen.setting.colorpalette.SpenColorLayout
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenLayoutInterface
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenTypeLayout
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.model.color.ColorModel
import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.brush.util.CommonUtil
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushLayoutViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.BrushMenuHideViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.SubMenuLayoutViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.IPenViewModel
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.IPenViewModelFactory
import com.samsung.android.support.senl.addons.brush.viewmodel.penviews.PenViewModelList
import com.samsung.android.support.senl.addons.brush.viewmodel.setting.BrushSettingsViewModel
import com.samsung.android.support.senl.cm.base.framework.support.ColorCompat
import com.samsung.android.support.senl.cm.base.framework.widget.TipPopupWidgetWrapper

/**
 * Subclasses supply brushLayoutInfo and may override the tip popup hooks, setBrushLayout, close
 * and setMenuInfo.
 */
abstract class BrushMenuControl(prev: BrushMenuControl?) {

    companion object {
        private val TAG: String = Logger.createBrushTag("BrushMenuControl")
    }

    /**
     * Assigned by setBrushLayout and cleared by close; the pen listener and the popup alignment
     * read its pen count and selected position.
     */
    var mPenView: SpenBrushPenLayoutInterface? = null
    /**
     * close dismisses this popup if it is showing, then clears it.
     */
    var mTipPopup: TipPopupWidgetWrapper? = null
    private var mColorView: SpenColorLayout? = null
    private var mBrushLayoutViewModel: BrushLayoutViewModel? = null
    private var mBrushMenuHideViewModel: BrushMenuHideViewModel? = null
    private var mSubMenuLayoutViewModel: SubMenuLayoutViewModel? = null
    private var mBrushSettingsViewModel: BrushSettingsViewModel? = null
    /**
     * Holds the last info accepted by setMenuInfo, so an equal info arriving again is skipped.
     */
    var mBrushMenuInfo: IBrushMenuInfo? = null

    /**
     * Only the four view models are copied; views, menu info and tip popup are not, so a new
     * control still needs setBrushLayout.
     */
    init {
        // Carry the view models over from the previous control
        if (null != prev) {
            mBrushLayoutViewModel = prev.mBrushLayoutViewModel
            mBrushMenuHideViewModel = prev.mBrushMenuHideViewModel
            mSubMenuLayoutViewModel = prev.mSubMenuLayoutViewModel
            mBrushSettingsViewModel = prev.mBrushSettingsViewModel
        }
    }

    abstract val brushLayoutInfo: SpenBrushLayoutInfo?

    open fun setSmartTipPopup() {}

    /**
     * The pen, action-button and color-button listeners call this first; color changes and palette
     * swipes do not.
     */
    open fun disableSmartTipPopup() {}

    private val mPenActionListener = SpenBrushPenLayoutInterface.OnActionListener { name, isSelected ->
        Logger.d(TAG, "onPenClicked. $name,$isSelected")
        disableSmartTipPopup()
        // The popup alignment is recomputed from the pen count and selected position before the
        // click is forwarded, so mPenView and the layout view model must both be set.
        mBrushLayoutViewModel?.menuViewModel!!.setPenPopupAlign(mPenView?.penCount!!, mPenView?.selectedPenPosition!!)
        mBrushLayoutViewModel?.penViewModelList!!.onPenClicked(name, isSelected)
    }

    private val mColorActionListener = OnActionButtonListener { type ->
        Logger.d(TAG, "onColorButtonClick. $type")
        disableSmartTipPopup()
        // Types other than 1, 2 and 3 are logged and otherwise ignored.
        when (type) {
            // gradation button
            1 -> {
                mBrushLayoutViewModel?.menuViewModel!!.getColorGradationViewModel()!!.onColorGradationClick()
            }

            // color picker button
            2 -> {
                mBrushLayoutViewModel?.menuViewModel!!.getColorMenuViewModel()!!.getRecentVM()!!.onClickColorPicker()
            }

            // palette setting button
            3 -> {
                mBrushSettingsViewModel?.onPaletteSettingClick()
            }
        }
    }

    private val mColorChangeListener = OnColorChangeListener { position: Int, hsvColor: FloatArray ->
        Logger.d(TAG, "onColorChanged. " + Integer.toHexString(position) + ", " + Integer.toHexString(ColorCompat.HSVToColor(hsvColor)))
        // Stores the new color with its position, then pushes it to the selected pen so the pen
        // preview matches.
        mBrushLayoutViewModel?.menuViewModel!!.getColorMenuViewModel()!!.setMainColorAndPosition(hsvColor, position)
        updateCurrentPenView()
    }

    private val mColorSwipeListener = OnPaletteSwipeListener { direction: Int, palette: Int ->
        Logger.d(TAG, "onPaletteSwipe. $direction, $palette")
        // Only the palette state changes here; the pen view is not refreshed.
        mBrushLayoutViewModel?.menuViewModel!!.getColorMenuViewModel()!!.swipePalettes(direction, palette)
    }

    private val mColorButtonListener = OnColorButtonListener { page: Int, index: Int, isSelected: Boolean ->
        Logger.d(TAG, "onColorSelected. $page, $index, $isSelected")
        disableSmartTipPopup()
        mBrushLayoutViewModel?.menuViewModel!!.getColorMenuViewModel()!!.selectColorButton(page, index, isSelected)
        updateCurrentPenView()
    }

    /**
     * Replaces both view references and attaches this control's listeners to the new views;
     * listeners on any earlier views are not removed here.
     */
    open fun setBrushLayout(brushLayout: SpenSettingBrushLayout, listener: SpenBrushPenTypeLayout.OnModeChangeListener?) {
        mPenView = brushLayout.getPenView()
        mColorView = brushLayout.getColorView()

        mPenView?.setActionListener(mPenActionListener)

        mColorView?.apply {
            setOnActionButtonListener(mColorActionListener)
            setOnColorButtonListener(mColorButtonListener)
            setOnPaletteSwipeListener(mColorSwipeListener)
            setOnColorChangeListener(mColorChangeListener)
        }
    }

    /**
     * Every step checks for null first, so a second call does nothing further.
     */
    open fun close() {
        mColorView?.apply {
            setOnActionButtonListener(null)
            setOnColorButtonListener(null)
            setOnPaletteSwipeListener(null)
            setOnColorChangeListener(null)
            mColorView = null
        }

        mPenView?.apply {
            actionListener = null
            mPenView = null
        }

        if (null != mBrushMenuInfo) {
            mBrushMenuInfo = null
        }

        if (null != mTipPopup) {
            if (mTipPopup!!.isShowing()) {
                mTipPopup!!.dismiss(false)
            }
            mTipPopup = null
        }
    }

    fun setBrushLayoutViewModel(brushLayoutViewModel: BrushLayoutViewModel?) {
        mBrushLayoutViewModel = brushLayoutViewModel
        // Expects a non-null view model whose menu view model provides a sub menu layout view
        // model; otherwise the !! throws.
        mSubMenuLayoutViewModel = brushLayoutViewModel?.menuViewModel?.getSubMenuLayoutViewModel()!!
    }

    fun setSettingsViewModel(settingsViewModel: BrushSettingsViewModel?) {
        mBrushSettingsViewModel = settingsViewModel
    }

    fun setMenuHideViewModel(menuHideViewModel: BrushMenuHideViewModel?) {
        mBrushMenuHideViewModel = menuHideViewModel
    }

    fun setColorViewVisibility(isOpened: Boolean) {
        // The flag is inverted: an open pen menu hides the color view. It also records
        // penViewMode, which isPenMenuOpen reads.
        mColorView?.setVisibility(if (isOpened) View.GONE else View.VISIBLE)
        if (null != mBrushLayoutViewModel) {
            mBrushLayoutViewModel!!.menuViewModel!!.penViewMode = isOpened
        }
    }

    /**
     * Returns false for null or for info equal to the current one, and true after storing it and
     * passing it to the sub menu view model; updateMenuInfo depends on this result.
     */
    open fun setMenuInfo(info: IBrushMenuInfo?): Boolean {
        val current = mBrushMenuInfo
        if (null == info || (null != current && info.isEquals(current))) {
            return false
        }
        Logger.d(TAG, "setMenuInfo. ")

        mBrushMenuInfo = info
        mSubMenuLayoutViewModel?.setBrushMenuInfo(mBrushMenuInfo);
        return true
    }

    fun setPenInfo(viewModelList: PenViewModelList?) {
        viewModelList?.penViewModelList?.apply {
            // Index i is mapped to the name at the same index in IPenViewModelFactory.NAME, so
            // every index must have a name that resolves to a pen view model.
            for (i in 0 until size) {
                val penViewModel = get(IPenViewModelFactory.NAME[i])
                mPenView?.setPenInfo(penViewModel!!.penClass, penViewModel.color)
            }
        }
    }

    fun getRecentPalette(): MutableList<SpenHSVColor>? {
        return mColorView?.getRecentColor()
    }

    fun setRecentPalette(list: List<SpenHSVColor>?) {
        mColorView?.setRecentColor(list)
    }

    /**
     * A null color is ignored.
     */
    fun addRecentColor(hsvColor: FloatArray?) {
        if (null == hsvColor) {
            return
        }
        mColorView?.addRecentColor(hsvColor)
    }

    /**
     * A null list leaves the palette unchanged.
     */
    fun updatePaletteList(list: List<Int>?) {
        if (null != list) {
            mColorView?.setPaletteList(list)
        }
    }

    /**
     * For a Smudge pen the position is built from the selected index. For example, page -1 clamps
     * to 0, selectedIndices[0] = 3 gives 0x300, and the position becomes 0x400300. Other pens use
     * the stored selected color.
     */
    private fun getSelectedColorModel(): IExtendedColor? {
        var info: IExtendedColor? = null;
        val penViewModel: IPenViewModel? = getSelectedPenViewModel();
        if (null != penViewModel && penViewModel.penName!!.startsWith("Smudge")) {
            val currentPage = mBrushLayoutViewModel!!.menuViewModel!!.getColorMenuViewModel()!!.currentPage
            // A negative page is treated as page 0.
            val pageIndex = if (currentPage < 0) 0 else currentPage
            val index = mBrushLayoutViewModel!!.menuViewModel!!.getColorMenuViewModel()!!.selectedIndices!![pageIndex] shl 8

            // Smudge pen: fixed light gray at the selected index of the current page
            info = ColorModel(0xFFE6E6E6.toInt(), index or 0x400000)
        } else {
            info = mBrushLayoutViewModel!!.menuViewModel!!.getColorMenuViewModel()!!.selectedColor
        }
        return info;
    }

    private fun getSelectedPenViewModel(): IPenViewModel? {
        return mBrushLayoutViewModel?.penViewModelList?.selectedViewModel
    }

    /**
     * Requires mColorView. Any palette above 0 is reset to 0 first; with a null color only that
     * reset happens.
     */
    fun selectNextRecentColor(hsvColor: FloatArray?) {
        if (mColorView!!.getPalette() > 0) {
            mColorView!!.setPalette(0)
        }
        if (null != hsvColor) {
            // 0x100000: recent color position type
            updateCurrentColorView(ColorModel(ColorCompat.HSVToColor(hsvColor), hsvColor, 0x100000), false)
            updateCurrentPenView()
        }
    }

    /**
     * Does nothing when no pen is selected.
     */
    fun updateCurrentPenView() {
        val info: IPenViewModel? = getSelectedPenViewModel()
        if (null != info) {
            updateCurrentPenView(info)
        }
    }

    /**
     * Writes the color into the selected pen view model before refreshing; with no selected pen
     * the color is dropped.
     */
    fun updateCurrentPenView(color: Int) {
        val info: IPenViewModel? = getSelectedPenViewModel()
        if (null != info) {
            info.setColor(color)
            updateCurrentPenView(info)
        }
    }

    /**
     * Does nothing when no selected color can be resolved.
     */
    fun updateCurrentColorView(needAnim: Boolean) {
        val info: IExtendedColor? = getSelectedColorModel();
        if (null != info) {
            updateCurrentColorView(info, needAnim)
        }
    }

    /**
     * Converts a stored position into one for the color view. For example, 0x400300 masks to
     * 0x400000 and resolves through getUiInfo(1, 3); 0x100005 becomes 0x100000; any other position
     * passes through unchanged.
     */
    private fun updateCurrentColorView(info: IExtendedColor, needAnim: Boolean) {
        val position: Int = info.position
        val hsv = info.HSV
        // 0x400000 is resolved through the color view, any 0x100000 type collapses to 0x100000
        val newPostion: Int = if ((position and 0xFFFFF.inv()) == 0x400000) {
            // The 0x400000 type is resolved with the selected index carried in bits 8 and up,
            // which is the current page's index.
            mColorView?.getUiInfo(1, (position and 0xFFFFF) shr 8)!!
        } else if ((position and 0xFFFFF.inv()) == 0x100000) {
            0x100000
        } else {
            position
        }
        Logger.d(TAG, "updateCurrentColorView. " + Integer.toHexString(ColorCompat.HSVToColor(hsv)) + ", " + Integer.toHexString(newPostion))
        mColorView?.setColor(newPostion, hsv, needAnim)
    }

    /**
     * True only when both view models exist and penViewMode is set, which
     * setColorViewVisibility(true) does.
     */
    fun isPenMenuOpen(): Boolean {
        if (null != mBrushLayoutViewModel
            && null != mBrushLayoutViewModel!!.menuViewModel
            && mBrushLayoutViewModel!!.menuViewModel!!.penViewMode) {
            return true;
        }
        return false;
    }

    /**
     * Pushes the pen class and color, then recomputes the popup alignment the same way a pen click
     * does.
     */
    fun updateCurrentPenView(penViewModel: IPenViewModel) {
        Logger.d(TAG, "updateCurrentPenView. " + penViewModel.penName + ", " + Integer.toHexString(penViewModel.color) + " " + mPenView?.selectedPenPosition)
        mPenView?.setPenInfo(penViewModel.penClass, penViewModel.color)
        mBrushLayoutViewModel?.menuViewModel!!.setPenPopupAlign(mPenView?.penCount!!, mPenView?.selectedPenPosition!!)
    }

    /**
     * Layout rects are recomputed only when setMenuInfo accepts new info, so repeating equal info
     * costs nothing.
     */
    fun updateMenuInfo(info: IBrushMenuInfo?, view: View) {
        if (setMenuInfo(info)) {
            Logger.d(TAG, "updateMenuInfo.")

            mSubMenuLayoutViewModel?.setLayoutRect(view.findViewById(R.id.brush_sub_menu_container))

            // The status bar height is taken from the color view's context and passed to both rect
            // updates below.
            var statusBarHeight = CommonUtil.getStatusBarHeight(mColorView?.context);
            // The pen view is cast to View to get its id, and the menu info must provide a pen
            // rect and a color rect.
            mBrushMenuHideViewModel?.setLayoutRect((mPenView as View?)!!.id, mBrushMenuInfo?.getPenRect()!!, statusBarHeight)
            mBrushMenuHideViewModel?.setLayoutRect(mColorView?.id!!, mBrushMenuInfo?.getColorRect()!!, statusBarHeight)
        }
    }

}
