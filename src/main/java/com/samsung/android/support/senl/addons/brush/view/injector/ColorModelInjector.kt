/*
 * Builds the palette list from palette indexes stored in preferences as colon-separated text, and
 * has SpenColorPaletteUtil fill in each palette's colours. When nothing usable was stored, it
 * falls back to the default index list. paletteDatum exposes that same mutable list, so callers
 * read and change it directly. getColorName looks up a single palette separately and returns its
 * stored name only when the colour at the given position matches; otherwise it returns the
 * custom-colour string.
 */
package com.samsung.android.support.senl.addons.brush.view.injector

import android.content.Context

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData
import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteUtil
import com.samsung.android.support.senl.addons.R
import com.samsung.android.support.senl.addons.base.utils.Logger
import com.samsung.android.support.senl.addons.base.utils.PreferenceUtils
import com.samsung.android.support.senl.addons.brush.model.color.IColorModelInjector
import com.samsung.android.support.senl.addons.brush.model.color.IColorPaletteModel

open class ColorModelInjector(context: Context?) : IColorModelInjector {

    private val mDefaultColorPalletList: MutableList<SpenColorPaletteData> = mutableListOf()
    private val mCustomColor: String = context!!.resources.getString(R.string.brush_menu_custom_color)
    private val mColorSettingUtil: SpenColorPaletteUtil = SpenColorPaletteUtil(context!!)

    init {
        // The !! throws if the preference lookup returns null. The stored text "3:7:" splits into
        // "3", "7" and "", and the empty piece is skipped. A non-numeric piece makes toInt throw
        // NumberFormatException.
        val str = PreferenceUtils.getString(BRUSH_V6, COLOR_SETTINGS, "")!!

        if (str.isNotEmpty()) {
            for (key in str.split(":".toRegex())) {
                if (key == "") {
                    continue
                }

                val d = SpenColorPaletteData()
                d.index = key.toInt()
                mDefaultColorPalletList.add(d)
            }
        }

        // The fill runs even on an empty list; only if the list is still empty afterwards are the
        // default indexes added and filled.
        mColorSettingUtil.getColorTables(this.mDefaultColorPalletList)
        if (mDefaultColorPalletList.isEmpty()) {
            loadDefault(mDefaultColorPalletList)
            mColorSettingUtil.getColorTables(this.mDefaultColorPalletList)
        }
        Logger.d(TAG, "loadData")
    }

    /**
     * Appends to the list without clearing it first.
     */
    private fun loadDefault(list: MutableList<SpenColorPaletteData>) {
        IColorPaletteModel.INFO_DEFAULT_LIST
            .forEach {
                val colorPalletData = SpenColorPaletteData()
                colorPalletData.index = it
                list.add(colorPalletData)
            }
    }

    override val paletteDatum: MutableList<SpenColorPaletteData>
        get() = mDefaultColorPalletList

    /**
     * page selects a palette and index a position in it; if values[index] of that palette equals
     * color, names[index] is returned, and an out-of-range index or a different colour gives the
     * custom-colour string.
     */
    override fun getColorName(color: Int, page: Int, index: Int): String? {

        val list = ArrayList<SpenColorPaletteData>()
        val tableData = SpenColorPaletteData()
        tableData.index = page
        list.add(tableData)

        mColorSettingUtil.getColorTables(list)
        val value = if (list.isNotEmpty() && (list[0].values.size > index && list[0].values[index] == color)) {
            list[0].names[index]
        } else {
            mCustomColor
        }

        return value
    }

    /**
     * Unlike init, the defaults added here when the fill leaves the list empty are not filled with
     * colours.
     */
    override fun getColorTables(tables: MutableList<SpenColorPaletteData>?) {
        tables?.run {
            mColorSettingUtil.getColorTables(this)
            if (this.isEmpty()) {
                loadDefault(this as MutableList<SpenColorPaletteData>)
            }
        }
    }

    companion object {
        private const val BRUSH_V6 = "_brush_v6"
        private const val COLOR_SETTINGS = "COLOR_SETTINGS"
        private val TAG: String = Logger.createBrushTag(ColorModelInjector::class.java.simpleName)
    }
}
