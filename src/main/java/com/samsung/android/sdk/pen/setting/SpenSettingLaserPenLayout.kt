/*
 * Builds the laser pointer settings popup and keeps its controls in step with a
 * SpenSettingLaserPenManager that holds the pen state. Construction assembles a vertical body of a
 * type selector, a line-option panel (fade radio buttons, neon switch and size slider) and a color
 * layout. It then wires the type, fade, size and color callbacks to matching change calls on the
 * manager. updateView reads the manager's info back and pushes the parts chosen by a bit mask into
 * the views. The info setter replaces the whole state and refreshes every part, while each control
 * callback refreshes only what it affects.
 */
package com.samsung.android.sdk.pen.setting

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.sdk.pen.SpenSettingUILaserPenInfo
import com.samsung.android.sdk.pen.setting.colorpalette.SpenHSVColor
import com.samsung.android.sdk.pen.setting.colorpalette.SpenRectColorLayout
import com.samsung.android.sdk.pen.setting.common.SpenRadioListLayout
import com.samsung.android.sdk.pen.setting.common.SpenSwitchView
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenSizeLayout
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenSizeLayoutInterface
import com.samsung.android.sdk.pen.setting.laserpen.SpenLaserTypeLayout
import com.samsung.android.sdk.pen.setting.laserpen.SpenSettingLaserPenManager
import com.samsung.android.sdk.pen.setting.pencommon.SpenColorSettingInfo
import com.samsung.android.spen.R

@SuppressLint("LongLogTag")
class SpenSettingLaserPenLayout(
    context: Context,
    canvasLayout: ViewGroup?,
    paletteList: List<Int>?,
    recentList: List<SpenHSVColor?>?,
    colorSettingInfo: SpenColorSettingInfo,
    private val mIsSupportEyedropper: Boolean
) : SpenColorControlPopupLayout(context) {
    /**
     * Extends the manager's listener type, so setLaserPenInfoChangedListener can hand an instance
     * straight to the manager.
     */
    interface LaserPenInfoChangedListener : SpenSettingLaserPenManager.LaserPenInfoChangedListener
    private lateinit var mContentBody: LinearLayout

    private lateinit var mTypeView: SpenLaserTypeLayout

    private lateinit var mSizeSlider: SpenPenSizeLayout

    private lateinit var mColorView: SpenRectColorLayout

    private lateinit var mLineOptionView: SpenRadioListLayout

    private lateinit var mNeonEffectSwitch: SpenSwitchView

    /**
     * Single source of truth for the laser pen values; every view change is sent here first and
     * every refresh reads from here.
     */
    private lateinit var mLaserPenManager: SpenSettingLaserPenManager

    private lateinit var mLineOptionTransition: LayoutTransition

    private val mRadioBtnListener: RadioGroup.OnCheckedChangeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            Log.i(TAG, "onCheckedChanged() checkedId=$checkedId")
            // Only the fast button maps to FADE_OFF_FAST_TIME; any other checked id, including the
            // slow one, stores FADE_OFF_SLOW_TIME.
            mLaserPenManager.changeFadeOutTime(if (checkedId == R.id.line_option_fade_off_fast) FADE_OFF_FAST_TIME else FADE_OFF_SLOW_TIME)
        }

    init {
        construct(context, canvasLayout, paletteList, recentList, colorSettingInfo)
    }

    private fun construct(
        context: Context, canvasLayout: ViewGroup?,
        paletteList: List<Int>?, recentList: List<SpenHSVColor?>?, colorSettingInfo: SpenColorSettingInfo
    ) {
        Log.i(TAG, "construct() ")
        mLaserPenManager = SpenSettingLaserPenManager()
        // initView must run before initColorControl because it creates mColorView, which is passed
        // in next.
        initView(context)
        initColorControl(
            context,
            canvasLayout,
            mColorView,
            mIsSupportEyedropper,
            paletteList,
            recentList,
            colorSettingInfo
        )
        setOnColorChangedListener(object : SpenColorControl.OnColorChangeListener {
            override fun onColorChanged(info: Int, hsvColor: FloatArray, maintainAlpha: Boolean) {
                SepVersionLogger.log(
                    StringBuilder("SpenColorControl.onColorChanged() info=")
                        .append(info).append(" color[").append(hsvColor[0]).append(", ").append(hsvColor[1])
                        .append(", "),
                    hsvColor[2],
                    ']',
                    TAG
                )
                // The slider preview takes its color from the manager's info, so the color goes to
                // the manager first and only the size slider is refreshed after it.
                mLaserPenManager.changeColor(info, hsvColor, maintainAlpha, true)
                updateView(UPDATE_SIZE, false)
            }
        })
        // Must be ready before any updateView call, because setLineOptionVisibility may install
        // this transition.
        initLineOptionTransition()
    }

    private fun initColorView(
        context: Context, parent: ViewGroup
    ) {
        mColorView = SpenRectColorLayout(context, null, mIsSupportEyedropper)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin =
            context.resources.getDimensionPixelSize(R.dimen.setting_change_style_color_margin_top)
        parent.addView(mColorView, params)
    }

    private fun initLineOptionTransition() {
        mLineOptionTransition = LayoutTransition()
        // Type 3 is LayoutTransition.DISAPPEARING, so only hiding the line options gets the 100 ms
        // duration.
        mLineOptionTransition.setDuration(3, LINE_OPTION_DISAPPEAR_DURATION.toLong())
    }

    private fun initLineOptionView(
        context: Context,
        parent: ViewGroup
    ) {
        mLineOptionView = SpenRadioListLayout(context)
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.setting_laserpen_line_option,
            mLineOptionView,
            true
        )
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        parent.addView(mLineOptionView, params)
        mLineOptionView.initLayout(R.id.line_option_radio_group, mRadioBtnListener)
        mLineOptionView.setItem(
            R.id.line_option_fade_off_fast,
            R.id.line_option_fade_off_fast_ripple_button_view_1,
            R.string.pen_string_short_lasting
        )
        mLineOptionView.setItem(
            R.id.line_option_fade_off_slow,
            R.id.line_option_fade_off_slow_ripple_button_view_2,
            R.string.pen_string_long_lasting
        )
        mNeonEffectSwitch = findViewById(R.id.line_option_neon_effect_switch)
        mNeonEffectSwitch.setText(R.string.pen_string_neon_effect)
        mSizeSlider = SpenPenSizeLayout(context)
        val params2 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The slider is placed inside the line-option panel, below the neon switch, so it is
        // hidden along with that panel.
        params2.addRule(RelativeLayout.BELOW, R.id.line_option_neon_effect_switch)
        mLineOptionView.addView(mSizeSlider, params2)
        mSizeSlider.setActionListener(object : SpenPenSizeLayoutInterface.ActionListener {
            override fun onSizeChanged(sizeLevel: Int, size: Float) {
                // Only the level is stored; the float size reported by the slider is dropped.
                mLaserPenManager.changeSizeLevel(sizeLevel)
            }
        })
    }

    private fun initTypeView(
        context: Context,
        parent: ViewGroup
    ) {
        mTypeView = SpenLaserTypeLayout(context)
        parent.addView(mTypeView)
        mTypeView.setDataChangedListener(object : SpenLaserTypeLayout.OnDataChangedListener {
            override fun onLaserTypeChanged(type: Int) {
                mLaserPenManager.changeType(type)
                // Only the line option visibility needs refreshing
                updateView(0, true)
            }
        })
    }

    /**
     * The content view must be set before the child views are built, since initLineOptionView
     * finds the neon switch through this popup.
     */
    private fun initView(context: Context) {
        val res = context.resources
        setTitleText(R.string.pen_string_laser_pointer)
        setCloseButtonDescription(
            res.getString(
                R.string.pen_string_close_any,
                res.getString(R.string.pen_string_laser_pointer_settings)
            )
        )
        setCloseButtonInfo { v: View? ->
            hideAnimation(
                null
            )
        }
        mContentBody = LinearLayout(context)
        mContentBody.orientation = LinearLayout.VERTICAL
        setContentView(mContentBody)
        initTypeView(context, mContentBody)
        initLineOptionView(context, mContentBody)
        initColorView(context, mContentBody)
    }

    /**
     * Only type 1 shows the line options; every other type hides them with GONE, so they take up
     * no space.
     */
    private fun setLineOptionVisibility(type: Int, needAnimation: Boolean) {
        val visibility = if (type == 1) View.VISIBLE else View.GONE
        // Leaving early when nothing changes also keeps the content body's layout transition as it
        // was.
        if (mLineOptionView.visibility == visibility) {
            return
        }
        // The transition is set on the parent before the visibility change so the change is
        // animated, or left unanimated when null.
        mContentBody.layoutTransition = if (needAnimation) mLineOptionTransition else null
        mLineOptionView.visibility = visibility
    }

    /**
     * updateInfo is a bit mask of the UPDATE_ constants. For example, 8 refreshes only the size
     * slider and 0 refreshes none of the views. Either way, line-option visibility is always
     * checked against the current type.
     */
    private fun updateView(updateInfo: Int, needAnimation: Boolean) {
        val info = mLaserPenManager.getInfo()
        if (updateInfo and UPDATE_TYPE == UPDATE_TYPE) {
            mTypeView.setType(info!!.type)
        }
        if (updateInfo and UPDATE_COLOR == UPDATE_COLOR) {
            val colorUIInfo = info!!.colorUIInfo
            val hsvColor = info.hsvColor
            mColorView.setColor(colorUIInfo, hsvColor, false)
        }
        if (updateInfo and UPDATE_FADE_OUT_TIME == UPDATE_FADE_OUT_TIME) {
            // Any fade-out time other than FADE_OFF_FAST_TIME, for example 50, selects the slow
            // button.
            mLineOptionView.setInfo(if (info!!.fadeOutTime == FADE_OFF_FAST_TIME) R.id.line_option_fade_off_fast else R.id.line_option_fade_off_slow)
        }
        if (updateInfo and UPDATE_SIZE == UPDATE_SIZE) {
            // Passes the manager's current color so the slider preview matches the chosen color.
            mSizeSlider.setPenInfo(null, info!!.sizeLevel, info.color)
        }
        setLineOptionVisibility(info!!.type, needAnimation)
    }

    /**
     * Releases the parent popup first, then the child controls that have their own close.
     */
    override fun close() {
        Log.i(TAG, "close()")
        super.close()
        mTypeView.close()
        mColorView.close()
        mNeonEffectSwitch.close()
        mSizeSlider.close()
    }
    /**
     * Each read returns the manager's current info. Each write replaces it and redraws every part
     * without animation.
     */
    var info: SpenSettingUILaserPenInfo
        get() {
            Log.i(TAG, "getInfo()")
            return mLaserPenManager.getInfo()
        }
        set(info) {
            Log.i(TAG, "setInfo()")
            mLaserPenManager.setInfo(info)
            updateView(UPDATE_ALL, false)
        }

    /**
     * Forwards to the manager, which is the object that reports the changes.
     */
    fun setLaserPenInfoChangedListener(listener: LaserPenInfoChangedListener?) {
        Log.i(TAG, "setLaserPenInfoChangedListener()")
        mLaserPenManager.setLaserPenInfoChangedListener(listener)
    }

    companion object {
        private const val TAG = "SpenSettingLaserPenLayout"

        // Update information
        private const val UPDATE_ALL = 0xF
        /**
         * The single-bit flags are combined with "and" in updateView; UPDATE_ALL, 0xF, equals 1 |
         * 2 | 4 | 8.
         */
        private const val UPDATE_TYPE = 1
        private const val UPDATE_COLOR = 2
        private const val UPDATE_FADE_OUT_TIME = 4
        private const val UPDATE_SIZE = 8

        // Fade-off Time
        private const val FADE_OFF_FAST_TIME = 10
        /**
         * Only these two values are written by the radio listener, and updateView tests only for
         * the fast one.
         */
        private const val FADE_OFF_SLOW_TIME = 100

        // Animation duration
        private const val LINE_OPTION_DISAPPEAR_DURATION = 100
    }
}
