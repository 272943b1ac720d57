/*
 * Hosts three sliders for a brush pen (size, opacity and particle density) and keeps its own copy
 * of the pen's settings in mCurrentPen. setPenInfo loads that copy, and mChildUpdater shows it in
 * the inflated views. Slider change callbacks edit the copy as the value moves and mirror each
 * value to mChildUpdater. The external listener hears about a change only when a drag ends, a plus
 * or minus button is clicked, or a long press ends. The constructor builds the views before wiring
 * listeners, and close() detaches the listener before closing every child.
 */
package com.samsung.android.sdk.pen.setting.drawing

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.pen.SpenPenUtil
import com.samsung.android.sdk.pen.setting.common.SpenSlider
import com.samsung.android.spen.R
import kotlin.math.roundToInt

@SuppressLint("LongLogTag")
class SpenBrushAttrSettingLayout : FrameLayout, SpenBrushAttrSetting {


    companion object {
        private const val TAG = "SpenBrushAttrSettingLayout"
    }

    /**
     * Assigned first in the constructor and read by updateCurrentSizeLevel to convert a size level
     * into a dp size.
     */
    private lateinit var mContext: Context
    private lateinit var mChildUpdater: SpenBrushPenSettingChildUpdater

    /**
     * Stays null until the first setPenInfo call; until then slider changes are dropped and the
     * notify methods send nothing.
     */
    private var mCurrentPen: SpenSettingUIPenInfo? = null
    private lateinit var mSizeSlider : SpenSlider
    private lateinit var mAlphaSlider : SpenSlider
    private lateinit var mDensitySlider : SpenSlider
    private var mAttrChangedListener: OnBrushAttrChangedListener? = null

    /**
     * The notify methods report the value already stored in mCurrentPen, not the slider's
     * progress, so the change listeners must run before a drag or button gesture finishes.
     */
    private fun notifyDensityChanged() {
        mCurrentPen?.let {
            Log.i(TAG, "notifyDensityChanged() density=${it.particleDensity}")
            mAttrChangedListener?.onDensityChanged(it.particleDensity)
        }
    }

    /**
     * Opacity is reported as the full ARGB color, whose top byte the alpha listener rewrites.
     */
    private fun notifyOpacityChanged() {
        mCurrentPen?.let {
            Log.i(TAG, "notifyOpacityChanged() color=${it.color}")
            mAttrChangedListener?.onOpacityChanged(it.color)
        }
    }

    private fun notifySizeChanged() {
        mCurrentPen?.let {
            Log.i(TAG, "notifySizeChanged() size=${it.size} sizeLevel=${it.sizeLevel}")
            mAttrChangedListener?.onSizeChanged(it.size, it.sizeLevel)
        }
    }

    /**
     * Clamps progress into 1..100 (0 becomes 1, 150 becomes 100), then recomputes the dp size from
     * the pen name and that level. Returns false when no pen is loaded so callers can stop early.
     */
    private fun updateCurrentSizeLevel(progress: Int) : Boolean {
        mCurrentPen?.let {
            it.sizeLevel = (progress.coerceAtMost(100)
                .coerceAtLeast(1))
            it.size = SpenPenUtil.convertSizeLevelToDpSize(mContext,
                it.name,
                it.sizeLevel)
            Log.i(TAG, "updateCurrentSizeLevel() progress=${progress} sizeLevel =${it.sizeLevel}size=${it.size}")

            return true
        } ?: return false
    }


    /**
     * The first call copies info through the copy constructor; later calls overwrite fields on the
     * existing object, so the same instance is kept for the life of the layout.
     */
    override fun setPenInfo(info: SpenSettingUIPenInfo) {
        Log.i(TAG, "setPenInfo()")
        Log.i(TAG, "setPenInfo name=${info.name}")
        Log.i(TAG, "setPenInfo color=${info.color}${String.format(" %08X", info.color)}")
        Log.i(TAG, "setPenInfo size=${info.size}")
        Log.i(TAG, "setPenInfo sizeLevel=${info.sizeLevel}")
        Log.i(TAG, "setPenInfo isEraserEnabled=${info.isEraserEnabled}")
        Log.i(TAG, "setPenInfo particleDensity=${info.particleDensity}")

        if (mCurrentPen == null) {
            mCurrentPen = SpenSettingUIPenInfo(info)
        } else {
            mCurrentPen?.let { currentPenInfo ->
                currentPenInfo.name = info.name
                currentPenInfo.size = info.size
                currentPenInfo.sizeLevel = info.sizeLevel
                currentPenInfo.color = info.color
                // Copies only the first three hsv entries into the array already held by
                // mCurrentPen, so both arrays need at least three elements.
                System.arraycopy(info.hsv, 0, currentPenInfo.hsv, 0, 3)
                currentPenInfo.colorUIInfo = info.colorUIInfo
                currentPenInfo.isEraserEnabled = info.isEraserEnabled
                currentPenInfo.particleDensity = info.particleDensity
            }
        }

        // Running sizeLevel back through updateCurrentSizeLevel clamps it and replaces info.size
        // with the converted value; for example, an incoming level of 0 is stored as 1.
        mCurrentPen?.let {
            updateCurrentSizeLevel(it.sizeLevel)
            mChildUpdater.setPenInfo(it.name, it.sizeLevel, it.color, it.particleDensity)
        }
    }

    /**
     * mContext must be set before any callback can convert sizes, and initView must run before
     * setListener because the sliders are lateinit.
     */
    constructor(context: Context, needSeekBarStroke: Boolean) : super(context) {
        mContext = context
        initView(context, needSeekBarStroke)
        setListener()
    }

    /**
     * The updater inflates the layout into this view; the factory builds the sliders, which are
     * then handed to the updater to place.
     */
    private fun initView(context: Context, hasStroke : Boolean) {
        Log.i(TAG, "initView")
        mChildUpdater = SpenBrushPenSettingChildUpdater(context).also {
            it.initView(this, R.layout.setting_brush_attr_setting_layout)
        }

        mSizeSlider = SpenBrushSliderFactory.createSlider(SpenBrushSliderFactory.SliderType.SIZE, context, hasStroke)
        mAlphaSlider = SpenBrushSliderFactory.createSlider(SpenBrushSliderFactory.SliderType.OPACITY,context, hasStroke)
        mDensitySlider = SpenBrushSliderFactory.createSlider(SpenBrushSliderFactory.SliderType.PARTICLE_DENSITY, context, hasStroke)
        mChildUpdater.setSliderView(mSizeSlider, mAlphaSlider, mDensitySlider)
    }

    private val mPenSizeTrackListener = object : SpenSlider.OnSliderTrackListener {
        override fun onStartTrackingTouch() {

        }

        override fun onStopTrackingTouch() {
            notifySizeChanged()
        }
    }

    private val mPenSizeButtonListener = object : SpenSlider.OnSliderButtonListener {
        override fun onButtonClick() {
            notifySizeChanged()
        }

        override fun onStartButtonLongClick() {

        }

        override fun onStopButtonLongClick() {
            notifySizeChanged()
        }
    }

    /**
     * Updates level and size on every change, including changes not made by the user, and mirrors
     * the level to the views; the listener is told later by the track or button callbacks.
     */
    private val mPenSizeChangedListener = object : SpenSlider.OnChangedListener {
        override fun onChanged(progress: Int, fromUser: Boolean) {
            if(!updateCurrentSizeLevel(progress)) {
                return
            }
            mChildUpdater.setSizeLevel(mCurrentPen?.sizeLevel ?: 0)
        }
    }

    /**
     * Runs in the constructor body, after every property initializer, so the listener objects
     * declared below this method already exist.
     */
    private fun setListener() {
        mSizeSlider.setOnChangedListener(mPenSizeChangedListener)
        mSizeSlider.setOnTrackListener(mPenSizeTrackListener)
        mSizeSlider.setOnMinusButtonActionListener(mPenSizeButtonListener)
        mSizeSlider.setOnPlusButtonActionListener(mPenSizeButtonListener)

        mSizeSlider.setOnChangedListener(mPenSizeChangedListener)
        mSizeSlider.setOnTrackListener(mPenSizeTrackListener)
        mSizeSlider.setOnMinusButtonActionListener(mPenSizeButtonListener)
        mSizeSlider.setOnPlusButtonActionListener(mPenSizeButtonListener)


        mAlphaSlider.setOnChangedListener(mPenAlphaChangeListener)
        mAlphaSlider.setOnTrackListener(mPenAlphaTrackListener)
        mAlphaSlider.setOnMinusButtonActionListener(mPenAlphaButtonListener)
        mAlphaSlider.setOnPlusButtonActionListener(mPenAlphaButtonListener)

        mDensitySlider.setOnChangedListener(mPenDensityChangedListener)
        mDensitySlider.setOnTrackListener(mPenDensityTrackListener)
        mDensitySlider.setOnMinusButtonActionListener(mPenDensityButtonListener)
        mDensitySlider.setOnPlusButtonActionListener(mPenDensityButtonListener)
    }

    /**
     * beforeProgress starts at -1, so the first real progress is always applied; a repeated value
     * is skipped. The cache is only updated once a pen is loaded.
     */
    private val mPenDensityChangedListener = object : SpenSlider.OnChangedListener {

        var beforeProgress = -1
        override fun onChanged(progress: Int, fromUser: Boolean) {
            if (mCurrentPen == null || beforeProgress == progress) {
                return
            }

            beforeProgress = progress
            mCurrentPen?.let {
                it.particleDensity = progress
            }
            mChildUpdater.setParticleDensity(mCurrentPen?.particleDensity ?: 0)
        }
    }

    private val mPenDensityButtonListener = object : SpenSlider.OnSliderButtonListener {
        override fun onButtonClick() {
            notifyDensityChanged()
        }

        override fun onStartButtonLongClick() {

        }

        override fun onStopButtonLongClick() {
            notifyDensityChanged()
        }
    }

    private val mPenDensityTrackListener = object : SpenSlider.OnSliderTrackListener {
        override fun onStartTrackingTouch() {

        }

        override fun onStopTrackingTouch() {
            notifyDensityChanged()
        }
    }

    /**
     * oldProgress also starts at -1 and is updated only when a pen is loaded, so a change that
     * arrives before setPenInfo is applied again once a pen exists.
     */
    private val mPenAlphaChangeListener = object : SpenSlider.OnChangedListener {
        var oldProgress = -1
        override fun onChanged(progress: Int, fromUser : Boolean) {
            if (oldProgress == progress) {
                return
            }

            mCurrentPen?.let {
                oldProgress = progress
                // Scales 0..100 percent to a 0..255 alpha byte; for example, 50 gives 127.5, which
                // rounds to 128.
                val alpha = (progress * 255f / 100f).roundToInt()
                // Replace the alpha byte, keep the RGB part
                it.color = (alpha shl 24) and 0xFFFFFF.inv() or (it.color and 0xFFFFFF)
                val format = String.format("%d%% - #%08X", progress, it.color)
                Log.i(TAG, format)
                mChildUpdater.setAlpha(alpha)
            }
        }
    }

    /**
     * While an opacity drag is in progress, true is passed to the size slider's thumb scale
     * animation; false is passed when the drag stops, before opacity is reported.
     */
    private val mPenAlphaTrackListener = object : SpenSlider.OnSliderTrackListener {
        override fun onStartTrackingTouch() {
            setSizeSliderThumbScaleAnimation(true)
        }

        override fun onStopTrackingTouch() {
            setSizeSliderThumbScaleAnimation(false)
            notifyOpacityChanged()
        }
    }

    private val mPenAlphaButtonListener = object : SpenSlider.OnSliderButtonListener {
        override fun onButtonClick() {
            notifyOpacityChanged()
        }

        override fun onStartButtonLongClick() {

        }

        override fun onStopButtonLongClick() {
            notifyOpacityChanged()
        }
    }


    private fun setSizeSliderThumbScaleAnimation(isScaleDown : Boolean) {
        mSizeSlider.setThumbScaleAnimation(isScaleDown)
    }

    /**
     * Clears the listener first so that no notification leaves while the updater and the three
     * sliders are closing.
     */
    fun close() {
        mAttrChangedListener = null
        mChildUpdater.close()
        mSizeSlider.close()
        mAlphaSlider.close()
        mDensitySlider.close()
    }



    /**
     * Passing null stops all notifications; only the latest listener is kept.
     */
    override fun setAttributeChangedListener(listener: OnBrushAttrChangedListener?) {
        mAttrChangedListener = listener
    }
}
