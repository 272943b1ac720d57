/*
 * Builds a compact pen-settings panel with a size item, an opacity item, a fixed-width item and
 * two sliders that share one container, where only one slider shows at a time. The current Mode
 * decides which slider is visible and which item is marked selected. Slider callbacks update the
 * item previews, cache the progress values and forward the change to OnDataChangedListener. Label
 * events from the sliders hide the matching item's label and are passed to OnSliderListener. Every
 * public setter except setDataChangedListener does nothing until initView has finished, and does
 * nothing again after close.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.sdk.pen.setting.common.SpenSlider
import com.samsung.android.sdk.pen.setting.handwriting.SpenUserLabelSlider.OnLabelListener
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilHover
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilOpacity
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger
import com.samsung.android.spen.R

/**
 * The orientation is fixed at construction and picks the inflated layouts, the popup's radius
 * direction and whether the right-to-left seek bar mirroring applies.
 */
class SpenPenAttrMiniLayout(
    context: Context,
    private val mLayoutOrientation: Int = VERTICAL
): FrameLayout(context) {

    companion object {
        private const val TAG = "SpenPenAttrMiniLayout"
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }

    enum class Mode {
        SIZE, OPACITY, NONE
    }

    /**
     * Cached slider positions that are handed to the show animations so that both sliders know
     * each other's value; the alpha value is kept as a percent, not as a raw 0–255 alpha.
     */
    private var mAlphaProgress = 0
    private var mSizeProgress = 0

    private lateinit var mPenPopupControl: SpenPenPopupControl
    private lateinit var mSizeItem: SpenPenAttrMiniView
    private lateinit var mOpacityItem: SpenPenOpacityMiniView
    private lateinit var mWidthItem: SpenPenWidthMiniLayout
    private lateinit var mSizeSlider: SpenPenSizeLayout
    private lateinit var mOpacitySlider: SpenPenOpacityLayout
    private var mCurrentMode: Mode = Mode.NONE
    private var mDataChangedListener: OnDataChangedListener? = null
    /**
     * Set at the end of initView and cleared by close. It guards the slider callbacks, setMode and
     * the public setters.
     */
    private var mInitComplete = false
    private var mSliderListener: OnSliderListener? = null
    /**
     * Whether the size or opacity item may show as selected; setAttributeVisibility sets it only
     * while the opacity item is VISIBLE.
     */
    private var mSupportSelected = false

    interface OnDataChangedListener {
        fun onAlphaChanged(alpha: Int)
        fun onFixedWidthChanged(isFixedWidth: Boolean)
        fun onSizeChanged(sizeLevel: Int)
    }

    interface OnSliderListener {
        enum class LabelState {
            HIDE, SHOW
        }
        fun onLabelChanged(text: String)
        fun onLabelStateChanged(slider: View?, state: LabelState?, text: String)
    }

    /**
     * initView sets mInitComplete before setMode runs, so the first setMode call applies. Because
     * mSupportSelected is false, the size slider shows with no item selected.
     */
    init {
        ComposerLogger.logParam("layoutOrientation=", mLayoutOrientation, TAG)
        initView(context)
        mSupportSelected = false
        setMode(Mode.SIZE, false)
    }

    // Mirrors the seek bar of a vertical layout when the layout direction is right-to-left.
    @Suppress("SameParameterValue")
    private fun setSeekBarTransition(context: Context, parents: ViewGroup, viewId: Int) {
        if (isHorizontalLayout || ExceptionLogger.layoutDirection(context) != View.LAYOUT_DIRECTION_RTL) {
            return
        }

        // Only the vertical seek bar is moved: its horizontal offset is negated and it is rotated
        // 90 degrees.
        parents.findViewById<SeekBar>(viewId)?.apply {
            translationX *= -1
            rotation = 90f
        }
    }

    private fun decideRadiusDir(): SpenPenPopupControl.RadiusDir =
        if (isHorizontalLayout) SpenPenPopupControl.RadiusDir.RADIUS_DIR_START else SpenPenPopupControl.RadiusDir.RADIUS_DIR_TOP

    private fun getLayoutId(): Int =
        if (isHorizontalLayout) R.layout.setting_mini_attr_land_layout else R.layout.setting_mini_attr_layout

    private fun getSliderResourceId(): Int =
        if (isHorizontalLayout) R.layout.setting_mini_slider_land_layout else R.layout.setting_mini_slider_layout


    private fun initView(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(getLayoutId(), this, true)
        mPenPopupControl = SpenPenPopupControl(context).apply {
            initView(this@SpenPenAttrMiniLayout, getChildAt(0), decideRadiusDir())
        }

        val sliderContainer = findViewById<FrameLayout>(R.id.slider_container)

        mSizeSlider = SpenPenSizeLayout(context, getSliderResourceId(), true).apply {
            setActionListener(object : SpenPenSizeLayoutInterface.ActionListener {
                override fun onSizeChanged(sizeLevel: Int, size: Float) {
                    // Callbacks fired while the view is still being built are ignored, because
                    // mSizeItem is a lateinit that is not yet assigned at this point.
                    if (!mInitComplete) return
                    mSizeItem.setSizeLevel(sizeLevel)
                    mSizeItem.value = sizeLevel
                    mDataChangedListener?.onSizeChanged(sizeLevel)
                    mSizeProgress = sizeLevel
                }
            })
            sliderContainer.addView(this)
            setSeekBarTransition(context, this, R.id.seek_bar)
        }

        mOpacitySlider = SpenPenOpacityLayout(context, getSliderResourceId(), true).apply {
            setDataChangedListener(object : SpenPenOpacityLayoutInterface.OnDataChangedListener {
                override fun onAlphaChanged(alpha: Int) {
                    if (!mInitComplete) return
                    mOpacityItem.setAlpha(alpha)
                    mDataChangedListener?.onAlphaChanged(alpha)
                    // The alpha arrives as a raw value and is stored as a percent, matching what
                    // setOpacity caches.
                    mAlphaProgress = SpenSettingUtilOpacity.getAlphaToPercent(alpha)
                }
            })
            sliderContainer.addView(this)
            setSeekBarTransition(context, this, R.id.seek_bar)
        }

        val resources: Resources = getContext().resources

        mSizeItem = (findViewById<SpenPenAttrMiniView>(R.id.attr_size_item)).apply {
            val description = resources.getString(R.string.pen_string_thickness)
            SpenSettingUtilHover.setHoverText(this, description)
            contentDescription = description
            setOnClickListener {
                // A tap switches modes only from the other mode and only while neither slider is
                // running its show/hide animation, so repeated taps cannot start overlapping
                // animations.
                if (mode == Mode.OPACITY && !isRunningSliderAnimation) {
                    setMode(Mode.SIZE, true)
                }
            }
        }
        mOpacityItem = (findViewById<SpenPenOpacityMiniView>(R.id.attr_opacity_item)).apply {
            val description = resources.getString(R.string.pen_string_opacity)
            SpenSettingUtilHover.setHoverText(this, description)
            contentDescription = description
            setOnClickListener {
                if (mode == Mode.SIZE && !isRunningSliderAnimation) {
                    setMode(Mode.OPACITY, true)
                }
            }
        }

        // Width changes are forwarded without the mInitComplete guard the sliders use.
        mWidthItem = (findViewById<SpenPenWidthMiniLayout>(R.id.attr_fixed_width_item)).apply {
            setDataChangedListener(object : SpenPenWidthLayoutInterface.OnDataChangedListener {
                override fun onPenWidthChanged(isFixedWidth: Boolean) {
                    mDataChangedListener?.onFixedWidthChanged(isFixedWidth)
                }
            })
        }

        mInitComplete = true
    }

    /**
     * The target slider is made visible before its animation starts, and the other slider is
     * hidden right after. NONE changes nothing.
     */
    private fun changeSliderAnimation(toMode: Mode) = when (toMode) {
        Mode.SIZE -> {
            mSizeSlider.visibility = View.VISIBLE
            mSizeSlider.showSizeAnimation(mAlphaProgress, mSizeProgress)
            mOpacitySlider.visibility = View.GONE
        }
        Mode.OPACITY -> {
            mOpacitySlider.visibility = View.VISIBLE
            mOpacitySlider.showOpacityAnimation(mSizeProgress, mAlphaProgress)
            mSizeSlider.visibility = View.GONE
        }
        else -> {}
    }

    private val isHorizontalLayout: Boolean
        get() = mLayoutOrientation == HORIZONTAL

    private val isRunningSliderAnimation: Boolean
        get() = mSizeSlider.isRunningShowHideAnimation || mOpacitySlider.isRunningShowHideAnimation

    private fun setItemLabelVisibility(isSizeItemVisible: Boolean, isOpacityItemVisible: Boolean) {
        val sizeVisibility = if (isSizeItemVisible) VISIBLE else INVISIBLE
        val opacityVisibility = if (isOpacityItemVisible) VISIBLE else INVISIBLE

        mSizeItem.setLabelVisibility(sizeVisibility)
        mOpacityItem.setLabelVisibility(opacityVisibility)
    }

    /**
     * Forwards slider label events to mSliderListener, passing the slider that matches the current
     * mode (the opacity slider for any mode other than SIZE).
     */
    private val mOnSliderLabelListener: OnLabelListener = object : OnLabelListener {
        override fun onLabelChanged(text: String) {
            mSliderListener?.onLabelChanged(text)
        }

        override fun onLabelStateChanged(state: OnLabelListener.LabelState, text: String) {
            if (mSliderListener == null) return

            when (state) {
                OnLabelListener.LabelState.HIDE -> {
                    setItemLabelVisibility(true, true)
                    mSliderListener!!.onLabelStateChanged(
                        if (mode == Mode.SIZE) mSizeSlider else mOpacitySlider,
                        OnSliderListener.LabelState.HIDE,
                        text
                    )
                }

                OnLabelListener.LabelState.SHOW -> {
                    // While a slider label shows, the label of the item for the active mode is
                    // hidden and the other stays visible; for example, in SIZE mode the size label
                    // becomes INVISIBLE and the opacity label stays VISIBLE. HIDE restores both
                    // labels.
                    val isSizeItemVisible = mode != Mode.SIZE
                    val isOpacityItemVisible = mode != Mode.OPACITY
                    setItemLabelVisibility(isSizeItemVisible, isOpacityItemVisible)
                    mSliderListener!!.onLabelStateChanged(
                        if (mode == Mode.SIZE) mSizeSlider else mOpacitySlider,
                        OnSliderListener.LabelState.SHOW,
                        text
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Assigning through this property never animates; animated changes only come from item taps
     * and setAttributeVisibility.
     */
    var mode: Mode
        get() = mCurrentMode
        set(value) = setMode(value, false)

    private fun setMode(mode: Mode, needAnimation: Boolean) {
        Log.i(TAG, "setMode() mode=" + if (mode == Mode.SIZE) "SIZE" else "OPACITY")
        if (!mInitComplete) return

        // The new mode is compared with the current one before mCurrentMode is overwritten, so
        // this line must stay above the assignment.
        val mIsChangedMode = mode != this.mode
        var sizeSelected = mSupportSelected
        var opacitySelected = false
        var sizeVisibility = View.VISIBLE
        var opacityVisibility = View.GONE

        mCurrentMode = mode

        // Any mode other than OPACITY, including NONE, keeps the size slider visible and the
        // opacity slider gone. In OPACITY the selection moves from the size item to the opacity
        // item.
        if (mode == Mode.OPACITY) {
            opacitySelected = sizeSelected
            sizeSelected = false
            sizeVisibility = View.GONE
            opacityVisibility = View.VISIBLE
        }

        // Animation runs only for a real mode change that asked for it; otherwise the visibilities
        // are set directly.
        if (mIsChangedMode && needAnimation) {
            changeSliderAnimation(mode)
        } else {
            mSizeSlider.visibility = sizeVisibility
            mOpacitySlider.visibility = opacityVisibility
        }

        mSizeItem.isSelected = sizeSelected
        mOpacityItem.isSelected = opacitySelected
        // The fixed-width item is never left selected by a mode change.
        mWidthItem.isSelected = false
    }

    fun setOpacity(color: Int) {
        if (!mInitComplete) return

        mOpacityItem.setColor(color)
        mOpacitySlider.setColor(color)
        // Only the alpha channel of the color is cached, converted to a percent for the slider
        // animations.
        mAlphaProgress = SpenSettingUtilOpacity.getAlphaToPercent(Color.alpha(color))
    }

    fun setPenWidth(penName: String?, isFixedWidth: Boolean) {
        if (!mInitComplete) return

        // Only the pen name is passed here; the two numeric arguments are fixed at 0.
        mWidthItem.setPenInfo(penName, 0, 0)
        mWidthItem.setPenWidth(isFixedWidth, false)
    }

    fun setSizeLevel(sizeLevel: Int, color: Int) {
        if (!mInitComplete) return

        mSizeItem.setSizeLevel(sizeLevel)
        mSizeItem.value = sizeLevel
        mSizeItem.setColor(color)
        // The slider receives the same level and color as the size item, and the level is cached
        // for the opacity slider's animation.
        mSizeSlider.setPenInfo(null, sizeLevel, color)
        mSizeProgress = sizeLevel
    }

    /**
     * Calls made before initialization finishes are dropped, including the listener itself, so
     * this must be called after construction and before close.
     */
    fun setSliderListener(listener: OnSliderListener?) {
        if (!mInitComplete) return
        mSliderListener = listener
        setSliderListener(mSizeSlider.getSliderView(), mOnSliderLabelListener)
        setSliderListener(mOpacitySlider.getSliderView(), mOnSliderLabelListener)
    }

    private fun setSliderListener(slider: SpenSlider?, listener: OnLabelListener) {
        // Only sliders that are SpenUserLabelSlider instances get the label listener; any other
        // slider type is skipped.
        if (slider is SpenUserLabelSlider) {
            slider.setOnLabelListener(listener)
        }
    }

    fun setAttributeVisibility(opacityVisibility: Int, fixedWidthVisibility: Int, needAnimation: Boolean) {
        if (!mInitComplete) return

        ComposerLogger.logParams("setAttributeVisibility() opacity=", opacityVisibility,
            " fixedWidth=", fixedWidthVisibility, TAG)
        // The visibility change is detected before it is applied. If the opacity item's visibility
        // really changes, the mode is reset to SIZE. For example, hiding opacity while in OPACITY
        // mode switches to SIZE, and since mSupportSelected is then false, no item is selected.
        val isChanged = mOpacityItem.visibility != opacityVisibility
        mOpacityItem.visibility = opacityVisibility
        mWidthItem.visibility = fixedWidthVisibility

        mSupportSelected = opacityVisibility == VISIBLE
        // The size item only accepts taps while the opacity item is visible.
        mSizeItem.isClickable = mSupportSelected

        val mode = if (isChanged) Mode.SIZE else this.mode
        setMode(mode, needAnimation)
    }

    fun close() {
        if (!mInitComplete) return

        // The slider listener is cleared first so no label events are forwarded while the child
        // views close. The reset of mInitComplete at the end makes later setter calls return at
        // once.
        mSliderListener = null
        mPenPopupControl.close()
        mSizeSlider.close()
        mOpacitySlider.close()
        mSizeItem.close()
        mOpacityItem.close()
        mWidthItem.close()
        mInitComplete = false
    }

    /**
     * Unlike the other setters, this works regardless of initialization state. Callbacks still
     * stop after close, because the slider listeners check mInitComplete.
     */
    fun setDataChangedListener(listener: OnDataChangedListener?) {
        mDataChangedListener = listener
    }
}
