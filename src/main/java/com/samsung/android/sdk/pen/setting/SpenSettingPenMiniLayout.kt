/*
 * Hosts a compact pen-settings popup that keeps a pen manager's current pen info in step with four
 * child controls: pen type, attributes (size, opacity, fixed width), color, and an optional
 * particle pattern. User edits reach the nested listeners, which write the change into the current
 * info through the manager. When the manager accepts the change, they call updateView with a bit
 * mask that picks which child controls reload from that info. Outside callers use setInfo,
 * setPenInfoList, setPalette and similar setters, which follow the same write-then-refresh path.
 * The constructor must run construct before any other member is used, and close tears everything
 * down.
 */
package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.color.SpenColorThemeUtil
import com.samsung.android.sdk.pen.setting.colorpalette.OnActionButtonListener
import com.samsung.android.sdk.pen.setting.colorpalette.OnColorChangeListener
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor
import com.samsung.android.sdk.pen.setting.common.SpenLayoutConfig
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenAttrMiniLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenSettingPenManager
import com.samsung.android.sdk.pen.setting.pencommon.PenInfoChangedListener
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilOpacity

/**
 * Ties the pen manager, which holds the current pen info, to the child controls arranged by
 * mLayoutControl. Each lateinit control is assigned in construct or initView and must not be used
 * before them.
 */
@SuppressLint("LongLogTag")
open class SpenSettingPenMiniLayout : SpenPopupMiniLayout, SpenPenSetting, SpenPenSettingUI,
    SpenPenFavoriteSettingUI, SpenLayoutConfig {
    /**
     * Callback for the popup's close button, relayed from the layout control's own close-button
     * callback.
     */
    interface OnButtonClickListener {
        fun onCloseButtonClick()
    }

    /**
     * Lets outside code follow slider label text and state changes after the internal label
     * control has handled them.
     */
    interface OnSliderLabelListener : SpenMiniPenAttributeControl.OnSliderListener
    interface OnViewModeChangedListener : SpenPenMiniLayoutControl.OnViewModeChangedListener

    private lateinit var mAttributeControl: SpenMiniPenAttributeControl
    private var mButtonClickListener: OnButtonClickListener? = null
    private var mChildViewModeChangedListener: OnViewModeChangedListener? = null
    private lateinit var mColorControl: SpenMiniColorControl
    private lateinit var mLayoutControl: SpenPenMiniLayoutControl
    /**
     * Null when no pen in the manager's list supports particle size; close also sets it back to
     * null.
     */
    private var mPatternControl: SpenMiniPatternControl? = null
    private lateinit var mPenControl: SpenMiniPenControl
    private lateinit var mPenManager: SpenSettingPenManager
    private lateinit var mSliderLabelControl: SpenMiniSliderLabelControl
    private var mSliderLabelListener: OnSliderLabelListener? = null
    /**
     * Switches the current pen by name and then refreshes every child, with animation, because a
     * new pen can change all shown attributes.
     */
    private val mPenDataChangedListener: SpenMiniPenControl.OnDataChangedListener =
        object : SpenMiniPenControl.OnDataChangedListener {
            override fun onPenChanged(penName: String?) {
                Log.i(TAG, "onPenChanged() penName=" + penName)
                changePen(penName)
                updateView(UPDATE_ALL, true)
            }
        }

    /**
     * Each handler fetches the current pen info, edits one field, and stores it back; nothing is
     * refreshed when there is no current info or the manager rejects the update.
     */
    private val mPenAttrDataChangedListener: SpenMiniPenAttributeControl.OnDataChangedListener =
        object : SpenMiniPenAttributeControl.OnDataChangedListener {
            // Replaces only the alpha channel of the stored color and keeps its RGB. The mask 3 is
            // UPDATE_SIZE or UPDATE_PEN, so the size control and the pen preview are refreshed.
            override fun onAlphaChanged(alpha: Int) {
                val uiPenInfo: SpenSettingUIPenInfo = mPenManager.getCurrentUIPenInfo() ?: return
                uiPenInfo.color = SpenSettingUtilOpacity.setCurrentAlpha(uiPenInfo.color, alpha)
                if (mPenManager.setCurrentUIPenInfo(uiPenInfo)) {
                    updateView(3, false)
                }
            }

            // Mask 2 is UPDATE_PEN, so only the pen preview, which receives isFixedWidth, is
            // refreshed.
            override fun onFixedWidthChanged(isFixedWidth: Boolean) {
                val uiPenInfo: SpenSettingUIPenInfo = mPenManager.getCurrentUIPenInfo() ?: return
                uiPenInfo.isFixedWidth = isFixedWidth
                if (mPenManager.setCurrentUIPenInfo(uiPenInfo)) {
                    updateView(2, false)
                }
            }

            // Mask 2 is UPDATE_PEN, so only the pen preview is redrawn with the new size level.
            override fun onSizeChanged(penSize: Int) {
                if (changeCurrentSize(penSize)) {
                    updateView(2, false)
                }
            }
        }

    /**
     * Mask 19 is 16 + 2 + 1, which is OPACITY, PEN and SIZE. These controls get the new color,
     * while the color control, which raised the change, is left alone.
     */
    private val mColorChangedListener = object : OnColorChangeListener {
        override fun onColorChanged(colorInfo: Int, hsvColor: FloatArray) {
            if (changeCurrentColor(colorInfo, hsvColor)) {
                updateView(19, false)
            }
        }
    }

    /**
     * Stores only the particle size. The resource name is logged but not written into the pen
     * info.
     */
    private val mPatternChangedListener: SpenMiniPatternControl.OnPatternChangedListener =
        object : SpenMiniPatternControl.OnPatternChangedListener {
            override fun onPatternChanged(resourceName: String?, size: Float) {
                Log.i(TAG, "onPatternChanged() resourceName=[" + resourceName + "] size=" + size)
                val uiPenInfo: SpenSettingUIPenInfo = mPenManager.getCurrentUIPenInfo() ?: return
                uiPenInfo.particleSize = size
                if (mPenManager.setCurrentUIPenInfo(uiPenInfo)) {
                    updateView(2, false)
                }
            }
        }

    /**
     * Relays layout view-mode changes to the outside listener, if one is set.
     */
    private val mViewModeChangedListener: SpenPenMiniLayoutControl.OnViewModeChangedListener =
        object : SpenPenMiniLayoutControl.OnViewModeChangedListener {
            override fun onViewModeChanged(viewMode: Int) {
                Log.i(TAG, "onViewModeChanged() mode=" + viewMode)
                mChildViewModeChangedListener?.onViewModeChanged(viewMode)
            }
        }

    /**
     * The internal label control always sees label events first, and the outside listener, if any,
     * sees them after.
     */
    private val mSliderListener: SpenMiniPenAttributeControl.OnSliderListener =
        object :
            SpenMiniPenAttributeControl.OnSliderListener {
            override fun onLabelChanged(text: String) {
                mSliderLabelControl.onLabelChanged(text)
                if (mSliderLabelListener != null) {
                    mSliderLabelListener!!.onLabelChanged(text)
                }
            }

            override fun onLabelStateChanged(
                view: View?,
                labelState: SpenPenAttrMiniLayout.OnSliderListener.LabelState?,
                text: String
            ) {
                mSliderLabelControl.onLabelStateChanged(
                    view,
                    labelState,
                    text
                )
                if (mSliderLabelListener != null) {
                    mSliderLabelListener!!.onLabelStateChanged(
                        view,
                        labelState,
                        text
                    )
                }
            }
        }

    private lateinit var mColorThemeUtil: SpenColorThemeUtil
    /**
     * Read by initView and setCurrentColor, so it must be assigned before construct runs.
     */
    private var mIsSupportEyedropper = false

    /**
     * Uses orientation 1 as the default. The theme util and eyedropper flag are set before
     * construct because initView reads the flag and updateView uses the theme util.
     */
    constructor(
        context: Context,
        paletteList: MutableList<Int>,
        recentList: MutableList<SpenHSVColor?>,
        isSupportEyedropper: Boolean,
        customizedPenList: List<String?>
    ) : super(context) {
        mColorThemeUtil = SpenColorThemeUtil(context)
        mIsSupportEyedropper = isSupportEyedropper
        construct(
            context,
            paletteList,
            recentList,
            customizedPenList,
            1
        )
    }

    constructor(
        context: Context,
        paletteList: MutableList<Int>,
        recentList: MutableList<SpenHSVColor?>,
        isSupportEyedropper: Boolean,
        customizedPenList: List<String?>,
        orientation: Int
    ) : super(context) {
        mColorThemeUtil = SpenColorThemeUtil(context)
        mIsSupportEyedropper = isSupportEyedropper
        construct(context, paletteList, recentList, customizedPenList, orientation)
    }

    override fun addRecentColor(hsvColor: FloatArray) {
        mColorControl.addRecentColor(hsvColor)
    }

    /**
     * Closes the children first, then the layout, theme util and manager, and finally the parent
     * popup. The layout control is closed after the child controls it holds.
     */
    override fun close() {
        mSliderLabelControl.close()
        mAttributeControl.close()
        mPenControl.close()
        mColorControl.close()
        if (mPatternControl != null) {
            mPatternControl!!.close()
            mPatternControl = null
        }
        mLayoutControl.close()
        mColorThemeUtil.close()
        mPenManager.close()
        super.close()
    }

    /**
     * Gives the manager's current pen info, or null when no pen is selected.
     */
    override fun getInfo(): SpenSettingUIPenInfo? {
        return mPenManager.getCurrentUIPenInfo()
    }

    override fun setChangeViewModeButtonListener(listener: View.OnClickListener?) {
        mLayoutControl.setChangeFavoriteButton(listener)
    }

    /**
     * Applies the theme to both the theme util and the color control, then refreshes PEN, SIZE and
     * OPACITY (mask 19) so their colors pass through the new theme.
     */
    fun setColorTheme(itemTheme: Int) {
        Log.i(TAG, "setColorTheme()=$itemTheme ThemeUtil is NOT NULL")
        mColorThemeUtil.setColorTheme(itemTheme)
        mColorControl.setColorTheme(itemTheme)
        updateView(19, false)
    }

    /**
     * Label display starts disallowed, since construct sets it to true.
     */
    fun setDisallowSliderLabel(disallow: Boolean) {
        mSliderLabelControl.setDisallowLabel(disallow)
    }

    /**
     * Refreshes every child only when the manager accepts the info.
     */
    override fun setInfo(uiPenInfo: SpenSettingUIPenInfo) {
        Log.i(TAG, "setInfo()")
        mPenManager.printInfo("SpenSettingPenMiniLayout::setInfo()", uiPenInfo, false)
        if (mPenManager.setCurrentUIPenInfo(uiPenInfo)) {
            updateView(UPDATE_ALL, false)
        }
    }

    /**
     * Does nothing when the orientation is unchanged. Otherwise the view state is saved before the
     * orientation changes and restored after the full refresh, so the rebuilt layout gets back its
     * earlier state.
     */
    override fun setLayoutOrientation(orientation: Int) {
        if(mLayoutControl.orientation == orientation) {
            return
        }

        mLayoutControl.saveViewState()
        mLayoutControl.orientation = orientation
        updateView(UPDATE_ALL, false)
        mLayoutControl.restoreViewState()

        // The label control is told after the layout has been rebuilt.
        mSliderLabelControl.setParentOrientation(orientation)
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        mButtonClickListener = listener
    }

    /**
     * A null or empty palette is logged and ignored. Otherwise only the color control is
     * refreshed.
     */
    override fun setPalette(colorPalette: MutableList<Int>?) {
        if (colorPalette == null || colorPalette.size == 0) {
            Log.i(TAG, "Invalid paletteList information")
            return
        }
        mColorControl.setPalette(colorPalette)
        updateView(UPDATE_COLOR, false)
    }

    override fun setPaletteActionButtonListener(listener: OnActionButtonListener?) {
        mColorControl.setPaletteActionButtonListener(listener)
    }

    override fun setPaletteActionListener(listener: SpenPaletteActionListener?) {
        mColorControl.setPaletteActionListener(listener)
    }

    override fun setPenInfoChangedListener(listener: PenInfoChangedListener?) {
        mPenManager.setPenInfoChangedListener(listener)
    }

    /**
     * A null list is ignored. The pen control is fed the manager's list, not the argument, and the
     * refresh is skipped when the manager has no current pen after the update.
     */
    override fun setPenInfoList(info: List<SpenSettingUIPenInfo>?) {
        Log.i(TAG, "setPenInfoList()")
        if (info == null) {
            return
        }
        mPenManager.setUIPenInfoList(info)
        mPenControl.setListPenInfo(mPenManager.getPenInfoList())
        if (mPenManager.getCurrentUIPenInfo() != null) {
            updateView(UPDATE_ALL, false)
        }
    }

    /**
     * Null entries are dropped before they reach the color control, and a null list is passed on
     * as null.
     */
    override fun setRecentColor(recentColor: MutableList<SpenHSVColor?>?) {
        mColorControl.setRecentColor(recentColor?.filterNotNull())
    }

    override fun setRecentColorChangedListener(listener: SpenRecentColorChangedListener?) {
        mColorControl.setRecentColorChangedListener(listener)
    }

    fun setSliderLabelGravity(gravity: Int) {
        mSliderLabelControl.setLabelGravity(gravity)
    }

    fun setSliderLabelListener(listener: OnSliderLabelListener?) {
        mSliderLabelListener = listener
    }

    fun setViewModeChangedListener(listener: OnViewModeChangedListener?) {
        mChildViewModeChangedListener = listener
    }

    /**
     * Writes the three HSV components into the current info's hsv array in place, turns it into a
     * color int, and puts back the alpha of the old color. For example, a half-transparent pen
     * stays half transparent after a new hue is picked. The result is false for a null color, no
     * current info, or a rejected update.
     */
    private fun changeCurrentColor(colorInfo: Int, color: FloatArray?): Boolean {
        var isSuccess = false
        if (color != null) {
            Log.i(
                TAG,
                "updateColor info=" + colorInfo + " color[" + color[0] + ", " + color[1] + ", " + color[2] + ']'
            )
            val uiPenInfo: SpenSettingUIPenInfo? = mPenManager.getCurrentUIPenInfo()
            if (uiPenInfo != null) {
                uiPenInfo.colorUIInfo = colorInfo
                val hsv: FloatArray = uiPenInfo.hsv
                hsv[0] = color[0]
                hsv[1] = color[1]
                hsv[2] = color[2]
                val newColor = SpenSettingUtil.HSVToColor(hsv)
                val alpha = Color.alpha(uiPenInfo.color)
                uiPenInfo.color =
                    SpenSettingUtilOpacity.setCurrentAlpha(newColor, alpha)
                isSuccess = mPenManager.setCurrentUIPenInfo(uiPenInfo)
            }
        }
        return isSuccess
    }

    /**
     * Returns false when there is no current pen, so the caller skips the refresh.
     */
    private fun changeCurrentSize(size: Int): Boolean {
        val uiPenInfo: SpenSettingUIPenInfo = mPenManager.getCurrentUIPenInfo() ?: return false
        uiPenInfo.sizeLevel = size
        return mPenManager.setCurrentUIPenInfo(uiPenInfo)
    }

    /**
     * The result is the manager's answer to the change. The pen listener refreshes the views
     * whatever it returns.
     */
    private fun changePen(name: String?): Boolean {
        return mPenManager.setCurrentPen(name)
    }

    /**
     * The manager is created first because initView asks it for pen names and particle support.
     * The slider label control is created after the views and starts with labels disallowed. The
     * slider listener is attached only once the attribute control exists.
     */
    private fun construct(
        context: Context,
        colorPalette: MutableList<Int>,
        recentColor: MutableList<SpenHSVColor?>,
        customizedPenNameList: List<String?>,
        orientation: Int
    ) {
        mPenManager = SpenSettingPenManager(context, customizedPenNameList)
        val availableParticleSize: Boolean = mPenManager.containsParticleSizePen()
        val availableAlpha: Boolean = mPenManager.containsAlphaChangeablePen()
        // Alpha editing is enabled in the manager only when at least one pen in its list can
        // change alpha.
        mPenManager.setEnableAlphaChange(availableAlpha)
        initView(context, colorPalette, recentColor, availableParticleSize, orientation)
        mSliderLabelControl =
            SpenMiniSliderLabelControl(context, this, orientation)
        mSliderLabelControl.setDisallowLabel(true)
        mAttributeControl.setSliderListener(mSliderListener)
    }

    /**
     * Builds the child controls, wires their listeners to this class, hands them to the layout
     * control, and opens in the home view mode without animation.
     */
    private fun initView(
        context: Context,
        colorPalette: MutableList<Int>,
        recentColor: MutableList<SpenHSVColor?>,
        availableParticleSize: Boolean,
        orientation: Int
    ) {
        mLayoutControl = SpenPenMiniLayoutControl(
            context, this, orientation
        )
        mColorControl = SpenMiniColorControl(context)
        mColorControl.initView(mIsSupportEyedropper, colorPalette)
        // The palette is given both at init time and through setPalette.
        mColorControl.setPalette(colorPalette)
        mColorControl.setRecentColor(recentColor.filterNotNull())
        mColorControl.setOnColorChangeListener(mColorChangedListener)
        mPenControl = SpenMiniPenControl()
        mPenControl.initView(context, mPenManager.getPenNameList())
        mPenControl.setDataChangedListener(mPenDataChangedListener)
        mAttributeControl = SpenMiniPenAttributeControl()
        mAttributeControl.initView(context)
        mAttributeControl.setDataChangedListener(mPenAttrDataChangedListener)
        // The pattern control exists only when some pen supports particle size. Otherwise null is
        // passed to setContent.
        if (availableParticleSize) {
            mPatternControl = SpenMiniPatternControl(context)
            mPatternControl!!.setOnPatternChangedListener(mPatternChangedListener)
        }
        mLayoutControl.setContent(
            mPenControl,
            mAttributeControl,
            mColorControl,
            mPatternControl
        )
        mLayoutControl.setOnViewModeChangedListener(mViewModeChangedListener)
        mLayoutControl.setOnButtonClickListener(object :
            SpenPenMiniLayoutControl.OnButtonClickListener {
            override fun onCloseButtonClicked() {
                if (mButtonClickListener != null) {
                    mButtonClickListener!!.onCloseButtonClick()
                }
            }
        })
        setViewMode(VIEW_MODE_MINI_HOME, false)
    }

    /**
     * Only pushes a color into the color control; it does not change the pen info. Picker colors
     * are taken as given. Eyedropper colors are converted from HSV to a color int and taken only
     * when the eyedropper is supported. Any other source, or a null color, returns false.
     */
    fun setCurrentColor(from: Int, color: FloatArray?): Boolean {
        if (color != null) {
            Log.i(
                TAG,
                "setCurrentColor() from=" + from + '[' + color[0] + ", " + color[1] + ", " + color[2] + ']'
            )
            if (from == COLOR_FROM_PICKER) {
                mColorControl.setPickerColor(color)
                return true
            } else if (from == COLOR_FROM_EYEDROPPER && mIsSupportEyedropper) {
                val newColor = SpenSettingUtil.HSVToColor(color)
                mColorControl.setEyedropperColor(newColor)
                return true
            }
        }
        return false
    }

    override fun setCurrentPalette(paletteID: Int) {
        Log.i(TAG, "setCurrentPalette() paletteID=" + paletteID)
        mColorControl.setCurrentPalette(paletteID)
    }

    /**
     * Public form of setViewMode that never animates.
     */
    fun setViewMode(viewMode: Int): Boolean {
        return setViewMode(viewMode, false)
    }

    private fun setViewMode(viewMode: Int, withAnimation: Boolean): Boolean {
        Log.i(TAG, "setViewMode() mode=$viewMode animation=$withAnimation")
        val isSuccess = mLayoutControl.setViewMode(viewMode, withAnimation)
        return isSuccess
    }

    /**
     * targetChild is a bit mask of the UPDATE_ flags, and each set bit reloads one child from the
     * current pen info. For example, 19 sets SIZE (1), PEN (2) and OPACITY (16), but not COLOR
     * (4), PATTERN (8) or WIDTH (32). Nothing happens when there is no current pen.
     */
    private fun updateView(targetChild: Int, isAniOn: Boolean) {
        Log.i(TAG, "updateView() targetChild=" + targetChild)
        val penInfo: SpenSettingUIPenInfo? = mPenManager.getCurrentUIPenInfo()
        if (penInfo == null) {
            Log.i(TAG, "current info is invalid")
            return
        }
        // Support flags are looked up once per call by pen name and used by the OPACITY, WIDTH and
        // visibility steps below.
        val isSupportAlphaChangePen: Boolean = mPenManager.isSupportAlphaChange(penInfo.name)
        val isSupportFixedWidth: Boolean =
            mPenManager.isSupportFixedWidthChange(penInfo!!.name)
        // The color is passed through the theme util before any child receives it, so every
        // refreshed control sees the themed color.
        penInfo!!.color = mColorThemeUtil.getColor(penInfo!!.color)
        if (targetChild and UPDATE_COLOR == UPDATE_COLOR) {
            Log.i(TAG, "updateView() -- COLOR")
            mColorControl.setColor(penInfo!!.colorUIInfo, penInfo!!.hsv)
        }
        // The pattern step runs only when the pattern control exists. It hides the pattern row for
        // pens without particle size and loads pattern data only for pens that have it.
        if (mPatternControl != null && targetChild and UPDATE_PATTERN == UPDATE_PATTERN) {
            Log.i(TAG, "updateView() -- PATTERN")
            val isSupportPattern: Boolean =
                mPenManager.isSupportParticleSize(penInfo!!.name)
            if (isSupportPattern) {
                mPatternControl?.setPatternInfo(penInfo!!.name, penInfo!!.particleSize)
            }
            mLayoutControl.setPatternVisibility(isSupportPattern)
        }
        if (targetChild and UPDATE_PEN == UPDATE_PEN) {
            Log.i(TAG, "updateView() -- PEN")
            mPenControl.setPenInfo(
                penInfo!!.name,
                penInfo!!.color,
                penInfo!!.sizeLevel,
                penInfo!!.particleSize,
                penInfo!!.isFixedWidth
            )
        }
        // only opacity and width updates refresh the attribute visibility
        var isUpdated = false
        // Sizes are shown with the pen's color.
        if (targetChild and UPDATE_SIZE == UPDATE_SIZE) {
            Log.i(TAG, "updateView() -- SIZE")
            mAttributeControl.setSizeLevel(penInfo!!.sizeLevel, penInfo!!.color)
        }
        if (targetChild and UPDATE_OPACITY == UPDATE_OPACITY) {
            Log.i(TAG, "updateView() -- OPACITY")
            val color = penInfo!!.color
            // The opacity control gets the color only for alpha-capable pens, but the visibility
            // step still runs so the control can be hidden for other pens.
            if (isSupportAlphaChangePen) {
                mAttributeControl.setOpacity(color)
            }
            isUpdated = true
        }
        if (targetChild and UPDATE_WIDTH == UPDATE_WIDTH) {
            Log.i(TAG, "updateView() -- WIDTH")
            // Width is pushed only when the pen supports fixed-width changes. The visibility step
            // still runs either way.
            if (isSupportFixedWidth) {
                mAttributeControl.setPenWidth(penInfo!!.name, penInfo!!.isFixedWidth)
            }
            isUpdated = true
        }
        if (isUpdated) {
            mAttributeControl.setAttributeVisibility(
                isSupportAlphaChangePen,
                isSupportFixedWidth,
                isAniOn
            )
        }
    }

    /**
     * The COLOR_FROM_ values name the source passed to setCurrentColor. The UPDATE_ values are
     * single bits combined into the updateView mask, and UPDATE_ALL, 63, sets all six of them. The
     * VIEW_MODE_ values are powers of two given to the layout control.
     */
    companion object {
        const val COLOR_FROM_EYEDROPPER: Int = 2
        const val COLOR_FROM_NONE: Int = 0
        const val COLOR_FROM_PICKER: Int = 1
        private const val TAG: String = "SpenSettingPenMiniLayout"
        private const val UPDATE_ALL = 63
        private const val UPDATE_COLOR = 4
        private const val UPDATE_OPACITY = 16
        private const val UPDATE_PATTERN = 8
        private const val UPDATE_PEN = 2
        private const val UPDATE_SIZE = 1
        private const val UPDATE_WIDTH = 32
        const val VIEW_MODE_MINI_HOME: Int = 1
        const val VIEW_MODE_MINI_PEN_COLOR: Int = 8
        const val VIEW_MODE_MINI_PEN_SIZE: Int = 4
        const val VIEW_MODE_MINI_PEN_TYPE: Int = 2
    }
}
