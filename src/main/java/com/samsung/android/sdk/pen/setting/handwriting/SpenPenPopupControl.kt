/*
 * Sets up the background of a mini pen sub-popup as a rounded rectangle in a fixed color. Which
 * corners are rounded depends on the chosen side. initView attaches a SpenConsumedListener for
 * root and child, then records the side before painting the background, because the corner getters
 * read it. START and END become left or right by the layout direction, which is read once at
 * construction.
 */
package com.samsung.android.sdk.pen.setting.handwriting

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.samsung.android.sdk.pen.setting.common.SpenConsumedListener
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtil
import com.samsung.android.sdk.pen.setting.util.SpenSettingUtilDrawable
import com.samsung.android.spen.R
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger

class SpenPenPopupControl(context: Context) {
    enum class RadiusDir {
        RADIUS_DIR_TOP, RADIUS_DIR_BOTTOM,
        RADIUS_DIR_START, RADIUS_DIR_END
    }

    private val mRadius: Int
    private val mBgColor: Int
    private var mConsumedListener: SpenConsumedListener? = null
    /**
     * Null before initView, or when null is passed in; then every corner getter returns 0.
     */
    private var mRadiusDir: RadiusDir? = null
    private val mIsRTL: Boolean

    init {
        mRadius = context.resources.getDimensionPixelOffset(R.dimen.mini_pen_sub_popup_radius)
        mBgColor = SpenSettingUtil.getColor(context, R.color.mini_setting_sub_popup_bg)
        mIsRTL = ExceptionLogger.getLayoutDirection(context) == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Java callers may leave out radiusDir and get the top default.
     */
    @JvmOverloads
    fun initView(
        root: ViewGroup, child: View?,
        radiusDir: RadiusDir? = RadiusDir.RADIUS_DIR_TOP
    ) {
        mConsumedListener = SpenConsumedListener()
        mConsumedListener!!.setConsumedListener(root, child)
        mRadiusDir = radiusDir
        initBackground(root)
    }

    /**
     * Example: with RADIUS_DIR_TOP both top corners get mRadius and both bottom corners get 0.
     * With START, the left corners are rounded in LTR and the right corners in RTL.
     */
    val topLeftRadius: Int
        get() = if (mRadiusDir == RadiusDir.RADIUS_DIR_TOP || containsLeft()) mRadius else 0
    val topRightRadius: Int
        get() = if (mRadiusDir == RadiusDir.RADIUS_DIR_TOP || containsRight()) mRadius else 0
    val bottomLeftRadius: Int
        get() = if (mRadiusDir == RadiusDir.RADIUS_DIR_BOTTOM || containsLeft()) mRadius else 0
    val bottomRightRadius: Int
        get() = if (mRadiusDir == RadiusDir.RADIUS_DIR_BOTTOM || containsRight()) mRadius else 0

    // START/END map to left/right depending on the layout direction
    private fun containsLeft(): Boolean {
        return !mIsRTL && mRadiusDir == RadiusDir.RADIUS_DIR_START ||
                mIsRTL && mRadiusDir == RadiusDir.RADIUS_DIR_END
    }

    private fun containsRight(): Boolean {
        return !mIsRTL && mRadiusDir == RadiusDir.RADIUS_DIR_END ||
                mIsRTL && mRadiusDir == RadiusDir.RADIUS_DIR_START
    }

    private fun initBackground(view: View) {
        val bg = SpenSettingUtilDrawable.getRoundedRectDrawable(
            topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius
        ) as GradientDrawable
        bg.setColor(mBgColor)
        view.background = bg
    }

    fun close() {
        if (mConsumedListener != null) {
            mConsumedListener!!.close()
            // Clearing the field makes a second close do nothing.
            mConsumedListener = null
        }
    }
}
