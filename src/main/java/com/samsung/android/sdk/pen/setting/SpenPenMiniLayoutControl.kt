/*
 * Builds and drives a compact pen-settings popup: a header button, a content row of item views for
 * pen, attribute (size), color and an optional pattern control, one popup panel per control, and a
 * footer button that switches between close and back. setContent registers the controls and builds
 * the layout. A click on an item view calls changeMode, which runs setViewMode to expand that
 * control's popup, hides the content row and header group, and then notifies the mode listener.
 * Each orientation change rebuilds the parent's header, footer, layout helper and content, then
 * re-applies the stored view mode. The mIsInitialized flag is set by setContent and cleared by
 * close, and it gates rebuilds and the state save and restore calls.
 */
package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.sdk.pen.setting.common.SpenLayoutConfigHelper
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAccessibility
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAnimation
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.spen.R
import java.util.EnumMap

/**
 * The init block calls setOrientation(orientation, false) before any controls are registered, so
 * the parent gets its header and footer at once, but the content row is built only when setContent
 * runs.
 */
@SuppressLint("LongLogTag")
class SpenPenMiniLayoutControl @JvmOverloads constructor(
    context: Context,
    popupLayout: SpenPopupMiniLayout,
    orientation: Int = 1
) : SpenLayoutConfigHelper(context, orientation) {
    /**
     * Keys of mViewControl. PATTERN is optional, so every lookup goes through getViewControl and
     * may return null.
     */
    enum class ControlType {
        PEN,
        ATTRIBUTE,
        COLOR,
        PATTERN
    }

    private var mContext: Context
    private var mParent: SpenPopupMiniLayout
    /**
     * initLayout creates this from the current orientation. Before setContent it is unset, so
     * setViewMode with a mode other than 1 would fail in getPopupId when it reads this helper.
     */
    private lateinit var mCurrentLayoutHelper: SpenMiniPenSettingLayoutInterface
    private lateinit var mHeaderButton: ImageView
    /**
     * onFooterButtonClick dispatches on this button's current type (CLOSE or BACK), and
     * setEnvironment is the only place here that changes that type.
     */
    private lateinit var mFooterButton: SpenMiniCloseButton
    private var mHeaderString: String? = null
    private var mChangeFavoriteButtonClickListener: OnClickListener? = null
    private var mButtonClickListener: OnButtonClickListener? = null
    /**
     * Kept in a field so the same listener instance is attached each time addFooter creates a new
     * footer button.
     */
    private val mFooterButtonClickListener = OnClickListener { onFooterButtonClick(this, it) }
    private var mIsInitialized: Boolean
    /**
     * EnumMap iterates in enum order (PEN, ATTRIBUTE, COLOR, PATTERN), so save, restore, clear and
     * orientation calls reach the controls in that order.
     */
    private var mViewControl: EnumMap<ControlType, SpenPenMiniViewControl>
    /**
     * mColorView and mPatternView are set only when both color and pattern controls exist.
     * setPatternVisibility toggles them, and they are reset to null on every orientation change
     * and on close.
     */
    private var mColorView: View? = null
    /**
     * The view placed in the color slot: either a FrameLayout that wraps the color and pattern
     * items, or the color item itself.
     */
    private var mColorGroup: ViewGroup? = null
    private var mPatternView: View? = null
    private val mColorItemClickListener = OnClickListener { onColorItemClick(this, it) }
    /**
     * The last mode that setViewMode accepted, and 0 until then. If setOrientation re-applies 0,
     * setViewMode rejects it and nothing changes.
     */
    private var mViewMode = 0
    private var mViewModeChangedListener: OnViewModeChangedListener? = null
    private val SETTING_IC_ENABLED_COLOR: Int
    private val SETTING_BG_DIMMED_COLOR: Int
    /**
     * Built by initTransition and recreated on every initParent call; setViewMode uses it for
     * animated mode changes.
     */
    private lateinit var mMiniHomeTransition: TransitionSet

    interface OnButtonClickListener {
        fun onCloseButtonClicked()
    }

    interface OnViewModeChangedListener {
        fun onViewModeChanged(mode: Int)
    }

    /**
     * These fields must be assigned before setOrientation runs, because addHeader reads the icon
     * color and mHeaderString, and clearView and setViewOrientation read mIsInitialized.
     */
    init {
        mContext = context
        mParent = popupLayout
        mHeaderString = context.resources.getString(R.string.pen_string_favorite_pens)
        mIsInitialized = false
        SETTING_IC_ENABLED_COLOR = SpenSettingUtil.getColor(mContext, R.color.setting_handwriting_icon_enable_color)
        SETTING_BG_DIMMED_COLOR = SpenSettingUtil.getColor(mContext, R.color.mini_setting_background_dimmed_color)
        mViewControl = EnumMap(ControlType::class.java)
        initTransition()
        setOrientation(orientation, false)
    }

    /**
     * Runs on every orientation change and hands a new header button to the parent. A click
     * forwards to mChangeFavoriteButtonClickListener, and the tooltip starts enabled to match
     * normal mode.
     */
    private fun addHeader(context: Context, parent: SpenPopupMiniLayout) {
        this.mHeaderButton = ImageView(context)
        this.mHeaderButton.setOnClickListener { onHeaderButtonClick(this, it) }
        parent.addDefaultHeaderView(this.mHeaderButton)
        this.mHeaderButton.scaleType = ImageView.ScaleType.FIT_CENTER
        this.mHeaderButton.setImageResource(R.drawable.favorite_off_line)
        this.mHeaderButton.setBackgroundResource(R.drawable.spen_ripple_effect_drawable)
        this.mHeaderButton.setColorFilter(SETTING_IC_ENABLED_COLOR)
        this.mHeaderButton.contentDescription = this.mHeaderString
        setHeaderTooltip(true)
    }

    private fun addFooter(context: Context, parent: SpenPopupMiniLayout) {
        // Orientation 1 gives the close button 1, and any other orientation gives it 0.
        this.mFooterButton = SpenMiniCloseButton(context, if (this.orientation == 1) 1 else 0)
        this.mFooterButton.setBackgroundResource(R.drawable.spen_ripple_effect_drawable)
        this.mFooterButton.setColorFilter(SETTING_IC_ENABLED_COLOR)
        parent.addDefaultFooterView(this.mFooterButton)
        this.mFooterButton.setOnClickListener(this.mFooterButtonClickListener)
    }

    /**
     * Builds the layout right away but does not call setViewMode. A control whose mode is 1 at
     * that point has its popup hidden by addPopupView.
     */
    fun setContent(
        penInterface: SpenPenMiniViewControl,
        attributeInterface: SpenPenMiniViewControl,
        colorInterface: SpenPenMiniViewControl,
        patternInterface: SpenPenMiniViewControl?
    ) {
        this.mViewControl[ControlType.PEN] = penInterface
        this.mViewControl[ControlType.ATTRIBUTE] = attributeInterface
        this.mViewControl[ControlType.COLOR] = colorInterface
        if (patternInterface != null) {
            this.mViewControl[ControlType.PATTERN] = patternInterface
        }
        // Set before initLayout, because setViewOrientation inside it pushes the orientation to
        // the controls only once initialized.
        this.mIsInitialized = true
        initLayout()
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        this.mButtonClickListener = listener
    }

    // The normal mode shows every control collapsed; each other mode expands exactly one control.
    fun setViewMode(viewMode: Int, needAnimation: Boolean): Boolean {
        var penMode: Int
        var attributeMode: Int
        var colorMode: Int
        var patternMode: Int
        // Per-control mode 1 is collapsed and 2 is expanded. For example, viewMode 8 gives
        // colorMode 2 and 1 for the rest. Any other value, including 0 or a combination such as 6,
        // returns false and changes nothing.
        when (viewMode) {
            1 -> {
                penMode = 1
                attributeMode = 1
                colorMode = 1
                patternMode = 1
            }
            2 -> {
                penMode = 2
                attributeMode = 1
                colorMode = 1
                patternMode = 1
            }
            4 -> {
                penMode = 1
                attributeMode = 2
                colorMode = 1
                patternMode = 1
            }
            8 -> {
                penMode = 1
                attributeMode = 1
                colorMode = 2
                patternMode = 1
            }
            16 -> {
                penMode = 1
                attributeMode = 1
                colorMode = 1
                patternMode = 2
            }
            else -> return false
        }
        // Stored before the transition starts, so the onTransitionEnd listener applies the
        // environment for this new mode.
        this.mViewMode = viewMode
        if (needAnimation) {
            // Started before any view changes so the transition captures the starting layout.
            TransitionManager.beginDelayedTransition(mParent, mMiniHomeTransition)
        }
        val isNormalMode = viewMode == 1
        setViewMode(ControlType.PEN, penMode, needAnimation, isNormalMode)
        setViewMode(ControlType.ATTRIBUTE, attributeMode, needAnimation, isNormalMode)
        setViewMode(ControlType.COLOR, colorMode, needAnimation, isNormalMode)
        // Returns early inside the helper when no pattern control was registered.
        setViewMode(ControlType.PATTERN, patternMode, needAnimation, isNormalMode)
        // The header group is hidden outside normal mode, so the header tooltip is kept only in
        // mode 1.
        setHeaderTooltip(isNormalMode)
        // When animated, this runs now and runs again when the transition ends.
        setEnvironment(viewMode, needAnimation)
        return true
    }

    fun setOnViewModeChangedListener(listener: OnViewModeChangedListener?) {
        this.mViewModeChangedListener = listener
    }

    /**
     * Mode 0 is filtered out here. The listener fires only when setViewMode accepts the mode, even
     * if it equals the current mode.
     */
    private fun changeMode(mode: Int) {
        Log.i(TAG, "changeMode() mode=$mode")
        if (mode != 0 && setViewMode(mode, true)) {
            notifyModeChanged(mode)
        }
    }

    /**
     * Skips the rebuild only when content exists and the orientation is unchanged. Before
     * setContent, every call rebuilds the header and footer.
     */
    override fun setOrientation(orientation: Int) {
        Log.i(TAG, "setOrientation() orientation=$orientation")
        if (this.mIsInitialized && orientation == this.orientation) {
            return
        }
        setOrientation(orientation, false)
    }

    /**
     * Rebuild order: clear the controls' views, drop the cached item views, recreate the parent
     * chrome, then rebuild the content and re-apply the mode. Both callers here pass animation
     * false.
     */
    private fun setOrientation(orientation: Int, animation: Boolean) {
        Log.i(TAG, "setOrientation($orientation), initialized=$mIsInitialized")
        super.setOrientation(orientation)
        clearView()
        this.mColorView = null
        this.mColorGroup = null
        this.mPatternView = null
        if (animation) {
            TransitionManager.beginDelayedTransition(mParent, ChangeBounds())
        }
        initParent()
        if (this.mIsInitialized) {
            initLayout()
            // Not animated, because the whole layout was just rebuilt.
            setViewMode(this.mViewMode, false)
        }
    }

    /**
     * Does nothing without a pattern control. Otherwise it swaps which item shows in the shared
     * slot, and if the hidden item's popup is expanded it switches to the other popup. For
     * example, with mViewMode 8 and isVisible true, it calls changeMode(16), which notifies the
     * listener.
     */
    fun setPatternVisibility(isVisible: Boolean) {
        Log.w(TAG, "setPatternViewVisibility() isVisible=$isVisible")
        if (this.getViewControl(ControlType.PATTERN) == null) {
            return
        }
        if (!isVisible) {
            this.mColorView?.visibility = View.VISIBLE
            this.mPatternView?.visibility = View.GONE
        } else {
            this.mPatternView?.visibility = View.VISIBLE
            this.mColorView?.visibility = View.GONE
        }
        if (isVisible && this.mViewMode == 8) {
            changeMode(16)
        } else if (!isVisible && this.mViewMode == 16) {
            changeMode(8)
        }
    }

    /**
     * Does nothing before setContent or after close; otherwise it calls each registered control in
     * enum order.
     */
    fun restoreViewState() {
        Log.i(TAG, "restoreViewState()")
        if (!this.mIsInitialized) return
        for (c in mViewControl.values) {
            c.restoreViewState()
        }
    }

    /**
     * Same gating and order as restoreViewState.
     */
    fun saveViewState() {
        Log.i(TAG, "saveViewState()")
        if (!this.mIsInitialized) return
        for (c in mViewControl.values) {
            c.saveViewState()
        }
    }

    override fun getOrientation(): Int {
        return super.getOrientation()
    }

    /**
     * Drops the controls, listeners and cached views without removing the views from the parent.
     * Later header buttons get a null content description and tooltip, and rebuilds create only
     * the header and footer until setContent is called again.
     */
    fun close() {
        Log.i(TAG, "close()")
        this.mPatternView = null
        this.mColorView = null
        this.mColorGroup = null
        this.mViewControl.clear()
        this.mViewModeChangedListener = null
        this.mChangeFavoriteButtonClickListener = null
        this.mButtonClickListener = null
        this.mHeaderString = null
        this.mIsInitialized = false
    }

    /**
     * Installs the parent's layout helper for the current orientation before the header and footer
     * are added, and recreates the transition.
     */
    private fun initParent() {
        mParent.setLayoutInterface(SpenMiniSettingLayoutFactory.createPopupLayoutHelper(orientation))
        addHeader(mContext, mParent)
        addFooter(mContext, mParent)
        initTransition()
    }

    /**
     * A null control or popup view is skipped. The id assigned here lets setFooterTopToBottom
     * anchor the footer via getPopupId, and popups of collapsed controls start hidden.
     */
    private fun addPopupView(viewControl: SpenPenMiniViewModeInterface?, viewId: Int) {
        if (viewControl == null) {
            return
        }
        val popupView = viewControl.getPopupView() ?: return
        popupView.id = viewId
        mParent.addPopupView(popupView)
        if (viewControl.getViewMode() == 1) {
            popupView.visibility = View.GONE
        }
    }

    private fun initLayout() {
        var view: View?
        setViewOrientation()
        this.mCurrentLayoutHelper = SpenMiniSettingLayoutFactory.createSettingLayoutHelper(orientation)
        val content = ConstraintLayout(this.mContext)
        // Every id and layout param below comes from mCurrentLayoutHelper. Items are added in the
        // order pen, color slot, then size.
        mParent.setContentView(content, this.mCurrentLayoutHelper.createContentParam())
        view = makeItemView(ControlType.PEN) { onPenButtonClick(this, it) }
        if (view != null) {
            view.id = this.mCurrentLayoutHelper.getPenId()
            content.addView(view, this.mCurrentLayoutHelper.createPenParam(this.mContext))
        }
        // True only when both COLOR and PATTERN controls exist.
        val hasPattern = needColorGroup()
        if (hasPattern) {
            // Color and pattern items share one slot; only one of them is visible at a time.
            this.mColorGroup = FrameLayout(this.mContext)
            this.mColorView = makeItemView(ControlType.COLOR, this.mColorItemClickListener)
            if (this.mColorView != null) {
                this.mColorView!!.id = this.mCurrentLayoutHelper.getColorId()
                this.mColorGroup?.addView(this.mColorView)
            }
            this.mPatternView = makeItemView(ControlType.PATTERN) { onPatternButtonClick(this, it) }
            if (this.mPatternView != null) {
                this.mPatternView!!.id = this.mCurrentLayoutHelper.getPatternId()
                this.mColorGroup?.addView(this.mPatternView)
            }
        } else {
            // Without a pattern, the color item itself fills the slot. The cast requires
            // getNormalView to return a ViewGroup or null.
            this.mColorGroup = makeItemView(ControlType.COLOR, this.mColorItemClickListener) as ViewGroup?
        }
        if (this.mColorGroup != null) {
            this.mColorGroup!!.id = this.mCurrentLayoutHelper.getColorGroupId()
            content.addView(this.mColorGroup, this.mCurrentLayoutHelper.createColorParam(this.mContext))
        }
        view = makeItemView(ControlType.ATTRIBUTE) { onSizeButtonClick(this, it) }
        if (view != null) {
            view.id = this.mCurrentLayoutHelper.getSizeId()
            content.addView(view, this.mCurrentLayoutHelper.createSizeParam(this.mContext))
        }
        // Popups are added in the order size, pen, color, then pattern when one exists.
        addPopupView(getViewControl(ControlType.ATTRIBUTE), this.mCurrentLayoutHelper.getSizePopupId())
        addPopupView(getViewControl(ControlType.PEN), this.mCurrentLayoutHelper.getPenPopupId())
        addPopupView(getViewControl(ControlType.COLOR), this.mCurrentLayoutHelper.getColorPopupId())
        if (hasPattern) {
            addPopupView(getViewControl(ControlType.PATTERN), this.mCurrentLayoutHelper.getPatternPopupId())
        }
    }

    private fun setHeaderTooltip(enable: Boolean) {
        // Passes the header string when enabled and null otherwise.
        SpenSettingUtilHover.setHoverText(this.mHeaderButton, if (enable) this.mHeaderString else null)
    }

    fun setChangeFavoriteButton(listener: OnClickListener?) {
        this.mChangeFavoriteButtonClickListener = listener
    }

    private fun makeItemView(type: ControlType, listener: OnClickListener): View? {
        // Returns null when no control is registered for the type, so callers skip adding the
        // view.
        val viewControl: SpenPenMiniViewModeInterface = this.getViewControl(type) ?: return null
        return viewControl.getNormalView(listener)
    }

    /**
     * Mode 1 shows CLOSE with the content and header group visible. Any other mode shows BACK,
     * hides both, and moves accessibility focus to the footer.
     */
    private fun setEnvironment(mode: Int, needAnimation: Boolean) {
        val type: SpenMiniCloseButton.Type
        val contentVisibility: Int
        if (mode == 1) {
            type = SpenMiniCloseButton.Type.CLOSE
            contentVisibility = View.VISIBLE
        } else {
            type = SpenMiniCloseButton.Type.BACK
            contentVisibility = View.GONE
            SpenSettingUtilAccessibility.requestAccessibilityFocus(mFooterButton)
        }
        mFooterButton.setButtonType(type, needAnimation)
        mParent.setHeaderDividerEnabled(false)
        // The footer is anchored to the expanded popup; for example, mode 4 uses the size popup
        // id.
        mParent.setFooterTopToBottom(this.getPopupId(mode))
        mParent.setContentVisibility(contentVisibility)
        mParent.setHeaderGroupVisibility(contentVisibility)
    }

    // The footer is anchored below the popup of the expanded control, or below the content in normal mode.
    private fun getPopupId(mode: Int): Int {
        // Unknown modes fall back to content_area, the same as mode 1.
        when (mode) {
            1 -> {
                return R.id.content_area
            }
            2 -> {
                return mCurrentLayoutHelper.getPenPopupId()
            }
            4 -> {
                return mCurrentLayoutHelper.getSizePopupId()
            }
            8 -> {
                return mCurrentLayoutHelper.getColorPopupId()
            }
            16 -> {
                return mCurrentLayoutHelper.getPatternPopupId()
            }
        }
        return R.id.content_area
    }

    private fun setViewMode(type: ControlType, expectedMode: Int, animation: Boolean, supportHomeTooltip: Boolean) {
        val viewControl = getViewControl(type) ?: return
        // A control already in the expected mode receives no setViewMode call, but its normal-view
        // tooltip is still updated below.
        if (viewControl.getViewMode() != expectedMode) {
            viewControl.setViewMode(expectedMode, animation)
        }
        viewControl.setNormalViewTooltip(supportHomeTooltip)
    }

    private fun setViewOrientation() {
        // Does nothing before setContent.
        if (this.mIsInitialized) {
            val orientation = this.orientation
            for (c in mViewControl.values) {
                c.setViewOrientation(orientation)
            }
        }
    }

    private fun initTransition() {
        mMiniHomeTransition = TransitionSet()
        // The three transitions run together, so the 150 ms fades overlap the 400 ms bounds
        // change, and the set lasts about 400 ms.
        mMiniHomeTransition.ordering = TransitionSet.ORDERING_TOGETHER

        val fadeOut = Fade(Fade.OUT)
        fadeOut.duration = 150L
        fadeOut.interpolator = SpenSettingUtilAnimation.getInterpolator(15)

        val changeBound = ChangeBounds()
        changeBound.duration = 400L
        changeBound.interpolator = SpenSettingUtilAnimation.getInterpolator(11)

        val fadeIn = Fade(Fade.IN)
        fadeIn.duration = 150L
        fadeIn.interpolator = SpenSettingUtilAnimation.getInterpolator(15)

        mMiniHomeTransition.addTransition(fadeOut)
            .addTransition(changeBound)
            .addTransition(fadeIn)

        mMiniHomeTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}

            override fun onTransitionEnd(transition: Transition) {
                Log.i(TAG, "onTransitionEnd()")
                // Re-applies the environment without animation using mViewMode as read at the end,
                // so the final state follows the latest accepted mode.
                setEnvironment(mViewMode, false)
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
    }

    private fun clearView() {
        // Does nothing before setContent, when no controls are registered.
        if (!mIsInitialized) {
            return
        }
        for (viewControl in mViewControl.values) {
            viewControl.clearView()
        }
    }

    private fun notifyModeChanged(mode: Int) {
        mViewModeChangedListener?.onViewModeChanged(mode)
    }

    private fun needColorGroup(): Boolean {
        // True only when both color and pattern controls are registered.
        if (getViewControl(ControlType.COLOR) != null) {
            if (getViewControl(ControlType.PATTERN) != null) {
                return true
            }
        }
        return false
    }

    private fun getViewControl(type: ControlType): SpenPenMiniViewControl? {
        // Returns null for types never registered, such as PATTERN when none was given, and for
        // every type after close.
        return this.mViewControl[type]
    }

    companion object {
        private const val TAG = "SpenPenMiniLayoutControl"
        private const val FADE_OUT_DURATION = 150
        private const val FADE_IN_DURATION = 150
        private const val CHANGE_BOUNDS_DURATION = 400

        /**
         * Bit-like values, but setViewMode accepts only these single values, never their sums.
         */
        const val VIEW_MODE_NORMAL = 1
        const val VIEW_MODE_PEN_LAYOUT = 2
        const val VIEW_MODE_SIZE_LAYOUT = 4
        const val VIEW_MODE_COLOR_LAYOUT = 8
        const val VIEW_MODE_PATTERN_LAYOUT = 16

        @JvmStatic
        private fun onFooterButtonClick(control: SpenPenMiniLayoutControl, btn: View) {
            when (control.mFooterButton.buttonType) {
                SpenMiniCloseButton.Type.BACK -> {
                    control.changeMode(1)
                }
                SpenMiniCloseButton.Type.CLOSE -> {
                    val listener = control.mButtonClickListener
                    listener?.onCloseButtonClicked()
                }
                else -> {}
            }
        }

        @JvmStatic
        private fun onHeaderButtonClick(control: SpenPenMiniLayoutControl, btn: View) {
            val listener = control.mChangeFavoriteButtonClickListener
            listener?.onClick(btn)
        }

        @JvmStatic
        private fun onSizeButtonClick(control: SpenPenMiniLayoutControl, btn: View) {
            control.changeMode(4)
        }

        @JvmStatic
        private fun onColorItemClick(control: SpenPenMiniLayoutControl, view: View) {
            // Ignored while mColorGroup is null, for example after close.
            if (control.mColorGroup == null) {
                return
            }
            control.changeMode(8)
        }

        @JvmStatic
        private fun onPenButtonClick(control: SpenPenMiniLayoutControl, view: View) {
            control.changeMode(2)
        }

        @JvmStatic
        private fun onPatternButtonClick(control: SpenPenMiniLayoutControl, view: View) {
            control.changeMode(16)
        }
    }
}
