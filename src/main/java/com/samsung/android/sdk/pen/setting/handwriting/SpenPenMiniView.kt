/*
 * A FrameLayout that holds a pen view and a pen preview, found by id, and moves both up or down
 * together when selection changes. initView links the children, gives the preview a rounded
 * transparent background when it has none, and builds two 150 ms AnimatorSets. setSelected either
 * sets translationY at once or starts one of those sets. setPenInfo and the single setters push
 * pen name, color, size and particle size to the children, and the view's tag holds the last pen
 * name applied. After close the child references are null, so the setters do nothing and
 * setPenInfo returns false.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.sdk.composer.pdf.SepVersionLogger
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenBaseView
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenPreviewV2
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenViewInterface
import com.samsung.android.sdk.pen.setting.util.SpenGradientDrawableHelper
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAnimation
import com.samsung.android.spen.R

class SpenPenMiniView : FrameLayout, SpenPenViewInterface {
    private var mPenPreview: SpenPenPreviewV2? = null

    private var mPenView: SpenPenBaseView? = null

    val penView: SpenPenBaseView?
        get() = mPenView

    private var mSelectedAnimator: AnimatorSet? = null
    private var mUnSelectedAnimator: AnimatorSet? = null
    /**
     * Set in initAnimator: the selected offset is the negated dimension, so a selected pen moves
     * up; the unselected offset is 0.
     */
    private var mSelectedTransY = 0f
    private var mUnSelectedTransY = 0f
    private var mSelectedBgColor = 0

    /**
     * Built from code, this constructor inflates the default layout at once. The XML constructor
     * waits for onFinishInflate.
     */
    constructor(context: Context) : super(context) {
        initView(context, R.layout.setting_mini_pen_view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the XML declared no children, the default layout is inflated; otherwise layoutId 0
        // skips inflation and the declared children are looked up by id.
        initView(context, if (childCount == 0) R.layout.setting_mini_pen_view else 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        SepVersionLogger.w(
                arrayOf<Any>(oldw, oldh, w, h), 4, "onSizeChanged() [%d, %d -> %d, %d]", "format(format, *args)", TAG
        )
    }

    override fun setSelected(selected: Boolean) {
        // Returns early when there is no pen view or it is already in the requested state, so a
        // repeated call does not restart an animation; any real change is animated.
        if (mPenView == null || mPenView?.isSelected == selected) {
            return
        }

        setSelected(selected, true)
    }

    fun setSelected(selected: Boolean, needAnimation: Boolean) {
        Log.i(TAG, "setSelected() selected=$selected needAnimation=$needAnimation")
        val penView = mPenView ?: return
        penView.setSelected(selected, needAnimation)

        // Without animation, running animators are cancelled first so they cannot move the views
        // away from the position set here.
        if (!needAnimation) {
            mSelectedAnimator?.cancel()
            mUnSelectedAnimator?.cancel()
            if (selected) {
                penView.translationY = mSelectedTransY
                mPenPreview?.translationY = mSelectedTransY
            } else {
                penView.translationY = mUnSelectedTransY
                mPenPreview?.translationY = mUnSelectedTransY
            }
        } else {
            Log.i(TAG, "startAnimation()")
            val animator: AnimatorSet? = if (selected) {
                mSelectedAnimator
            } else {
                mUnSelectedAnimator
            }
            // Null when initAnimator returned early for lack of a pen view, or after close cleared
            // both sets.
            if (animator == null) {
                return
            }
            animator.start()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun initAnimator(context: Context) {
        mPenView ?: return
        mUnSelectedTransY = 0f
        // For example, a dimension of 12 px gives -12f, a 12 px upward shift.
        mSelectedTransY =
                (context.resources.getDimensionPixelOffset(R.dimen.mini_pen_setting_pen_translate_y) * -1).toFloat()
        // Each set moves the pen view and the preview to the same translationY at the same time,
        // so they stay aligned.
        mSelectedAnimator = AnimatorSet().apply {
            duration = 150
            interpolator = SpenSettingUtilAnimation.getInterpolator(3)
            play(ObjectAnimator.ofFloat(mPenView, "translationY", mSelectedTransY))
                    .with(ObjectAnimator.ofFloat(mPenPreview, "translationY", mSelectedTransY))
        }

        mUnSelectedAnimator = AnimatorSet().apply {
            duration = 150
            interpolator = SpenSettingUtilAnimation.getInterpolator(3)
            play(ObjectAnimator.ofFloat(mPenView, "translationY", mUnSelectedTransY))
                    .with(ObjectAnimator.ofFloat(mPenPreview, "translationY", mUnSelectedTransY))
        }
    }

    private fun initView(context: Context, layoutId: Int) {
        setClipChildren(false)
        clipToPadding = false
        if (layoutId != 0) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(layoutId, this, true)
        }

        mPenView = findViewById(R.id.pen_view)
        mPenPreview = findViewById(R.id.pen_preview)

        mSelectedBgColor = SpenSettingUtil.getColor(
                context,
                R.color.mini_setting_pen_layout_item_round_bg_selected_color
        )

        // Only when the layout gave the preview no background is a transparent rounded drawable
        // made, so setPreviewBgColor has a drawable to tint.
        val p: Drawable? = mPenPreview?.background
        if (mPenPreview != null && p == null) {
            val bg = SpenGradientDrawableHelper()
            bg.setDrawableInfo(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT)
            bg.setRectRadius(resources.getDimensionPixelSize(R.dimen.setting_favorite_pen_preview_bg_radius))
            mPenPreview?.background = bg.makeDrawable()
        }
        findViewById<FrameLayout>(R.id.clipped_bg)?.let {
            /* Target for ViewOutlineProvider to clip View */
            it.clipToOutline = true
        }
        // Must follow the findViewById calls, because the animators target mPenView and
        // mPenPreview as they are at this point.
        initAnimator(context)
    }

    private fun setPreviewBgColor(color: Int) {
        val p = mPenPreview ?: return
        val background: Drawable = p.background ?: return
        // An adaptive pen color puts the selected background color behind the preview; any other
        // color leaves it transparent. Nothing happens if the preview has no background.
        SpenGradientDrawableHelper.setColor(background, if (SpenSettingUtil.isAdaptiveColor(context, color)) {
            mSelectedBgColor
        } else {
            Color.TRANSPARENT
        })
    }

    fun close() {
        // Each set is cancelled only while running, then dropped, so a later setSelected with
        // animation does nothing.
        mSelectedAnimator?.run {
            if (isRunning) {
                cancel()
            }
        }
        mSelectedAnimator = null
        mUnSelectedAnimator?.run {
            if (isRunning) {
                cancel()
            }
        }
        mUnSelectedAnimator = null
        mPenView = null
        mPenPreview?.close()
        mPenPreview = null
    }

    /**
     * These getters return constants, not the values last passed to the setters.
     */
    override fun isFixedWidth(): Boolean {
        return false
    }

    override fun setFixedWidth(isFixedWidth: Boolean) {}
    override fun getParticleSize(): Float {
        return 0.0f
    }

    override fun setParticleSize(particleSize: Float) {
        mPenPreview?.particleSize = particleSize
    }

    override fun getPenColor(): Int {
        return 0
    }

    override fun setPenColor(penColor: Int) {
        mPenView?.penColor = penColor
        mPenPreview?.let {
            setPreviewBgColor(penColor)
            it.penColor = penColor
            it.invalidate()
        }
    }

    override fun setPenColorEnabled(enable: Boolean) {
        mPenPreview?.let {
            it.visibility = if (enable) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    override fun getPenName(): String? {
        // The tag is the pen name stored by a successful setPenInfo, and null before one.
        return tag?.toString() ?: null
    }

    override fun getPenSizeLevel(): Int {
        return 0
    }

    override fun setPenSizeLevel(penSizeLevel: Int) {
        mPenPreview?.let {
            // The preview draws a reduced size: level 10 becomes 4. toInt truncates, so level 1
            // becomes 0.
            it.penSizeLevel = (penSizeLevel * PREVIEW_SHOW_RATIO).toInt()
            it.invalidate()
        }
    }

    override fun setPenInfo(
            penName: String,
            penColor: Int,
            penSizeLevel: Int,
            particleSize: Float,
            isFixedWidth: Boolean
    ): Boolean {
        Log.i(
                TAG, "setPenInfo() name=$penName color=$penColor sizeLevel=$penSizeLevel particleSize=$particleSize" +
                " visible=$visibility isShown()$isShown fixedWidth=$isFixedWidth"
        )
        // Returns false before init finds the children, or after close.
        if (mPenView == null || mPenPreview == null) {
            return false
        }
        // Pen resources are loaded only when the name differs from the tag, so repeated calls for
        // the same pen skip the lookup. An unsupported pen returns false and leaves the tag and
        // views unchanged.
        if (tag == null || penName != tag.toString()) {
            val res = SpenPenResource.getPenSettingResource(context, penName)
            if (res == null) {
                Log.i(TAG, "Not support Pen.")
                return false
            }
            mPenView!!.setPenResourceInfo(res)
        }
        // Size level 50 becomes 20 for the preview, while the pen view below gets the full 50.
        mPenPreview!!.setInfo(penName, (PREVIEW_SHOW_RATIO * penSizeLevel).toInt())
        setPreviewBgColor(penColor)
        mPenPreview!!.penColor = penColor
        mPenPreview!!.particleSize = particleSize
        mPenPreview!!.setFixedWidth(isFixedWidth)
        mPenPreview!!.invalidate()
        // The tag changes only after the preview is set up, so the next call with this name skips
        // the resource lookup.
        tag = penName
        Log.i(TAG, "setPenInfo() name=$penName OK!! ")
        // The overall result is whatever the pen view's own setPenInfo returns, even though the
        // preview and tag are already updated.
        return mPenView!!.setPenInfo(penName, penColor, penSizeLevel, particleSize, isFixedWidth)
    }

    companion object {
        private const val TAG = "SpenPenMiniView"
        private const val SELECT_BY_SCALE = false
        /**
         * Scale from the real size level to the size the preview draws; used by setPenSizeLevel
         * and setPenInfo.
         */
        private const val PREVIEW_SHOW_RATIO = 0.4f
        private const val SELECTED_PEN_SCALE = 1.27f
        private const val UNSELECTED_PEN_SCALE = 1.0f
    }
}
