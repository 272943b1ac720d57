/*
 * Hosts an extended pen color panel that combines a swipeable palette, a row of recent colors and
 * three action buttons (picker, eyedropper and settings). Construction inflates the layout, wires
 * the buttons, attaches a SpenExtendedPaletteControl to the palette and recent views, and then
 * registers an internal color listener with the base layout. Each color change, palette update or
 * explicit setColor call goes through decidePickerSelected or the internal listener to keep the
 * picker button's selected state in step with where the current color came from. Button clicks are
 * passed on as type codes to the action listener.
 */
package com.samsung.android.sdk.pen.setting.colorpalette

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilText
import com.samsung.android.spen.R

class SpenExtendedColorLayout(context: Context, recentList: List<SpenHSVColor>?, isSupportEyedropper: Boolean)
    : SpenColorBaseLayout(context, false) {

    private var mActionButtonListener: OnActionButtonListener? = null
    private var mColorChangedListener: OnColorChangedListener? = null
    private lateinit var mPaletteView: SpenPaletteViewV3
    private lateinit var mRecentView: SpenPaletteViewV3
    private lateinit var mPaletteControl: SpenExtendedPaletteControl
    private lateinit var mPickerBtn: SpenRectColorView
    private lateinit var mEyedropperBtn: ImageView
    private lateinit var mSettingBtn: SpenRectColorView
    /**
     * Declared above the init block so it is already set when construct calls initButton, which
     * reads it.
     */
    private val mIsSupportEyedropper: Boolean = isSupportEyedropper

    /**
     * Forwards each change to the external listener first and then selects the picker only when
     * the change's from-type is 4; every other source deselects it.
     */
    private val mInnerColorChangedListener: OnColorChangedListener = object : OnColorChangedListener {
        override fun onColorChanged(info: Int, hsvColor: FloatArray, opacity: Int) {
            Log.w(TAG, String.format("onColorChanged() info=%d, hsvColor[%f, %f, %f]", info, hsvColor[0], hsvColor[1], hsvColor[2]))
            mColorChangedListener?.onColorChanged(info, hsvColor, opacity)
            updatePickerSelected(SpenPaletteDefine.getFromType(info) == 4)
        }
    }

    /**
     * The views and palette control must exist before the listener is attached, because the
     * listener touches mPickerBtn through updatePickerSelected.
     */
    init {
        construct(context, recentList, R.layout.setting_pen_color_layout_v70)
        // Uses the base implementation directly, since this class's override only stores the
        // external listener, which the inner one then calls.
        super.setOnColorChangedListener(mInnerColorChangedListener)
    }

    private fun construct(context: Context, recentColor: List<SpenHSVColor>?, layoutId: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(layoutId, this, true)
        initButton()
        initPalette(context)
        // A null or empty recent list leaves the recent view as the layout inflated it.
        if (!recentColor.isNullOrEmpty()) {
            setRecentColor(recentColor)
        }
    }

    private fun initButton() {
        SpenSettingUtilText.setTypeFace(context, SpenSettingUtilText.FontName.REGULAR, findViewById<TextView>(R.id.color_title))
        mPickerBtn = findViewById(R.id.picker_icon)
        // This one dimension serves as the corner radius for both the picker and settings chips.
        val chipMarginEndPosition = context.resources.getDimensionPixelOffset(R.dimen.setting_color_rect_chip_unselected_margin_end)
        mPickerBtn.setColorRes(R.drawable.color_rect_picker_icon)
        mPickerBtn.setSelectedMargin(0, 0, 0, 0)
        mPickerBtn.setUnselectedMargin(0, 0, 0, 0)
        mPickerBtn.setRadius(chipMarginEndPosition, chipMarginEndPosition.toFloat(), chipMarginEndPosition.toFloat(), chipMarginEndPosition.toFloat(), chipMarginEndPosition.toFloat())
        mPickerBtn.setOnClickListener { notifyButtonClick(1) }
        mSettingBtn = findViewById(R.id.setting_icon)
        mSettingBtn.setColorRes(R.drawable.color_rect_setting_icon_all_round)
        mSettingBtn.setSelectedMargin(0, 0, 0, 0)
        mSettingBtn.setUnselectedMargin(0, 0, 0, 0)
        mSettingBtn.setRadius(chipMarginEndPosition.toFloat(), chipMarginEndPosition.toFloat(), chipMarginEndPosition.toFloat(), chipMarginEndPosition.toFloat())
        mSettingBtn.setOnClickListener { notifyButtonClick(3) }
        val color = SpenSettingUtil.getColor(context, R.color.setting_content_text_color)
        mEyedropperBtn = findViewById(R.id.eyedropper_icon)
        mEyedropperBtn.setImageResource(R.drawable.ic_spoid)
        mEyedropperBtn.setColorFilter(color)
        mEyedropperBtn.let {
            // Without eyedropper support the icon is removed from layout with View.GONE and never
            // gets a click listener.
            if (mIsSupportEyedropper) it.setOnClickListener { notifyButtonClick(2) }
            else it.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.recent_icon).setColorFilter(color)
    }

    private fun initPalette(context: Context) {
        mPaletteView = findViewById(R.id.pen_palette_view)
        mRecentView = findViewById(R.id.pen_recent_view)
        mPaletteControl = SpenExtendedPaletteControl(
                context, true, false, 7)
        // If the views are rejected, the control is never handed to the base layout with
        // setPaletteControl.
        if (!mPaletteControl.setPaletteView(mPaletteView, mRecentView)) {
            return
        }
        setPaletteControl(mPaletteControl)
    }

    // Button types: 1 = picker, 2 = eyedropper, 3 = settings
    private fun notifyButtonClick(type: Int) {
        mActionButtonListener?.onButtonClick(type)
    }

    /**
     * Chooses by from-type, for example: type 4 gives true, type 1 gives false, type 2 gives false
     * only when its palette ID is in the current palette list, and any other case gives true.
     */
    private fun decidePickerSelected(uiInfo: Int): Boolean {
        val type = SpenPaletteDefine.getFromType(uiInfo)
        if (type == 4) {
            return true
        }
        if (type == 1) {
            return false
        }
        if (type == 2) {
            val paletteId = SpenPaletteDefine.getPaletteID(uiInfo)
            if (containsPalette(paletteId)) {
                return false
            }
        }
        return true
    }

    private fun updatePickerSelected(selected: Boolean) {
        Log.i(TAG, "updatePickerSelected() selected=" + mPickerBtn.isSelected + " -> " + selected)
        // Skips the write when the state already matches, so the log records each requested
        // transition even if nothing changes.
        if (mPickerBtn.isSelected == selected) {
            return
        }
        mPickerBtn.isSelected = selected
    }

    override fun setPaletteList(palettes: List<Int>): Boolean {
        if (!super.setPaletteList(palettes)) {
            return false
        }

        // A uiInfo of -1 leaves the picker state alone, and the call still reports success.
        val uiInfo = this.uiInfo
        if (uiInfo == -1) {
            return true
        }
        // Re-evaluated because a new palette list can add or remove the palette that a type-2
        // color came from.
        updatePickerSelected(decidePickerSelected(uiInfo))
        return true
    }

    override fun setColor(uiInfo: Int, color: FloatArray) {
        super.setColor(uiInfo, color)
        updatePickerSelected(decidePickerSelected(uiInfo))
    }

    /**
     * The stored listener is reached only through mInnerColorChangedListener, so callers still get
     * the picker update before or after their own handling.
     */
    override fun setOnColorChangedListener(listener: OnColorChangedListener?) {
        mColorChangedListener = listener
    }

    override fun setOnActionButtonListener(listener: OnActionButtonListener?) {
        mActionButtonListener = listener
    }

    /**
     * Closes the two palette views and the control before the base layout.
     */
    override fun close() {
        mPaletteView.close()
        mRecentView.close()
        mPaletteControl.close()
        super.close()
    }

    companion object {
        private const val TAG = "SpenExtendedColorLayout"
    }
}
