/*
 * Shows a two-option laser type picker, a point preview and a line stroke preview, and keeps
 * exactly one of them selected for the types 0 and 1. The layout is inflated before the preview
 * manager is built, because the manager is attached to the line preview found in that layout. A
 * tap on the unselected option selects it and then reports the new type to the listener. Calls to
 * setType from outside only change the selection and do not notify anyone. close releases the
 * preview helper and line preview and drops the listener.
 */
package com.samsung.android.sdk.pen.setting.laserpen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.samsung.android.app.notes.nativecomposer.ComposerLogger
import com.samsung.android.sdk.pen.pen.SpenPenUtil
import com.samsung.android.sdk.pen.setting.pencommon.SpenPenPreview
import com.samsung.android.sdk.pen.setting.pencommon.SpenPreviewHelper
import com.samsung.android.sdk.pen.setting.pencommon.SpenPreviewManager
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.spen.R

class SpenLaserTypeLayout(context: Context) : FrameLayout(context) {

    /**
     * Taps on the already selected view are ignored, so the listener only hears real changes; any
     * view other than the line preview counts as the point type.
     */
    private val mItemClickListener = View.OnClickListener { v ->
        if (v.isSelected) {
            return@OnClickListener
        }
        val type = if (v.id == R.id.laser_line_view) LASER_TYPE_LINE else LASER_TYPE_POINT
        setType(type)
        mDataChangedListener?.onLaserTypeChanged(type)
    }

    private lateinit var mPreviewManager: SpenPreviewManager
    private lateinit var mPreviewHelper: SpenPreviewHelper

    private lateinit var mPointPreview: View
    private lateinit var mLinePreview: SpenPenPreview

    private var mDataChangedListener: OnDataChangedListener? = null

    interface OnDataChangedListener {
        /**
         * Notify when laser pen type is changed
         *
         * @param type laser pen type
         */
        fun onLaserTypeChanged(type: Int)
    }

    init {
        construct(context)
    }

    /**
     * Also recolors the shared preview manager and invalidates the line preview so its stroke
     * redraws in the new color; a type other than 0 or 1 leaves both options unselected.
     */
    fun setType(type: Int, @ColorInt color: Int) {
        mPreviewManager.setColor(color)
        mPointPreview.isSelected = type == LASER_TYPE_POINT
        mLinePreview.isSelected = type == LASER_TYPE_LINE
        mLinePreview.invalidate()
    }

    /**
     * Changes only the selection state, with no redraw and no listener call; the click handler
     * calls this before it notifies.
     */
    fun setType(type: Int) {
        ComposerLogger.logIntValue("setType() type=", type, TAG)
        mPointPreview.isSelected = type == LASER_TYPE_POINT
        mLinePreview.isSelected = type == LASER_TYPE_LINE
    }

    private fun construct(context: Context) {
        val layout = R.layout.setting_laser_pen_type_layout
        // initView must run first: initPreview hands the manager to mLinePreview, a lateinit field
        // that would throw if it were not yet assigned.
        initView(context, layout)
        initPreview(context, "com.samsung.android.sdk.pen.pen.preload.LaserPen")
    }

    private fun initPreview(context: Context, penName: String) {
        mPreviewHelper = SpenPreviewHelper(context)
        val context1 = getContext()
        mPreviewManager = SpenPreviewManager(context1, penName, mPreviewHelper)
        // Initial preview color, used until setType(type, color) replaces it.
        @ColorInt val color = SpenSettingUtil.getColor(context, R.color.component_common)
        mPreviewManager.setColor(color)
        mLinePreview.setPreviewManager(mPreviewManager)
        // The stroke width comes from DEFAULT_SIZE_LEVEL, converted to dp for the named pen.
        mLinePreview.setStrokeSize(SpenPenUtil.convertSizeLevelToDpSize(getContext(), penName, DEFAULT_SIZE_LEVEL))
    }

    private fun initView(context: Context, layout: Int) {
        val inflaterService = Context.LAYOUT_INFLATER_SERVICE
        val inflater = context.getSystemService(inflaterService) as LayoutInflater
        inflater.inflate(layout, this, true)
        mLinePreview = findViewById(R.id.laser_line_view)
        mLinePreview.setOnClickListener(mItemClickListener)
        mPointPreview = findViewById(R.id.laser_point_view)
        mPointPreview.setOnClickListener(mItemClickListener)
    }

    /**
     * The layout should not be used after this, since the helper and line preview are released.
     */
    fun close() {
        mPreviewHelper.close()
        mLinePreview.close()
        mDataChangedListener = null
    }

    fun setDataChangedListener(listener: OnDataChangedListener?) {
        mDataChangedListener = listener
    }

    companion object {
        private const val TAG = "SpenLaserTypeLayout"

        private const val DEFAULT_SIZE_LEVEL = 100

        const val LASER_TYPE_POINT = 0
        const val LASER_TYPE_LINE = 1
    }
}
