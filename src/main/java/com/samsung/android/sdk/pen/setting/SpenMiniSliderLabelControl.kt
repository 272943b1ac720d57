/*
 * Shows a floating value label over a FrameLayout parent while a slider is dragged, moving it
 * along the slider to match the value. Slider callbacks drive it. onLabelStateChanged with SHOW
 * measures the slider's track in parent coordinates, places the label and fades it in, and any
 * other state fades it out. onLabelChanged updates the text and position. Because mDisallowLabel
 * starts true, no label exists and both callbacks do nothing until setDisallowLabel(false) creates
 * the view. The label gravity picks which side it sits on and so which axis it moves along.
 */
package com.samsung.android.sdk.pen.setting

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.sdk.pen.setting.handwriting.SpenPenAttrMiniLayout
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAnimation
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilText
import com.samsung.android.spen.R
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger

@SuppressLint("LongLogTag")
class SpenMiniSliderLabelControl(context: Context, parent: FrameLayout?, parentOrientation: Int) :
    SpenMiniPenAttributeControl.OnSliderListener {
    private var mParent: FrameLayout? = parent
    private var mSlider: View? = null

    /**
     * Track length in pixels, which is the slider width minus its horizontal padding.
     */
    private var mSliderWidth = 0
    /**
     * Start of the track in mParent coordinates, plus any centering offset for the label.
     */
    private var mSliderOffset = 0
    private var mDisallowLabel = true
    /**
     * When true the label stays put instead of following the value; see decideFixedPositionLabel.
     */
    private var mIsFixPositionLabel = false
    private var mParentOrientation: Int = parentOrientation
    private var mLabelView: TextView? = null
    private var mLabelGravity = Gravity.RIGHT

    private val mLabelMargin: Int
    /**
     * Set while a show or hide fade runs, so cancelLabelAnimation only acts on a running fade.
     */
    private var mIsAnimating = false
    private val mIsRTL: Boolean

    private val mShowAnimationListener: Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            mIsAnimating = false
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }
    private val mHideAnimationListener: Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        // Hiding ends by making the label GONE and restoring alpha to 1, so a later show starts
        // from full opacity.
        override fun onAnimationEnd(animation: Animation) {
            Log.i(TAG, "hideLabel::onAnimationEnd()")
            mIsAnimating = false
            if (mLabelView != null) {
                mLabelView!!.visibility = View.GONE
                mLabelView!!.alpha = 1.0f
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    init {
        mLabelMargin =
            context.resources.getDimensionPixelSize(R.dimen.mini_pen_setting_slider_big_label_margin)
        val layoutDirection = ExceptionLogger.getLayoutDirection(context)
        mIsRTL = (layoutDirection == View.LAYOUT_DIRECTION_RTL)
    }

    /**
     * Puts mLabelMargin only on the side named by the gravity; for example LEFT gives left =
     * mLabelMargin and zero elsewhere. The cast holds because initLabelView inflates the label
     * against the FrameLayout parent.
     */
    private fun adjustLabelGravity(gravity: Int) {
        if (mLabelView == null || mParent == null) {
            return
        }
        var left = 0
        var right = 0
        var top = 0
        var bottom = 0
        if (gravity == Gravity.LEFT) {
            left = mLabelMargin
        } else if (gravity == Gravity.RIGHT) {
            right = mLabelMargin
        } else if (gravity == Gravity.TOP) {
            top = mLabelMargin
        } else if (gravity == Gravity.BOTTOM) {
            bottom = mLabelMargin
        }
        val textViewParam = mLabelView!!.layoutParams as FrameLayout.LayoutParams
        textViewParam.gravity = gravity
        textViewParam.setMargins(left, top, right, bottom)
        mLabelView!!.layoutParams = textViewParam
    }

    private fun cancelLabelAnimation() {
        if (mLabelView == null) {
            return
        }
        if (!mIsAnimating) {
            return
        }
        if (mLabelView!!.animation != null) {
            mLabelView!!.animation.cancel()
        }
        mLabelView!!.clearAnimation()
    }

    /**
     * True when the label sits beside the slider's own axis: a horizontal slider with LEFT or
     * RIGHT gravity, or a vertical one with TOP or BOTTOM. In that case the label does not track
     * the value.
     */
    private fun decideFixedPositionLabel(): Boolean {
        val isHorizontal: Boolean = isHorizontalSlider()
        if (isHorizontal) {
            if (mLabelGravity != Gravity.LEFT && mLabelGravity != Gravity.RIGHT) {
                return false
            }
        } else {
            if (mLabelGravity != Gravity.TOP && mLabelGravity != Gravity.BOTTOM) {
                return false
            }
        }
        return true
    }

    private fun destroyLabelView() {
        if (mLabelView == null) {
            return
        }
        mParent?.removeView(mLabelView)
        mLabelView = null
    }

    /**
     * LEFT or RIGHT labels move along y, so the view's top is summed. Otherwise the label moves
     * along x and left is summed.
     */
    private fun getAddPositionValue(view: View?): Int {
        if (view == null) {
            return 0
        }
        if (mLabelGravity == Gravity.LEFT || mLabelGravity == Gravity.RIGHT) {
            return view.top
        }
        return view.left
    }

    /**
     * For TOP or BOTTOM labels, shifts by minus half the label width so the label centers on the
     * thumb; a 40 px wide label gives -20.
     */
    private fun getLabelPositionOffset(): Int {
        var offset = 0
        if (mLabelView != null) {
            if (mLabelGravity == Gravity.TOP || mLabelGravity == Gravity.BOTTOM) {
                offset = mLabelView!!.width / NUM_DIVIDER * -1
            }
        }
        return offset
    }

    /**
     * Maps a value from 0 to 100 onto the track. Horizontal left-to-right keeps the value, while
     * RTL and vertical sliders invert it. For example, width 200 and offset 10 with value 30 give
     * 200*30/100+10 = 70 horizontally and 200*70/100+10 = 150 vertically. A fixed label always
     * gets 1.0.
     */
    private fun getPositionValue(value: Int): Float {
        if (mIsFixPositionLabel) {
            return 1.0f
        }
        var percent = value.toFloat()
        if (isHorizontalSlider()) {
            if (mIsRTL) {
                percent = (DEFAULT_SLIDER_MAX - value).toFloat()
            }
        } else {
            percent = (DEFAULT_SLIDER_MAX - value).toFloat()
        }
        val position = mSliderWidth * percent / DEFAULT_SLIDER_MAX
        return position + mSliderOffset
    }

    private fun initLabelPosition(slider: View?) {
        if (slider == null) {
            return
        }
        if (mLabelView == null) {
            return
        }
        // Prefers an inner seek_bar child for measurement and falls back to the given view itself.
        mSlider = slider.findViewById(R.id.seek_bar)
        if (mSlider == null) {
            mSlider = slider
        }
        if (mSlider == null) {
            return
        }
        mSliderWidth = mSlider!!.width - (mSlider!!.paddingLeft + mSlider!!.paddingRight)
        mSliderOffset = mSlider!!.left + mSlider!!.paddingLeft

        // Accumulate offsets from the given slider view up to the parent container
        var tempView: View = slider
        // Relies on slider being a descendant of mParent; the climb stops only on reaching it.
        while (tempView !== mParent) {
            mSliderOffset += getAddPositionValue(tempView)
            tempView = tempView.parent as View
        }

        mSliderOffset += getLabelPositionOffset()
        mIsFixPositionLabel = decideFixedPositionLabel()
    }

    private fun initLabelView() {
        if (mLabelView != null) {
            return
        }
        val context = mParent!!.context
        mLabelView = LayoutInflater.from(context)
            .inflate(R.layout.setting_mini_slider_big_label, mParent, false) as TextView
        SpenSettingUtilText.setTypeFace(
            context, SpenSettingUtilText.FontName.REGULAR, mLabelView
        )
        mParent!!.addView(mLabelView)
    }

    /**
     * Horizontal means wider than tall and rotated by an even multiple of 90 degrees. Rotation 0
     * or 180 counts, while 90 gives 90/90 % 2 = 1 and does not.
     */
    private fun isHorizontalSlider(): Boolean {
        if (mSlider == null) {
            return false
        }
        var isHorizontal = false
        if (mSlider!!.width > (mSlider!!.height)) {
            if (((mSlider!!.rotation.toInt() / ROT_DIVIDER) % ROT_MOD) == 0) {
                isHorizontal = true
            }
        }
        return isHorizontal
    }

    private fun setLabelAnimation(isShow: Boolean) {
        androidx.room.util.ValueLogUtils.logFlag("setLabelAnimation() isShow=", isShow, TAG)
        // A hide request for a label that is already gone only clears the flag, so no fade runs.
        if ((!isShow) && mLabelView != null && mLabelView!!.visibility == View.GONE) {
            mIsAnimating = false
            return
        }
        if (mLabelView != null) {
            mLabelView!!.setAlpha(1f)
        }
        mIsAnimating = true
        if (isShow) {
            mLabelView?.visibility = View.VISIBLE
            SpenSettingUtilAnimation.alphaVisibleAnimation(
                mLabelView,
                15,
                SHOW_LABEL_DURATION.toLong(),
                mShowAnimationListener
            )
        } else {
            SpenSettingUtilAnimation.alphaGoneAnimation(
                mLabelView,
                15,
                HIDE_LABEL_DURATION.toLong(),
                mHideAnimationListener
            )
        }
    }

    /**
     * Accepts plain numbers or a trailing percent sign, so "45%" becomes 45. Text that does not
     * parse is logged and treated as 0.
     */
    private fun setLabelPosition(value: String) {
        var labelValue = 0
        try {
            var valueString = value
            if (value.contains("%")) {
                valueString = value.substring(0, value.length - 1)
            }
            labelValue = valueString.toInt()
        } catch (e: NumberFormatException) {
            Log.e(TAG, "setLabelPosition cannot get value from label")
        }
        val position = getPositionValue(labelValue)
        // LEFT or RIGHT gravity moves the label vertically, and TOP or BOTTOM moves it
        // horizontally.
        if (labelGravity == Gravity.LEFT || labelGravity == Gravity.RIGHT) {
            if (mLabelView != null) {
                mLabelView!!.y = position
            }
        } else {
            if (mLabelView != null) {
                mLabelView!!.x = position
            }
        }
    }

    private fun updateLabel(value: String) {
        if (mLabelView == null) {
            return
        }
        mLabelView!!.text = value
        setLabelPosition(value)
    }

    /**
     * Drops the parent, label and slider references; later callbacks return early because the
     * label is null.
     */
    fun close() {
        cancelLabelAnimation()
        mIsAnimating = false
        mParent = null
        mLabelView = null
        mSlider = null
    }

    val labelGravity: Int
        get() = mLabelGravity

    fun isDisallowLabel(): Boolean {
        return mDisallowLabel
    }

    /**
     * Allowing labels creates the view once and applies the current gravity, while disallowing
     * removes it from the parent.
     */
    fun setDisallowLabel(disallowLabel: Boolean) {
        androidx.room.util.ValueLogUtils.logFlag("setDisallowLabel() ", disallowLabel, TAG)
        mDisallowLabel = disallowLabel
        if (!disallowLabel) {
            initLabelView()
            adjustLabelGravity(mLabelGravity)
        } else {
            destroyLabelView()
        }
    }

    /**
     * Ignores a gravity equal to the current one and any value other than the four sides.
     */
    fun setLabelGravity(gravity: Int) {
        Log.i(TAG, "setLabelGravity() [$mLabelGravity->$gravity]")
        if (mLabelGravity == gravity) {
            return
        }
        if (gravity != Gravity.TOP && gravity != Gravity.BOTTOM
            && gravity != Gravity.LEFT && gravity != Gravity.RIGHT
        ) {
            ComposerLogger.logWithValue("Not support gravity=", gravity, TAG)
            return
        }
        mLabelGravity = gravity
        adjustLabelGravity(gravity)
    }

    override fun onLabelChanged(text: String) {
        if (mDisallowLabel) {
            return
        }
        if (mLabelView == null) {
            return
        }
        updateLabel(text)
    }

    override fun onLabelStateChanged(
        slider: View?,
        state: SpenPenAttrMiniLayout.OnSliderListener.LabelState?,
        text: String) {
        if (mDisallowLabel) {
            return
        }
        if (mLabelView == null) {
            return
        }
        Log.i(TAG, "onLabelStateChanged() state=$state")
        var isShow = false
        // Any state but SHOW, including null, hides the label. Geometry is measured again on every
        // show, so layout changes in between are picked up.
        if (state == SpenPenAttrMiniLayout.OnSliderListener.LabelState.SHOW) {
            adjustLabelGravity(mLabelGravity)
            initLabelPosition(slider)
            updateLabel(text)
            isShow = true
        }
        setLabelAnimation(isShow)
    }

    /**
     * A real change rebuilds the label view when labels are allowed, after cancelling any running
     * fade.
     */
    fun setParentOrientation(orientation: Int) {
        Log.i(TAG, "setParentOrientation() [$mParentOrientation -> $orientation")
        if (mParentOrientation == orientation) {
            return
        }
        mParentOrientation = orientation
        if (mDisallowLabel) {
            return
        }
        cancelLabelAnimation()
        destroyLabelView()
        initLabelView()
        adjustLabelGravity(mLabelGravity)
    }

    companion object {
        private const val TAG = "SpenMiniSliderLabelControl"

        private const val SHOW_LABEL_DURATION = 200
        private const val HIDE_LABEL_DURATION = 100
        private const val DEFAULT_SLIDER_MAX = 100
        private const val NUM_DIVIDER = 2

        private const val ROT_DIVIDER = 90
        /**
         * Used with ROT_DIVIDER in isHorizontalSlider to tell even from odd quarter turns.
         */
        private const val ROT_MOD = 2
    }
}
