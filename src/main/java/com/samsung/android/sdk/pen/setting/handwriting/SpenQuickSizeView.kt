/*
 * Wraps a discrete size slider in a frame layout and passes its events outward. When the user
 * changes the value, it goes to an OnDataChangedListener as a size level. Label show, hide and
 * text changes go to an OnSliderListener, along with the inner seek bar view. Values set in code
 * through setSizeLevel do not reach the data listener. close clears both listeners, then closes
 * the slider.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.samsung.android.sdk.pen.setting.common.SpenSlider
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.spen.R

class SpenQuickSizeView(context: Context) : FrameLayout(context) {
    companion object {
        private const val TAG = "SpenQuickSizeView"
    }

    private lateinit var mSeekBarView: View
    private lateinit var mSizeSlider: SpenUserLabelSlider

    interface OnDataChangedListener {
        fun onSizeChanged(sizeLevel: Int)
    }

    private var mDataChangedListener: OnDataChangedListener? = null
    private var mSliderListener: OnSliderListener? = null

    init {
        construct(context)
    }

    private fun construct(context: Context) {
        mSizeSlider = SpenUserLabelSlider(
            context, false,
            R.layout.setting_bottom_align_slider_layout, SpenSlider.SliderType.DISCRETE
        )
        mSizeSlider.setColor(SpenSettingUtil.getColor(context, R.color.setting_pen_size_preview_color))
        // Starts at level 1 with fromUser false, so this first value never reaches the data
        // listener.
        mSizeSlider.setValue(1, false)
        mSizeSlider.setOnChangedListener(object : SpenSlider.OnChangedListener {
            override fun onChanged(value: Int, fromUser: Boolean) {
                // This fromUser check stops setSizeLevel and the first value from echoing back to
                // the data listener.
                if (fromUser) {
                    mDataChangedListener?.onSizeChanged(value)
                }
            }
        })
        mSizeSlider.setOnLabelListener(object : SpenUserLabelSlider.OnLabelListener {
            override fun onLabelStateChanged(labelState: SpenUserLabelSlider.OnLabelListener.LabelState, label: String) {
                // Maps the slider's label enum onto OnSliderListener.LabelState, and any state
                // other than SHOW becomes HIDE.
                mSliderListener?.onLabelStateChanged(
                    mSeekBarView,
                    if (labelState == SpenUserLabelSlider.OnLabelListener.LabelState.SHOW) OnSliderListener.LabelState.SHOW else OnSliderListener.LabelState.HIDE,
                    label
                )
            }

            override fun onLabelChanged(label: String) {
                mSliderListener?.onLabelChanged(label)
            }
        })
        addView(mSizeSlider)

        // The lookup runs after addView because findViewById searches only this frame and its
        // descendants.
        mSeekBarView = findViewById(R.id.seek_bar)
    }

    /**
     * Listeners are cleared before the slider closes, so any event the slider raises while closing
     * finds them null.
     */
    fun close() {
        mDataChangedListener = null
        mSliderListener = null
        mSizeSlider.close()
    }

    fun setSizeLevel(level: Int) {
        mSizeSlider.setValue(level, false)
    }

    fun setDataChangedListener(listener: OnDataChangedListener?) {
        mDataChangedListener = listener
    }

    fun setSliderListener(listener: OnSliderListener?) {
        mSliderListener = listener
    }

    interface OnSliderListener {
        enum class LabelState {
            HIDE,
            SHOW
        }
        fun onLabelStateChanged(slider: View?, state: LabelState?, text: String)
        fun onLabelChanged(text: String)
    }
}
