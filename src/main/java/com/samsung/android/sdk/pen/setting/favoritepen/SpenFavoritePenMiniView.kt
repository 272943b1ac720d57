/*
 * Shows one favorite-pen slot in the mini settings. It inflates its item layout when built in
 * code, or when XML inflation left it empty. It hands the pen view and preview to the base class,
 * then builds two animator sets that slide both views together between translationY 0 and a
 * resource offset. setSelected swaps the preview background colour and then either jumps or
 * animates to the matching offset. The pen size level is stored as given, while the base class
 * receives a compressed level. The mode is kept only locally and starts as view mode.
 */
package com.samsung.android.sdk.pen.setting.favoritepen

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.samsung.android.sdk.pen.setting.pencommon.SpenPenBaseView
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenPreviewV2
import com.samsung.android.sdk.pen.setting.util.SpenGradientDrawableHelper
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilAnimation
import com.samsung.android.spen.R

internal class SpenFavoritePenMiniView: SpenFavoritePenBaseView, SpenFavoritePenMode {

    private var mUnSelectedAnimator: AnimatorSet? = null
    private var mSelectedAnimator: AnimatorSet? = null
    private var mUnSelectedPenTransY = 0
    private var mSelectedPenTransY = 0
    private var mSelectedPreviewBgColor = 0
    private var mUnSelectedPreviewBgColor = 0
    private var mSizeLevel = 0
    private var mMode: Int = SpenFavoritePenMode.VIEW_MODE

    override fun getMode(): Int = mMode

    override fun setMode(mode: Int) {
        mMode = mode
    }

    constructor(context: Context) : super(context) {
        initView(context, R.layout.setting_mini_favorite_item_view)
    }

    /**
     * This constructor does no setup itself. Initialisation happens in onFinishInflate once the
     * XML children exist.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    public override fun onFinishInflate() {
        super.onFinishInflate()
        val context = context
        // Passing 0 when children already exist skips inflation, so the views declared in XML are
        // used as they are.
        initView(context, if (childCount == 0) R.layout.setting_mini_favorite_item_view else 0)
    }

    private fun initView(context: Context, layout: Int) {
        setMode(SpenFavoritePenMode.VIEW_MODE)
        if (layout != 0) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(layout, this, true)
        }
        val penView = findViewById<SpenPenBaseView>(R.id.favorite_pen_view)
        val preview = findViewById<SpenPenPreviewV2>(R.id.favorite_pen_preview)
        initView(penView, preview)
        initAnimator(context)
        // clipView may be absent from a custom layout, so the clipping is null-safe.
        val clipView = findViewById<View>(R.id.pen_clipped_bg)
        clipView?.clipToOutline = true
        // A rounded gradient background is created only when the preview has none, so a background
        // set in the layout is kept.
        if (getPenPreview() != null && getPenPreview()!!.background == null) {
            val gradientDrawableHelper = SpenGradientDrawableHelper()
            gradientDrawableHelper.setDrawableInfo(0, 0, 0, 0)
            gradientDrawableHelper.setRectRadius(resources
                    .getDimensionPixelSize(R.dimen.setting_favorite_pen_slot_preview_bg_radius))
            getPenPreview()!!.background = gradientDrawableHelper.makeDrawable()
        }
        mUnSelectedPreviewBgColor = SpenSettingUtil.getColor(context, R.color.setting_preview_adaptive_bg_color)
        mSelectedPreviewBgColor = SpenSettingUtil.getColor(context, R.color.setting_favorite_item_selected_bg_color)
        // Every slot starts with the unselected colour, matching its initial unselected offset.
        setPreviewAdaptiveBgColor(mUnSelectedPreviewBgColor)
    }

    /**
     * Returns before changing the colour if either the pen view or the preview is missing.
     */
    override fun setSelected(selected: Boolean, animation: Boolean) {
        super.setSelected(selected, animation)
        val penView = getPenView()
        val penPreview = getPenPreview()
        if (penView == null || penPreview == null) {
            return
        }
        setPreviewAdaptiveBgColor(if (selected) mSelectedPreviewBgColor else mUnSelectedPreviewBgColor)
        if (!animation) {
            // Without animation both views jump straight to the final offset, and any running
            // animator is left alone.
            if (selected) {
                penView.translationY = mSelectedPenTransY.toFloat()
                penPreview.translationY = mSelectedPenTransY.toFloat()
            } else {
                penView.translationY = mUnSelectedPenTransY.toFloat()
                penPreview.translationY = mUnSelectedPenTransY.toFloat()
            }
        } else {
            if (selected) {
                if (mSelectedAnimator == null) {
                    return
                }
                // The animators have fixed start values, so starting this one always runs from the
                // unselected offset to the selected one, whatever the current position is.
                mSelectedAnimator!!.start()
            } else {
                if (mUnSelectedAnimator == null) {
                    return
                }
                mUnSelectedAnimator!!.start()
            }
        }
    }

    private fun initAnimator(context: Context) {
        // If either view is missing no animators are built, and an animated setSelected later
        // returns without doing anything.
        if (getPenView() == null || getPenPreview() == null) {
            return
        }
        mUnSelectedPenTransY = 0
        mSelectedPenTransY = context.resources
                .getDimensionPixelOffset(R.dimen.mini_favorite_pen_view_pen_translationY)
        // The pen view and the preview animate together with the same duration and interpolator,
        // so they stay aligned.
        mSelectedAnimator = AnimatorSet().apply {
            duration = ANIMATION_DURATION.toLong()
            interpolator = SpenSettingUtilAnimation.getInterpolator(11)
            play(ObjectAnimator.ofFloat(getPenView(), "translationY",
                    mUnSelectedPenTransY.toFloat(), mSelectedPenTransY.toFloat()))
                    .with(ObjectAnimator.ofFloat(getPenPreview(), "translationY",
                            mUnSelectedPenTransY.toFloat(), mSelectedPenTransY.toFloat()))
        }

        mUnSelectedAnimator = AnimatorSet().apply {
            duration = ANIMATION_DURATION.toLong()
            interpolator = SpenSettingUtilAnimation.getInterpolator(11)
            play(ObjectAnimator.ofFloat(getPenView(), "translationY",
                    mSelectedPenTransY.toFloat(), mUnSelectedPenTransY.toFloat()))
                    .with(ObjectAnimator.ofFloat(getPenPreview(), "translationY",
                            mSelectedPenTransY.toFloat(), mUnSelectedPenTransY.toFloat()))
        }
    }

    override fun close() {
        // The animators are dropped before the base close, and a later animated selection is then
        // ignored.
        mSelectedAnimator = null
        mUnSelectedAnimator = null
        super.close()
    }

    /**
     * The one-argument form never animates.
     */
    override fun setSelected(selected: Boolean) {
        setSelected(selected, false)
    }

    override fun setPenSizeLevel(penSizeLevel: Int) {
        // The original level is stored so getPenSizeLevel can report it rather than the compressed
        // value.
        mSizeLevel = penSizeLevel
        super.setPenSizeLevel(penSizeLevel / 2 + 1) // size level 1,2,3,4,5 => 1,2,2,3,3
    }

    /**
     * Returns the uncompressed level. For example, after setPenSizeLevel(4) this returns 4, while
     * the base class was given 3.
     */
    public override fun getPenSizeLevel(): Int {
        return mSizeLevel
    }

    companion object {
        private const val TAG = "SpenFavoritePenMiniView"

        private const val ANIMATION_DURATION = 400
    }
}
