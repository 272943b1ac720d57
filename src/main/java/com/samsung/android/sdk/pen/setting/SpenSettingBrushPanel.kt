package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.samsung.android.sdk.pen.setting.colorpalette.SpenExtendedColorLayout
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor
import com.samsung.android.sdk.pen.setting.colorpalette.SpenPaletteSetting
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushAttrSetting
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushAttrSettingLayout
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenLayoutInterface
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushPenListLayout
import com.samsung.android.sdk.pen.setting.drawing.SpenBrushUIPolicy
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.spen.R

/**
 * Brush setting tool layout. This tool layout provide pen setting, attributes setting, and color setting layouts.
 */
class SpenSettingBrushPanel: LinearLayout {
    private var mPenLayout: SpenBrushPenLayoutInterface? = null
    private var mAttrLayout: SpenBrushAttrSettingLayout? = null
    private var mColorLayout: SpenExtendedColorLayout? = null

    /**
     * Constructs an instance of `SpenSettingBrushPanel`.
     *
     * @param context     The application context
     * @param paletteList The list of palette color
     * @param recentList  The list of recent color
     */
    constructor(context: Context, paletteList: List<Int>, recentList: List<SpenHSVColor>?) : super(context) {
        // The pen names come from SpenBrushUIPolicy rather than from the caller.
        val penList = SpenBrushUIPolicy.getPenNameList(context)
        construct(context, penList, paletteList, recentList)
    }

    /**
     * Constructs an instance of `SpenSettingBrushPanel`.
     *
     * @param context     The application context
     * @param penNames    The list of pen name
     * @param paletteList The list of palette color
     * @param recentList  The list of recent color
     */
    constructor(context: Context, penNames: List<String>, paletteList: List<Int>, recentList: List<SpenHSVColor>?) : super(context) {
        construct(context, penNames, paletteList, recentList)
    }

    private fun construct(context: Context, penList: List<String>, paletteList: List<Int>, recentList: List<SpenHSVColor>?) {
        // Children stack top to bottom: pen list, divider, attribute layout, color layout. The
        // addView order below sets this order.
        orientation = VERTICAL

        val res = context.resources
        mPenLayout = SpenBrushPenListLayout(context)
        // The !! cannot fail, since the field was assigned on the line above.
        mPenLayout!!.setPenLayoutRatio(0f, 0f)
        mPenLayout?.setPenList(penList)
        val layoutHeight= res.getDimensionPixelSize(R.dimen.drawing_brush_pen_panel_height)
        // LinearLayoutCompat.LayoutParams extends LinearLayout.LayoutParams, so this LinearLayout
        // accepts them. The pen list gets a fixed height from resources.
        val params: LinearLayout.LayoutParams =
            LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                layoutHeight
            )
        params.topMargin = res.getDimensionPixelSize(R.dimen.drawing_brush_pen_panel_margin_top)
        // The field is typed as the interface, so it is cast back to a View to add it.
        addView(
            mPenLayout as SpenBrushPenListLayout?,
            params
        )
        val divider = View(context)
        divider.setBackgroundColor(SpenSettingUtil.getColor(context, R.color.setting_handwriting_pen_divider))
        val dividerHeight =
            res.getDimensionPixelSize(R.dimen.setting_pen_layout_divider_height)
        addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight))

        mAttrLayout = SpenBrushAttrSettingLayout(context, true)
        val attrParams: LinearLayout.LayoutParams =
            LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        attrParams.gravity = Gravity.CENTER
        addView(mAttrLayout, attrParams)

        mColorLayout = SpenExtendedColorLayout(context, null, false)
        mColorLayout!!.setPaletteList(paletteList)
        // recentList may be null and is passed on as is.
        mColorLayout?.setRecentColor(recentList)
        val colorParams: LinearLayout.LayoutParams =
            LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        colorParams.gravity = Gravity.CENTER
        addView(mColorLayout, colorParams)
    }

    /**
     * Close setting tool layout.
     */
    fun close() {
        // Each child is closed and then dropped, so the getters return null afterwards. The child
        // views stay attached to this panel.
        mPenLayout?.close()
        mPenLayout = null
        mAttrLayout?.close()
        mAttrLayout = null
        mColorLayout?.close()
        mColorLayout = null
    }

    /**
     * Gets the attribute layout of the setting tool.
     *
     * @return The attribute layout
     */
    fun getAttrView(): SpenBrushAttrSetting? {
        return mAttrLayout
    }

    /**
     * Gets the color layout of the setting tool.
     *
     * @return The color layout
     */
    fun getColorView(): SpenPaletteSetting? {
        return mColorLayout
    }

    /**
     * Gets the pen layout of the setting tool.
     *
     * @return The pen layout
     */
    fun getPenView(): SpenBrushPenLayoutInterface? {
        return mPenLayout
    }

    companion object {
        private const val TAG = "SpenSettingBrushPanel"
    }
}
