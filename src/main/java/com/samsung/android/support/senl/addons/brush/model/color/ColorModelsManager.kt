/*
 * Keeps the brush color state: a main color, a selected-color copy, palette models, a recent-color
 * model, and the color picker's own recent list and view mode. At construction the palettes and
 * the recent model are built from the injector and ColorInfoManager, and each reports taps through
 * one shared selection listener, which moves the selected page and pushes the color into the main
 * color via updateColorAndPosition. Positions carry a kind in the bits above 0xfffff, and
 * findMatchedColor uses that kind to choose whether palettes or the recent model are searched.
 * Changes are announced through notifyChanged with codes 201, 202 and 203. close detaches the
 * listeners and nulls the lists, so it has to be the last call.
 */
package com.samsung.android.support.senl.addons.brush.model.color

import com.samsung.android.sdk.pen.setting.color.SpenColorPaletteData
import com.samsung.android.support.senl.addons.base.model.color.ColorModel
import com.samsung.android.support.senl.addons.base.model.color.IExtendedColor
import com.samsung.android.support.senl.addons.base.model.common.AbsBaseModel
import com.samsung.android.support.senl.addons.base.model.setting.SettingsModel
import com.samsung.android.support.senl.addons.base.utils.Logger

open class ColorModelsManager(
    injector: IColorModelInjector,
    settingsModel: SettingsModel?
) : AbsBaseModel(), IGradationColorModel {
    /**
     * Set only by changeMainColorModel, setMainColorModel and close; updateColorAndPosition
     * changes the held object in place instead of replacing it.
     */
    var mainColor: IExtendedColor? = null
        private set
    /**
     * Copy of the main color's HSV and position; close nulls it, after which setSelectedColor and
     * changeSelectedPalette do nothing.
     */
    private var mSelectedColor: ColorModel? =
        ColorModel(-1644826, -1048576)
    private var mPickerColor: IExtendedColor? = null
    private var mSettingsModel: SettingsModel? = null
    private var mColorModelInjector: IColorModelInjector? = null
    private var mRecent: ColorRecentModel? = null
    private var mPalettes: MutableList<ColorPaletteModel>? = ArrayList()
    private var mEnabledIndexList: MutableList<Int>? = ArrayList()
    private var mColorPickerRecent: MutableList<FloatArray> = ArrayList()
    private var mActivatedPage = 1
    /**
     * Page of the model holding the current selection: a palette index from 0, or -1 for the
     * recent model; the start value -2 matches no model.
     */
    private var mSelectedPage = -2
    private var mColorPickerViewMode = 1
    private var mMainColorIsSelected = false
    private var mIsSetByGradation = false
    private val mColorPaletteTableSize: Int
    private var mSelectableMaxPalette = 0
    private val mSelectedPalette: MutableList<Int> = ArrayList()
    /**
     * Declared before the init block so it is already set when createModels and createRecentModel
     * attach it, because property initializers and init blocks run in source order.
     */
    private val mSelectedListener: ColorPaletteModel.OnSelectedListener =
        object : ColorPaletteModel.OnSelectedListener {
            override fun onSelected(page: Int, position: Int, color: IExtendedColor?) {
                // Switching pages first clears the old page's selection so only one model shows
                // one; a null color still records the new page.
                if (mSelectedPage != page) {
                    releaseSelectedPage()
                    mSelectedPage = page
                }
                if (color != null) {
                    updateColorAndPosition(color, position)
                }
            }
        }

    init {
        mSettingsModel = settingsModel
        mColorModelInjector = injector
        createModels(injector.paletteDatum)
        createRecentModel(injector)
        mColorPickerViewMode = ColorInfoManager.instance.loadViewMode()
        mColorPickerRecent =
            ColorInfoManager.instance.loadColorPickerRecentColor() as MutableList<FloatArray>
        mColorPaletteTableSize = 21
        mSelectableMaxPalette = 4
    }

    /**
     * Skips the write when the settings mode is 5; mSettingsModel must be non-null, so this cannot
     * run after close.
     */
    private fun setSelectedColor(hsv: FloatArray, position: Int) {
        setSelectedColor(hsv, position, mSettingsModel!!.currentMode != 5)
    }

    open fun setSelectedColor(hsv: FloatArray, position: Int, isSetColor: Boolean) {
        // Arrays of any other length are ignored and the copy keeps its previous value.
        if (mSelectedColor != null && isSetColor && hsv.size == 3) {
            mSelectedColor!!.setColor(hsv)
            mSelectedColor!!.setPosition(position)
        }
    }

    /**
     * Each table becomes a palette whose page is its list position i, while the table's own index
     * goes to mEnabledIndexList, so page i maps to mEnabledIndexList[i]. It appends, so callers
     * must clear the lists first, as updatePalette does.
     */
    private fun createModels(tables: List<SpenColorPaletteData?>?) {
        if (tables == null) {
            return
        }
        val size = tables.size
        for (i in 0 until size) {
            val model =
                ColorPaletteModel(i, tables[i]!!.values, tables[i]!!.names, 2, tables[i]!!.index)
            mPalettes!!.add(model)
            mEnabledIndexList!!.add(tables[i]!!.index)
            model.setSelectionListener(mSelectedListener)
        }
        // The chosen palette set starts equal to the enabled one.
        mSelectedPalette.addAll(mEnabledIndexList!!)
    }

    private fun createRecentModel(injector: IColorModelInjector) {
        // The arrays are sized here and filled by loadRecentColor; the recent model gets page -1,
        // the value releaseSelectedPage treats as the recent page.
        val size = ColorInfoManager.instance.loadRecentColorSize()
        val values = IntArray(size)
        val positions = IntArray(size)
        val hsvArr = Array(size) { FloatArray(3) }
        val isTransparent = arrayOfNulls<String>(size)
        ColorInfoManager.instance.loadRecentColor(
            injector,
            size,
            values,
            positions,
            hsvArr,
            isTransparent
        )
        mRecent = ColorRecentModel(
            -1,
            values,
            arrayOf<FloatArray?>(*hsvArr),
            isTransparent,
            positions,
            injector
        )
        mRecent!!.setSelectionListener(mSelectedListener)
    }

    private fun findMatchedColor(
        color: IExtendedColor,
        position: Int,
        isSkip: Boolean
    ): Boolean {
        var isFind = false
        // the bits above 0xfffff hold the kind of position
        if (position and 0xfffff.inv() == 4194304) {
            return isFind
        }
        // Palettes are tried in order and the search stops at the first one that accepts the
        // color.
        if (position and 0xfffff.inv() == 2097152) {
            var i = 0
            val size = mPalettes!!.size
            while (i < size) {
                if (mPalettes!![i].selectColorPosition(color, position, isSkip)) {
                    Logger.d(TAG, "find Matched Color in Palette")
                    isFind = true
                    break
                }
                i++
            }
        }
        // Reached only for recent-kind positions; the recent model always gets false for isSkip,
        // whatever the caller passed.
        if (!isFind && position and 0xfffff.inv() == 1048576) {
            isFind = mRecent?.selectColorPosition(color, position, false)!!
            if (isFind) {
                Logger.d(TAG, "find Matched Color in Recent")
            }
        }
        if (!isFind) {
            Logger.e(TAG, "not find Matched Color")
        }
        return isFind
    }

    private fun releasePalettes() {
        if (mPalettes != null) {
            val size = mPalettes!!.size
            for (i in 0 until size) {
                mPalettes!![i].setSelectionListener(null)
            }
        }
    }

    /**
     * At most one model is cleared: the palette at mSelectedPage, or the recent model for -1; -2
     * or an out-of-range page clears nothing.
     */
    private fun releaseSelectedPage() {
        if (mSelectedPage >= 0 && mSelectedPage < mPalettes!!.size) {
            mPalettes!![mSelectedPage].releaseSelectedColor()
        }
        if (mSelectedPage == -1 && mRecent != null) {
            mRecent!!.releaseSelectedColor()
        }
    }

    private fun setColorSelection(color: IExtendedColor) {
        releaseSelectedPage()
        // A color that no palette or recent entry claims is marked as set by gradation.
        val isSkip = !findMatchedColor(
            color, color.position, true
        )
        mIsSetByGradation = isSkip
        notifyChanged(201)
    }

    /**
     * Returns the first palette position other than 4194304; if every palette gives that, the
     * recent model's answer is returned as is.
     */
    private fun updatePosition(color: IExtendedColor): Int {
        val size = mPalettes!!.size
        for (i in 0 until size) {
            val position = mPalettes!![i].getColorPosition(color.color)
            if (position != 4194304) {
                return position
            }
        }
        return mRecent!!.getColorPosition(color.color)
    }

    fun addRecentColor(color: IExtendedColor) {
        mRecent?.push(color)
    }

    /**
     * Unlike setMainColorModel it neither searches the models nor notifies, and clearing
     * mMainColorIsSelected stops updatePalette from reselecting this color. colorModel must not be
     * null.
     */
    fun changeMainColorModel(colorModel: IExtendedColor?) {
        mainColor = colorModel
        mMainColorIsSelected = false
        setSelectedColor(colorModel!!.HSV, mainColor!!.position)
    }

    /**
     * Only stores the list; it takes effect when updatePalette rebuilds the palettes.
     */
    open fun changeSelectedPalette(list: MutableList<Int>) {
        if (mSelectedColor == null) {
            return
        }
        mSelectedPalette.clear()
        mSelectedPalette.addAll(list)
    }

    /**
     * Afterwards any member that uses mPalettes, mEnabledIndexList or mSettingsModel with !!
     * throws NullPointerException.
     */
    fun close() {
        mainColor = null
        mSelectedColor = null
        if (mSettingsModel != null) {
            mSettingsModel = null
        }
        if (mPalettes != null) {
            releasePalettes()
            mPalettes!!.clear()
            mPalettes = null
        }
        if (mRecent != null) {
            mRecent!!.setSelectionListener(null)
            mRecent = null
        }
        mEnabledIndexList!!.clear()
        mEnabledIndexList = null
    }

    open val activatedPage: Int
        get() = mActivatedPage

    val colorGradationPosition: Int
        get() {
            // Page 0 is clamped to the first enabled index. Example: page 2 with mEnabledIndexList
            // [3, 7] gives 7 shl 8 = 0x700, then or 0x400000 = 0x400700; with no such entry the
            // result is bare 4194304.
            var index = mActivatedPage - 1
            index = if (index < 0) 0 else index
            var position = 4194304
            if (null != mEnabledIndexList
                && index < mEnabledIndexList!!.size
            ) {
                position = mEnabledIndexList!![index] shl 8 or 0x400000
            }
            return position
        }
    open val colorPalletSize: Int
        get() = mPalettes!!.size
    open val colorPickerColor: IExtendedColor?
        get() {
            // Falls back to the main color only while nothing is cached; once cached, later
            // main-color changes don't show here until setColorPickerColor.
            if (mPickerColor == null) {
                mPickerColor = mainColor
            }
            return mPickerColor
        }

    // newest color first
    open val colorPickerRecent: FloatArray?
        get() {
            // Flattened three floats per color. Example: stored [a, b] gives b0, b1, b2, a0, a1,
            // a2.
            val colors = FloatArray(mColorPickerRecent.size * 3)
            var index = 0
            for (i in mColorPickerRecent.indices.reversed()) {
                colors[index * 3] = mColorPickerRecent[i][0]
                colors[index * 3 + 1] = mColorPickerRecent[i][1]
                colors[index * 3 + 2] = mColorPickerRecent[i][2]
                index++
            }
            return colors
        }
    open val colorPickerRecentNum: Int
        get() = mColorPickerRecent.size
    open val colorPickerViewMode: Int
        get() = mColorPickerViewMode

    /**
     * Returns a zero-filled array when there is no main color.
     */
    override fun getHSVColor(): FloatArray {
        return if (mainColor == null) {
            FloatArray(3)
        } else {
            mainColor!!.HSV
        }
    }
    open val maxPaletteIndices: MutableList<Int>?
        get() {
            val list: MutableList<Int> =
                ArrayList()
            // Needs INFO_INDEX_ORDER_LIST to hold at least 21 entries.
            for (i in 0 until mColorPaletteTableSize) {
                list.add(IColorPaletteModel.INFO_INDEX_ORDER_LIST[i])
            }
            return list
        }
    open val maxPaletteSelectable: Int
        get() = mSelectableMaxPalette

    open fun getPalette(index: Int): ColorPaletteModel? {
        // index is a page, not a palette's own index; out of range throws.
        return mPalettes!![index]
    }
    open val recent: ColorRecentModel?
        get() = mRecent
    open val selectedColor: IExtendedColor?
        get() = mSelectedColor
    override fun getSelectedIndices(): MutableList<Int>? = mEnabledIndexList
    val selectedPage: Int
        get() = mSelectedPage
    open val selectedPalettes: MutableList<Int>?
        get() = mSelectedPalette

    /**
     * Pages cycle through 0 to the palette count. Example with 3 palettes: next from 3 gives 4,
     * which wraps to 0; prev from 0 gives -1, which wraps to 3.
     */
    open fun next() {
        mActivatedPage = mActivatedPage + 1
        if (mPalettes != null && mActivatedPage > mPalettes!!.size) {
            mActivatedPage = 0
        }
    }

    open fun prev() {
        mActivatedPage = mActivatedPage - 1
        if (mPalettes != null && mActivatedPage < 0) {
            mActivatedPage = mPalettes!!.size
        }
    }

    open fun saveColorPickerRecentColor(hsvColor: FloatArray) {
        // Float.compareTo is used, so NaN matches NaN and 0.0 does not match -0.0; dropping the
        // first match moves a repeated color to the end instead of storing it twice.
        for (i in mColorPickerRecent.indices) {
            if (mColorPickerRecent[i][0].compareTo(hsvColor[0]) == 0
                && mColorPickerRecent[i][1].compareTo(hsvColor[1]) == 0
                && mColorPickerRecent[i][2].compareTo(hsvColor[2]) == 0
            ) {
                mColorPickerRecent.remove(mColorPickerRecent[i])
                break
            }
        }
        mColorPickerRecent.add(hsvColor)
        // Keeps at most 6 entries, dropping the oldest at index 0; hsvColor is stored by
        // reference.
        if (mColorPickerRecent.size > 6) {
            mColorPickerRecent.removeAt(0)
        }
        ColorInfoManager.instance.saveColorPickerRecentColor(mColorPickerRecent)
    }

    /**
     * Pages are 1-based over mEnabledIndexList; an id that is not enabled gives page 0.
     */
    open fun setActivatedPage(id: Int) {
        if (mEnabledIndexList != null) {
            for (i in mEnabledIndexList!!.indices) {
                if (mEnabledIndexList!![i] == id) {
                    mActivatedPage = i + 1
                    return
                }
            }
            mActivatedPage = 0
        }
    }

    fun setColorPickerColor(color: IExtendedColor?) {
        mPickerColor = color
        notifyChanged(203)
    }

    open fun setColorPickerViewMode(viewMode: Int) {
        mColorPickerViewMode = viewMode
        ColorInfoManager.instance.saveViewMode(mColorPickerViewMode)
    }

    fun setMainColorModel(colorModel: IExtendedColor?) {
        mainColor = colorModel
        mMainColorIsSelected = true
        if (mainColor == null) {
            return
        }
        releaseSelectedPage()
        // A position of -1048576 is replaced by the one found by scanning the models before
        // matching.
        if (mainColor!!.position == -1048576) {
            mainColor!!.setPosition(updatePosition(mainColor!!))
        }
        mIsSetByGradation = !findMatchedColor(
            mainColor!!, mainColor!!.position, true
        )
        // An unmatched color keeps a 0x400000-kind position, but any other kind is reset to bare
        // 4194304.
        if (mIsSetByGradation && mainColor!!.position and 0xfffff.inv() != 4194304) {
            mainColor!!.setPosition(4194304)
        }
        setSelectedColor(mainColor!!.HSV, mainColor!!.position)
        notifyChanged(202)
    }

    /**
     * An identical color and position only re-sends 201 and skips the search; here the search
     * passes isSkip false, unlike setColorSelection and setMainColorModel.
     */
    open fun updateColorAndPosition(color: IExtendedColor, position: Int) {
        if (mainColor != null) {
            if (mainColor!!.isRgbSame(color) && mainColor!!.position == position) {
                notifyChanged(201)
                return
            }
            mainColor!!.setColor(color)
            mainColor!!.setPosition(position)
            setSelectedColor(mainColor!!.HSV, mainColor!!.position)
            mIsSetByGradation = !findMatchedColor(color, position, false)
        }
        notifyChanged(201)
    }

    override fun updatePalette() {
        val list: MutableList<SpenColorPaletteData> =
            ArrayList()
        // Only the index is set on each data object; the same list goes to the injector's
        // getColorTables and then to createModels.
        for (i in mSelectedPalette.indices) {
            val data = SpenColorPaletteData()
            data.index = mSelectedPalette[i]
            list.add(data)
        }
        ColorInfoManager.instance.saveColorPalettes(mSelectedPalette)
        mColorModelInjector!!.getColorTables(list)
        releasePalettes()
        mPalettes!!.clear()
        mEnabledIndexList!!.clear()
        // Cleared because createModels re-adds the new enabled indices to it.
        mSelectedPalette.clear()
        createModels(list)
        // Reselects only a color that was set through setMainColorModel.
        if (mainColor != null && mMainColorIsSelected) {
            setColorSelection(mainColor!!)
        }
    }

    open fun updateSelectPosition(color: IExtendedColor) {
        // Only recent-kind positions (0x100000 above 0xfffff) are passed on.
        if (mRecent != null
            && color.position and 0xfffff.inv() == 1048576
        ) {
            mRecent!!.updateSelectPosition(color)
        }
    }

    companion object {
        private val TAG = Logger.createBrushTag("ColorModelsManager")
    }
}
