package com.samsung.android.sdk.pen.setting.drawing

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.samsung.android.sdk.pen.setting.common.SpenSlider
import kotlin.math.roundToInt

/**
 * Keeps the brush setting's child views in step with its pen: the preview of the stroke (its
 * height the size level, its colour the pen's colour and opacity, its dots the particle density)
 * and the sliders, each between its minus and plus buttons.
 */
class SpenBrushPenSettingChildUpdater(private val context: Context) {
    private var mPreview: View? = null
    private val mPreviewDrawable = GradientDrawable()
    private var mSizeSlider: SpenSlider? = null
    private var mAlphaSlider: SpenSlider? = null
    private var mDensitySlider: SpenSlider? = null
    private var mRoot: LinearLayout? = null
    private var mColor = 0

    /** Inflates the setting's layout into parent and puts the preview at its top. */
    fun initView(parent: ViewGroup, layoutId: Int) {
        LayoutInflater.from(context).inflate(layoutId, parent, true)
        mRoot = parent.getChildAt(parent.childCount - 1) as LinearLayout
        mPreview = View(context)
        mPreview!!.background = mPreviewDrawable
        mRoot!!.addView(mPreview, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
    }

    fun setSliderView(size: SpenSlider, alpha: SpenSlider, density: SpenSlider) {
        mSizeSlider = size
        mAlphaSlider = alpha
        mDensitySlider = density
        addSlider(size)
        addSlider(alpha)
        addSlider(density)
    }

    /** A row of the minus button, the slider and the plus button. */
    private fun addSlider(slider: SpenSlider) {
        val row = LinearLayout(context)
        row.addView(stepButton("-") { slider.onButtonClick(false) })
        row.addView(slider, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(stepButton("+") { slider.onButtonClick(true) })
        mRoot!!.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun stepButton(text: String, click: View.OnClickListener): Button {
        val button = Button(context)
        button.text = text
        button.setOnClickListener(click)
        return button
    }

    /** Shows the pen: the sliders take its values without telling their listeners' users. */
    fun setPenInfo(name: String?, sizeLevel: Int, color: Int, particleDensity: Int) {
        mColor = color
        mSizeSlider?.setValue(sizeLevel)
        mAlphaSlider?.setValue(((color ushr 24) * 100f / 255f).roundToInt())
        mDensitySlider?.setValue(particleDensity)
        setSizeLevel(sizeLevel)
        setAlpha(color ushr 24)
        setParticleDensity(particleDensity)
    }

    fun setSizeLevel(sizeLevel: Int) {
        val density = context.resources.displayMetrics.density
        mPreview?.layoutParams?.let {
            it.height = ((1 + sizeLevel / 4f) * density).roundToInt()
            mPreview?.layoutParams = it
        }
    }

    /** @param alpha 0 to 255 */
    fun setAlpha(alpha: Int) {
        mColor = (alpha shl 24) or (mColor and 0xFFFFFF)
        mPreviewDrawable.setColor(mColor)
    }

    /** @param particleDensity 0 to 100: the denser, the closer the preview's dots */
    fun setParticleDensity(particleDensity: Int) {
        val density = context.resources.displayMetrics.density
        mPreviewDrawable.setStroke(density.roundToInt(), mColor or -0x1000000, 2 * density,
            (100 - particleDensity.coerceIn(0, 100)) / 10f * density)
    }

    fun close() {
        mPreview = null
        mRoot = null
        mSizeSlider = null
        mAlphaSlider = null
        mDensitySlider = null
    }
}
