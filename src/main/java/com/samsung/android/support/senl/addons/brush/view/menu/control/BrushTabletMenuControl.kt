/*
 * Tablet variant of the brush menu control. It lets the menu move and keeps the pen and color
 * alignments across sessions in preferences. It also shows a one-time smart tip next to the pen
 * view. The alignments are read when the layout info is built and written back each time the base
 * class accepts a menu info. The tip flow runs from setSmartTipPopup to either show or update, and
 * showing the tip sets the preference flag that blocks later shows.
 */
package com.samsung.android.support.senl.addons.brush.view.menu.control

import android.content.res.Resources
import android.view.View

import com.samsung.android.sdk.pen.setting.SpenBrushLayoutInfo
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.PlatformUtil
import com.samsung.android.support.senl.addons.base.utils.PreferenceUtils
import com.samsung.android.support.senl.addons.brush.viewmodel.menu.IBrushMenuInfo
import com.samsung.android.support.senl.cm.base.framework.widget.TipPopupWidgetWrapper

// Brush menu control for tablets
class BrushTabletMenuControl(prev: BrushMenuControl?) : BrushMenuControl(prev) {

    override fun disableSmartTipPopup() {
        // Writing 1 here makes showSmartTipForPenView return early from then on, because it only
        // proceeds when the flag reads 0.
        PlatformUtil.setSmartTipsPreference("BrushMenuSmartTip", 1)
    }

    override val brushLayoutInfo: SpenBrushLayoutInfo get() {
        val info = SpenBrushLayoutInfo()
        info.setStyle(2)
        info.penViewType = 2
        info.moveable = true
        info.isOpened = false

        info.penWidthRatio = 0.575f
        info.penHeightRatio = 0.1425f
        info.penAlign = loadPenMenuPosition()

        info.colorWidthRatio = 0.395f
        info.colorHeightRatio = 0.1425f
        info.colorAlign = loadColorMenuPosition()

        info.spaceRatio = 0.0f
        return info
    }

    override fun setMenuInfo(menuInfo: IBrushMenuInfo?): Boolean {
        // A null info returns false without reaching the base class, so nothing is saved.
        menuInfo ?: return false

        val result = super.setMenuInfo(menuInfo)
        if (result) {
            // Persist the positions only when the menu info was applied
            saveMenuPosition()
        }
        return result
    }

    override fun setSmartTipPopup() {
        (mPenView as View).post {
            if (mPenView == null) {
                return@post
            }
            if (mTipPopup?.isShowing == true) {
                updateSmartTipForPenView()
                return@post
            }
            showSmartTipForPenView()
        }
    }

    fun showSmartTipForPenView() {
        val settingKeyValue = PlatformUtil.getSmartTipsPreference("BrushMenuSmartTip", 0)
        if (settingKeyValue != 0) {
            return
        }
        val resources: Resources = (mPenView as View).resources
        try {
            mTipPopup = TipPopupWidgetWrapper(mPenView as View)
            mTipPopup!!.setMessage(resources.getString(R.string.brush_menu_smart_tip))
            mTipPopup!!.setMessageTextColor(
                resources.getColor(R.color.brush_smart_tip_text, null)
            )
            mTipPopup!!.setBackgroundColor(
                resources.getColor(R.color.brush_smart_tip_background, null)
            )
            mTipPopup!!.setExpanded(true)
            updateSmartTipForPenView()
            mTipPopup!!.show(-1)
            // Sets the flag only after show returns, so a NoClassDefFoundError thrown earlier
            // leaves the tip eligible for a later attempt.
            disableSmartTipPopup()
        } catch (e: NoClassDefFoundError) {
            // The tip popup widget classes may be missing at runtime
        }
    }

    fun updateSmartTipForPenView() {
        val resources: Resources = (mPenView as View).resources

        val location = IntArray(2)
        (mPenView as View).getLocationInWindow(location)

        // Targets the horizontal middle of the pen rect, just below its bottom. For example, a
        // window location of (100, 50), a 400×200 rect and a 16 px margin give (300, 266). Without
        // menu info, both offsets are 0, margin included.
        val x = location[0] + if (mBrushMenuInfo != null) mBrushMenuInfo!!.getPenRect().width() / 2 else 0
        val y = location[1] + if (mBrushMenuInfo != null) mBrushMenuInfo!!.getPenRect().height() + resources.getDimensionPixelSize(R.dimen.brush_smart_tip_top_margin) else 0
        mTipPopup!!.setTargetPosition(x, y)
        mTipPopup!!.update()
    }

    private fun saveMenuPosition() {
        // Assumes mBrushMenuInfo is set; it is called only after the base setMenuInfo returned
        // true.
        PreferenceUtils.putInt(BRUSH_V6, COLOR_MENU_POSITION, mBrushMenuInfo!!.getColorAlign())
        PreferenceUtils.putInt(BRUSH_V6, PEN_MENU_POSITION, mBrushMenuInfo!!.getPenAlign())
    }

    private fun loadColorMenuPosition(): Int {
        return PreferenceUtils.getInt(BRUSH_V6, COLOR_MENU_POSITION, 3)
    }

    private fun loadPenMenuPosition(): Int {
        return PreferenceUtils.getInt(BRUSH_V6, PEN_MENU_POSITION, 3)
    }

    companion object {
        private const val BRUSH_V6 = "_brush_v6"
        private const val COLOR_MENU_POSITION = "COLOR_MENU_POSITION"
        private const val PEN_MENU_POSITION = "PEN_MENU_POSITION"
    }
}
