/*
 * Shows a raised, framed preview of a pen stroke, drawn by one SpenPenPreviewV2 child that is
 * sized from resource dimensions. Callers send the pen name, size level and fixed-width flag
 * through setPenInfo, and later size changes through setSizeLevel; both redraw the child. Once
 * close releases the child, both setters return without effect.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenPreviewV2
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.spen.R

class SpenPenSizePreview(context: Context) : FrameLayout(context) {
    var mPreview: SpenPenPreviewV2? = null
    /**
     * Read once in construct; setPenInfo always paints with this color, not the pen's own color.
     */
    private var mPreviewColor = 0

    private fun construct(context: Context) {
        val size = context.resources.getDimensionPixelSize(
            R.dimen.setting_pen_size_preview_size
        )
        val padding = context.resources.getDimensionPixelSize(
            R.dimen.setting_pen_size_preview_padding
        )
        mPreviewColor = SpenSettingUtil.getColor(context, R.color.setting_pen_size_preview_color)
        mPreview = SpenPenPreviewV2(context)
        mPreview!!.setPaddingRelative(padding, padding, padding, padding)
        // The child is a square of the preview size dimension, with equal padding on every side.
        addView(mPreview, LayoutParams(size, size))
        val elevation = context.resources
            .getDimensionPixelSize(R.dimen.setting_popup_bg_elevation)
            .toFloat()
        this.elevation = elevation
        setBackgroundResource(R.drawable.setting_pen_size_preview_bg)
        // Lets the child draw outside its own bounds.
        clipChildren = false
        SpenSettingUtil.setShadowAlpha(this, 0.5f)
    }

    fun close() {
        if (mPreview != null) {
            mPreview!!.close()
            mPreview = null
        }
    }

    fun setPenInfo(info: SpenSettingUIPenInfo) {
        Log.i(TAG, "setPenInfo()")
        if (mPreview == null) {
            return
        }
        mPreview!!.setInfo(info.name, info.sizeLevel)
        mPreview!!.setFixedWidth(info.isFixedWidth)
        mPreview!!.setPenColor(mPreviewColor)
        mPreview!!.invalidate()
    }

    fun setSizeLevel(sizeLevel: Int) {
        ComposerLogger.logValue("setSizeLevel() = ", sizeLevel, TAG)
        if (mPreview == null) {
            return
        }
        mPreview!!.setPenSizeLevel(sizeLevel)
        mPreview!!.invalidate()
    }

    companion object {
        private const val TAG = "SpenPenSizePreview"
    }

    /**
     * This block runs after the property initializers above, so the defaults don't overwrite what
     * construct assigns.
     */
    init {
        construct(context)
    }
}
