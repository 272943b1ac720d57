/*
 * Builds a vertical pen settings panel from pen, size, color, optional pattern, opacity and width
 * sub-views, and keeps them in step with the current pen info held by a SpenSettingPenManager.
 * Each sub-view listener reads the current UI pen info from the manager, changes one field and
 * writes it back. Only when the manager accepts the change does it call updateView with a bitmask
 * naming which other views to refresh. updateView reads the info again, pushes it to the selected
 * views, and shows or hides the opacity, width and pattern rows for the current pen. Construction
 * order matters: the manager comes first, then the views, then the portrait layout that holds
 * them, and the pattern control is built last, only when needed.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.LinearLayout
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.color.SpenColorThemeUtil
import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener
import com.samsung.android.sdk.pen.setting.colorpalette.OnColorChangeListener
import com.samsung.android.sdk.pen.setting.colorpalette.SpenExtendedColorLayout
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenLayoutInterface
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenOpacityLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenOpacityLayoutInterface
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenSizeLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenSizeLayoutInterface
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenWidthLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenWidthLayoutInterface
import com.samsung.android.sdk.pen.setting.handwriting.SpenSettingPenManager
import com.samsung.android.sdk.pen.setting.patternpalette.SpenRectPatternLayout
import com.samsung.android.sdk.pen.setting.pencommon.PenInfoChangedListener
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilOpacity

class SpenSettingPenPanel : LinearLayout, SpenPenSetting, SpenPenSettingUI {
    /**
     * Owns the pen list and the current pen info that every change handler reads and writes back;
     * it is set first in construct.
     */
    private lateinit var mPenManager: SpenSettingPenManager

    private lateinit var mPenLayout: SpenPenLayout
    private lateinit var mSizeLayout: SpenPenSizeLayout
    private lateinit var mColorLayout: SpenExtendedColorLayout
    private lateinit var mOpacityLayout: SpenPenOpacityLayout
    private lateinit var mWidthLayout: SpenPenWidthLayout
    /**
     * Arranges the child views inside this panel and controls which attribute rows are visible.
     */
    private lateinit var mPortraitLayout: SpenPenSettingPortraitLayout

    private var mColorThemeUtil: SpenColorThemeUtil

    /**
     * Stays null when containsParticleSizePen reports false, so every use goes through a safe
     * call.
     */
    private var mPatternLayout: SpenRectPatternLayout? = null
    private var mPatternControl: SpenPatternControl? = null

    /**
     * Passed to the color layout, and checked by setCurrentColor before it accepts eyedropper
     * colors.
     */
    private var mIsSupportEyedropper: Boolean
    private var mRecentColorChangedListener: SpenRecentColorChangedListener? = null

    constructor(
        context: Context,
        paletteList: List<Int>,
        recentList: List<SpenHSVColor>,
        isSupportEyedropper: Boolean
    ) : super(context) {
        orientation = VERTICAL
        // Must be set before construct, because initView reads it when it creates the color
        // layout.
        mIsSupportEyedropper = isSupportEyedropper
        mColorThemeUtil = SpenColorThemeUtil(context)
        construct(context, paletteList, recentList, null)
    }

    private fun construct(
        context: Context,
        paletteList: List<Int>,
        recentList: List<SpenHSVColor>,
        customizedPenList: List<String>?
    ) {
        // Built before the views because initView fills the pen layout from the manager's pen name
        // list.
        mPenManager = SpenSettingPenManager(context, customizedPenList)
        // Decided once here: it controls whether the pattern view and the pattern control exist
        // for the panel's whole life.
        val isSupportPattern = mPenManager.containsParticleSizePen()
        val isSupportOpacity = mPenManager.containsAlphaChangeablePen()
        mPenManager.setEnableAlphaChange(isSupportOpacity)

        // Must run before initLayout, which attaches the views created here.
        initView(context, paletteList, recentList, isSupportPattern) // called settingLayout's constructor here.
        initLayout(context)

        if (isSupportPattern) {
            initPatternControl()
        }
    }

    @Suppress("SameParameterValue")
    private fun initView(
        context: Context,
        paletteList: List<Int>,
        recentList: List<SpenHSVColor>,
        makePatternView: Boolean
    ) {
        /* Size Management Part */
        mSizeLayout = SpenPenSizeLayout(context)
        mSizeLayout.setActionListener(object : SpenPenSizeLayoutInterface.ActionListener {
            override fun onSizeChanged(sizeLevel: Int, dpSize: Float) {
                Log.i(TAG, "SpenPenSizeLayout.onSizeChanged() level=$sizeLevel dpSize=$dpSize")
                // When the manager rejects the new size, nothing is refreshed. Only the pen
                // preview is redrawn, because the size view already shows its own value.
                if (!changeCurrentSize(sizeLevel, dpSize)) {
                    return
                }
                updateView(UPDATE_PEN, false)
            }
        })

        /* Pen Management Part */
        mPenLayout = SpenPenLayout(context, true)
        mPenLayout.setPenList(mPenManager.getPenNameList())
        mPenLayout.setActionListener(object : SpenPenLayoutInterface.OnActionListener {
            override fun onPenClicked(name: String?, isSelected: Boolean) {
                // Tapping the pen that is already selected is ignored.
                if (isSelected) {
                    return
                }
                Log.i(TAG, "SpenPenLayout.onPenChanged() name=$name")
                if (!changePen(name)) {
                    return
                }
                // A pen change refreshes every view, with animation, because the new pen may need
                // the opacity or width rows shown or hidden.
                updateView(UPDATE_ALL, true)
            }
        })

        /* Color Management Part */
        // Use SpenExtendedColorLayout to handle both color picker and eyedropper color views.
        mColorLayout = SpenExtendedColorLayout(context, null, mIsSupportEyedropper)
        mColorLayout.setPaletteList(paletteList)
        mColorLayout.setRecentColor(recentList)
        mColorLayout.setOnColorChangeListener(object : OnColorChangeListener {
            override fun onColorChanged(info: Int, hsvColor: FloatArray) {
                if (!changeCurrentColor(info, hsvColor)) {
                    return
                }
                // The color layout itself is left out of the mask because it is the source of the
                // change.
                updateView(UPDATE_SIZE or UPDATE_PEN or UPDATE_OPACITY, false)
            }
        })
        /* Pattern Management Part */
        if (makePatternView) {
            mPatternLayout = SpenRectPatternLayout(context)
        }

        /* Opacity Management Part */
        mOpacityLayout = SpenPenOpacityLayout(context)
        mOpacityLayout.setDataChangedListener(object : SpenPenOpacityLayoutInterface.OnDataChangedListener {
            override fun onAlphaChanged(alpha: Int) {
                Log.i(TAG, "onAlphaChanged() alpha=$alpha")
                if (!changeAlpha(alpha)) {
                    return
                }
                // The opacity view is not refreshed, since its own slider produced the value.
                updateView(UPDATE_SIZE or UPDATE_PEN, false)
            }
        })
        // While the opacity slider is dragged, the size view's thumb animation is switched on, and
        // it is switched off when the drag ends.
        mOpacityLayout.setSliderTrackListener(object : SpenPenOpacityLayout.OnSliderTrackListener {
            override fun onStartTrackingTouch() {
                mSizeLayout.setThumbScaleAnimation(true)
            }

            override fun onStopTrackingTouch() {
                mSizeLayout.setThumbScaleAnimation(false)
            }
        })

        /* Width Management Part */
        mWidthLayout = SpenPenWidthLayout(context)
        mWidthLayout.setDataChangedListener(object : SpenPenWidthLayoutInterface.OnDataChangedListener {
            override fun onPenWidthChanged(isFixed: Boolean) {
                Log.i(TAG, "onPenWidthChanged() isFixed=$isFixed")
                if (!changePenWidth(isFixed)) {
                    return
                }
                // Only the pen preview reflects fixed width, so only UPDATE_PEN is sent.
                updateView(UPDATE_PEN, false)
            }
        })
    }

    @Suppress("SameParameterValue")
    private fun changeAlpha(alpha: Int): Boolean {
        val uiPenInfo = mPenManager.getCurrentUIPenInfo() ?: return false
        // Replaces the alpha byte and keeps the RGB bits. Example: alpha 0x80 on color 0xFF112233
        // gives 0x80000000 or 0x00112233 = 0x80112233. Alpha bits above the low 8 are shifted out
        // of the Int.
        uiPenInfo.color = (alpha shl 24 and 0xFFFFFF.inv()) or (uiPenInfo.color and 0xFFFFFF)
        return mPenManager.setCurrentUIPenInfo(uiPenInfo)
    }

    @Suppress("SameParameterValue")
    private fun changePenWidth(isFixed: Boolean): Boolean {
        val uiPenInfo = mPenManager.getCurrentUIPenInfo() ?: return false
        // Like the other change helpers, it reports the manager's result so the caller can skip
        // the refresh when the change is rejected.
        uiPenInfo.isFixedWidth = isFixed
        return mPenManager.setCurrentUIPenInfo(uiPenInfo)
    }

    private fun changeCurrentSize(sizeLevel: Int, dpSize: Float): Boolean {
        val uiPenInfo = mPenManager.getCurrentUIPenInfo() ?: return false
        uiPenInfo.size = dpSize
        uiPenInfo.sizeLevel = sizeLevel
        return mPenManager.setCurrentUIPenInfo(uiPenInfo)
    }

    @Suppress("SameParameterValue")
    private fun changePen(name: String?): Boolean {
        // Returns the manager's answer unchanged, and the pen click handler relies on it to decide
        // whether to refresh.
        return mPenManager.setCurrentPen(name)
    }

    private fun changeCurrentColor(info: Int, color: FloatArray?): Boolean {
        // A null HSV array is rejected before anything is logged or changed.
        if (color == null) {
            return false
        }
        Log.i(TAG, "updateColor info=$info color[${color[0]}, ${color[1]}, ${color[2]}]")
        val uiPenInfo = mPenManager.getCurrentUIPenInfo() ?: return false
        uiPenInfo.colorUIInfo = info
        // The info's own HSV array is overwritten in place and then sent back with the info.
        val hsv = uiPenInfo.hsv
        hsv[0] = color[0]
        hsv[1] = color[1]
        hsv[2] = color[2]
        // The new RGB comes from the HSV values, while the pen's previous alpha is kept. Example:
        // old color 0x80FFFFFF with a new pure-red HSV gives 0x80FF0000.
        uiPenInfo.color = SpenSettingUtilOpacity.setCurrentAlpha(
            SpenSettingUtil.HSVToColor(
                hsv
            ), Color.alpha(uiPenInfo.color)
        )
        return mPenManager.setCurrentUIPenInfo(uiPenInfo)
    }

    private fun changeCurrentParticleSize(size: Float): Boolean {
        val uiPenInfo = mPenManager.getCurrentUIPenInfo() ?: return false
        // Pattern changes only touch the particle size; the pattern name is not stored here.
        uiPenInfo.particleSize = size
        return mPenManager.setCurrentUIPenInfo(uiPenInfo)
    }

    /**
     * Same as the first constructor, but passes a customized pen list to the manager instead of
     * null.
     */
    constructor(
        context: Context,
        paletteList: List<Int>,
        recentList: List<SpenHSVColor>,
        isSupportEyedropper: Boolean,
        customizedPenList: List<String>?
    ) : super(context) {
        orientation = VERTICAL
        mColorThemeUtil = SpenColorThemeUtil(context)
        mIsSupportEyedropper = isSupportEyedropper
        construct(context, paletteList, recentList, customizedPenList)
    }

    fun close() {
        Log.i(TAG, "close()")

        // Closes every sub-view, the manager and the theme helper, then drops the optional pattern
        // objects and the recent-color listener.
        mPenLayout.close()
        mSizeLayout.close()
        mColorLayout.close()
        mOpacityLayout.close()
        mWidthLayout.close()
        mPenManager.close()
        mColorThemeUtil.close()
        mPortraitLayout.close()
        mPatternLayout?.close()

        mPatternLayout = null

        mPatternControl?.close()
        // With the control null, later pattern calls in updateView become no-ops.
        mPatternControl = null

        mRecentColorChangedListener = null
    }

    private fun initLayout(context: Context) {
        mPortraitLayout = SpenPenSettingPortraitLayout(context)
        // The portrait layout places its content into this panel.
        mPortraitLayout.setContentView(this)
        // mPatternLayout may be null here when no pattern view was made.
        mPortraitLayout.attachChild(
            mSizeLayout,
            mPenLayout,
            mColorLayout,
            mPatternLayout,
            mOpacityLayout,
            mWidthLayout
        )
        mPortraitLayout.setViewMode(7)
        // All attribute rows and the pattern view start hidden. The first updateView call decides
        // their visibility for the current pen.
        mPortraitLayout.setAttributeVisibility(false, false, false)
        mPortraitLayout.setPatternViewVisibility(false)

        // Display metrics are only logged; they do not affect the layout.
        val display = context.resources.displayMetrics
        Log.i(TAG, "initView density = ${display.density}")
        Log.i(TAG, "initView densityDpi = ${display.densityDpi}")
        Log.i(TAG, "initView widthPixels = ${display.widthPixels}")
        Log.i(TAG, "initView heightPixels = ${display.heightPixels}")
    }

    private fun initPatternControl() {
        val patternControl = SpenPatternControl()
        mPatternControl = patternControl
        // The control drives the pattern view, and its listener writes the chosen particle size
        // into the current pen info.
        patternControl.setPatternLayout(mPatternLayout)
        mPatternControl?.setOnPatternChangedListener(object : SpenPatternControl.OnPatternChangeListener {
            override fun onPatternChanged(resName: String?, size: Float) {
                if (!changeCurrentParticleSize(size)) {
                    return
                }
                updateView(UPDATE_PEN, false)
            }
        })
    }

    override fun addRecentColor(colorGet: FloatArray) {
        // The listener is told only when the color layout reports that the color was actually
        // added, and it receives the layout's whole recent list.
        if (!mColorLayout.addRecentColor(colorGet)) {
            return
        }
        mRecentColorChangedListener?.onRecentColorChanged(mColorLayout.recentColor)
    }

    override fun getInfo(): SpenSettingUIPenInfo? {
        // Returns null when the manager has no current pen info.
        return mPenManager.getCurrentUIPenInfo()
    }

    override fun setInfo(info: SpenSettingUIPenInfo) {
        Log.i(TAG, "setInfo()")
        mPenManager.printInfo("SpenSettingPenLayout::setInfo()", info, false)
        // Rejected info leaves every view as it was; accepted info refreshes all views without
        // animation.
        if (!mPenManager.setCurrentUIPenInfo(info)) {
            return
        }
        updateView(UPDATE_ALL, false)
    }

    override fun setPalette(paletteList: List<Int>?) {
        // Null or empty lists are logged and ignored, so the current palette stays.
        if (paletteList == null || paletteList.size == 0) {
            Log.i(TAG, "Invalid paletteList information")
            return
        }
        if (!mColorLayout.setPaletteList(paletteList)) {
            return
        }

        // Only the color view depends on the palette, so only it is refreshed, and only when the
        // color layout accepted the list.
        updateView(UPDATE_COLOR, false)
    }

    override fun setCurrentPalette(paletteID: Int) {
        Log.i(TAG, "setCurrentPalette() paletteID=$paletteID")
        mColorLayout.setPalette(paletteID)
    }

    override fun setPaletteActionButtonListener(listener: OnActionButtonListener?) {
        mColorLayout.setOnActionButtonListener(listener)
    }

    override fun setPaletteActionListener(listener: SpenPaletteActionListener?) {
    }

    override fun setPenInfoChangedListener(listener: PenInfoChangedListener?) {
        mPenManager.setPenInfoChangedListener(listener)
    }

    override fun setPenInfoList(infoList: List<SpenSettingUIPenInfo>?) {
        Log.i(TAG, "setPenInfoList() in SpenSettingPenPanel()")
        mPenManager.setUIPenInfoList(infoList)
        // The pen layout receives the list as the manager holds it after storing it, not the
        // caller's list directly.
        mPenLayout.setPenInfoList(mPenManager.getPenInfoList())
        updateView(UPDATE_ALL, false)
    }

    override fun setRecentColor(recentList: List<SpenHSVColor>?) {
        mColorLayout.setRecentColor(recentList)
    }

    override fun setRecentColorChangedListener(listener: SpenRecentColorChangedListener?) {
        mRecentColorChangedListener = listener
    }

    fun setCurrentColor(colorFrom: Int, colorGet: FloatArray?): Boolean {
        if (colorGet == null) {
            return false
        }
        Log.i(TAG, "setCurrentColor() from=$colorFrom[${colorGet[0]}, ${colorGet[1]}, ${colorGet[2]}]")
        // Picker colors are always accepted as HSV. Eyedropper colors are converted to an ARGB int
        // and accepted only when eyedropper support is on. Any other source, including
        // COLOR_FROM_NONE, returns false.
        if (colorFrom == COLOR_FROM_PICKER) {
            mColorLayout.setPickerColor(colorGet)
            return true
        } else if (colorFrom == COLOR_FROM_EYEDROPPER && mIsSupportEyedropper) {
            val color = SpenSettingUtil.HSVToColor(colorGet)
            mColorLayout.setEyedropperColor(color)
            return true
        }
        return false
    }

    internal fun updateView(updateInfo: Int, needOpacityAnimation: Boolean) {
        Log.i(TAG, "updateView() info=$updateInfo animation=$needOpacityAnimation")
        // Nothing is refreshed when the manager has no current pen.
        val uiPenInfo = mPenManager.getCurrentUIPenInfo() ?: return

        val isSupportOpacity = mPenManager.isSupportAlphaChange(uiPenInfo.name)
        val isSupportFixedWidth = mPenManager.isSupportFixedWidthChange(uiPenInfo.name)

        // The color is mapped through the theme helper once, and that mapped value is what every
        // view below receives.
        uiPenInfo.color = mColorThemeUtil.getColor(uiPenInfo.color)

        // Each flag is tested on its own, so callers combine flags with or. For example,
        // UPDATE_SIZE or UPDATE_PEN refreshes exactly those two views.
        if (updateInfo and UPDATE_PEN == UPDATE_PEN) {
            mPenLayout.setPenInfo(uiPenInfo.name, uiPenInfo.color, uiPenInfo.sizeLevel, uiPenInfo.particleSize, uiPenInfo.isFixedWidth)
        }

        if (updateInfo and UPDATE_SIZE == UPDATE_SIZE) {
            var penColor = uiPenInfo.color
            if (isSupportOpacity) {
                // Show the size preview fully opaque.
                penColor = (penColor and 0xFFFFFF) or -0x1000000
            }
            mSizeLayout.setPenInfo(null, uiPenInfo.sizeLevel, penColor)
        }

        // The opacity view is updated only for pens that support alpha change, even when the flag
        // is set.
        if (updateInfo and UPDATE_OPACITY == UPDATE_OPACITY && isSupportOpacity) {
            mOpacityLayout.setColor(uiPenInfo.color)
        }

        if (updateInfo and UPDATE_WIDTH == UPDATE_WIDTH && isSupportFixedWidth) {
            mWidthLayout.setPenInfo(uiPenInfo.name, uiPenInfo.sizeLevel, uiPenInfo.color)
            // The width toggle is set without animation.
            mWidthLayout.setPenWidth(uiPenInfo.isFixedWidth, false)
        }

        // Runs on every call, whatever the mask. The animation flag is true only for pen changes.
        mPortraitLayout.setAttributeVisibility(isSupportOpacity, isSupportFixedWidth, needOpacityAnimation)

        // Among the callers here, only UPDATE_ALL and setPalette include this flag.
        if (updateInfo and UPDATE_COLOR == UPDATE_COLOR) {
            val colorUIInfo = uiPenInfo.colorUIInfo
            val hsv = uiPenInfo.hsv
            mColorLayout.setColor(colorUIInfo, hsv)
        }

        // The pattern view is shown only for pens that support particle size. When the pattern
        // control is null, only the visibility call has any effect.
        if (updateInfo and UPDATE_PATTERN == UPDATE_PATTERN) {
            val isSupport = mPenManager.isSupportParticleSize(uiPenInfo.name)
            if (isSupport) {
                mPatternControl?.setPattern(uiPenInfo.name)
                mPatternControl?.setSize(uiPenInfo.particleSize, false)
            }
            mPortraitLayout.setPatternViewVisibility(isSupport)
        }
    }

    companion object {
        /**
         * Source values for setCurrentColor's colorFrom argument.
         */
        const val COLOR_FROM_NONE = 0
        const val COLOR_FROM_PICKER = 1
        const val COLOR_FROM_EYEDROPPER = 2

        /**
         * Bit flags for updateView's mask. UPDATE_ALL is 0x3F, which is all six flags together (1
         * + 2 + 4 + 8 + 16 + 32 = 63).
         */
        private const val UPDATE_SIZE = 0x00000001
        private const val UPDATE_PEN = 0x00000002
        private const val UPDATE_COLOR = 0x00000004
        private const val UPDATE_PATTERN = 0x00000008
        private const val UPDATE_OPACITY = 0x00000010
        private const val UPDATE_WIDTH = 0x00000020
        private const val UPDATE_ALL = 0x0000003F

        private const val TAG = "SpenSettingPenPanel"
    }
}
