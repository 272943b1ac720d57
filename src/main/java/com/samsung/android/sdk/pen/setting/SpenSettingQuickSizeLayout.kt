/*
 * Wraps a quick size slider in a popup-styled frame and, when allowed, floats a pen size preview
 * that follows the slider thumb. The slider's label callbacks are intercepted. The label text is
 * parsed as an integer size level, pushed to the preview and used to place the preview
 * horizontally. The callback is then forwarded to the outer label listener. The preview exists
 * only after setDisallowPreview(false), and setPenInfo keeps a pen info object that the preview is
 * given each time the label is shown.
 */
package com.samsung.android.sdk.pen.setting

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.common.SpenConsumedListener
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenSizePreview
import com.samsung.android.sdk.pen.setting.handwriting.SpenQuickSizeView
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.spen.R

class SpenSettingQuickSizeLayout(context: Context) : FrameLayout(context) {
    interface OnSliderLabelListener : SpenQuickSizeView.OnSliderListener
    interface OnDataChangedListener : SpenQuickSizeView.OnDataChangedListener

    private var mSizeView: SpenQuickSizeView? = null
    private var mConsumedListener: SpenConsumedListener? = null
    private var mSliderLabelListener: OnSliderLabelListener? = null
    private var mPreview: SpenPenSizePreview? = null
    private var mDisallowPreview = false
    private var mSlider: View? = null
    private var mSliderStartPos = 0
    private var mSliderPadding = 0
    private var mPreviewOffset = 0
    private var mPenInfo: SpenSettingUIPenInfo? = null

    /**
     * Kotlin runs property initializers and init blocks in textual order. Keeping this block after
     * the field declarations stops their `= null` initializers from wiping what construct sets.
     */
    init {
        construct(context)
    }

    private fun construct(context: Context) {
        // The preview starts disallowed, so label callbacks only reach the outer listener until
        // setDisallowPreview(false) creates a preview.
        mDisallowPreview = true
        mSizeView = SpenQuickSizeView(context)
        // -2 is WRAP_CONTENT for both width and height.
        val params = LayoutParams(-2, -2).apply {
            topMargin = context.resources.getDimensionPixelSize(R.dimen.setting_quick_size_layout_top_margin)
            bottomMargin = context.resources.getDimensionPixelSize(R.dimen.setting_quick_size_layout_bottom_margin)
            leftMargin = context.resources.getDimensionPixelSize(R.dimen.setting_quick_size_layout_left_margin)
            rightMargin = context.resources.getDimensionPixelSize(R.dimen.setting_quick_size_layout_right_margin)
        }
        addView(mSizeView, params)
        // A non-null mConsumedListener is the condition close() checks before it tears anything
        // down.
        mConsumedListener = SpenConsumedListener().apply {
            setConsumedListener(this@SpenSettingQuickSizeLayout, mSizeView)
        }
        elevation = context.resources.getDimensionPixelSize(R.dimen.setting_popup_bg_elevation).toFloat()
        setBackgroundResource(R.drawable.dialog_bg)
        clipChildren = false
        SpenSettingUtil.setShadowAlpha(this@SpenSettingQuickSizeLayout, 0.5f)
        mSizeView?.setSliderListener(object : SpenQuickSizeView.OnSliderListener {
            override fun onLabelChanged(text: String) {
                // The label text is used as the size level, which setPositionPreview treats as a
                // percentage of the slider track.
                if (!mDisallowPreview && mPreview != null) {
                    mPreview?.setSizeLevel(text.toInt())
                    setPreviewPosition(text.toInt())
                }
                mSliderLabelListener?.onLabelChanged(text)
            }

            override fun onLabelStateChanged(slider: View?, state: SpenQuickSizeView.OnSliderListener.LabelState?, text: String) {
                if (!mDisallowPreview && mPreview != null) {
                    // On SHOW the slider geometry is cached again. The stored pen info copy takes
                    // the label's level and is handed to the preview before positioning.
                    if (state == SpenQuickSizeView.OnSliderListener.LabelState.SHOW) {
                        mSlider = slider
                        initPreviewOffset()
                        if (mPenInfo != null) {
                            mPenInfo?.sizeLevel = text.toInt()
                            mPreview?.setPenInfo(mPenInfo!!)
                            setPreviewPosition(mPenInfo!!.sizeLevel)
                        }
                    }
                    // Any state other than SHOW, including null, hides the preview with GONE.
                    mPreview?.visibility = if (state == SpenQuickSizeView.OnSliderListener.LabelState.SHOW) View.VISIBLE else View.GONE
                }
                mSliderLabelListener?.onLabelStateChanged(slider, state, text)
            }
        })
    }

    /**
     * Caches the combined horizontal padding and the x where the track starts inside the slider's
     * parent. It also caches an offset that shifts the preview left by half its width and right by
     * the size view's left edge in this frame.
     */
    private fun initPreviewOffset() {
        if (mSlider == null || mPreview == null) {
            return
        }
        mSliderPadding = mSlider!!.paddingLeft + mSlider!!.paddingRight
        mSliderStartPos = mSlider!!.left + mSlider!!.paddingLeft
        mPreviewOffset = mPreview!!.width / 2 * -1 + mSizeView!!.left
    }

    /**
     * Uses the values cached by initPreviewOffset and the current slider width.
     */
    private fun setPreviewPosition(value: Int) {
        val isRtl = context.resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL
        // Example: start 20, width 240, padding 40 gives a 200px track. Value 30 gives 20 + 60 =
        // 80 left to right, and 20 + 140 = 160 right to left, because the value is mirrored to 70.
        val sliderPos = mSliderStartPos + (mSlider!!.width - mSliderPadding) * (if (isRtl) 100 - value else value) / 100
        mPreview?.x = (sliderPos + mPreviewOffset).toFloat()
    }

    /**
     * Teardown runs only while the consumed listener is still set, so calls after the first do
     * nothing.
     */
    fun close() {
        mConsumedListener?.let {
            mSliderLabelListener = null
            mConsumedListener!!.close()
            mConsumedListener = null
            mSizeView?.close()
            mSizeView = null
            mPreview?.close()
            mPreview = null
            mSlider = null
        }
    }

    fun setDataChangedListener(listener: OnDataChangedListener?) {
        mSizeView?.setDataChangedListener(listener)
    }

    /**
     * Repeating the current setting changes nothing. Passing false adds one preview, and passing
     * true removes and closes it.
     */
    fun setDisallowPreview(disallowPreview: Boolean) {
        mDisallowPreview = disallowPreview
        if (!mDisallowPreview && mPreview == null) {
            mPreview = SpenPenSizePreview(context)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin =
                    context.resources.getDimensionPixelSize(R.dimen.setting_quick_size_preview_top_margin)
            }
            addView(mPreview, params)
            // INVISIBLE rather than GONE keeps the preview in layout, so it has a width when
            // initPreviewOffset reads it.
            mPreview?.visibility = INVISIBLE
        } else if (mDisallowPreview && mPreview != null) {
            removeView(mPreview)
            mPreview?.close()
            mPreview = null
        }
    }

    fun setPenInfo(info: SpenSettingUIPenInfo) {
        // A new object built from info is stored, and the label handler later writes sizeLevel
        // into this stored object.
        mPenInfo = SpenSettingUIPenInfo(info)
        setSizeLevel(info.sizeLevel)
    }

    fun setSizeLevel(sizeLevel: Int) {
        mSizeView?.setSizeLevel(sizeLevel)
    }

    fun setSliderLabelListener(listener: OnSliderLabelListener?) {
        mSliderLabelListener = listener
    }

    companion object {
        private const val TAG = "SpenSettingQuickSizeLayout"
    }
}
